/*
 * Gives typed access to the views of the payment_popup layout, whose root is a RelativeLayout.
 * Both inflate methods build the view tree and pass its root to bind, which finds each of the
 * seven child views once; an instance then only holds those references. bind also works on a tree
 * built elsewhere, provided its root has the right type and all seven ids are present.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class PaymentPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bWalletBalanceText;

  @NonNull
  public final RelativeLayout mellefenWallet;

  @NonNull
  public final Button otherButton;

  @NonNull
  public final TextView paytmBalanceText;

  @NonNull
  public final RelativeLayout paytmLayout;

  @NonNull
  public final RelativeLayout paytmLayoutWallet;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, and only after every lookup returned non-null.
   */
  private PaymentPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bWalletBalanceText, @NonNull RelativeLayout mellefenWallet,
      @NonNull Button otherButton, @NonNull TextView paytmBalanceText,
      @NonNull RelativeLayout paytmLayout, @NonNull RelativeLayout paytmLayoutWallet,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bWalletBalanceText = bWalletBalanceText;
    this.mellefenWallet = mellefenWallet;
    this.otherButton = otherButton;
    this.paytmBalanceText = paytmBalanceText;
    this.paytmLayout = paytmLayout;
    this.paytmLayoutWallet = paytmLayoutWallet;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params written on the root element of the layout are not
    // applied to the new root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with true would return parent instead of
    // the new root, and bind needs the new root; parent here only supplies layout params.
    View root = inflater.inflate(R.layout.payment_popup, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentPopupBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bWalletBalanceText;
      TextView bWalletBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (bWalletBalanceText == null) {
        break missingId;
      }

      id = R.id.mellefenWallet;
      RelativeLayout mellefenWallet = ViewBindings.findChildViewById(rootView, id);
      if (mellefenWallet == null) {
        break missingId;
      }

      id = R.id.otherButton;
      Button otherButton = ViewBindings.findChildViewById(rootView, id);
      if (otherButton == null) {
        break missingId;
      }

      id = R.id.paytmBalanceText;
      TextView paytmBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (paytmBalanceText == null) {
        break missingId;
      }

      id = R.id.paytmLayout;
      RelativeLayout paytmLayout = ViewBindings.findChildViewById(rootView, id);
      if (paytmLayout == null) {
        break missingId;
      }

      id = R.id.paytmLayoutWallet;
      RelativeLayout paytmLayoutWallet = ViewBindings.findChildViewById(rootView, id);
      if (paytmLayoutWallet == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new PaymentPopupBinding((RelativeLayout) rootView, bWalletBalanceText, mellefenWallet,
          otherButton, paytmBalanceText, paytmLayout, paytmLayoutWallet, titleTextView);
    }
    // id still holds the lookup that failed, so the message gives its full resource name, for
    // example one ending in id/paytmLayout if that layout is absent; a tree lacking several ids
    // reports the first one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
