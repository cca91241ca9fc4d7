/*
 * Inflates or wraps the activity_paytm layout and exposes thirteen of its views: five Buttons, two
 * EditTexts, two TextViews, two LinearLayouts, an image and an AppCompat Toolbar. The inflate
 * overloads pass the inflated root to bind. bind looks the views up one by one and constructs the
 * object only after all thirteen are found. The first id not found is named in a
 * NullPointerException. The fields are final, so a binding refers only to the views under the one
 * root it was built from.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityPaytmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final EditText amtEditText;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView balanceAmtText;

  @NonNull
  public final Button btnContinue;

  /**
   * bind requires both connectedLayout and notConnectLayout to be present in the inflated tree; if
   * either id is absent, the root is rejected.
   */
  @NonNull
  public final LinearLayout connectedLayout;

  @NonNull
  public final EditText mobileEditText;

  @NonNull
  public final LinearLayout notConnectLayout;

  /**
   * text1000, text300 and text500 are Buttons, not TextViews, so the layout must declare Button
   * (or a subclass) under these ids.
   */
  @NonNull
  public final Button text1000;

  @NonNull
  public final Button text300;

  @NonNull
  public final Button text500;

  /**
   * This is androidx.appcompat.widget.Toolbar, not the platform Toolbar; its id in the layout is
   * tool_bar.
   */
  @NonNull
  public final Toolbar toolBar;

  private ActivityPaytmBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull TextView addressTitleTextView, @NonNull EditText amtEditText,
      @NonNull AppCompatImageView back, @NonNull TextView balanceAmtText,
      @NonNull Button btnContinue, @NonNull LinearLayout connectedLayout,
      @NonNull EditText mobileEditText, @NonNull LinearLayout notConnectLayout,
      @NonNull Button text1000, @NonNull Button text300, @NonNull Button text500,
      @NonNull Toolbar toolBar) {
    // Constructor parameters follow the same alphabetical order as bind passes them. Several share
    // a type (five Buttons, two EditTexts), so swapping two of them would still compile but wire
    // the wrong views.
    this.rootView = rootView;
    this.addButton = addButton;
    this.addressTitleTextView = addressTitleTextView;
    this.amtEditText = amtEditText;
    this.back = back;
    this.balanceAmtText = balanceAmtText;
    this.btnContinue = btnContinue;
    this.connectedLayout = connectedLayout;
    this.mobileEditText = mobileEditText;
    this.notConnectLayout = notConnectLayout;
    this.text1000 = text1000;
    this.text300 = text300;
    this.text500 = text500;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaytmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaytmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. When attaching is
    // requested, it is done below with addView.
    View root = inflater.inflate(R.layout.activity_paytm, parent, false);
    // Requires a non-null parent when true; a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaytmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Lookups run in the listed order and stop at the first miss. If balanceAmtText is absent,
      // the first four views are found, the break leaves id at R.id.balanceAmtText, and
      // btn_continue through tool_bar are never searched.
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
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

      // Some ids are snake case (btn_continue, tool_bar) while their fields are camel case, so the
      // exception reports the layout name, not the field name.
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.connectedLayout;
      LinearLayout connectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedLayout == null) {
        break missingId;
      }

      id = R.id.mobileEditText;
      EditText mobileEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditText == null) {
        break missingId;
      }

      id = R.id.notConnectLayout;
      LinearLayout notConnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (notConnectLayout == null) {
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
      // The generic lookup result is cast when it is assigned. A view of another type under this
      // id throws ClassCastException rather than being treated as missing.
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, after
      // all thirteen lookups have succeeded.
      return new ActivityPaytmBinding((LinearLayout) rootView, addButton, addressTitleTextView,
          amtEditText, back, balanceAmtText, btnContinue, connectedLayout, mobileEditText,
          notConnectLayout, text1000, text300, text500, toolBar);
    }
    // Only reached by a break, so id here is always the first id in the list that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
