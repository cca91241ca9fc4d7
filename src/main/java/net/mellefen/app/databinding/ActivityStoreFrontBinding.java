/*
 * Binds the activity_store_front layout, rooted in a ConstraintLayout, to references for a toolbar
 * card with a back image and a title, a cart image with a count text, and a recycler list. The
 * one-argument inflate delegates to the three-argument form with no parent. That form inflates the
 * layout and calls bind, which checks the six child IDs in order and constructs the holder only
 * when every one is present.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityStoreFrontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvToolbar;

  @NonNull
  public final AppCompatImageView ivCart;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  @NonNull
  public final RecyclerView recyclerViewCartItems;

  @NonNull
  public final TextView tvCartCount;

  @NonNull
  public final TextView tvToolbarTitle;

  private ActivityStoreFrontBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvToolbar, @NonNull AppCompatImageView ivCart,
      @NonNull AppCompatImageView ivToolbarBack, @NonNull RecyclerView recyclerViewCartItems,
      @NonNull TextView tvCartCount, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.cvToolbar = cvToolbar;
    this.ivCart = ivCart;
    this.ivToolbarBack = ivToolbarBack;
    this.recyclerViewCartItems = recyclerViewCartItems;
    this.tvCartCount = tvCartCount;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreFrontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root and not parent; the optional
    // attach is done by hand with addView on the next lines.
    View root = inflater.inflate(R.layout.activity_store_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreFrontBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, used in the error message.
    int id;
    missingId: {
      id = R.id.cv_toolbar;
      // The generic lookup casts to the declared type, so a view with this ID but of another class
      // throws ClassCastException instead of taking the missing-view path.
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

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the root itself must be a
      // ConstraintLayout for this cast to succeed.
      return new ActivityStoreFrontBinding((ConstraintLayout) rootView, cvToolbar, ivCart,
          ivToolbarBack, recyclerViewCartItems, tvCartCount, tvToolbarTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry name, ending in
    // id/tv_cart_count when that is the lookup that failed; an id with no matching resource would
    // make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
