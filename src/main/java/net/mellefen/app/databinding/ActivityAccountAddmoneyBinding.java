/*
 * Wraps the activity_account_addmoney layout, whose root is a RelativeLayout, in an object holding
 * typed references to nineteen of its descendant views. Both inflate methods build the view tree
 * and pass its root to bind. bind looks up each required id in a fixed order and only then calls
 * the private constructor. If any id is absent, bind throws a NullPointerException naming that id
 * instead of returning a partly filled object. The fields never change after construction, so
 * callers read them directly rather than searching the tree again.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityAccountAddmoneyBinding implements ViewBinding {
  /**
   * Root of the layout as given to bind; getRoot hands it back with its RelativeLayout type rather
   * than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is filled by bind from one id, and bind returns only after all nineteen
   * are found, so none is null in a built instance.
   */
  @NonNull
  public final TextView addmoney;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final EditText amtEditText;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView balanceAmtText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CardView cardpaymentLayout;

  @NonNull
  public final LinearLayout connectedLayout;

  @NonNull
  public final Button makePayButton;

  @NonNull
  public final LinearLayout payButtonLayout;

  @NonNull
  public final LinearLayout payButtonMzansigo;

  @NonNull
  public final LinearLayout paymentModeLayout;

  @NonNull
  public final RelativeLayout paytmBgLayout;

  @NonNull
  public final CardView paytmLayout;

  @NonNull
  public final TextView paytmTextview;

  @NonNull
  public final Button text1000;

  @NonNull
  public final Button text300;

  @NonNull
  public final Button text500;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only stores the references; bind is its sole caller and runs every lookup first, so each
   * argument has already been checked.
   */
  private ActivityAccountAddmoneyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addmoney, @NonNull TextView addressTitleTextView,
      @NonNull EditText amtEditText, @NonNull AppCompatImageView back,
      @NonNull TextView balanceAmtText, @NonNull LinearLayout bottomLayout,
      @NonNull CardView cardpaymentLayout, @NonNull LinearLayout connectedLayout,
      @NonNull Button makePayButton, @NonNull LinearLayout payButtonLayout,
      @NonNull LinearLayout payButtonMzansigo, @NonNull LinearLayout paymentModeLayout,
      @NonNull RelativeLayout paytmBgLayout, @NonNull CardView paytmLayout,
      @NonNull TextView paytmTextview, @NonNull Button text1000, @NonNull Button text300,
      @NonNull Button text500, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.addmoney = addmoney;
    this.addressTitleTextView = addressTitleTextView;
    this.amtEditText = amtEditText;
    this.back = back;
    this.balanceAmtText = balanceAmtText;
    this.bottomLayout = bottomLayout;
    this.cardpaymentLayout = cardpaymentLayout;
    this.connectedLayout = connectedLayout;
    this.makePayButton = makePayButton;
    this.payButtonLayout = payButtonLayout;
    this.payButtonMzansigo = payButtonMzansigo;
    this.paymentModeLayout = paymentModeLayout;
    this.paytmBgLayout = paytmBgLayout;
    this.paytmLayout = paytmLayout;
    this.paytmTextview = paytmTextview;
    this.text1000 = text1000;
    this.text300 = text300;
    this.text500 = text500;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountAddmoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountAddmoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets matching LayoutParams, and always passes false for
    // attachment, because attaching here would make inflate return the parent instead of the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_account_addmoney, parent, false);
    // attachToParent true needs a non-null parent; the root is added after inflation as the last
    // child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountAddmoneyBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent id, so if both amtEditText and
      // tool_bar were missing only amtEditText's id would reach the error. findChildViewById
      // searches the children of rootView and their descendants, not rootView itself, and returns
      // null when rootView is not a ViewGroup.
      id = R.id.addmoney;
      TextView addmoney = ViewBindings.findChildViewById(rootView, id);
      if (addmoney == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.amtEditText;
      EditText amtEditText = ViewBindings.findChildViewById(rootView, id);
      if (amtEditText == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.balanceAmtText;
      TextView balanceAmtText = ViewBindings.findChildViewById(rootView, id);
      if (balanceAmtText == null) {
        break missingId;
      }

      // Ids in snake_case, such as bottom_layout, map to camelCase fields. A view found under this
      // id that is not a LinearLayout fails the assignment with ClassCastException rather than the
      // missing-view error.
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cardpayment_layout;
      CardView cardpaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardpaymentLayout == null) {
        break missingId;
      }

      id = R.id.connectedLayout;
      LinearLayout connectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedLayout == null) {
        break missingId;
      }

      id = R.id.makePayButton;
      Button makePayButton = ViewBindings.findChildViewById(rootView, id);
      if (makePayButton == null) {
        break missingId;
      }

      id = R.id.pay_button_layout;
      LinearLayout payButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (payButtonLayout == null) {
        break missingId;
      }

      id = R.id.pay_button_mzansigo;
      LinearLayout payButtonMzansigo = ViewBindings.findChildViewById(rootView, id);
      if (payButtonMzansigo == null) {
        break missingId;
      }

      id = R.id.paymentModeLayout;
      LinearLayout paymentModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentModeLayout == null) {
        break missingId;
      }

      id = R.id.paytmBgLayout;
      RelativeLayout paytmBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (paytmBgLayout == null) {
        break missingId;
      }

      id = R.id.paytm_layout;
      CardView paytmLayout = ViewBindings.findChildViewById(rootView, id);
      if (paytmLayout == null) {
        break missingId;
      }

      id = R.id.paytm_textview;
      TextView paytmTextview = ViewBindings.findChildViewById(rootView, id);
      if (paytmTextview == null) {
        break missingId;
      }

      id = R.id.text1000;
      Button text1000 = ViewBindings.findChildViewById(rootView, id);
      if (text1000 == null) {
        break missingId;
      }

      id = R.id.text300;
      Button text300 = ViewBindings.findChildViewById(rootView, id);
      if (text300 == null) {
        break missingId;
      }

      id = R.id.text500;
      Button text500 = ViewBindings.findChildViewById(rootView, id);
      if (text500 == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout, matching getRoot's return type; a
      // root of another class throws ClassCastException here.
      return new ActivityAccountAddmoneyBinding((RelativeLayout) rootView, addmoney,
          addressTitleTextView, amtEditText, back, balanceAmtText, bottomLayout, cardpaymentLayout,
          connectedLayout, makePayButton, payButtonLayout, payButtonMzansigo, paymentModeLayout,
          paytmBgLayout, paytmLayout, paytmTextview, text1000, text300, text500, toolBar);
    }
    // Example: if makePayButton is absent, eight lookups succeed and id holds R.id.makePayButton
    // at the break. The message then reads "Missing required view with ID: " followed by a name of
    // the form package:id/makePayButton, with the app's package first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
