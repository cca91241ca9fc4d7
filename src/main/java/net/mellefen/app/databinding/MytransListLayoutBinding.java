/*
 * Binds the five TextViews of the mytrans_list_layout layout to final fields, all found under a
 * RelativeLayout root. inflate builds the layout and hands the root to bind; bind resolves the ids
 * in field order, throws on the first one missing, and otherwise passes everything to the private
 * constructor.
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

public final class MytransListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView orderDateTextview;

  @NonNull
  public final TextView orderNumberTextview;

  @NonNull
  public final TextView orderPaymentStatus;

  @NonNull
  public final TextView totalPaymentTextview;

  @NonNull
  public final TextView tripPaymentTextview;

  /**
   * Callers get instances only from bind, so each argument here has already been checked for null.
   */
  private MytransListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView orderDateTextview, @NonNull TextView orderNumberTextview,
      @NonNull TextView orderPaymentStatus, @NonNull TextView totalPaymentTextview,
      @NonNull TextView tripPaymentTextview) {
    this.rootView = rootView;
    this.orderDateTextview = orderDateTextview;
    this.orderNumberTextview = orderNumberTextview;
    this.orderPaymentStatus = orderPaymentStatus;
    this.totalPaymentTextview = totalPaymentTextview;
    this.tripPaymentTextview = tripPaymentTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MytransListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MytransListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only provides layout params and the returned view
    // is this layout's root; when attaching is requested, it is done by addView on a parent that
    // must then be non-null.
    View root = inflater.inflate(R.layout.mytrans_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MytransListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that was absent.
      id = R.id.order_date_textview;
      TextView orderDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (orderDateTextview == null) {
        break missingId;
      }

      id = R.id.order_number_textview;
      TextView orderNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTextview == null) {
        break missingId;
      }

      // order_payment_status is bound as a TextView like the others; a different widget type under
      // that id would fail this assignment with ClassCastException.
      id = R.id.order_payment_status;
      TextView orderPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentStatus == null) {
        break missingId;
      }

      id = R.id.total_payment_textview;
      TextView totalPaymentTextview = ViewBindings.findChildViewById(rootView, id);
      if (totalPaymentTextview == null) {
        break missingId;
      }

      id = R.id.trip_payment_textview;
      TextView tripPaymentTextview = ViewBindings.findChildViewById(rootView, id);
      if (tripPaymentTextview == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise this cast throws ClassCastException
      // even though all five children were found.
      return new MytransListLayoutBinding((RelativeLayout) rootView, orderDateTextview,
          orderNumberTextview, orderPaymentStatus, totalPaymentTextview, tripPaymentTextview);
    }
    // getResourceName gives a package:id/entry string, so a missing trip_payment_textview appears
    // by that name after the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
