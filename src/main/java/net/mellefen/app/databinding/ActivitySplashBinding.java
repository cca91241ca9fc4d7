/*
 * Binds the activity_splash layout, whose root is a RelativeLayout, to typed references for its
 * icon image, its location LinearLayout and its turn-on button. inflate builds the view tree and
 * forwards its root to bind, which resolves the three children in that order and fails with the
 * resource name of the first one it does not find.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivSplashIcon;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final Button turnOnButton;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivSplashIcon, @NonNull LinearLayout locationLayout,
      @NonNull Button turnOnButton) {
    this.rootView = rootView;
    this.ivSplashIcon = ivSplashIcon;
    this.locationLayout = locationLayout;
    this.turnOnButton = turnOnButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is never attached during inflation, because that would make the inflater return
    // parent and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, used in the error message.
    int id;
    missingId: {
      id = R.id.iv_splashIcon;
      AppCompatImageView ivSplashIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashIcon == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        // Example: the icon is found but locationLayout is absent, so the block is left here with
        // id still R.id.locationLayout; turnOnButton is never looked up, and the message names
        // locationLayout.
        break missingId;
      }

      id = R.id.turnOnButton;
      Button turnOnButton = ViewBindings.findChildViewById(rootView, id);
      if (turnOnButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a view that is not a RelativeLayout,
      // even when all three children were found.
      return new ActivitySplashBinding((RelativeLayout) rootView, ivSplashIcon, locationLayout,
          turnOnButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
