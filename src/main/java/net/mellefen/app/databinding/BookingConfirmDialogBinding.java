/*
 * Binds the booking_confirm_dialog layout: a RelativeLayout root holding two buttons, four text
 * views and a nested LinearLayout, each required and exposed as a final field. inflate builds the
 * tree, optionally adds it to a parent, and hands the root to bind; bind can also be given a tree
 * inflated elsewhere. bind resolves the seven children in declaration order and stops at the first
 * missing one, throwing with its resource name. A returned binding therefore always holds every
 * view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class BookingConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView bookingIdTv;

  @NonNull
  public final Button btnMyOrders;

  @NonNull
  public final TextView infoTextView;

  /**
   * A nested container that is looked up by id like the other views; it is not the root.
   */
  @NonNull
  public final LinearLayout llBooking;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrackHint;

  private BookingConfirmDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button backButton, @NonNull TextView bookingIdTv, @NonNull Button btnMyOrders,
      @NonNull TextView infoTextView, @NonNull LinearLayout llBooking, @NonNull TextView tvTitle,
      @NonNull TextView tvTrackHint) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bookingIdTv = bookingIdTv;
    this.btnMyOrders = btnMyOrders;
    this.infoTextView = infoTextView;
    this.llBooking = llBooking;
    this.tvTitle = tvTitle;
    this.tvTrackHint = tvTrackHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told false, so parent only supplies layout params; attachToParent is applied
    // afterwards by addView.
    View root = inflater.inflate(R.layout.booking_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingConfirmDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bookingIdTv;
      TextView bookingIdTv = ViewBindings.findChildViewById(rootView, id);
      if (bookingIdTv == null) {
        break missingId;
      }

      id = R.id.btn_my_orders;
      Button btnMyOrders = ViewBindings.findChildViewById(rootView, id);
      if (btnMyOrders == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      // Example: with the first four views present and ll_booking absent, the break leaves id at
      // R.id.ll_booking, and tv_title and tv_track_hint are never searched.
      id = R.id.ll_booking;
      LinearLayout llBooking = ViewBindings.findChildViewById(rootView, id);
      if (llBooking == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_track_hint;
      TextView tvTrackHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackHint == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups, so a wrong root type is reported only once
      // every child has been found.
      return new BookingConfirmDialogBinding((RelativeLayout) rootView, backButton, bookingIdTv,
          btnMyOrders, infoTextView, llBooking, tvTitle, tvTrackHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
