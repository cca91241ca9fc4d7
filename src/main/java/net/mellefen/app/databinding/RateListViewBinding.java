/*
 * Gives typed access to the views of the rate_list_view layout, whose root is a RelativeLayout: a
 * CardView, title, base price and description texts, two LinearLayouts, a HorizontalScrollView and
 * an image view. Either inflate method builds the tree and passes its root to bind, which finds
 * all eight children once and either wraps them or throws on the first missing one. bind also
 * accepts a tree inflated elsewhere, provided its root is a RelativeLayout.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class RateListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView baseDes;

  @NonNull
  public final TextView basePrice;

  @NonNull
  public final LinearLayout childLayout;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final HorizontalScrollView horizontalLayout;

  @NonNull
  public final CardView layout;

  /**
   * Bound from the id list_go; the field name is the camel-case form of that id, whereas every
   * other field here has exactly its id's name.
   */
  @NonNull
  public final AppCompatImageView listGo;

  @NonNull
  public final TextView titleTv;

  private RateListViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView baseDes,
      @NonNull TextView basePrice, @NonNull LinearLayout childLayout,
      @NonNull LinearLayout firstLayout, @NonNull HorizontalScrollView horizontalLayout,
      @NonNull CardView layout, @NonNull AppCompatImageView listGo, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.baseDes = baseDes;
    this.basePrice = basePrice;
    this.childLayout = childLayout;
    this.firstLayout = firstLayout;
    this.horizontalLayout = horizontalLayout;
    this.layout = layout;
    this.listGo = listGo;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with true would return parent instead of
    // the new root; parent only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.rate_list_view, parent, false);
    // A true attachToParent requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateListViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run in field order, so if both basePrice and titleTv are absent, the block is left
    // at basePrice and only that id is reported.
    missingId: {
      id = R.id.baseDes;
      TextView baseDes = ViewBindings.findChildViewById(rootView, id);
      if (baseDes == null) {
        break missingId;
      }

      id = R.id.basePrice;
      TextView basePrice = ViewBindings.findChildViewById(rootView, id);
      if (basePrice == null) {
        break missingId;
      }

      id = R.id.childLayout;
      LinearLayout childLayout = ViewBindings.findChildViewById(rootView, id);
      if (childLayout == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.horizontalLayout;
      HorizontalScrollView horizontalLayout = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      CardView layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.list_go;
      AppCompatImageView listGo = ViewBindings.findChildViewById(rootView, id);
      if (listGo == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout, even if all
      // eight children exist.
      return new RateListViewBinding((RelativeLayout) rootView, baseDes, basePrice, childLayout,
          firstLayout, horizontalLayout, layout, listGo, titleTv);
    }
    // Converts the id of the failed lookup into its full resource name, for example one ending in
    // id/list_go when the image view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
