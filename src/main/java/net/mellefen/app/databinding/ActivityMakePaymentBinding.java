/*
 * Wraps the view tree of R.layout.activity_make_payment, a RelativeLayout root with nineteen
 * required descendants, in one object whose fields point straight at those views. Both inflate
 * methods create the tree and then hand it to bind, and bind may also be called on a tree inflated
 * elsewhere. bind looks up every ID before calling the private constructor, so an instance exists
 * only when the whole set was found. Its references never change afterwards because every field is
 * final.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityMakePaymentBinding implements ViewBinding {
  /**
   * The view passed to bind, held privately and handed out only by getRoot, so callers cannot swap
   * the root that the other fields were found under.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final TextView amountTextview;

  @NonNull
  public final TextView applyCoupon;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CardView cardpaymentLayout;

  @NonNull
  public final CardView listviewCard;

  @NonNull
  public final Button makePayButton;

  @NonNull
  public final LinearLayout payButtonLayout;

  @NonNull
  public final LinearLayout payButtonMzansigo;

  @NonNull
  public final CardView paytmLayout;

  @NonNull
  public final TextView paytmTextview;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final CardView topView;

  @NonNull
  public final CardView tripLayout;

  @NonNull
  public final ListView tripListview;

  @NonNull
  public final TextView tripNumberTextview;

  @NonNull
  public final TextView tripTextview;

  @NonNull
  public final LinearLayout tripTextviewLayout;

  /**
   * Private so that bind is the only way in; bind has already checked each argument for null, so
   * this constructor just stores them in parameter order.
   */
  private ActivityMakePaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout amountLayout, @NonNull TextView amountTextview,
      @NonNull TextView applyCoupon, @NonNull AppCompatImageView back,
      @NonNull LinearLayout bottomLayout, @NonNull CardView cardpaymentLayout,
      @NonNull CardView listviewCard, @NonNull Button makePayButton,
      @NonNull LinearLayout payButtonLayout, @NonNull LinearLayout payButtonMzansigo,
      @NonNull CardView paytmLayout, @NonNull TextView paytmTextview,
      @NonNull TextView titleTextView, @NonNull CardView topView, @NonNull CardView tripLayout,
      @NonNull ListView tripListview, @NonNull TextView tripNumberTextview,
      @NonNull TextView tripTextview, @NonNull LinearLayout tripTextviewLayout) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.amountTextview = amountTextview;
    this.applyCoupon = applyCoupon;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.cardpaymentLayout = cardpaymentLayout;
    this.listviewCard = listviewCard;
    this.makePayButton = makePayButton;
    this.payButtonLayout = payButtonLayout;
    this.payButtonMzansigo = payButtonMzansigo;
    this.paytmLayout = paytmLayout;
    this.paytmTextview = paytmTextview;
    this.titleTextView = titleTextView;
    this.topView = topView;
    this.tripLayout = tripLayout;
    this.tripListview = tripListview;
    this.tripNumberTextview = tripNumberTextview;
    this.tripTextview = tripTextview;
    this.tripTextviewLayout = tripTextviewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type narrows the View required by ViewBinding to RelativeLayout, which Java
    // allows for overriding methods, so callers get layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityMakePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent, LayoutInflater builds no layout params for the root,
    // so its layout_ attributes take effect only once some container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because a true value would make the inflater return parent
    // instead of the new root. Passing parent still lets the root get layout params suited to it.
    View root = inflater.inflate(R.layout.activity_make_payment, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent throws
    // NullPointerException on this branch, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakePaymentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after an early exit from the block it holds the ID that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return at its end and
    // landing on the code that builds the error.
    missingId: {
      id = R.id.amount_layout;
      // findChildViewById searches below rootView and returns null when nothing matches. The
      // result is cast to the local's type, so a view of another class under this ID throws
      // ClassCastException instead of taking the break.
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.amount_textview;
      TextView amountTextview = ViewBindings.findChildViewById(rootView, id);
      if (amountTextview == null) {
        break missingId;
      }

      id = R.id.apply_coupon;
      TextView applyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (applyCoupon == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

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

      id = R.id.listview_card;
      CardView listviewCard = ViewBindings.findChildViewById(rootView, id);
      if (listviewCard == null) {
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

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.top_view;
      CardView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.trip_layout;
      CardView tripLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripLayout == null) {
        break missingId;
      }

      id = R.id.trip_listview;
      ListView tripListview = ViewBindings.findChildViewById(rootView, id);
      if (tripListview == null) {
        break missingId;
      }

      id = R.id.trip_number_textview;
      TextView tripNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (tripNumberTextview == null) {
        break missingId;
      }

      id = R.id.trip_textview;
      TextView tripTextview = ViewBindings.findChildViewById(rootView, id);
      if (tripTextview == null) {
        break missingId;
      }

      id = R.id.trip_textview_layout;
      LinearLayout tripTextviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripTextviewLayout == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast further requires the root to be
      // a RelativeLayout and throws ClassCastException otherwise.
      return new ActivityMakePaymentBinding((RelativeLayout) rootView, amountLayout, amountTextview,
          applyCoupon, back, bottomLayout, cardpaymentLayout, listviewCard, makePayButton,
          payButtonLayout, payButtonMzansigo, paytmLayout, paytmTextview, titleTextView, topView,
          tripLayout, tripListview, tripNumberTextview, tripTextview, tripTextviewLayout);
    }
    // Example: if amount_layout is found but amount_textview is not, id still holds
    // R.id.amount_textview, and getResourceName turns it into a name of the form
    // package:id/amount_textview.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first gap in the lookup order above, so a layout missing several
    // IDs needs one run per ID to find them all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
