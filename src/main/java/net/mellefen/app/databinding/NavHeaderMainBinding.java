/*
 * Binds the views of the nav_header_main layout, a LinearLayout root with two image views, two
 * TextViews and a CardView beneath it, to final fields. bind looks the five ids up in order
 * beneath the root and throws on the first missing one; inflate only builds the layout and
 * delegates to bind.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView circleView;

  @NonNull
  public final AppCompatImageView editProfileIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final CardView view2;

  /**
   * Reachable only from bind, after every argument has been found non-null.
   */
  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView circleView, @NonNull AppCompatImageView editProfileIcon,
      @NonNull TextView name, @NonNull TextView profileText, @NonNull CardView view2) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.editProfileIcon = editProfileIcon;
    this.name = name;
    this.profileText = profileText;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the result is this layout's root and bind searches the
    // right tree; when attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that the failure path can name the absent view.
      id = R.id.circleView;
      AppCompatImageView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.edit_profile_icon;
      AppCompatImageView editProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (editProfileIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profileText;
      TextView profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.view2;
      // view2 is typed as CardView, so the layout must use that class, or a subclass of it, under
      // this id.
      CardView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((LinearLayout) rootView, circleView, editProfileIcon, name,
          profileText, view2);
    }
    // Only a break reaches here; the numeric id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
