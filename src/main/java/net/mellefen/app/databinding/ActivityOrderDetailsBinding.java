/*
 * Holds typed references to the twenty-six required views of R.layout.activity_order_details,
 * whose root is a ConstraintLayout, so screen code reads fields instead of calling findViewById.
 * The two inflate overloads build the tree and pass it on to bind, which also accepts a tree
 * inflated elsewhere. bind resolves the IDs one by one in field order and calls the private
 * constructor only after all of them are found. Every reference in a built instance is therefore
 * non-null and fixed. Nothing here sets listeners, adapters or text; callers do that through the
 * public fields.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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

public final class ActivityOrderDetailsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which keeps the root paired with the children that
   * bind found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelOrder;

  @NonNull
  public final Button btnEmailInvoice;

  @NonNull
  public final Button btnMakePayment;

  @NonNull
  public final CardView cvAddress;

  @NonNull
  public final CardView cvItemDetails;

  @NonNull
  public final CardView cvOrderSummary;

  @NonNull
  public final CardView cvPriceDetails;

  @NonNull
  public final CardView cvStatus;

  @NonNull
  public final CardView cvToolbar;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llPaymentMode;

  @NonNull
  public final ProgressBar progressBarOtp;

  /**
   * bind only locates the three RecyclerViews; this class never sets their adapters or layout
   * managers.
   */
  @NonNull
  public final RecyclerView recyclerViewCartItems;

  @NonNull
  public final RecyclerView recyclerViewItemPrice;

  @NonNull
  public final RecyclerView recyclerViewTrackOrder;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDeliveryNote;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvPaymentMode;

  @NonNull
  public final TextView tvPriceDetailsLabel;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvTotalPayable;

  /**
   * Takes the root plus twenty-six views in a fixed order that the call in bind must match
   * argument for argument. Several share a type, so a swapped pair of CardViews or TextViews would
   * still compile.
   */
  private ActivityOrderDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelOrder, @NonNull Button btnEmailInvoice,
      @NonNull Button btnMakePayment, @NonNull CardView cvAddress, @NonNull CardView cvItemDetails,
      @NonNull CardView cvOrderSummary, @NonNull CardView cvPriceDetails,
      @NonNull CardView cvStatus, @NonNull CardView cvToolbar,
      @NonNull AppCompatImageView ivToolbarBack, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llPaymentMode, @NonNull ProgressBar progressBarOtp,
      @NonNull RecyclerView recyclerViewCartItems, @NonNull RecyclerView recyclerViewItemPrice,
      @NonNull RecyclerView recyclerViewTrackOrder, @NonNull ScrollView scrollView,
      @NonNull TextView tvAddress, @NonNull TextView tvDeliveryNote, @NonNull TextView tvName,
      @NonNull TextView tvOrderId, @NonNull TextView tvOrderStatus, @NonNull TextView tvPaymentMode,
      @NonNull TextView tvPriceDetailsLabel, @NonNull TextView tvToolbarTitle,
      @NonNull TextView tvTotalPayable) {
    this.rootView = rootView;
    this.btnCancelOrder = btnCancelOrder;
    this.btnEmailInvoice = btnEmailInvoice;
    this.btnMakePayment = btnMakePayment;
    this.cvAddress = cvAddress;
    this.cvItemDetails = cvItemDetails;
    this.cvOrderSummary = cvOrderSummary;
    this.cvPriceDetails = cvPriceDetails;
    this.cvStatus = cvStatus;
    this.cvToolbar = cvToolbar;
    this.ivToolbarBack = ivToolbarBack;
    this.llButtons = llButtons;
    this.llPaymentMode = llPaymentMode;
    this.progressBarOtp = progressBarOtp;
    this.recyclerViewCartItems = recyclerViewCartItems;
    this.recyclerViewItemPrice = recyclerViewItemPrice;
    this.recyclerViewTrackOrder = recyclerViewTrackOrder;
    this.scrollView = scrollView;
    this.tvAddress = tvAddress;
    this.tvDeliveryNote = tvDeliveryNote;
    this.tvName = tvName;
    this.tvOrderId = tvOrderId;
    this.tvOrderStatus = tvOrderStatus;
    this.tvPaymentMode = tvPaymentMode;
    this.tvPriceDetailsLabel = tvPriceDetailsLabel;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvTotalPayable = tvTotalPayable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrowed to ConstraintLayout by overriding the ViewBinding method with a more specific
    // return type.
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, giving a detached root with no
    // parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: with true it would return parent, and bind needs the
    // layout's own root to cast and search.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    // A true flag requires a non-null parent, since the root is added to it directly; a null
    // parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the block can report which view
    // was absent.
    int id;
    // Each of the twenty-six checks below jumps past the return to the error code on its first
    // null, and no later lookup runs after that.
    missingId: {
      // Lookups follow the order of the fields, buttons first and text views last, which decides
      // which ID is reported when several are missing.
      id = R.id.btn_cancel_order;
      Button btnCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrder == null) {
        break missingId;
      }

      id = R.id.btn_email_invoice;
      Button btnEmailInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailInvoice == null) {
        break missingId;
      }

      id = R.id.btn_make_payment;
      Button btnMakePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnMakePayment == null) {
        break missingId;
      }

      id = R.id.cv_address;
      CardView cvAddress = ViewBindings.findChildViewById(rootView, id);
      if (cvAddress == null) {
        break missingId;
      }

      id = R.id.cv_item_details;
      CardView cvItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvItemDetails == null) {
        break missingId;
      }

      id = R.id.cv_order_summary;
      CardView cvOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (cvOrderSummary == null) {
        break missingId;
      }

      id = R.id.cv_price_details;
      CardView cvPriceDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvPriceDetails == null) {
        break missingId;
      }

      id = R.id.cv_status;
      CardView cvStatus = ViewBindings.findChildViewById(rootView, id);
      if (cvStatus == null) {
        break missingId;
      }

      id = R.id.cv_toolbar;
      CardView cvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cvToolbar == null) {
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

      id = R.id.ll_payment_mode;
      LinearLayout llPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentMode == null) {
        break missingId;
      }

      id = R.id.progress_bar_otp;
      ProgressBar progressBarOtp = ViewBindings.findChildViewById(rootView, id);
      if (progressBarOtp == null) {
        break missingId;
      }

      id = R.id.recycler_view_cart_items;
      RecyclerView recyclerViewCartItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCartItems == null) {
        break missingId;
      }

      id = R.id.recycler_view_item_price;
      RecyclerView recyclerViewItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItemPrice == null) {
        break missingId;
      }

      id = R.id.recycler_view_track_order;
      RecyclerView recyclerViewTrackOrder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTrackOrder == null) {
        break missingId;
      }

      // Lookups reach views at any depth, because findChildViewById calls findViewById on each
      // child of the root, so views nested inside containers such as this ScrollView are found as
      // well.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_delivery_note;
      TextView tvDeliveryNote = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryNote == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_payment_mode;
      TextView tvPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMode == null) {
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

      id = R.id.tv_total_payable;
      TextView tvTotalPayable = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPayable == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed; the cast then requires the view given
      // to bind to be a ConstraintLayout, and any other root class throws ClassCastException.
      return new ActivityOrderDetailsBinding((ConstraintLayout) rootView, btnCancelOrder,
          btnEmailInvoice, btnMakePayment, cvAddress, cvItemDetails, cvOrderSummary,
          cvPriceDetails, cvStatus, cvToolbar, ivToolbarBack, llButtons, llPaymentMode,
          progressBarOtp, recyclerViewCartItems, recyclerViewItemPrice, recyclerViewTrackOrder,
          scrollView, tvAddress, tvDeliveryNote, tvName, tvOrderId, tvOrderStatus, tvPaymentMode,
          tvPriceDetailsLabel, tvToolbarTitle, tvTotalPayable);
    }
    // Example: with btn_cancel_order and btn_email_invoice present but btn_make_payment absent,
    // the third break leaves id at R.id.btn_make_payment, and the message ends with its resource
    // name in package:id/btn_make_payment form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying that name, raised before any binding exists,
    // so callers never receive a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
