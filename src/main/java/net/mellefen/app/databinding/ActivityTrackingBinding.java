/*
 * Gives typed, final references to the views of the activity_tracking layout, whose root is a
 * LinearLayout. inflate builds the layout without attaching it during inflation, adds it to a
 * parent only when asked, then hands the root to bind. bind resolves every required view by id in
 * a fixed order and passes them all to the private constructor, or throws with the resource name
 * of the first missing id. Once built, the binding's fields never change, so it keeps pointing at
 * the same view objects for as long as it is kept.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityTrackingBinding implements ViewBinding {
  /**
   * Layout root; bind accepts only a LinearLayout here, because of the cast when the binding is
   * constructed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addressIcon;

  @NonNull
  public final LinearLayout addressSheet;

  @NonNull
  public final AppCompatImageView back;

  /**
   * Resolved from the id driverMobile_layout; the mixed-case id with an underscore still maps to
   * this camelCase name.
   */
  @NonNull
  public final LinearLayout driverMobileLayout;

  @NonNull
  public final TextView driverMobileTextView;

  @NonNull
  public final TextView driverNameTextView;

  @NonNull
  public final TextView fromToTextView;

  @NonNull
  public final TextView kmsTextView;

  @NonNull
  public final TextView kmsTimeView;

  @NonNull
  public final AppCompatImageView listIcon;

  /**
   * Held as a ScrollView, so the view with id listLayout in the layout must be a ScrollView or one
   * of its subclasses.
   */
  @NonNull
  public final ScrollView listLayout;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final TextView nextStopText;

  /**
   * Resolved from the id progressBar; the binding only holds the view and does not set its
   * visibility.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView reachedPickupTime;

  @NonNull
  public final LinearLayout stopsLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout tripDetails;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final TextView vehicleNameTextView;

  @NonNull
  public final TextView vehicleNumTextView;

  /**
   * Private, so bind is the only way to get an instance; the long parameter list follows the order
   * bind passes its views, and each one lands in the field of the same name.
   */
  private ActivityTrackingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addressIcon, @NonNull LinearLayout addressSheet,
      @NonNull AppCompatImageView back, @NonNull LinearLayout driverMobileLayout,
      @NonNull TextView driverMobileTextView, @NonNull TextView driverNameTextView,
      @NonNull TextView fromToTextView, @NonNull TextView kmsTextView,
      @NonNull TextView kmsTimeView, @NonNull AppCompatImageView listIcon,
      @NonNull ScrollView listLayout, @NonNull RelativeLayout mapLayout,
      @NonNull TextView nextStopText, @NonNull ProgressBar progressBar,
      @NonNull TextView reachedPickupTime, @NonNull LinearLayout stopsLayout,
      @NonNull TextView titleTextView, @NonNull LinearLayout tripDetails,
      @NonNull AppCompatImageView vehicleIcon, @NonNull TextView vehicleNameTextView,
      @NonNull TextView vehicleNumTextView) {
    this.rootView = rootView;
    this.addressIcon = addressIcon;
    this.addressSheet = addressSheet;
    this.back = back;
    this.driverMobileLayout = driverMobileLayout;
    this.driverMobileTextView = driverMobileTextView;
    this.driverNameTextView = driverNameTextView;
    this.fromToTextView = fromToTextView;
    this.kmsTextView = kmsTextView;
    this.kmsTimeView = kmsTimeView;
    this.listIcon = listIcon;
    this.listLayout = listLayout;
    this.mapLayout = mapLayout;
    this.nextStopText = nextStopText;
    this.progressBar = progressBar;
    this.reachedPickupTime = reachedPickupTime;
    this.stopsLayout = stopsLayout;
    this.titleTextView = titleTextView;
    this.tripDetails = tripDetails;
    this.vehicleIcon = vehicleIcon;
    this.vehicleNameTextView = vehicleNameTextView;
    this.vehicleNumTextView = vehicleNumTextView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent layout parameters and is not
   * attached.
   */
  @NonNull
  public static ActivityTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot keeps the returned view as the layout root; with true, inflate
    // would return the parent instead and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.activity_tracking, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws after the root is already in the
    // parent.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView, in the order below. Example: if addressIcon and
   * addressSheet are found but back is absent, the break leaves id equal to R.id.back, and the
   * exception names back even when later views are absent too.
   */
  @NonNull
  public static ActivityTrackingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addressIcon;
      AppCompatImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.addressSheet;
      LinearLayout addressSheet = ViewBindings.findChildViewById(rootView, id);
      if (addressSheet == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // As in each step, id is set before the search, so a break leaves behind the id that failed.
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

      id = R.id.fromToTextView;
      TextView fromToTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromToTextView == null) {
        break missingId;
      }

      id = R.id.kmsTextView;
      TextView kmsTextView = ViewBindings.findChildViewById(rootView, id);
      if (kmsTextView == null) {
        break missingId;
      }

      id = R.id.kmsTimeView;
      TextView kmsTimeView = ViewBindings.findChildViewById(rootView, id);
      if (kmsTimeView == null) {
        break missingId;
      }

      id = R.id.listIcon;
      AppCompatImageView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      // A view found under this id that is not a ScrollView fails with ClassCastException at the
      // assignment, not with the missing-view message below.
      id = R.id.listLayout;
      ScrollView listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      RelativeLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.nextStopText;
      TextView nextStopText = ViewBindings.findChildViewById(rootView, id);
      if (nextStopText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reachedPickupTime;
      TextView reachedPickupTime = ViewBindings.findChildViewById(rootView, id);
      if (reachedPickupTime == null) {
        break missingId;
      }

      id = R.id.stopsLayout;
      LinearLayout stopsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopsLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tripDetails;
      LinearLayout tripDetails = ViewBindings.findChildViewById(rootView, id);
      if (tripDetails == null) {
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

      // The LinearLayout cast throws ClassCastException for any other root type, even after every
      // child lookup succeeded.
      return new ActivityTrackingBinding((LinearLayout) rootView, addressIcon, addressSheet, back,
          driverMobileLayout, driverMobileTextView, driverNameTextView, fromToTextView, kmsTextView,
          kmsTimeView, listIcon, listLayout, mapLayout, nextStopText, progressBar, reachedPickupTime,
          stopsLayout, titleTextView, tripDetails, vehicleIcon, vehicleNameTextView,
          vehicleNumTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message ends with that resource name, the same form
    // the other bindings use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
