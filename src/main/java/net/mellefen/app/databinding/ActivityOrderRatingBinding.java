/*
 * Inflates or wraps the order rating layout and exposes nine of its descendant views as final
 * fields, so callers reach them without their own lookups. Both inflate overloads pass the
 * inflated root to bind. bind looks up each required id in a fixed order and builds an instance
 * only when every view is found. The first id not found stops the lookups and is named in a
 * NullPointerException.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import net.mellefen.app.R;

public final class ActivityOrderRatingBinding implements ViewBinding {
  /**
   * The layout root, cast from the view given to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CardView cvToolbar;

  @NonNull
  public final EditText etReview;

  @NonNull
  public final AppCompatImageView ivProduct;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  /**
   * Typed as the MaterialRatingBar library class rather than the platform RatingBar, so the layout
   * must declare that class under this id.
   */
  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked to be non-null.
   */
  private ActivityOrderRatingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull CardView cvToolbar, @NonNull EditText etReview, @NonNull AppCompatImageView ivProduct,
      @NonNull AppCompatImageView ivToolbarBack, @NonNull MaterialRatingBar rating,
      @NonNull TextView tvProductName, @NonNull TextView tvRating, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cvToolbar = cvToolbar;
    this.etReview = etReview;
    this.ivProduct = ivProduct;
    this.ivToolbarBack = ivToolbarBack;
    this.rating = rating;
    this.tvProductName = tvProductName;
    this.tvRating = tvRating;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when attaching is requested, because inflating with
    // true would return the parent instead of the layout root, and bind needs the root. A given
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_order_rating, parent, false);
    // Attaching needs a non-null parent; true with a null parent throws a NullPointerException
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderRatingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Each lookup sets id before searching, so after a break id still names the view that was
      // not found. For example, if et_review is absent, btn_submit and cv_toolbar are found, id
      // holds R.id.et_review, and the six later views are never searched.
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cv_toolbar;
      CardView cvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cvToolbar == null) {
        break missingId;
      }

      id = R.id.et_review;
      EditText etReview = ViewBindings.findChildViewById(rootView, id);
      if (etReview == null) {
        break missingId;
      }

      id = R.id.iv_product;
      AppCompatImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      AppCompatImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.rating;
      MaterialRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The passed view must be a ConstraintLayout; any other root type throws ClassCastException
      // here, even when all nine ids were found.
      return new ActivityOrderRatingBinding((ConstraintLayout) rootView, btnSubmit, cvToolbar,
          etReview, ivProduct, ivToolbarBack, rating, tvProductName, tvRating, tvToolbarTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
