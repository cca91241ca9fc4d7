/*
 * Wraps the trip placeholder layout, a LinearLayout holding an arrow image, two plain views and a
 * RelativeLayout. Both inflate overloads route the inflated tree into bind, which looks up the
 * four children by id one after another and builds the holder only if none is null. Otherwise the
 * first missing id is resolved to its resource name and thrown in a NullPointerException.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class TripPlaceHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImage;

  /**
   * Typed only as View, so callers need a cast for any text or widget-specific calls; bind checks
   * only that a view with this id exists.
   */
  @NonNull
  public final View dateTextView;

  /**
   * Also typed as a plain View, like dateTextView.
   */
  @NonNull
  public final View tripTextView;

  @NonNull
  public final RelativeLayout viewTripLayout;

  private TripPlaceHolderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowImage, @NonNull View dateTextView,
      @NonNull View tripTextView, @NonNull RelativeLayout viewTripLayout) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.dateTextView = dateTextView;
    this.tripTextView = tripTextView;
    this.viewTripLayout = viewTripLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripPlaceHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripPlaceHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the root to it is a separate step that
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.trip_place_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripPlaceHolderBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // Lookup order is arrowImage, dateTextView, tripTextView, viewTripLayout; with only the last
    // two missing, the message names tripTextView.
    missingId: {
      id = R.id.arrowImage;
      AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      View dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.tripTextView;
      View tripTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTextView == null) {
        break missingId;
      }

      id = R.id.viewTripLayout;
      RelativeLayout viewTripLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTripLayout == null) {
        break missingId;
      }

      return new TripPlaceHolderBinding((LinearLayout) rootView, arrowImage, dateTextView,
          tripTextView, viewTripLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
