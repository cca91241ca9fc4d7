/*
 * Binds the fare_info_layout layout, a LinearLayout that shows amount, distance and time texts,
 * each inside its own container, plus a button and an extra section. The inflate overloads produce
 * the tree and pass its root to bind. bind checks eight children in a fixed order and builds the
 * holder only when all are present; otherwise it throws with the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class FareInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final LinearLayout llAmount;

  @NonNull
  public final LinearLayout llDistance;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvTime;

  /**
   * Private and called only from bind after every lookup has succeeded; the argument order mirrors
   * the lookup order in bind.
   */
  private FareInfoLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button continueButton,
      @NonNull LinearLayout extraLayout, @NonNull LinearLayout llAmount,
      @NonNull LinearLayout llDistance, @NonNull LinearLayout llTime, @NonNull TextView tvAmount,
      @NonNull TextView tvDistance, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.extraLayout = extraLayout;
    this.llAmount = llAmount;
    this.llDistance = llDistance;
    this.llTime = llTime;
    this.tvAmount = tvAmount;
    this.tvDistance = tvDistance;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FareInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FareInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so its layout parameters fit parent
    // while the add step stays under this method's control.
    View root = inflater.inflate(R.layout.fare_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FareInfoLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Order matters for the error only: the first null among the eight lookups decides which id is
    // reported, and later views are not searched.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.extra_layout;
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = R.id.ll_amount;
      LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.id.ll_distance;
      LinearLayout llDistance = ViewBindings.findChildViewById(rootView, id);
      if (llDistance == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; a root of another class throws
      // ClassCastException here even when all eight children exist.
      return new FareInfoLayoutBinding((LinearLayout) rootView, continueButton, extraLayout,
          llAmount, llDistance, llTime, tvAmount, tvDistance, tvTime);
    }
    // Example: if tv_amount and tv_time are both missing, the five checks before tv_amount pass
    // and tv_amount breaks first, so its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
