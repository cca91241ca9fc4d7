/*
 * Binds a layout rooted in a RelativeLayout and exposes an image, two TextViews and a LinearLayout
 * found by id. Unlike the other bindings, one field, predictedRow, is taken from the root itself
 * rather than searched for, so predictedRow and getRoot return the same view. bind checks three
 * ids, takes the root, then checks tvLayout, and throws with the name of the first id not found.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityPlaceRecyclerInflateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView location;

  /**
   * The same object as rootView, exposed under its own name.
   */
  @NonNull
  public final RelativeLayout predictedRow;

  @NonNull
  public final LinearLayout tvLayout;

  private ActivityPlaceRecyclerInflateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView address, @NonNull AppCompatImageView image, @NonNull TextView location,
      @NonNull RelativeLayout predictedRow, @NonNull LinearLayout tvLayout) {
    this.rootView = rootView;
    this.address = address;
    this.image = image;
    this.location = location;
    this.predictedRow = predictedRow;
    this.tvLayout = tvLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaceRecyclerInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaceRecyclerInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; attaching, when requested, is done
    // afterwards with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_place_recycler_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaceRecyclerInflateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it at the first missing view. For
      // example, a missing location reports R.id.location, and tvLayout is never searched.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // findChildViewById searches the root's children and would not match the root's own id, so
      // the root is cast directly. This cast runs before tvLayout is checked, so a root that is
      // not a RelativeLayout throws ClassCastException even when tvLayout is also missing.
      RelativeLayout predictedRow = (RelativeLayout) rootView;

      id = R.id.tvLayout;
      LinearLayout tvLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as predictedRow, so both fields hold
      // one view.
      return new ActivityPlaceRecyclerInflateBinding((RelativeLayout) rootView, address, image,
          location, predictedRow, tvLayout);
    }
    // Only reached by a break, so id is one of the three looked-up ids, never predictedRow's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
