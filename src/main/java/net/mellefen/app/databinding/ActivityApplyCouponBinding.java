/*
 * Gives the apply-coupon layout typed access to its views so callers need no lookups of their own.
 * Both inflate overloads inflate the layout and hand its root to bind. bind finds the seven child
 * views by id in a fixed order, then builds the holder or throws, naming the first id it could not
 * find. The layout root must be a LinearLayout, because bind casts it to one.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityApplyCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apply;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final EditText couponCode;

  @NonNull
  public final TextView couponTitleTextView;

  @NonNull
  public final LinearLayout emptyCoupon;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so every instance comes from bind, after each lookup has returned a view.
   */
  private ActivityApplyCouponBinding(@NonNull LinearLayout rootView, @NonNull TextView apply,
      @NonNull AppCompatImageView back, @NonNull EditText couponCode,
      @NonNull TextView couponTitleTextView, @NonNull LinearLayout emptyCoupon,
      @NonNull TextView errorTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.apply = apply;
    this.back = back;
    this.couponCode = couponCode;
    this.couponTitleTextView = couponTitleTextView;
    this.emptyCoupon = emptyCoupon;
    this.errorTextView = errorTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApplyCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApplyCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach off, because attaching here would return the parent rather than
    // the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_apply_coupon, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApplyCouponBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // A failed lookup breaks out of this block and skips the return, so control falls to the error
    // path while id still holds the id of the view that was not found.
    missingId: {
      id = R.id.apply;
      TextView apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.couponCode;
      EditText couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.couponTitleTextView;
      TextView couponTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponTitleTextView == null) {
        break missingId;
      }

      id = R.id.emptyCoupon;
      LinearLayout emptyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (emptyCoupon == null) {
        break missingId;
      }

      id = R.id.error_TextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw a ClassCastException.
      return new ActivityApplyCouponBinding((LinearLayout) rootView, apply, back, couponCode,
          couponTitleTextView, emptyCoupon, errorTextView, recyclerView);
    }
    // Turns the numeric id into its full resource name, in the form package:id/back when the back
    // view is absent, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
