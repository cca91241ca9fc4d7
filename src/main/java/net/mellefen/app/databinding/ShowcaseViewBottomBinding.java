/*
 * Wraps the bottom showcase layout, a RelativeLayout holding one text view, in a typed holder.
 * Both inflate overloads delegate to bind, which finds the titleMsg child by id and throws with
 * the id's resource name if it is absent. An instance therefore always holds both views.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ShowcaseViewBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleMsg;

  private ShowcaseViewBottomBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleMsg) {
    this.rootView = rootView;
    this.titleMsg = titleMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowcaseViewBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowcaseViewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; adding to it happens on the next
    // lines, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.showcase_view_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowcaseViewBottomBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.titleMsg;
      TextView titleMsg = ViewBindings.findChildViewById(rootView, id);
      if (titleMsg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type fails with
      // ClassCastException.
      return new ShowcaseViewBottomBinding((RelativeLayout) rootView, titleMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
