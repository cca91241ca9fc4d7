/*
 * Binds the activity_store_front_confirm layout, rooted in a ConstraintLayout, to 26 typed child
 * references. These are one Button, one CardView, one EditText, three image views, four
 * LinearLayouts, two RecyclerViews and fourteen TextViews. inflate inflates without attaching and
 * passes the root to bind, which resolves the children in the alphabetical order of their field
 * names, stops at the first absent one and throws, naming it. A successful bind hands all 26 views
 * to the private constructor in that same order, and the holder never changes after that.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityStoreFrontConfirmBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the view passed to bind, not any of the 26 children
   * below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CardView cvToolbar;

  /**
   * Declared as EditText, so the view carrying this ID must be an EditText or a subclass, or the
   * lookup's assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText etPincode;

  @NonNull
  public final AppCompatImageView ivEditAddress;

  @NonNull
  public final AppCompatImageView ivEditTimeSlot;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llDeliveryCharge;

  @NonNull
  public final LinearLayout llDeliverySlot;

  @NonNull
  public final LinearLayout llTotalPayable;

  /**
   * Both recycler views are only located here; this class sets no adapter or layout manager on
   * them, so the caller has to supply those before any items show.
   */
  @NonNull
  public final RecyclerView recyclerViewCartItems;

  @NonNull
  public final RecyclerView recyclerViewItemPrice;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvChangeTimeSlot;

  @NonNull
  public final TextView tvChooseSlot;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvDeliveryAddressLabel;

  @NonNull
  public final TextView tvDeliveryCharge;

  @NonNull
  public final TextView tvDeliveryDate;

  @NonNull
  public final TextView tvDeliveryTime;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPriceDetailsLabel;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvTotalPay;

  @NonNull
  public final TextView tvTotalPayable;

  @NonNull
  public final TextView tvTotalSaving;

  /**
   * Parameters are positional and fourteen share the TextView type, so swapping two of them at the
   * call in bind still compiles but wires fields to the wrong views; keep the order identical to
   * bind's.
   */
  private ActivityStoreFrontConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull CardView cvToolbar, @NonNull EditText etPincode,
      @NonNull AppCompatImageView ivEditAddress, @NonNull AppCompatImageView ivEditTimeSlot,
      @NonNull AppCompatImageView ivToolbarBack, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llDeliveryCharge, @NonNull LinearLayout llDeliverySlot,
      @NonNull LinearLayout llTotalPayable, @NonNull RecyclerView recyclerViewCartItems,
      @NonNull RecyclerView recyclerViewItemPrice, @NonNull TextView tvAddress,
      @NonNull TextView tvChangeTimeSlot, @NonNull TextView tvChooseSlot,
      @NonNull TextView tvCustomerName, @NonNull TextView tvDeliveryAddressLabel,
      @NonNull TextView tvDeliveryCharge, @NonNull TextView tvDeliveryDate,
      @NonNull TextView tvDeliveryTime, @NonNull TextView tvPhone,
      @NonNull TextView tvPriceDetailsLabel, @NonNull TextView tvToolbarTitle,
      @NonNull TextView tvTotalPay, @NonNull TextView tvTotalPayable,
      @NonNull TextView tvTotalSaving) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cvToolbar = cvToolbar;
    this.etPincode = etPincode;
    this.ivEditAddress = ivEditAddress;
    this.ivEditTimeSlot = ivEditTimeSlot;
    this.ivToolbarBack = ivToolbarBack;
    this.llButtons = llButtons;
    this.llDeliveryCharge = llDeliveryCharge;
    this.llDeliverySlot = llDeliverySlot;
    this.llTotalPayable = llTotalPayable;
    this.recyclerViewCartItems = recyclerViewCartItems;
    this.recyclerViewItemPrice = recyclerViewItemPrice;
    this.tvAddress = tvAddress;
    this.tvChangeTimeSlot = tvChangeTimeSlot;
    this.tvChooseSlot = tvChooseSlot;
    this.tvCustomerName = tvCustomerName;
    this.tvDeliveryAddressLabel = tvDeliveryAddressLabel;
    this.tvDeliveryCharge = tvDeliveryCharge;
    this.tvDeliveryDate = tvDeliveryDate;
    this.tvDeliveryTime = tvDeliveryTime;
    this.tvPhone = tvPhone;
    this.tvPriceDetailsLabel = tvPriceDetailsLabel;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvTotalPay = tvTotalPay;
    this.tvTotalPayable = tvTotalPayable;
    this.tvTotalSaving = tvTotalSaving;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreFrontConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned binding's root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreFrontConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the return value is the layout root that bind must search; parent, if
    // given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_store_front_confirm, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreFrontConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, used in the error message.
    int id;
    // Each step sets id before its lookup, so whichever check breaks out leaves id naming exactly
    // the view that failed; moving an assignment after its lookup would misreport the missing
    // name.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cv_toolbar;
      // R.id.cv_toolbar is also looked up by ActivityStoreFrontBinding; each search is scoped to
      // the rootView passed in, so equal IDs in the two layouts do not interfere.
      CardView cvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cvToolbar == null) {
        break missingId;
      }

      id = R.id.et_pincode;
      EditText etPincode = ViewBindings.findChildViewById(rootView, id);
      if (etPincode == null) {
        break missingId;
      }

      id = R.id.iv_edit_address;
      AppCompatImageView ivEditAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivEditAddress == null) {
        break missingId;
      }

      id = R.id.iv_edit_time_slot;
      AppCompatImageView ivEditTimeSlot = ViewBindings.findChildViewById(rootView, id);
      if (ivEditTimeSlot == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      AppCompatImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_delivery_charge;
      LinearLayout llDeliveryCharge = ViewBindings.findChildViewById(rootView, id);
      if (llDeliveryCharge == null) {
        break missingId;
      }

      id = R.id.ll_delivery_slot;
      LinearLayout llDeliverySlot = ViewBindings.findChildViewById(rootView, id);
      if (llDeliverySlot == null) {
        break missingId;
      }

      id = R.id.ll_total_payable;
      LinearLayout llTotalPayable = ViewBindings.findChildViewById(rootView, id);
      if (llTotalPayable == null) {
        break missingId;
      }

      id = R.id.recycler_view_cart_items;
      RecyclerView recyclerViewCartItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCartItems == null) {
        break missingId;
      }

      // Example: every view up to recyclerViewCartItems is found but recyclerViewItemPrice is
      // missing, so the break happens here with id set to R.id.recycler_view_item_price, and the
      // fourteen TextView lookups below are skipped.
      id = R.id.recycler_view_item_price;
      RecyclerView recyclerViewItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItemPrice == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_change_time_slot;
      TextView tvChangeTimeSlot = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeTimeSlot == null) {
        break missingId;
      }

      id = R.id.tv_choose_slot;
      TextView tvChooseSlot = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseSlot == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_delivery_address_label;
      TextView tvDeliveryAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryAddressLabel == null) {
        break missingId;
      }

      id = R.id.tv_delivery_charge;
      TextView tvDeliveryCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCharge == null) {
        break missingId;
      }

      id = R.id.tv_delivery_date;
      TextView tvDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryDate == null) {
        break missingId;
      }

      id = R.id.tv_delivery_time;
      TextView tvDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTime == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_price_details_label;
      TextView tvPriceDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDetailsLabel == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_pay;
      TextView tvTotalPay = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPay == null) {
        break missingId;
      }

      id = R.id.tv_total_payable;
      TextView tvTotalPayable = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPayable == null) {
        break missingId;
      }

      id = R.id.tv_total_saving;
      TextView tvTotalSaving = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSaving == null) {
        break missingId;
      }

      // All 26 locals are non-null here; the argument order mirrors the constructor's parameter
      // list, and the cast throws ClassCastException for a root of any other class.
      return new ActivityStoreFrontConfirmBinding((ConstraintLayout) rootView, btnContinue, cvToolbar,
          etPincode, ivEditAddress, ivEditTimeSlot, ivToolbarBack, llButtons, llDeliveryCharge,
          llDeliverySlot, llTotalPayable, recyclerViewCartItems, recyclerViewItemPrice, tvAddress,
          tvChangeTimeSlot, tvChooseSlot, tvCustomerName, tvDeliveryAddressLabel, tvDeliveryCharge,
          tvDeliveryDate, tvDeliveryTime, tvPhone, tvPriceDetailsLabel, tvToolbarTitle, tvTotalPay,
          tvTotalPayable, tvTotalSaving);
    }
    // Runs only after a break and reports the full resource name of the first missing view, such
    // as recycler_view_item_price in the example above. It is raised as an unchecked
    // NullPointerException, so callers need no try block to compile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
