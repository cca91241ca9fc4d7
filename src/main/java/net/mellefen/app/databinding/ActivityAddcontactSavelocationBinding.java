/*
 * Binds the activity_addcontact_savelocation layout, rooted at a RelativeLayout, to eleven typed
 * view fields, among them a CheckBox, three EditTexts and two AppCompatImageViews. Callers either
 * inflate through one of the two inflate overloads or hand an already inflated root to bind, and
 * both routes reach the same id-by-id lookup. bind produces an instance only when every id
 * resolves; otherwise it throws a NullPointerException naming the first absent one.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityAddcontactSavelocationBinding implements ViewBinding {
  /**
   * Held for getRoot, typed as the layout root's class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view below comes from one id in bind, so none is null in an instance.
   */
  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final CheckBox applyAllCheckbox;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView contactImg;

  @NonNull
  public final EditText contactMobile;

  @NonNull
  public final EditText contactNamEditText;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView done;

  @NonNull
  public final EditText nameTitleEditText;

  @NonNull
  public final LinearLayout savedLocationLayout;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only assigns fields; being private, it leaves bind as the only way to get an instance, so no
   * instance can skip the checks there.
   */
  private ActivityAddcontactSavelocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressTextView, @NonNull CheckBox applyAllCheckbox,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView contactImg,
      @NonNull EditText contactMobile, @NonNull EditText contactNamEditText,
      @NonNull TextView countryCode, @NonNull TextView done, @NonNull EditText nameTitleEditText,
      @NonNull LinearLayout savedLocationLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.applyAllCheckbox = applyAllCheckbox;
    this.back = back;
    this.contactImg = contactImg;
    this.contactMobile = contactMobile;
    this.contactNamEditText = contactNamEditText;
    this.countryCode = countryCode;
    this.done = done;
    this.nameTitleEditText = nameTitleEditText;
    this.savedLocationLayout = savedLocationLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddcontactSavelocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which produces a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddcontactSavelocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams for the root, but attachment is done separately below so that
    // root is always the layout's own top view for bind.
    View root = inflater.inflate(R.layout.activity_addcontact_savelocation, parent, false);
    if (attachToParent) {
      // addView puts the root after any existing children of parent; parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddcontactSavelocationBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // Lookups go in field order, starting here. findChildViewById searches below rootView only,
      // so an id placed on rootView itself would count as missing.
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.applyAllCheckbox;
      CheckBox applyAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (applyAllCheckbox == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.contactImg;
      AppCompatImageView contactImg = ViewBindings.findChildViewById(rootView, id);
      if (contactImg == null) {
        break missingId;
      }

      id = R.id.contactMobile;
      EditText contactMobile = ViewBindings.findChildViewById(rootView, id);
      if (contactMobile == null) {
        break missingId;
      }

      // The id contactNamEditText is looked up as written; if it resolves to a view that is not an
      // EditText, the assignment throws ClassCastException, not the missing-view error.
      id = R.id.contactNamEditText;
      EditText contactNamEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactNamEditText == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.nameTitleEditText;
      EditText nameTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameTitleEditText == null) {
        break missingId;
      }

      id = R.id.savedLocationLayout;
      LinearLayout savedLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all eleven views are found; a root of another
      // class throws ClassCastException here.
      return new ActivityAddcontactSavelocationBinding((RelativeLayout) rootView, addressTextView,
          applyAllCheckbox, back, contactImg, contactMobile, contactNamEditText, countryCode, done,
          nameTitleEditText, savedLocationLayout, titleTextView);
    }
    // Example: with done missing, seven lookups pass and id holds R.id.done, so the message is
    // "Missing required view with ID: " followed by package:id/done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
