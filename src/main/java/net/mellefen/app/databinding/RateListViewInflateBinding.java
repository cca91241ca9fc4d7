/*
 * Gives typed access to the views of the rate_list_view_inflate layout, whose root is a
 * LinearLayout: price and description texts, their minimum counterparts, two LinearLayouts and a
 * divider. inflate builds the tree and passes its root to bind, which resolves all seven ids once
 * and either returns an instance holding them or throws on the first missing one.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class RateListViewInflateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desTv;

  /**
   * Typed as plain View, so a view of any class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout kmLayout;

  @NonNull
  public final TextView minDesTv;

  @NonNull
  public final LinearLayout minLayout;

  @NonNull
  public final TextView minPriceTv;

  @NonNull
  public final TextView priceTv;

  private RateListViewInflateBinding(@NonNull LinearLayout rootView, @NonNull TextView desTv,
      @NonNull View divider, @NonNull LinearLayout kmLayout, @NonNull TextView minDesTv,
      @NonNull LinearLayout minLayout, @NonNull TextView minPriceTv, @NonNull TextView priceTv) {
    this.rootView = rootView;
    this.desTv = desTv;
    this.divider = divider;
    this.kmLayout = kmLayout;
    this.minDesTv = minDesTv;
    this.minLayout = minLayout;
    this.minPriceTv = minPriceTv;
    this.priceTv = priceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateListViewInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateListViewInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, so that bind receives the new root and
    // not parent; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.rate_list_view_inflate, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateListViewInflateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // The order of the seven lookups decides the report: if minDesTv and priceTv are both absent,
    // the message names minDesTv, the fourth lookup.
    missingId: {
      id = R.id.desTv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.kmLayout;
      LinearLayout kmLayout = ViewBindings.findChildViewById(rootView, id);
      if (kmLayout == null) {
        break missingId;
      }

      id = R.id.minDesTv;
      TextView minDesTv = ViewBindings.findChildViewById(rootView, id);
      if (minDesTv == null) {
        break missingId;
      }

      id = R.id.minLayout;
      LinearLayout minLayout = ViewBindings.findChildViewById(rootView, id);
      if (minLayout == null) {
        break missingId;
      }

      id = R.id.minPriceTv;
      TextView minPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (minPriceTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new RateListViewInflateBinding((LinearLayout) rootView, desTv, divider, kmLayout,
          minDesTv, minLayout, minPriceTv, priceTv);
    }
    // Gives the full resource name of the first missing view, ending in id/ and its id, instead of
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
