/*
 * Binds the completed-trip detail layout to typed fields for the trip, driver, vehicle, cost,
 * stops and payment views. inflate builds the tree from R.layout.activity_completed_trips and
 * hands it to bind. bind resolves every required child in a fixed order and throws on the first
 * one absent; only then is the private constructor called. Callers read the public fields and put
 * getRoot(), a LinearLayout, on screen. The fields never change after construction, so a binding
 * always refers to the tree it was built from.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * One binding wraps exactly one inflated tree. There are no setters, so pointing at a new tree
 * means inflating or binding again.
 */
public final class ActivityCompletedTripsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * Lookups find views regardless of visibility, so a hidden balance section still passes bind.
   * Showing or hiding it is left to callers.
   */
  @NonNull
  public final RelativeLayout balancePayLayout;

  @NonNull
  public final TextView balanceTextView;

  /**
   * This button and balancetripCostTextView sit beside makePayButton and tripCostTextView, which
   * have similar names but their own IDs. Check which one you mean before wiring a click or
   * setting text.
   */
  @NonNull
  public final Button balancemakePayButton;

  @NonNull
  public final TextView balancetripCostTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView driverNameTextView;

  @NonNull
  public final TextView driverRatingTextView;

  @NonNull
  public final TextView fromToTextView;

  /**
   * Sibling buttons such as invoiceButton, makePayButton, rebookButton and viewPodButton are told
   * apart only by ID, so the Button type alone would not catch a mix-up.
   */
  @NonNull
  public final Button invoiceButton;

  @NonNull
  public final TextView kmsTimeView;

  @NonNull
  public final Button makePayButton;

  @NonNull
  public final AppCompatImageView mapImage;

  @NonNull
  public final TextView payInfoTextView;

  /**
   * A platform RatingBar. Its layout ID is rating_bar, the only snake-case ID in this file.
   */
  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView reachedPickupTime;

  @NonNull
  public final Button rebookButton;

  @NonNull
  public final TextView shareInvoiceTextView;

  @NonNull
  public final TextView stopsInfoTextView;

  /**
   * A LinearLayout container. bind only checks that it exists, not what or how many children it
   * holds.
   */
  @NonNull
  public final LinearLayout stopsLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView tripCostTextView;

  @NonNull
  public final LinearLayout tripDetails;

  @NonNull
  public final TextView tripIdTextView;

  @NonNull
  public final TextView tripTextView;

  /**
   * Like mapImage and back, this is typed AppCompatImageView. The layout element must be that
   * class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final TextView vehicleNameTextView;

  @NonNull
  public final TextView vehicleNumTextView;

  @NonNull
  public final Button viewPodButton;

  /**
   * Many parameters share the TextView type, so swapping two arguments in the call from bind would
   * still compile and silently bind the wrong views. Keep the argument order matched to this list.
   */
  private ActivityCompletedTripsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTitleTextView, @NonNull AppCompatImageView back,
      @NonNull RelativeLayout balancePayLayout, @NonNull TextView balanceTextView,
      @NonNull Button balancemakePayButton, @NonNull TextView balancetripCostTextView,
      @NonNull TextView dateTextView, @NonNull TextView distanceTextView,
      @NonNull TextView driverNameTextView, @NonNull TextView driverRatingTextView,
      @NonNull TextView fromToTextView, @NonNull Button invoiceButton,
      @NonNull TextView kmsTimeView, @NonNull Button makePayButton,
      @NonNull AppCompatImageView mapImage, @NonNull TextView payInfoTextView,
      @NonNull RatingBar ratingBar, @NonNull TextView reachedPickupTime,
      @NonNull Button rebookButton, @NonNull TextView shareInvoiceTextView,
      @NonNull TextView stopsInfoTextView, @NonNull LinearLayout stopsLayout,
      @NonNull TextView timeTextView, @NonNull TextView tripCostTextView,
      @NonNull LinearLayout tripDetails, @NonNull TextView tripIdTextView,
      @NonNull TextView tripTextView, @NonNull AppCompatImageView vehicleIcon,
      @NonNull TextView vehicleNameTextView, @NonNull TextView vehicleNumTextView,
      @NonNull Button viewPodButton) {
    // Only plain assignments: no view is configured here, so all setup such as listeners or text
    // belongs to callers.
    this.rootView = rootView;
    this.addressTitleTextView = addressTitleTextView;
    this.back = back;
    this.balancePayLayout = balancePayLayout;
    this.balanceTextView = balanceTextView;
    this.balancemakePayButton = balancemakePayButton;
    this.balancetripCostTextView = balancetripCostTextView;
    this.dateTextView = dateTextView;
    this.distanceTextView = distanceTextView;
    this.driverNameTextView = driverNameTextView;
    this.driverRatingTextView = driverRatingTextView;
    this.fromToTextView = fromToTextView;
    this.invoiceButton = invoiceButton;
    this.kmsTimeView = kmsTimeView;
    this.makePayButton = makePayButton;
    this.mapImage = mapImage;
    this.payInfoTextView = payInfoTextView;
    this.ratingBar = ratingBar;
    this.reachedPickupTime = reachedPickupTime;
    this.rebookButton = rebookButton;
    this.shareInvoiceTextView = shareInvoiceTextView;
    this.stopsInfoTextView = stopsInfoTextView;
    this.stopsLayout = stopsLayout;
    this.timeTextView = timeTextView;
    this.tripCostTextView = tripCostTextView;
    this.tripDetails = tripDetails;
    this.tripIdTextView = tripIdTextView;
    this.tripTextView = tripTextView;
    this.vehicleIcon = vehicleIcon;
    this.vehicleNameTextView = vehicleNameTextView;
    this.vehicleNumTextView = vehicleNumTextView;
    this.viewPodButton = viewPodButton;
  }

  /**
   * Returns the same LinearLayout that bind received. This is the view to put on screen, for
   * example with setContentView(binding.getRoot()).
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container until something attaches
   * it.
   */
  @NonNull
  public static ActivityCompletedTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and a null parent, parent.addView throws NullPointerException.
   * Otherwise a given parent only shapes the root's layout params, because inflation itself never
   * attaches.
   */
  @NonNull
  public static ActivityCompletedTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_completed_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompletedTripsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run top to bottom and stop at the first null. Example: if dateTextView is found but
    // distanceTextView is not, id holds R.id.distanceTextView at the break, the views after it are
    // never looked up, and the message names distanceTextView.
    missingId: {
      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.balancePayLayout;
      RelativeLayout balancePayLayout = ViewBindings.findChildViewById(rootView, id);
      if (balancePayLayout == null) {
        break missingId;
      }

      id = R.id.balanceTextView;
      TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = R.id.balancemakePayButton;
      Button balancemakePayButton = ViewBindings.findChildViewById(rootView, id);
      if (balancemakePayButton == null) {
        break missingId;
      }

      id = R.id.balancetripCostTextView;
      TextView balancetripCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (balancetripCostTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.driverNameTextView;
      TextView driverNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverNameTextView == null) {
        break missingId;
      }

      id = R.id.driverRatingTextView;
      TextView driverRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverRatingTextView == null) {
        break missingId;
      }

      id = R.id.fromToTextView;
      TextView fromToTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromToTextView == null) {
        break missingId;
      }

      id = R.id.invoiceButton;
      Button invoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceButton == null) {
        break missingId;
      }

      id = R.id.kmsTimeView;
      TextView kmsTimeView = ViewBindings.findChildViewById(rootView, id);
      if (kmsTimeView == null) {
        break missingId;
      }

      id = R.id.makePayButton;
      Button makePayButton = ViewBindings.findChildViewById(rootView, id);
      if (makePayButton == null) {
        break missingId;
      }

      id = R.id.mapImage;
      AppCompatImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.payInfoTextView;
      TextView payInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (payInfoTextView == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      // A view of another class under this ID fails with ClassCastException at this assignment
      // rather than through the missing-view path.
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.reachedPickupTime;
      TextView reachedPickupTime = ViewBindings.findChildViewById(rootView, id);
      if (reachedPickupTime == null) {
        break missingId;
      }

      id = R.id.rebookButton;
      Button rebookButton = ViewBindings.findChildViewById(rootView, id);
      if (rebookButton == null) {
        break missingId;
      }

      id = R.id.shareInvoiceTextView;
      TextView shareInvoiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareInvoiceTextView == null) {
        break missingId;
      }

      id = R.id.stopsInfoTextView;
      TextView stopsInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopsInfoTextView == null) {
        break missingId;
      }

      id = R.id.stopsLayout;
      LinearLayout stopsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopsLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.tripCostTextView;
      TextView tripCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripCostTextView == null) {
        break missingId;
      }

      id = R.id.tripDetails;
      LinearLayout tripDetails = ViewBindings.findChildViewById(rootView, id);
      if (tripDetails == null) {
        break missingId;
      }

      id = R.id.tripIdTextView;
      TextView tripIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripIdTextView == null) {
        break missingId;
      }

      id = R.id.tripTextView;
      TextView tripTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTextView == null) {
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

      // Last required lookup. Once it passes, every view argument below is non-null, which matches
      // the constructor's annotations.
      id = R.id.viewPodButton;
      Button viewPodButton = ViewBindings.findChildViewById(rootView, id);
      if (viewPodButton == null) {
        break missingId;
      }

      // The root cast is the one check the labelled block does not cover: a top element that is
      // not a LinearLayout throws ClassCastException here.
      return new ActivityCompletedTripsBinding((LinearLayout) rootView, addressTitleTextView, back,
          balancePayLayout, balanceTextView, balancemakePayButton, balancetripCostTextView,
          dateTextView, distanceTextView, driverNameTextView, driverRatingTextView, fromToTextView,
          invoiceButton, kmsTimeView, makePayButton, mapImage, payInfoTextView, ratingBar,
          reachedPickupTime, rebookButton, shareInvoiceTextView, stopsInfoTextView, stopsLayout,
          timeTextView, tripCostTextView, tripDetails, tripIdTextView, tripTextView, vehicleIcon,
          vehicleNameTextView, vehicleNumTextView, viewPodButton);
    }
    // Reached only through a break, since the block's last statement returns. getResourceName
    // turns the ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
