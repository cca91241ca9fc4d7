/*
 * Gives typed, final access to the eight views of the flash sale orders layout, whose root is a
 * LinearLayout. inflate builds the tree and passes its root to bind. bind finds every view by ID
 * in turn and creates the binding only once all are present. If one is missing, bind throws an
 * exception naming the first ID that failed. The caller then reaches the views through these
 * fields and the root through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import net.mellefen.app.R;

public final class ActivityFlashSaleMyordersBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to LinearLayout, so the layout's outermost element must be that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvToolbar;

  @NonNull
  public final AppCompatImageView emptyTruckImg;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  @NonNull
  public final LinearLayout noBookingLayout;

  @NonNull
  public final RecyclerView recyclerHistory;

  /**
   * Typed as the shimmer library's layout; a view of another class under this ID makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private, so bind is the single entry point and every argument has already passed its null
   * check.
   */
  private ActivityFlashSaleMyordersBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvToolbar, @NonNull AppCompatImageView emptyTruckImg,
      @NonNull TextView infoTv, @NonNull AppCompatImageView ivToolbarBack,
      @NonNull LinearLayout noBookingLayout, @NonNull RecyclerView recyclerHistory,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.cvToolbar = cvToolbar;
    this.emptyTruckImg = emptyTruckImg;
    this.infoTv = infoTv;
    this.ivToolbarBack = ivToolbarBack;
    this.noBookingLayout = noBookingLayout;
    this.recyclerHistory = recyclerHistory;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashSaleMyordersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashSaleMyordersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout root for bind; the
    // parent only shapes the root's layout params until addView attaches it.
    View root = inflater.inflate(R.layout.activity_flash_sale_myorders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashSaleMyordersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup records its ID before searching, so on a break id names the view that failed and
    // the return below is skipped.
    missingId: {
      id = R.id.cv_toolbar;
      CardView cvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cvToolbar == null) {
        break missingId;
      }

      id = R.id.emptyTruckImg;
      AppCompatImageView emptyTruckImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyTruckImg == null) {
        break missingId;
      }

      id = R.id.infoTv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      AppCompatImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.noBookingLayout;
      LinearLayout noBookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (noBookingLayout == null) {
        break missingId;
      }

      id = R.id.recycler_history;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast to LinearLayout still fails if bind
      // was given another root type.
      return new ActivityFlashSaleMyordersBinding((LinearLayout) rootView, cvToolbar, emptyTruckImg,
          infoTv, ivToolbarBack, noBookingLayout, recyclerHistory, shimmerViewContainer,
          tvToolbarTitle);
    }
    // Reached only through a break; the numeric ID becomes its package:type/entry resource name so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
