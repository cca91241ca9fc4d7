/*
 * Binds the cart screen layout to typed fields. inflate builds the view tree from
 * R.layout.activity_cart and hands it to bind, which looks up each required child by ID and fails
 * fast if any is absent. Callers then reach the checkout button, the toolbar parts, the
 * empty-state layout and the item list through the public fields, and put getRoot() on screen.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * Holds one reference per required view. Each is set once in the constructor and never changes, so
 * a binding stays tied to the tree it was built from.
 */
public final class ActivityCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheckout;

  @NonNull
  public final CardView cvToolbar;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  @NonNull
  public final LinearLayout llNoItem;

  @NonNull
  public final RecyclerView recyclerViewCartItems;

  @NonNull
  public final TextView tvBackToProducts;

  @NonNull
  public final TextView tvToolbarTitle;

  private ActivityCartBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCheckout,
      @NonNull CardView cvToolbar, @NonNull AppCompatImageView ivToolbarBack,
      @NonNull LinearLayout llNoItem, @NonNull RecyclerView recyclerViewCartItems,
      @NonNull TextView tvBackToProducts, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.cvToolbar = cvToolbar;
    this.ivToolbarBack = ivToolbarBack;
    this.llNoItem = llNoItem;
    this.recyclerViewCartItems = recyclerViewCartItems;
    this.tvBackToProducts = tvBackToProducts;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * attaches it, for example setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and adds the view by hand, so here the parent only supplies
    // layout params. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call. Code after the
    // block runs only on a break, and id still holds the ID of the first view not found. Example:
    // if btn_checkout is present but cv_toolbar is not, the break happens with id set to
    // R.id.cv_toolbar, and the message names that ID.
    missingId: {
      id = R.id.btn_checkout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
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

      id = R.id.ll_no_item;
      LinearLayout llNoItem = ViewBindings.findChildViewById(rootView, id);
      if (llNoItem == null) {
        break missingId;
      }

      id = R.id.recycler_view_cart_items;
      RecyclerView recyclerViewCartItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCartItems == null) {
        break missingId;
      }

      id = R.id.tv_back_to_products;
      TextView tvBackToProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToProducts == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout, even after every lookup has succeeded.
      return new ActivityCartBinding((ConstraintLayout) rootView, btnCheckout, cvToolbar,
          ivToolbarBack, llNoItem, recyclerViewCartItems, tvBackToProducts, tvToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
