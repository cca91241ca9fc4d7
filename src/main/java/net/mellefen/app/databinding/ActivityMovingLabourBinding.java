/*
 * Gives direct, typed references to the six required views under the LinearLayout root of
 * R.layout.activity_moving_labour. The inflate overloads build that tree and pass it to bind,
 * which finds each ID in turn and only then constructs the binding. A missing ID ends in an
 * exception instead of a half-filled object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityMovingLabourBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, the type that bind casts the incoming view to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ListView itemsListView;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView titleTextView;

  private ActivityMovingLabourBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView back, @NonNull RelativeLayout bottomLayout,
      @NonNull Button btnContinue, @NonNull ListView itemsListView, @NonNull TextView skip,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.btnContinue = btnContinue;
    this.itemsListView = itemsListView;
    this.skip = skip;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovingLabourBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root is not
    // in any view hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovingLabourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; attaching is left to the next lines so
    // the method can return the new root rather than parent.
    View root = inflater.inflate(R.layout.activity_moving_labour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovingLabourBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // This view is a RelativeLayout under the camel-cased ID bottomLayout, unlike the
      // LinearLayout under bottom_layout in the payment binding, so the field type differs between
      // the two classes.
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.items_listView;
      ListView itemsListView = ViewBindings.findChildViewById(rootView, id);
      if (itemsListView == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The LinearLayout cast expects bind to receive the layout's own root; another kind of root
      // view throws ClassCastException here even if all six IDs were found.
      return new ActivityMovingLabourBinding((LinearLayout) rootView, back, bottomLayout,
          btnContinue, itemsListView, skip, titleTextView);
    }
    // Only reached through a break, when id holds the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
