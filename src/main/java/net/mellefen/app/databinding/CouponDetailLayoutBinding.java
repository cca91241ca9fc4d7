/*
 * Binds the coupon_detail_layout resource: a LinearLayout root holding two text views, a button
 * and a nested LinearLayout, all required. inflate creates the tree and passes the root to bind,
 * which also wraps trees inflated elsewhere. bind searches for the four children in a fixed order
 * and throws at the first absent one, so a returned instance has every field set.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class CouponDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView couponCodeTextview;

  @NonNull
  public final Button couponContinueButton;

  @NonNull
  public final TextView couponDetailTextview;

  /**
   * A nested container found by id, separate from the root that getRoot returns.
   */
  @NonNull
  public final LinearLayout termsLayout;

  private CouponDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView couponCodeTextview, @NonNull Button couponContinueButton,
      @NonNull TextView couponDetailTextview, @NonNull LinearLayout termsLayout) {
    this.rootView = rootView;
    this.couponCodeTextview = couponCodeTextview;
    this.couponContinueButton = couponContinueButton;
    this.couponDetailTextview = couponDetailTextview;
    this.termsLayout = termsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coupon_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponDetailLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coupon_code_textview;
      TextView couponCodeTextview = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeTextview == null) {
        break missingId;
      }

      id = R.id.coupon_continue_button;
      Button couponContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (couponContinueButton == null) {
        break missingId;
      }

      id = R.id.coupon_detail_textview;
      TextView couponDetailTextview = ViewBindings.findChildViewById(rootView, id);
      if (couponDetailTextview == null) {
        break missingId;
      }

      // Example: if the first three views are found and terms_layout is not, id stays
      // R.id.terms_layout at the break and the exception names it.
      id = R.id.terms_layout;
      LinearLayout termsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      return new CouponDetailLayoutBinding((LinearLayout) rootView, couponCodeTextview,
          couponContinueButton, couponDetailTextview, termsLayout);
    }
    // getResourceName reports the resource name of the failing id; this line runs only after a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
