/*
 * Gives typed, final references to the views of the activity_store_front_product_details layout.
 * inflate builds that layout and hands its root to bind. bind finds each required view by id in a
 * fixed order and, once all are present, passes them to the private constructor. If any is absent,
 * it throws with the name of the first missing id. Callers get the root view through getRoot.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synnapps.carouselview.CarouselView;

import net.mellefen.app.R;

public final class ActivityStoreFrontProductDetailsBinding implements ViewBinding {
  /**
   * Layout root; bind casts the view it receives to RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddToCart;

  @NonNull
  public final Button btnBuy;

  /**
   * CarouselView comes from the com.synnapps.carouselview library and is resolved from the id
   * carousel_view like any other view.
   */
  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final CardView cvToolbar;

  @NonNull
  public final AppCompatImageView ivCart;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  /**
   * Resolved from recycler_view_cart_items; the binding only holds the view, and whatever adapter
   * it shows is set elsewhere.
   */
  @NonNull
  public final RecyclerView recyclerViewCartItems;

  @NonNull
  public final TextView tvCartCount;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDiscountPercentage;

  @NonNull
  public final TextView tvMrp;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSellingPrice;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvUom;

  /**
   * Private, so bind is the only way to get an instance; each argument is stored in the field of
   * the same name.
   */
  private ActivityStoreFrontProductDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddToCart, @NonNull Button btnBuy, @NonNull CarouselView carouselView,
      @NonNull CardView cvToolbar, @NonNull AppCompatImageView ivCart,
      @NonNull AppCompatImageView ivToolbarBack, @NonNull RecyclerView recyclerViewCartItems,
      @NonNull TextView tvCartCount, @NonNull TextView tvDesc,
      @NonNull TextView tvDiscountPercentage, @NonNull TextView tvMrp, @NonNull TextView tvName,
      @NonNull TextView tvSellingPrice, @NonNull TextView tvToolbarTitle, @NonNull TextView tvUom) {
    this.rootView = rootView;
    this.btnAddToCart = btnAddToCart;
    this.btnBuy = btnBuy;
    this.carouselView = carouselView;
    this.cvToolbar = cvToolbar;
    this.ivCart = ivCart;
    this.ivToolbarBack = ivToolbarBack;
    this.recyclerViewCartItems = recyclerViewCartItems;
    this.tvCartCount = tvCartCount;
    this.tvDesc = tvDesc;
    this.tvDiscountPercentage = tvDiscountPercentage;
    this.tvMrp = tvMrp;
    this.tvName = tvName;
    this.tvSellingPrice = tvSellingPrice;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvUom = tvUom;
  }

  /**
   * Returns the RelativeLayout root itself, narrowing the View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent and no attaching.
   */
  @NonNull
  public static ActivityStoreFrontProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreFrontProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root and the parent, when
    // given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_store_front_product_details, parent, false);
    // Attaching with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every view is checked only after any attach has already happened.
    return bind(root);
  }

  /**
   * Walks the ids in order and stops at the first absent one. Example: if btn_add_to_cart is found
   * and btn_buy is missing, id holds R.id.btn_buy when the block is left, and the exception names
   * btn_buy.
   */
  @NonNull
  public static ActivityStoreFrontProductDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_add_to_cart;
      Button btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      // A view of another type under this id would fail the assignment to CarouselView with a
      // ClassCastException rather than being reported as missing.
      id = R.id.carousel_view;
      CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.cv_toolbar;
      CardView cvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cvToolbar == null) {
        break missingId;
      }

      id = R.id.iv_cart;
      AppCompatImageView ivCart = ViewBindings.findChildViewById(rootView, id);
      if (ivCart == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      AppCompatImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.recycler_view_cart_items;
      RecyclerView recyclerViewCartItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCartItems == null) {
        break missingId;
      }

      id = R.id.tv_cart_count;
      TextView tvCartCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCartCount == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_discount_percentage;
      TextView tvDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPercentage == null) {
        break missingId;
      }

      id = R.id.tv_mrp;
      TextView tvMrp = ViewBindings.findChildViewById(rootView, id);
      if (tvMrp == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_selling_price;
      TextView tvSellingPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSellingPrice == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_uom;
      TextView tvUom = ViewBindings.findChildViewById(rootView, id);
      if (tvUom == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given anything other than a
      // RelativeLayout.
      return new ActivityStoreFrontProductDetailsBinding((RelativeLayout) rootView, btnAddToCart,
          btnBuy, carouselView, cvToolbar, ivCart, ivToolbarBack, recyclerViewCartItems, tvCartCount,
          tvDesc, tvDiscountPercentage, tvMrp, tvName, tvSellingPrice, tvToolbarTitle, tvUom);
    }
    // Only a break reaches here, so id is the first missing one; getResourceName turns it into a
    // readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
