/*
 * Binds the views of the my_trips_upcoming_tab_list_row layout to typed, final fields so a caller
 * looks each one up only once. Either inflate builds the layout and passes its root to bind, or a
 * caller hands bind a root that already exists. bind resolves the eighteen child ids in a fixed
 * order and gives them, with the root cast to LinearLayout, to the private constructor. If any id
 * is absent, bind throws rather than return a partly filled object, and after construction the
 * fields never change.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class MyTripsUpcomingTabListRowBinding implements ViewBinding {
  /**
   * The inflated row root, private so callers reach it only through getRoot as the ViewBinding
   * interface expects; every public field below is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final AppCompatImageView callDriverIcon;

  @NonNull
  public final Button cancelTripButton;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout driverMobileLayout;

  @NonNull
  public final TextView driverMobileTextView;

  @NonNull
  public final TextView driverNameTextView;

  @NonNull
  public final Button editTripButton;

  @NonNull
  public final TextView fromToTextView;

  @NonNull
  public final Button rebookButton;

  @NonNull
  public final Button rescheduleButton;

  @NonNull
  public final TextView stopsInfoTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView tripIdTextView;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final TextView vehicleNameTextView;

  @NonNull
  public final TextView vehicleNumTextView;

  @NonNull
  public final RelativeLayout viewTripLayout;

  /**
   * Private, so the only path to an instance is bind, which has already checked every argument for
   * null; the constructor stores the references without checks of its own.
   */
  private MyTripsUpcomingTabListRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowImage, @NonNull AppCompatImageView callDriverIcon,
      @NonNull Button cancelTripButton, @NonNull TextView dateTextView,
      @NonNull LinearLayout driverMobileLayout, @NonNull TextView driverMobileTextView,
      @NonNull TextView driverNameTextView, @NonNull Button editTripButton,
      @NonNull TextView fromToTextView, @NonNull Button rebookButton,
      @NonNull Button rescheduleButton, @NonNull TextView stopsInfoTextView,
      @NonNull TextView timeTextView, @NonNull TextView tripIdTextView,
      @NonNull AppCompatImageView vehicleIcon, @NonNull TextView vehicleNameTextView,
      @NonNull TextView vehicleNumTextView, @NonNull RelativeLayout viewTripLayout) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.callDriverIcon = callDriverIcon;
    this.cancelTripButton = cancelTripButton;
    this.dateTextView = dateTextView;
    this.driverMobileLayout = driverMobileLayout;
    this.driverMobileTextView = driverMobileTextView;
    this.driverNameTextView = driverNameTextView;
    this.editTripButton = editTripButton;
    this.fromToTextView = fromToTextView;
    this.rebookButton = rebookButton;
    this.rescheduleButton = rescheduleButton;
    this.stopsInfoTextView = stopsInfoTextView;
    this.timeTextView = timeTextView;
    this.tripIdTextView = tripIdTextView;
    this.vehicleIcon = vehicleIcon;
    this.vehicleNameTextView = vehicleNameTextView;
    this.vehicleNumTextView = vehicleNumTextView;
    this.viewTripLayout = viewTripLayout;
  }

  /**
   * Returns the root that bind received, with the return type narrowed from the interface's View
   * to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached row: with a null parent no parent layout params are applied and nothing is
   * attached.
   */
  @NonNull
  public static MyTripsUpcomingTabListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTripsUpcomingTabListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and
    // inflate returns the row root itself; with attachToRoot true it would return the parent
    // instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.my_trips_upcoming_tab_list_row, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment comes before binding, so if bind throws, the row has already been added to the
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout carrying all eighteen ids among its descendants; a root of
   * another type passes every lookup and fails only at the cast in the final constructor call,
   * with ClassCastException.
   */
  @NonNull
  public static MyTripsUpcomingTabListRowBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds exactly the id that was not
      // found; a view found with that id but of another class fails this typed assignment with
      // ClassCastException instead.
      id = R.id.arrowImage;
      AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      // Checks stop at the first gap: if arrowImage and call_driver_icon were both absent, only
      // arrowImage would be reported.
      id = R.id.call_driver_icon;
      AppCompatImageView callDriverIcon = ViewBindings.findChildViewById(rootView, id);
      if (callDriverIcon == null) {
        break missingId;
      }

      id = R.id.cancelTripButton;
      Button cancelTripButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelTripButton == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.driverMobile_layout;
      LinearLayout driverMobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (driverMobileLayout == null) {
        break missingId;
      }

      id = R.id.driverMobileTextView;
      TextView driverMobileTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverMobileTextView == null) {
        break missingId;
      }

      id = R.id.driverNameTextView;
      TextView driverNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverNameTextView == null) {
        break missingId;
      }

      id = R.id.editTripButton;
      Button editTripButton = ViewBindings.findChildViewById(rootView, id);
      if (editTripButton == null) {
        break missingId;
      }

      id = R.id.fromToTextView;
      TextView fromToTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromToTextView == null) {
        break missingId;
      }

      id = R.id.rebookButton;
      Button rebookButton = ViewBindings.findChildViewById(rootView, id);
      if (rebookButton == null) {
        break missingId;
      }

      id = R.id.rescheduleButton;
      Button rescheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (rescheduleButton == null) {
        break missingId;
      }

      id = R.id.stopsInfoTextView;
      TextView stopsInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopsInfoTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.tripIdTextView;
      TextView tripIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripIdTextView == null) {
        break missingId;
      }

      id = R.id.vehicleIcon;
      AppCompatImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehicleNameTextView;
      TextView vehicleNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNameTextView == null) {
        break missingId;
      }

      id = R.id.vehicleNumTextView;
      TextView vehicleNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumTextView == null) {
        break missingId;
      }

      id = R.id.viewTripLayout;
      RelativeLayout viewTripLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTripLayout == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null, which is what makes the @NonNull
      // annotations on the fields hold.
      return new MyTripsUpcomingTabListRowBinding((LinearLayout) rootView, arrowImage,
          callDriverIcon, cancelTripButton, dateTextView, driverMobileLayout,
          driverMobileTextView, driverNameTextView, editTripButton, fromToTextView, rebookButton,
          rescheduleButton, stopsInfoTextView, timeTextView, tripIdTextView, vehicleIcon,
          vehicleNameTextView, vehicleNumTextView, viewTripLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:id/entry
    // name, so a missing viewTripLayout is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
