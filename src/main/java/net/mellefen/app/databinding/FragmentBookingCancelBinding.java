/*
 * Binds the fragment_booking_cancel layout, whose LinearLayout root holds a spinner, an editable
 * text field, three text views and two plain views. Inflation and binding of an existing root both
 * end in bind, which finds every child once. It returns a holder whose fields stay fixed for its
 * lifetime.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class FragmentBookingCancelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bar and topbar are held as plain View, so any view class carrying these ids passes the lookup.
   */
  @NonNull
  public final View bar;

  @NonNull
  public final EditText otherReasonEditText;

  @NonNull
  public final Spinner reasonSpinner;

  @NonNull
  public final View topbar;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvTitle;

  private FragmentBookingCancelBinding(@NonNull LinearLayout rootView, @NonNull View bar,
      @NonNull EditText otherReasonEditText, @NonNull Spinner reasonSpinner, @NonNull View topbar,
      @NonNull TextView tvConfirm, @NonNull TextView tvNo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bar = bar;
    this.otherReasonEditText = otherReasonEditText;
    this.reasonSpinner = reasonSpinner;
    this.topbar = topbar;
    this.tvConfirm = tvConfirm;
    this.tvNo = tvNo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added to parent, which must then be non-null; when it
   * is false, parent only shapes the root's layout parameters.
   */
  @NonNull
  public static FragmentBookingCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_booking_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingCancelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The seven lookups run in field order, and the labeled break leaves on the first null, so at
    // most one missing id is reported per call.
    missingId: {
      id = R.id.bar;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.otherReasonEditText;
      EditText otherReasonEditText = ViewBindings.findChildViewById(rootView, id);
      if (otherReasonEditText == null) {
        break missingId;
      }

      id = R.id.reasonSpinner;
      Spinner reasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reasonSpinner == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all seven lookups returned views; rootView must be a LinearLayout for
      // this cast.
      return new FragmentBookingCancelBinding((LinearLayout) rootView, bar, otherReasonEditText,
          reasonSpinner, topbar, tvConfirm, tvNo, tvTitle);
    }
    // Example: with reasonSpinner missing, bar and otherReasonEditText pass and the spinner check
    // breaks, so the message gives the full resource name of R.id.reasonSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
