/*
 * Gives typed, final references to the views of the activity_store_front_payment layout, so
 * callers never look views up by id themselves. Callers get an instance from inflate, which builds
 * the layout and passes its root to bind, or they call bind on a view tree they already have. bind
 * resolves every required id in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. The private constructor sets each view field once, so a binding
 * never changes which views it points to.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityStoreFrontPaymentBinding implements ViewBinding {
  /**
   * Layout root; bind produces a binding only when the view it is given is a RelativeLayout,
   * because of the cast when the binding is constructed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView blowhornwalletBalanceId;

  @NonNull
  public final AppCompatImageView blowhornwalletLayoutSelect;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View bottomLine;

  /**
   * Resolved from the layout id btn_continue; the underscore id becomes this camelCase field name.
   */
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final RelativeLayout cashLayout;

  @NonNull
  public final AppCompatImageView cashLayoutSelect;

  /**
   * Resolved from cv_toolbar, an id that this class shares with the product details binding.
   */
  @NonNull
  public final CardView cvToolbar;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  @NonNull
  public final RelativeLayout onlineLayout;

  @NonNull
  public final AppCompatImageView onlineLayoutSelect;

  @NonNull
  public final RelativeLayout paytmLayout;

  @NonNull
  public final AppCompatImageView paytmLayoutSelect;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvTotalPayable;

  @NonNull
  public final TextView walletBalanceId;

  @NonNull
  public final RelativeLayout walletLayout;

  /**
   * Private, so bind is the only way to get an instance; arguments arrive in the order bind passes
   * them, and each must line up with the field of the same name.
   */
  private ActivityStoreFrontPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView blowhornwalletBalanceId,
      @NonNull AppCompatImageView blowhornwalletLayoutSelect, @NonNull LinearLayout bottomLayout,
      @NonNull View bottomLine, @NonNull Button btnContinue, @NonNull RelativeLayout cashLayout,
      @NonNull AppCompatImageView cashLayoutSelect, @NonNull CardView cvToolbar,
      @NonNull AppCompatImageView ivToolbarBack, @NonNull RelativeLayout onlineLayout,
      @NonNull AppCompatImageView onlineLayoutSelect, @NonNull RelativeLayout paytmLayout,
      @NonNull AppCompatImageView paytmLayoutSelect, @NonNull TextView tvToolbarTitle,
      @NonNull TextView tvTotalPayable, @NonNull TextView walletBalanceId,
      @NonNull RelativeLayout walletLayout) {
    this.rootView = rootView;
    this.blowhornwalletBalanceId = blowhornwalletBalanceId;
    this.blowhornwalletLayoutSelect = blowhornwalletLayoutSelect;
    this.bottomLayout = bottomLayout;
    this.bottomLine = bottomLine;
    this.btnContinue = btnContinue;
    this.cashLayout = cashLayout;
    this.cashLayoutSelect = cashLayoutSelect;
    this.cvToolbar = cvToolbar;
    this.ivToolbarBack = ivToolbarBack;
    this.onlineLayout = onlineLayout;
    this.onlineLayoutSelect = onlineLayoutSelect;
    this.paytmLayout = paytmLayout;
    this.paytmLayoutSelect = paytmLayoutSelect;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvTotalPayable = tvTotalPayable;
    this.walletBalanceId = walletBalanceId;
    this.walletLayout = walletLayout;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the root's own
   * type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root is built without parent
   * layout parameters and is attached nowhere.
   */
  @NonNull
  public static ActivityStoreFrontPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreFrontPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true, so the parent can
    // still supply layout parameters while the returned view is the layout root and not the
    // parent; any attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_store_front_payment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported after the root is already in the
    // parent.
    return bind(root);
  }

  /**
   * Returns a binding only when every required view is present. Example: if the first three views
   * are found but bottomLine is not, the break leaves id equal to R.id.bottomLine and the message
   * names that id, whether or not later views are also missing.
   */
  @NonNull
  public static ActivityStoreFrontPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before searching, so a break always leaves the id that failed.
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

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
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

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_payable;
      TextView tvTotalPayable = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPayable == null) {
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

      // The cast throws ClassCastException when the view passed to bind is not a RelativeLayout,
      // even if every child id was found.
      return new ActivityStoreFrontPaymentBinding((RelativeLayout) rootView,
          blowhornwalletBalanceId, blowhornwalletLayoutSelect, bottomLayout, bottomLine, btnContinue,
          cashLayout, cashLayoutSelect, cvToolbar, ivToolbarBack, onlineLayout, onlineLayoutSelect,
          paytmLayout, paytmLayoutSelect, tvToolbarTitle, tvTotalPayable, walletBalanceId,
          walletLayout);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/entry
    // name, so the message names the view and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException whose message ends with that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
