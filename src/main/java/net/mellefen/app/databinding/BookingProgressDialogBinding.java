/*
 * Holds typed references to the views of the booking_progress_dialog layout: a RelativeLayout
 * root, a LinearLayout, a cancel button and two text views. inflate creates the tree and delegates
 * to bind, which also serves trees inflated elsewhere. bind finds each child by id in a fixed
 * order and throws at the first absent one, so an instance exists only when all four were found.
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

public final class BookingProgressDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bookingLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView couponInfoTextView;

  @NonNull
  public final TextView tvTitle;

  private BookingProgressDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bookingLayout, @NonNull Button cancelButton,
      @NonNull TextView couponInfoTextView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bookingLayout = bookingLayout;
    this.cancelButton = cancelButton;
    this.couponInfoTextView = couponInfoTextView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and does no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booking_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingProgressDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bookingLayout;
      LinearLayout bookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.couponInfoTextView;
      TextView couponInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponInfoTextView == null) {
        break missingId;
      }

      // The same R.id.tv_title is looked up by BookingConfirmDialogBinding; each lookup searches
      // only the tree that was passed to bind.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BookingProgressDialogBinding((RelativeLayout) rootView, bookingLayout, cancelButton,
          couponInfoTextView, tvTitle);
    }
    // getResourceName turns the failing int id back into its resource name for the message; for
    // example, a failed lookup of cancelButton yields a message naming cancelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
