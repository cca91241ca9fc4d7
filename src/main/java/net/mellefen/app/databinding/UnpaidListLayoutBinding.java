/*
 * Wraps the unpaid list layout, a RelativeLayout holding an icon and three text views. The inflate
 * overloads inflate the layout and delegate to bind. bind looks up icon, order_date_textview,
 * order_number_textview and trip_payment_textview by id in that order and builds the holder only
 * when all four exist. The first absent id stops binding, and its resource name goes into the
 * thrown NullPointerException message.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class UnpaidListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id icon; the lookup is a generic call, so a child with that id that is not an
   * AppCompatImageView fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView icon;

  /**
   * The three text fields come from snake_case ids such as order_date_textview, written in camel
   * case in Java.
   */
  @NonNull
  public final TextView orderDateTextview;

  @NonNull
  public final TextView orderNumberTextview;

  @NonNull
  public final TextView tripPaymentTextview;

  private UnpaidListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull TextView orderDateTextview,
      @NonNull TextView orderNumberTextview, @NonNull TextView tripPaymentTextview) {
    this.rootView = rootView;
    this.icon = icon;
    this.orderDateTextview = orderDateTextview;
    this.orderNumberTextview = orderNumberTextview;
    this.tripPaymentTextview = tripPaymentTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnpaidListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnpaidListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, when present, only shapes the root's layout params,
    // and the explicit add below needs it non-null.
    View root = inflater.inflate(R.layout.unpaid_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnpaidListLayoutBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // If order_number_textview and trip_payment_textview were both absent, the message names
    // order_number_textview, since it is checked third.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.order_date_textview;
      TextView orderDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (orderDateTextview == null) {
        break missingId;
      }

      id = R.id.order_number_textview;
      TextView orderNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTextview == null) {
        break missingId;
      }

      id = R.id.trip_payment_textview;
      TextView tripPaymentTextview = ViewBindings.findChildViewById(rootView, id);
      if (tripPaymentTextview == null) {
        break missingId;
      }

      return new UnpaidListLayoutBinding((RelativeLayout) rootView, icon, orderDateTextview,
          orderNumberTextview, tripPaymentTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
