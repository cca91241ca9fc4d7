/*
 * Gives typed access to the fifteen child views of the item_cart layout, whose root is a CardView.
 * They include an image, a MaterialRatingBar and twelve TextView items. inflate builds the tree
 * from the layout and passes its root to bind. bind searches for each child by ID in declaration
 * order and constructs the holder only after all fifteen are found. If any view is absent, binding
 * ends with a NullPointerException that names its ID, so a caller never holds a binding with null
 * fields.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import net.mellefen.app.R;

public final class ItemCartBinding implements ViewBinding {
  /**
   * This root is a CardView, so getRoot and bind's cast use that type; the layout's top element
   * must be a CardView or a subclass.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivProduct;

  @NonNull
  public final LinearLayout llQuantity;

  /**
   * Comes from the MaterialRatingBar library rather than the platform RatingBar, so the layout
   * must declare that class under rating for the typed lookup to succeed.
   */
  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvMrp;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQuantity;

  /**
   * tvQuantityAdd and tvQuantitySubtract are plain TextView fields; this class attaches no
   * listeners, so any click handling is wired by callers.
   */
  @NonNull
  public final TextView tvQuantityAdd;

  @NonNull
  public final TextView tvQuantityBought;

  @NonNull
  public final TextView tvQuantitySubtract;

  @NonNull
  public final TextView tvRemove;

  @NonNull
  public final TextView tvSellingPrice;

  @NonNull
  public final TextView tvUom;

  @NonNull
  public final TextView tvWriteReview;

  /**
   * Private, and reached only from bind after all fifteen views are confirmed non-null.
   */
  private ItemCartBinding(@NonNull CardView rootView, @NonNull AppCompatImageView ivProduct,
      @NonNull LinearLayout llQuantity, @NonNull MaterialRatingBar rating,
      @NonNull TextView tvDesc, @NonNull TextView tvDiscount, @NonNull TextView tvMrp,
      @NonNull TextView tvName, @NonNull TextView tvQuantity, @NonNull TextView tvQuantityAdd,
      @NonNull TextView tvQuantityBought, @NonNull TextView tvQuantitySubtract,
      @NonNull TextView tvRemove, @NonNull TextView tvSellingPrice, @NonNull TextView tvUom,
      @NonNull TextView tvWriteReview) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
    this.llQuantity = llQuantity;
    this.rating = rating;
    this.tvDesc = tvDesc;
    this.tvDiscount = tvDiscount;
    this.tvMrp = tvMrp;
    this.tvName = tvName;
    this.tvQuantity = tvQuantity;
    this.tvQuantityAdd = tvQuantityAdd;
    this.tvQuantityBought = tvQuantityBought;
    this.tvQuantitySubtract = tvQuantitySubtract;
    this.tvRemove = tvRemove;
    this.tvSellingPrice = tvSellingPrice;
    this.tvUom = tvUom;
    this.tvWriteReview = tvWriteReview;
  }

  /**
   * Returning CardView narrows the interface's View type, so callers can use card methods without
   * a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since only that branch calls parent.addView.
   */
  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, so it returns the CardView root that bind casts; inflating
    // attached would return the parent instead.
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in field order and id is reassigned before each one, so a break leaves id on
      // the first absent view. For example, if iv_product and ll_quantity exist but rating does
      // not, the message names rating.
      id = R.id.iv_product;
      AppCompatImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.ll_quantity;
      LinearLayout llQuantity = ViewBindings.findChildViewById(rootView, id);
      if (llQuantity == null) {
        break missingId;
      }

      id = R.id.rating;
      // The generic lookup casts on assignment, and MaterialRatingBar is a subclass of RatingBar,
      // so a plain RatingBar under this ID throws ClassCastException rather than breaking out.
      MaterialRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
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

      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_quantity_add;
      TextView tvQuantityAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityAdd == null) {
        break missingId;
      }

      id = R.id.tv_quantity_bought;
      TextView tvQuantityBought = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityBought == null) {
        break missingId;
      }

      id = R.id.tv_quantity_subtract;
      TextView tvQuantitySubtract = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantitySubtract == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      TextView tvRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.tv_selling_price;
      TextView tvSellingPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSellingPrice == null) {
        break missingId;
      }

      id = R.id.tv_uom;
      TextView tvUom = ViewBindings.findChildViewById(rootView, id);
      if (tvUom == null) {
        break missingId;
      }

      id = R.id.tv_write_review;
      TextView tvWriteReview = ViewBindings.findChildViewById(rootView, id);
      if (tvWriteReview == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return views. The CardView cast runs last and
      // throws ClassCastException if the root is another type.
      return new ItemCartBinding((CardView) rootView, ivProduct, llQuantity, rating, tvDesc,
          tvDiscount, tvMrp, tvName, tvQuantity, tvQuantityAdd, tvQuantityBought,
          tvQuantitySubtract, tvRemove, tvSellingPrice, tvUom, tvWriteReview);
    }
    // The resource name, for example net.mellefen.app:id/tv_uom, replaces the bare integer ID in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never see a partly bound holder; the exception type is
    // NullPointerException even though no null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
