/*
 * Gives typed access to the views of the fragment_mytrips_past layout. Its fields, lookup order
 * and failure behaviour match FragmentMytripsCurrentBinding; only the inflated layout resource
 * differs. A caller gets an instance from inflate, which inflates and then delegates to bind, or
 * from bind directly on an existing root. Either way, all six child views are resolved first, so
 * every public field is non-null once the constructor returns.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import net.mellefen.app.R;

public final class FragmentMytripsPastBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), unlike the child views, which are public
   * final fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView emptyTruckImg;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final LinearLayout noBookingLayout;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentMytripsPastBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView emptyTruckImg, @NonNull TextView infoTv,
      @NonNull LinearLayout noBookingLayout, @NonNull RecyclerView recyclerHistory,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyTruckImg = emptyTruckImg;
    this.infoTv = infoTv;
    this.noBookingLayout = noBookingLayout;
    this.recyclerHistory = recyclerHistory;
    this.shimmerViewContainer = shimmerViewContainer;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMytripsPastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMytripsPastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root even when parent is given.
    // parent.addView below then attaches it, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_mytrips_past, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMytripsPastBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed. The first one that returns null ends the block with id
    // still holding its resource id, and the views after it are never searched.
    missingId: {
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

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentMytripsPastBinding((RelativeLayout) rootView, emptyTruckImg, infoTv,
          noBookingLayout, recyclerHistory, shimmerViewContainer, swipeRefresh);
    }
    // Example: if every view is present except recycler_history, the block exits after the fourth
    // lookup and the message names recycler_history's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
