/*
 * Binds one row of the my_trips_current_tab_list_row layout, giving typed fields for its fifteen
 * views under a LinearLayout root. inflate builds the tree and passes the root to bind. bind looks
 * up each view by ID in the fixed order written there and stops at the first one it cannot find.
 * When all are found, it calls the private constructor with the views in the same order. Because
 * of that check, every field of a returned binding refers to a real view in the row.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * Instances come only from bind, since the constructor is private. Each public field is final and
 * set once, so a binding keeps pointing at the same views for its whole life.
 */
public final class MyTripsCurrentTabListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final LinearLayout driverMobileLayout;

  @NonNull
  public final TextView driverMobileTextView;

  @NonNull
  public final TextView driverNameTextView;

  @NonNull
  public final TextView fromToTextView;

  @NonNull
  public final AppCompatImageView mapImage;

  @NonNull
  public final Button printInvoiceButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button rebookButton;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final Button trackButton;

  @NonNull
  public final TextView tripIdTextView;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final TextView vehicleNameTextView;

  @NonNull
  public final TextView vehicleNumTextView;

  /**
   * Takes the root followed by fifteen views, in the order bind finds them. Many parameters share
   * the type TextView or Button, so exchanging two arguments at the call site would still compile
   * but would bind, for example, the rebook button to the track field.
   */
  private MyTripsCurrentTabListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView distanceTextView, @NonNull LinearLayout driverMobileLayout,
      @NonNull TextView driverMobileTextView, @NonNull TextView driverNameTextView,
      @NonNull TextView fromToTextView, @NonNull AppCompatImageView mapImage,
      @NonNull Button printInvoiceButton, @NonNull ProgressBar progressBar,
      @NonNull Button rebookButton, @NonNull TextView startTimeTextView, @NonNull Button trackButton,
      @NonNull TextView tripIdTextView, @NonNull AppCompatImageView vehicleIcon,
      @NonNull TextView vehicleNameTextView, @NonNull TextView vehicleNumTextView) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.driverMobileLayout = driverMobileLayout;
    this.driverMobileTextView = driverMobileTextView;
    this.driverNameTextView = driverNameTextView;
    this.fromToTextView = fromToTextView;
    this.mapImage = mapImage;
    this.printInvoiceButton = printInvoiceButton;
    this.progressBar = progressBar;
    this.rebookButton = rebookButton;
    this.startTimeTextView = startTimeTextView;
    this.trackButton = trackButton;
    this.tripIdTextView = tripIdTextView;
    this.vehicleIcon = vehicleIcon;
    this.vehicleNameTextView = vehicleNameTextView;
    this.vehicleNumTextView = vehicleNumTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTripsCurrentTabListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the row is built detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTripsCurrentTabListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout parameters but always with attach false; any
    // attach is done by the addView below, so the row is never added twice.
    View root = inflater.inflate(R.layout.my_trips_current_tab_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTripsCurrentTabListRowBinding bind(@NonNull View rootView) {
    // Shared by all fifteen lookups; it always holds the ID of the lookup just tried, which is the
    // one reported if the block is left by a break.
    int id;
    missingId: {
      // Lookups run from here in a fixed order and stop at the first miss, so when several views
      // are absent only the earliest one in this order is reported.
      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.driverMobile_layout;
      // The lookup's return type is generic, so assigning it to LinearLayout inserts a cast. A
      // view of another class under this ID throws ClassCastException here rather than giving
      // null.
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

      id = R.id.fromToTextView;
      TextView fromToTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromToTextView == null) {
        break missingId;
      }

      id = R.id.mapImage;
      // The declared type AppCompatImageView must match the view in the layout; a plain view of a
      // different class under mapImage fails at this assignment.
      AppCompatImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.printInvoiceButton;
      Button printInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (printInvoiceButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up like the other views; a missing progressBar aborts the whole bind even though
      // the views found before it already exist.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rebookButton;
      Button rebookButton = ViewBindings.findChildViewById(rootView, id);
      if (rebookButton == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.trackButton;
      Button trackButton = ViewBindings.findChildViewById(rootView, id);
      if (trackButton == null) {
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

      // Reached only when all fifteen lookups succeeded. The cast then requires the row's root to
      // be a LinearLayout, or it throws ClassCastException.
      return new MyTripsCurrentTabListRowBinding((LinearLayout) rootView, distanceTextView,
          driverMobileLayout, driverMobileTextView, driverNameTextView, fromToTextView, mapImage,
          printInvoiceButton, progressBar, rebookButton, startTimeTextView, trackButton,
          tripIdTextView, vehicleIcon, vehicleNameTextView, vehicleNumTextView);
    }
    // Example: if every view up to fromToTextView is found but mapImage is not, id holds
    // R.id.mapImage. The message then ends with that ID's full resource name in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
