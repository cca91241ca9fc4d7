/*
 * Gives typed, non-null access to the coupon button, coupon text field and error text view of the
 * apply_coupon_layout resource, which has a RelativeLayout root. inflate builds the tree and
 * passes its root to bind, and bind alone can wrap a tree inflated elsewhere. Lookups run in a
 * fixed order, and the first id not found ends the search with an exception, so no partly filled
 * binding is returned.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ApplyCouponLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button couponButton;

  @NonNull
  public final EditText couponEditText;

  @NonNull
  public final TextView errorTextView;

  private ApplyCouponLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button couponButton,
      @NonNull EditText couponEditText, @NonNull TextView errorTextView) {
    this.rootView = rootView;
    this.couponButton = couponButton;
    this.couponEditText = couponEditText;
    this.errorTextView = errorTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyCouponLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyCouponLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true the root is added
    // to parent by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.apply_coupon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyCouponLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coupon_button;
      Button couponButton = ViewBindings.findChildViewById(rootView, id);
      if (couponButton == null) {
        break missingId;
      }

      id = R.id.coupon_editText;
      EditText couponEditText = ViewBindings.findChildViewById(rootView, id);
      if (couponEditText == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all three children were found.
      id = R.id.error_TextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      return new ApplyCouponLayoutBinding((RelativeLayout) rootView, couponButton, couponEditText,
          errorTextView);
    }
    // id is the one set just before the failed lookup, for example R.id.coupon_editText when only
    // the button was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
