/*
 * Binds one row of the my_trips_past_tab_list_row layout, exposing nineteen views under a
 * LinearLayout root through typed fields. inflate creates the tree from the layout and hands its
 * root to bind. bind finds each view by ID in the order written there and leaves at the first miss
 * with an exception naming that ID. Only when all nineteen are present does it call the private
 * constructor, whose argument order matches the lookup order. So each field of a returned binding
 * refers to an existing view.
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

/**
 * Built only by bind, since the constructor is private. Its fields are final and never reassigned,
 * so one binding stays tied to one inflated row.
 */
public final class MyTripsPastTabListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final RelativeLayout balancePayLayout;

  @NonNull
  public final TextView balanceTextView;

  /**
   * This button and makePayButton are looked up under different IDs, balancemakePayButton and
   * makePayButton, and are held as separate fields; setting one has no effect on the other.
   */
  @NonNull
  public final Button balancemakePayButton;

  /**
   * Kept apart from tripCostTextView, with its own ID, so the two cost texts can show different
   * values in the same row.
   */
  @NonNull
  public final TextView balancetripCostTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView fromToTextView;

  @NonNull
  public final Button makePayButton;

  @NonNull
  public final TextView payInfoTextView;

  @NonNull
  public final Button printInvoiceButton;

  @NonNull
  public final Button rebookButton;

  @NonNull
  public final TextView stopsInfoTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView tripCostTextView;

  @NonNull
  public final TextView tripIdTextView;

  @NonNull
  public final TextView tripTextView;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final RelativeLayout viewTripLayout;

  /**
   * Receives the root and nineteen views in the lookup order from bind. Many arguments share a
   * type, so swapping balancetripCostTextView with tripCostTextView, or makePayButton with
   * balancemakePayButton, would still compile but would put the wrong view behind each field.
   */
  private MyTripsPastTabListRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowImage, @NonNull RelativeLayout balancePayLayout,
      @NonNull TextView balanceTextView, @NonNull Button balancemakePayButton,
      @NonNull TextView balancetripCostTextView, @NonNull TextView dateTextView,
      @NonNull TextView distanceTextView, @NonNull TextView fromToTextView,
      @NonNull Button makePayButton, @NonNull TextView payInfoTextView,
      @NonNull Button printInvoiceButton, @NonNull Button rebookButton,
      @NonNull TextView stopsInfoTextView, @NonNull TextView timeTextView,
      @NonNull TextView tripCostTextView, @NonNull TextView tripIdTextView,
      @NonNull TextView tripTextView, @NonNull AppCompatImageView vehicleIcon,
      @NonNull RelativeLayout viewTripLayout) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.balancePayLayout = balancePayLayout;
    this.balanceTextView = balanceTextView;
    this.balancemakePayButton = balancemakePayButton;
    this.balancetripCostTextView = balancetripCostTextView;
    this.dateTextView = dateTextView;
    this.distanceTextView = distanceTextView;
    this.fromToTextView = fromToTextView;
    this.makePayButton = makePayButton;
    this.payInfoTextView = payInfoTextView;
    this.printInvoiceButton = printInvoiceButton;
    this.rebookButton = rebookButton;
    this.stopsInfoTextView = stopsInfoTextView;
    this.timeTextView = timeTextView;
    this.tripCostTextView = tripCostTextView;
    this.tripIdTextView = tripIdTextView;
    this.tripTextView = tripTextView;
    this.vehicleIcon = vehicleIcon;
    this.viewTripLayout = viewTripLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTripsPastTabListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the row comes back detached, without layout parameters
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTripsPastTabListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attach is always false here; the optional
    // addView below is the only place the row joins the parent.
    View root = inflater.inflate(R.layout.my_trips_past_tab_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTripsPastTabListRowBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it is still the one that failed, and
    // that is what the message reports.
    int id;
    missingId: {
      // Checks begin here and stop at the first absent view. If, for example, both arrowImage and
      // viewTripLayout are missing, only arrowImage is named.
      id = R.id.arrowImage;
      AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.balancePayLayout;
      // The generic lookup result is cast to RelativeLayout by this assignment; a view of a
      // different class with this ID raises ClassCastException instead of a null result.
      RelativeLayout balancePayLayout = ViewBindings.findChildViewById(rootView, id);
      if (balancePayLayout == null) {
        break missingId;
      }

      id = R.id.balanceTextView;
      TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      // Lookups follow the exact sequence written, not an alphabetical sort that ignores case, so
      // balancemakePayButton is checked after balanceTextView.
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

      id = R.id.fromToTextView;
      TextView fromToTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromToTextView == null) {
        break missingId;
      }

      id = R.id.makePayButton;
      Button makePayButton = ViewBindings.findChildViewById(rootView, id);
      if (makePayButton == null) {
        break missingId;
      }

      id = R.id.payInfoTextView;
      TextView payInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (payInfoTextView == null) {
        break missingId;
      }

      id = R.id.printInvoiceButton;
      Button printInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (printInvoiceButton == null) {
        break missingId;
      }

      id = R.id.rebookButton;
      Button rebookButton = ViewBindings.findChildViewById(rootView, id);
      if (rebookButton == null) {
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

      id = R.id.tripCostTextView;
      TextView tripCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripCostTextView == null) {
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

      id = R.id.viewTripLayout;
      // Last of the nineteen checks. A miss here throws even though all eighteen earlier views
      // were found, and nothing of them is kept.
      RelativeLayout viewTripLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTripLayout == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeeded. The cast then requires the row's root
      // to be a LinearLayout, or it throws ClassCastException.
      return new MyTripsPastTabListRowBinding((LinearLayout) rootView, arrowImage, balancePayLayout,
          balanceTextView, balancemakePayButton, balancetripCostTextView, dateTextView,
          distanceTextView, fromToTextView, makePayButton, payInfoTextView, printInvoiceButton,
          rebookButton, stopsInfoTextView, timeTextView, tripCostTextView, tripIdTextView,
          tripTextView, vehicleIcon, viewTripLayout);
    }
    // Turns the failing numeric ID back into its resource name in the package:type/entry form that
    // getResourceName returns. For example, a missing stopsInfoTextView is named in full after the
    // fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
