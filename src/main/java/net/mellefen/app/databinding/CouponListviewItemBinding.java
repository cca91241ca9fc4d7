/*
 * Wraps the coupon_listview_item layout and keeps typed references to the views of one coupon row.
 * Both inflate overloads create the view tree and then pass its root to bind, which is also the
 * entry point for a root inflated elsewhere. bind resolves every child once, so callers read the
 * public fields instead of repeating view lookups.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * The constructor is private and only bind calls it, after all six lookups have succeeded, which
 * is what keeps every public field non-null.
 */
public final class CouponListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apply;

  @NonNull
  public final CardView couponCardView;

  @NonNull
  public final TextView couponCode;

  @NonNull
  public final TextView couponDesc;

  @NonNull
  public final TextView couponMsg;

  @NonNull
  public final TextView moreDetail;

  private CouponListviewItemBinding(@NonNull LinearLayout rootView, @NonNull TextView apply,
      @NonNull CardView couponCardView, @NonNull TextView couponCode, @NonNull TextView couponDesc,
      @NonNull TextView couponMsg, @NonNull TextView moreDetail) {
    this.rootView = rootView;
    this.apply = apply;
    this.couponCardView = couponCardView;
    this.couponCode = couponCode;
    this.couponDesc = couponDesc;
    this.couponMsg = couponMsg;
    this.moreDetail = moreDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater: parent only supplies layout parameters for the
    // root, and the next step adds the root itself when asked.
    View root = inflater.inflate(R.layout.coupon_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponListviewItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null lookup breaks out of this labeled block and skips the rest, so the return
    // inside runs only when all views were found and the throw below runs otherwise.
    missingId: {
      id = R.id.apply;
      TextView apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.couponCardView;
      CardView couponCardView = ViewBindings.findChildViewById(rootView, id);
      if (couponCardView == null) {
        break missingId;
      }

      id = R.id.couponCode;
      TextView couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.couponDesc;
      TextView couponDesc = ViewBindings.findChildViewById(rootView, id);
      if (couponDesc == null) {
        break missingId;
      }

      id = R.id.couponMsg;
      TextView couponMsg = ViewBindings.findChildViewById(rootView, id);
      if (couponMsg == null) {
        break missingId;
      }

      id = R.id.moreDetail;
      TextView moreDetail = ViewBindings.findChildViewById(rootView, id);
      if (moreDetail == null) {
        break missingId;
      }

      return new CouponListviewItemBinding((LinearLayout) rootView, apply, couponCardView,
          couponCode, couponDesc, couponMsg, moreDetail);
    }
    // Example: with couponCode and moreDetail both absent, apply and couponCardView pass and
    // couponCode breaks first, so only couponCode's full resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
