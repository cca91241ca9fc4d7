/*
 * Gives typed access to the views of the payment_type_selection_dialog layout, whose root is a
 * LinearLayout: two balance texts, four RelativeLayout rows and four image views whose names end
 * in Select. Either inflate method builds the tree and passes its root to bind, which resolves all
 * ten child ids once and either returns an instance holding them or throws on the first missing
 * one. bind can also wrap a tree inflated elsewhere, provided its root is a LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class PaymentTypeSelectionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blowhornwalletBalanceId;

  @NonNull
  public final AppCompatImageView blowhornwalletLayoutSelect;

  @NonNull
  public final RelativeLayout cashLayout;

  @NonNull
  public final AppCompatImageView cashLayoutSelect;

  @NonNull
  public final RelativeLayout onlineLayout;

  @NonNull
  public final AppCompatImageView onlineLayoutSelect;

  @NonNull
  public final RelativeLayout paytmLayout;

  @NonNull
  public final AppCompatImageView paytmLayoutSelect;

  @NonNull
  public final TextView walletBalanceId;

  @NonNull
  public final RelativeLayout walletLayout;

  private PaymentTypeSelectionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blowhornwalletBalanceId,
      @NonNull AppCompatImageView blowhornwalletLayoutSelect, @NonNull RelativeLayout cashLayout,
      @NonNull AppCompatImageView cashLayoutSelect, @NonNull RelativeLayout onlineLayout,
      @NonNull AppCompatImageView onlineLayoutSelect, @NonNull RelativeLayout paytmLayout,
      @NonNull AppCompatImageView paytmLayoutSelect, @NonNull TextView walletBalanceId,
      @NonNull RelativeLayout walletLayout) {
    this.rootView = rootView;
    this.blowhornwalletBalanceId = blowhornwalletBalanceId;
    this.blowhornwalletLayoutSelect = blowhornwalletLayoutSelect;
    this.cashLayout = cashLayout;
    this.cashLayoutSelect = cashLayoutSelect;
    this.onlineLayout = onlineLayout;
    this.onlineLayoutSelect = onlineLayoutSelect;
    this.paytmLayout = paytmLayout;
    this.paytmLayoutSelect = paytmLayoutSelect;
    this.walletBalanceId = walletBalanceId;
    this.walletLayout = walletLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind received as rootView, now typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static PaymentTypeSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params on the root element of the layout are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentTypeSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, because inflating with attachToRoot true
    // would return parent rather than the new root and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.payment_type_selection_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentTypeSelectionDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // The order of the ten lookups decides which id is reported: if cashLayout and walletLayout
    // are both absent, the block is left at the third lookup, so the message names cashLayout.
    missingId: {
      id = R.id.blowhornwalletBalanceId;
      TextView blowhornwalletBalanceId = ViewBindings.findChildViewById(rootView, id);
      if (blowhornwalletBalanceId == null) {
        break missingId;
      }

      id = R.id.blowhornwalletLayoutSelect;
      AppCompatImageView blowhornwalletLayoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (blowhornwalletLayoutSelect == null) {
        break missingId;
      }

      id = R.id.cashLayout;
      RelativeLayout cashLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashLayout == null) {
        break missingId;
      }

      id = R.id.cashLayoutSelect;
      AppCompatImageView cashLayoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (cashLayoutSelect == null) {
        break missingId;
      }

      id = R.id.onlineLayout;
      RelativeLayout onlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (onlineLayout == null) {
        break missingId;
      }

      id = R.id.onlineLayoutSelect;
      AppCompatImageView onlineLayoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (onlineLayoutSelect == null) {
        break missingId;
      }

      id = R.id.paytmLayout;
      RelativeLayout paytmLayout = ViewBindings.findChildViewById(rootView, id);
      if (paytmLayout == null) {
        break missingId;
      }

      id = R.id.paytmLayoutSelect;
      AppCompatImageView paytmLayoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (paytmLayoutSelect == null) {
        break missingId;
      }

      id = R.id.walletBalanceId;
      TextView walletBalanceId = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceId == null) {
        break missingId;
      }

      id = R.id.walletLayout;
      RelativeLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all ten
      // children were found.
      return new PaymentTypeSelectionDialogBinding((LinearLayout) rootView,
          blowhornwalletBalanceId, blowhornwalletLayoutSelect, cashLayout, cashLayoutSelect,
          onlineLayout, onlineLayoutSelect, paytmLayout, paytmLayoutSelect, walletBalanceId,
          walletLayout);
    }
    // Converts the id of the failed lookup into its full resource name, ending in id/ and the
    // view's id, so the exception names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
