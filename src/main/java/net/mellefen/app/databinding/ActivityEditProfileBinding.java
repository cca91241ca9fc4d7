/*
 * Gives typed, final access to the nine views of the edit profile layout. inflate builds the tree
 * and passes its root to bind. bind finds each view by ID in a fixed order and builds the binding
 * only if all nine exist. Otherwise it throws an exception naming the first ID it could not find.
 * getRoot returns the outer RelativeLayout, which is kept privately.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to RelativeLayout; it is a different object from topView, which is a
   * child found by ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox editBusinessUserCheckbox;

  @NonNull
  public final LinearLayout editBusinessUserLayout;

  @NonNull
  public final AutoCompleteTextView editEmailAuto;

  @NonNull
  public final EditText editGstin;

  @NonNull
  public final EditText editLegalName;

  @NonNull
  public final EditText editName;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final Button saveButton;

  /**
   * A RelativeLayout found beneath the root by ID, distinct from the private root even though both
   * have the same type.
   */
  @NonNull
  public final RelativeLayout topView;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityEditProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox editBusinessUserCheckbox,
      @NonNull LinearLayout editBusinessUserLayout,
      @NonNull AutoCompleteTextView editEmailAuto, @NonNull EditText editGstin,
      @NonNull EditText editLegalName, @NonNull EditText editName,
      @NonNull AppCompatImageView logoImage, @NonNull Button saveButton,
      @NonNull RelativeLayout topView) {
    this.rootView = rootView;
    this.editBusinessUserCheckbox = editBusinessUserCheckbox;
    this.editBusinessUserLayout = editBusinessUserLayout;
    this.editEmailAuto = editEmailAuto;
    this.editGstin = editGstin;
    this.editLegalName = editLegalName;
    this.editName = editName;
    this.logoImage = logoImage;
    this.saveButton = saveButton;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; the caller adds it to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the layout's root and not the parent; the parent
    // only supplies layout params until addView runs.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The lookup order decides which ID is reported: with both edit_gstin and saveButton missing,
    // id still holds edit_gstin when the block breaks.
    missingId: {
      id = R.id.edit_business_user_checkbox;
      CheckBox editBusinessUserCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editBusinessUserCheckbox == null) {
        break missingId;
      }

      id = R.id.edit_business_user_layout;
      LinearLayout editBusinessUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (editBusinessUserLayout == null) {
        break missingId;
      }

      id = R.id.edit_email_auto;
      AutoCompleteTextView editEmailAuto = ViewBindings.findChildViewById(rootView, id);
      if (editEmailAuto == null) {
        break missingId;
      }

      id = R.id.edit_gstin;
      EditText editGstin = ViewBindings.findChildViewById(rootView, id);
      if (editGstin == null) {
        break missingId;
      }

      id = R.id.edit_legal_name;
      EditText editLegalName = ViewBindings.findChildViewById(rootView, id);
      if (editLegalName == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.logoImage;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Casts the root, so a non-RelativeLayout root fails here even when every child view was
      // found.
      return new ActivityEditProfileBinding((RelativeLayout) rootView, editBusinessUserCheckbox,
          editBusinessUserLayout, editEmailAuto, editGstin, editLegalName, editName, logoImage,
          saveButton, topView);
    }
    // Only a break reaches this line; id then holds the ID of the view that was not found, turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
