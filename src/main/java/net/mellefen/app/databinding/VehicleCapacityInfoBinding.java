/*
 * Wraps the vehicle_capacity_info layout, whose root is a CardView holding a TextView, so callers
 * reach both through typed fields. Both inflate overloads build the view tree and pass it to bind,
 * which finds the text view by id and either returns the binding or throws naming the absent id.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class VehicleCapacityInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvLoadInfo;

  @NonNull
  public final TextView tvLoadInfo;

  private VehicleCapacityInfoBinding(@NonNull CardView rootView, @NonNull CardView cvLoadInfo,
      @NonNull TextView tvLoadInfo) {
    this.rootView = rootView;
    this.cvLoadInfo = cvLoadInfo;
    this.tvLoadInfo = tvLoadInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleCapacityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleCapacityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so that parent still
    // supplies LayoutParams but inflate returns the card rather than the parent; the addView below
    // then does the attaching.
    View root = inflater.inflate(R.layout.vehicle_capacity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleCapacityInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself becomes cvLoadInfo, with no id check; this cast throws ClassCastException
      // before any lookup if the view is not a CardView.
      CardView cvLoadInfo = (CardView) rootView;

      id = R.id.tv_load_info;
      TextView tvLoadInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadInfo == null) {
        break missingId;
      }

      return new VehicleCapacityInfoBinding((CardView) rootView, cvLoadInfo, tvLoadInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
