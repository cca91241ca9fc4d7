/*
 * Holds typed references to the views of the activity_invoice layout, whose root is a LinearLayout
 * containing text views, image views, a scroll view and further linear layouts. A caller either
 * inflates the layout through an inflate method, which then binds the new tree, or passes an
 * existing tree to bind. bind resolves each required child by ID in a fixed order and calls the
 * private constructor only once all are found, so every public field of a returned binding points
 * at a real view. The first missing child instead ends binding with a NullPointerException naming
 * its resource.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityInvoiceBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView driverNameTextView;

  @NonNull
  public final LinearLayout fareLayout;

  @NonNull
  public final TextView fromToTextView;

  @NonNull
  public final TextView kmsTimeView;

  @NonNull
  public final AppCompatImageView mapImage;

  @NonNull
  public final TextView reachedPickupTime;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatImageView shareImage;

  @NonNull
  public final TextView stopsInfoTextView;

  @NonNull
  public final LinearLayout stopsLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView totalCostTextView;

  @NonNull
  public final TextView tripCostTextView;

  @NonNull
  public final LinearLayout tripDetails;

  @NonNull
  public final TextView tripDetailsTextView;

  @NonNull
  public final TextView tripIdTextView;

  @NonNull
  public final TextView tripTextView;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final TextView vehicleNameTextView;

  @NonNull
  public final TextView vehicleNumTextView;

  /**
   * Private, so instances come only from bind. Many parameters share the TextView type, so
   * swapping two arguments in bind would still compile but wire the wrong view to a field.
   */
  private ActivityInvoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTitleTextView, @NonNull AppCompatImageView back,
      @NonNull TextView dateTextView, @NonNull TextView distanceTextView,
      @NonNull TextView driverNameTextView, @NonNull LinearLayout fareLayout,
      @NonNull TextView fromToTextView, @NonNull TextView kmsTimeView,
      @NonNull AppCompatImageView mapImage, @NonNull TextView reachedPickupTime,
      @NonNull ScrollView scrollView, @NonNull AppCompatImageView shareImage,
      @NonNull TextView stopsInfoTextView, @NonNull LinearLayout stopsLayout,
      @NonNull TextView timeTextView, @NonNull TextView totalCostTextView,
      @NonNull TextView tripCostTextView, @NonNull LinearLayout tripDetails,
      @NonNull TextView tripDetailsTextView, @NonNull TextView tripIdTextView,
      @NonNull TextView tripTextView, @NonNull AppCompatImageView vehicleIcon,
      @NonNull TextView vehicleNameTextView, @NonNull TextView vehicleNumTextView) {
    this.rootView = rootView;
    this.addressTitleTextView = addressTitleTextView;
    this.back = back;
    this.dateTextView = dateTextView;
    this.distanceTextView = distanceTextView;
    this.driverNameTextView = driverNameTextView;
    this.fareLayout = fareLayout;
    this.fromToTextView = fromToTextView;
    this.kmsTimeView = kmsTimeView;
    this.mapImage = mapImage;
    this.reachedPickupTime = reachedPickupTime;
    this.scrollView = scrollView;
    this.shareImage = shareImage;
    this.stopsInfoTextView = stopsInfoTextView;
    this.stopsLayout = stopsLayout;
    this.timeTextView = timeTextView;
    this.totalCostTextView = totalCostTextView;
    this.tripCostTextView = tripCostTextView;
    this.tripDetails = tripDetails;
    this.tripDetailsTextView = tripDetailsTextView;
    this.tripIdTextView = tripIdTextView;
    this.tripTextView = tripTextView;
    this.vehicleIcon = vehicleIcon;
    this.vehicleNameTextView = vehicleNameTextView;
    this.vehicleNumTextView = vehicleNumTextView;
  }

  /**
   * Returns the LinearLayout type rather than View, so the root can be passed to setContentView or
   * to a parent without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached for the caller to place.
   */
  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent with attachToParent false lets the inflater resolve the root's layout
   * parameters against it without adding it; attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root, not the parent,
    // which is what bind must receive; attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if bind throws for a missing view the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view, which is then reported.
    int id;
    // The block ends in a return, so the code after it runs only through a break, with id holding
    // the ID that failed.
    missingId: {
      // Lookups follow alphabetical field-name order and only the first failure is reported: if
      // both dateTextView and mapImage are absent, the message names dateTextView's ID alone.
      id = R.id.addressTitleTextView;
      // The found view is cast to the variable's type on assignment, so a view of another class
      // under this ID throws ClassCastException rather than taking the missing-view path.
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.fareLayout;
      LinearLayout fareLayout = ViewBindings.findChildViewById(rootView, id);
      if (fareLayout == null) {
        break missingId;
      }

      id = R.id.fromToTextView;
      TextView fromToTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromToTextView == null) {
        break missingId;
      }

      id = R.id.kmsTimeView;
      TextView kmsTimeView = ViewBindings.findChildViewById(rootView, id);
      if (kmsTimeView == null) {
        break missingId;
      }

      id = R.id.mapImage;
      AppCompatImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.reachedPickupTime;
      TextView reachedPickupTime = ViewBindings.findChildViewById(rootView, id);
      if (reachedPickupTime == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The root must be a LinearLayout, so the ScrollView found here is necessarily a descendant
      // of the root, not the root itself.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareImage;
      AppCompatImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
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

      id = R.id.totalCostTextView;
      TextView totalCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalCostTextView == null) {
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

      id = R.id.tripDetailsTextView;
      TextView tripDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsTextView == null) {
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

      // All arguments are non-null here; the cast of rootView is the last check and throws
      // ClassCastException, not the missing-view exception, if the root has another type.
      return new ActivityInvoiceBinding((LinearLayout) rootView, addressTitleTextView, back,
          dateTextView, distanceTextView, driverNameTextView, fareLayout, fromToTextView,
          kmsTimeView, mapImage, reachedPickupTime, scrollView, shareImage, stopsInfoTextView,
          stopsLayout, timeTextView, totalCostTextView, tripCostTextView, tripDetails,
          tripDetailsTextView, tripIdTextView, tripTextView, vehicleIcon, vehicleNameTextView,
          vehicleNumTextView);
    }
    // getResourceName gives the qualified package:type/entry name, so for an absent back view the
    // message ends with id/back.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means no caller ever holds a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
