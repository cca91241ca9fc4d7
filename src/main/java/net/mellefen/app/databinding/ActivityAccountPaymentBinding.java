/*
 * Wraps the activity_account_payment layout, rooted at a RelativeLayout, giving typed access to
 * thirteen descendant views, including a ListView and several CardViews. Inflation always ends in
 * bind, which checks each id in turn and builds the object only when all are present. A missing id
 * ends in a NullPointerException that names it. A layout edit that drops or renames one of these
 * ids therefore fails as soon as bind runs.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityAccountPaymentBinding implements ViewBinding {
  /**
   * Same root object passed to bind, kept as RelativeLayout so callers of getRoot need no cast.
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
  public final CardView listviewCard;

  @NonNull
  public final LinearLayout notransactionLayout;

  @NonNull
  public final CardView recharge;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final CardView topView;

  @NonNull
  public final LinearLayout transactionList;

  @NonNull
  public final ListView tripListview;

  @NonNull
  public final TextView tripTextview;

  @NonNull
  public final LinearLayout tripTextviewLayout;

  /**
   * Private and reached only through bind after every lookup has succeeded, so each field it sets
   * is non-null.
   */
  private ActivityAccountPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout amountLayout, @NonNull TextView amountTextview,
      @NonNull TextView applyCoupon, @NonNull AppCompatImageView back, @NonNull CardView listviewCard,
      @NonNull LinearLayout notransactionLayout, @NonNull CardView recharge,
      @NonNull TextView titleTextView, @NonNull CardView topView,
      @NonNull LinearLayout transactionList, @NonNull ListView tripListview,
      @NonNull TextView tripTextview, @NonNull LinearLayout tripTextviewLayout) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.amountTextview = amountTextview;
    this.applyCoupon = applyCoupon;
    this.back = back;
    this.listviewCard = listviewCard;
    this.notransactionLayout = notransactionLayout;
    this.recharge = recharge;
    this.titleTextView = titleTextView;
    this.topView = topView;
    this.transactionList = transactionList;
    this.tripListview = tripListview;
    this.tripTextview = tripTextview;
    this.tripTextviewLayout = tripTextviewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for a view not yet placed in any container; without a parent the root's layout_
    // attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout root itself; with true, inflate
    // would return parent and bind would receive parent rather than the layout root.
    View root = inflater.inflate(R.layout.activity_account_payment, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountPaymentBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // First id checked; the order here decides which id the error names when several are
      // missing. For example, with both recharge and trip_listview gone, the message names
      // recharge, the seventh lookup.
      id = R.id.amount_layout;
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

      id = R.id.listview_card;
      CardView listviewCard = ViewBindings.findChildViewById(rootView, id);
      if (listviewCard == null) {
        break missingId;
      }

      id = R.id.notransactionLayout;
      LinearLayout notransactionLayout = ViewBindings.findChildViewById(rootView, id);
      if (notransactionLayout == null) {
        break missingId;
      }

      id = R.id.recharge;
      CardView recharge = ViewBindings.findChildViewById(rootView, id);
      if (recharge == null) {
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

      id = R.id.transactionList;
      LinearLayout transactionList = ViewBindings.findChildViewById(rootView, id);
      if (transactionList == null) {
        break missingId;
      }

      // trip_listview must resolve to a ListView; a view of another class under this id throws
      // ClassCastException on assignment instead of reaching the missing-id error.
      id = R.id.trip_listview;
      ListView tripListview = ViewBindings.findChildViewById(rootView, id);
      if (tripListview == null) {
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

      // Casting fails with ClassCastException if the layout's root is not a RelativeLayout; this
      // check comes only after all thirteen lookups.
      return new ActivityAccountPaymentBinding((RelativeLayout) rootView, amountLayout,
          amountTextview, applyCoupon, back, listviewCard, notransactionLayout, recharge,
          titleTextView, topView, transactionList, tripListview, tripTextview, tripTextviewLayout);
    }
    // getResourceName turns the stored int into a readable name such as package:id/recharge, so
    // the message reads "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
