/*
 * Holds typed references to the views of the fragment_quick_book layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree from that layout and
 * passes its root to bind. bind finds each of seventeen child views by ID and constructs the
 * holder only when all of them are found. If one is absent, binding stops with a
 * NullPointerException that names the first absent ID. Otherwise the root is cast to LinearLayout
 * and the instance cannot change after construction.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import net.mellefen.app.R;

/**
 * Implements ViewBinding, so code written against that interface can get the root view through
 * getRoot.
 */
public final class FragmentQuickBookBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts it to LinearLayout, so the layout's
   * top element must be a LinearLayout or a subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once in the constructor. bind reaches the constructor
   * only after every lookup returned non-null, which is what keeps these NonNull marks true.
   */
  @NonNull
  public final RelativeLayout actionbar;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final RelativeLayout bottomForm;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView choosevehicletext;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LinearLayout continueButtonLayout;

  @NonNull
  public final AppCompatImageView deleteadd;

  @NonNull
  public final AppCompatImageView deleteadd2;

  @NonNull
  public final LinearLayout mapLayout;

  @NonNull
  public final RelativeLayout mapSubView;

  @NonNull
  public final ImageButton rightarrow1;

  @NonNull
  public final ImageButton savedLocation;

  @NonNull
  public final ImageButton savedLocation1;

  @NonNull
  public final AutoCompleteTextView typeFromSavedLocationTextView;

  @NonNull
  public final AutoCompleteTextView typeToSavedLocationTextView;

  @NonNull
  public final ViewPager vehicleTypePager;

  /**
   * Private, so bind is the only way in, and bind has already checked each argument for null.
   */
  private FragmentQuickBookBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionbar, @NonNull TextView addressTitleTextView,
      @NonNull RelativeLayout bottomForm, @NonNull Button btnContinue,
      @NonNull TextView choosevehicletext, @NonNull AppCompatImageView close,
      @NonNull LinearLayout continueButtonLayout, @NonNull AppCompatImageView deleteadd,
      @NonNull AppCompatImageView deleteadd2, @NonNull LinearLayout mapLayout,
      @NonNull RelativeLayout mapSubView, @NonNull ImageButton rightarrow1,
      @NonNull ImageButton savedLocation, @NonNull ImageButton savedLocation1,
      @NonNull AutoCompleteTextView typeFromSavedLocationTextView,
      @NonNull AutoCompleteTextView typeToSavedLocationTextView,
      @NonNull ViewPager vehicleTypePager) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.addressTitleTextView = addressTitleTextView;
    this.bottomForm = bottomForm;
    this.btnContinue = btnContinue;
    this.choosevehicletext = choosevehicletext;
    this.close = close;
    this.continueButtonLayout = continueButtonLayout;
    this.deleteadd = deleteadd;
    this.deleteadd2 = deleteadd2;
    this.mapLayout = mapLayout;
    this.mapSubView = mapSubView;
    this.rightarrow1 = rightarrow1;
    this.savedLocation = savedLocation;
    this.savedLocation1 = savedLocation1;
    this.typeFromSavedLocationTextView = typeFromSavedLocationTextView;
    this.typeToSavedLocationTextView = typeToSavedLocationTextView;
    this.vehicleTypePager = vehicleTypePager;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout rather than the
   * interface's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no container to build layout
   * params from, and the tree is left detached for the caller to add.
   */
  @NonNull
  public static FragmentQuickBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since the attach branch calls
   * parent.addView.
   */
  @NonNull
  public static FragmentQuickBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating attached returns the parent instead
    // of the new root, and bind needs the layout's own root. The parent still lets the inflater
    // build matching layout params.
    View root = inflater.inflate(R.layout.fragment_quick_book, parent, false);
    if (attachToParent) {
      // Adding by hand after inflation gives the same tree as inflating attached, while root stays
      // the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. Lookups search only the descendants of rootView, so a view
   * whose ID sits on rootView itself is not found.
   */
  @NonNull
  public static FragmentQuickBookBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so that it still holds the failing ID after a break. For
      // example, if actionbar is found but addressTitleTextView is not, the exception names
      // addressTitleTextView.
      id = R.id.actionbar;
      RelativeLayout actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.bottom_form;
      RelativeLayout bottomForm = ViewBindings.findChildViewById(rootView, id);
      if (bottomForm == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.choosevehicletext;
      TextView choosevehicletext = ViewBindings.findChildViewById(rootView, id);
      if (choosevehicletext == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.continueButton_layout;
      LinearLayout continueButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonLayout == null) {
        break missingId;
      }

      id = R.id.deleteadd;
      AppCompatImageView deleteadd = ViewBindings.findChildViewById(rootView, id);
      if (deleteadd == null) {
        break missingId;
      }

      id = R.id.deleteadd2;
      AppCompatImageView deleteadd2 = ViewBindings.findChildViewById(rootView, id);
      if (deleteadd2 == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      LinearLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.mapSubView;
      RelativeLayout mapSubView = ViewBindings.findChildViewById(rootView, id);
      if (mapSubView == null) {
        break missingId;
      }

      id = R.id.rightarrow1;
      ImageButton rightarrow1 = ViewBindings.findChildViewById(rootView, id);
      if (rightarrow1 == null) {
        break missingId;
      }

      id = R.id.savedLocation;
      ImageButton savedLocation = ViewBindings.findChildViewById(rootView, id);
      if (savedLocation == null) {
        break missingId;
      }

      id = R.id.savedLocation1;
      ImageButton savedLocation1 = ViewBindings.findChildViewById(rootView, id);
      if (savedLocation1 == null) {
        break missingId;
      }

      id = R.id.type_from_saved_location_textView;
      // The lookup returns a generic type that is cast on assignment, so a view under this ID that
      // is not an AutoCompleteTextView throws ClassCastException instead of breaking out.
      AutoCompleteTextView typeFromSavedLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeFromSavedLocationTextView == null) {
        break missingId;
      }

      id = R.id.type_to_saved_location_textView;
      AutoCompleteTextView typeToSavedLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeToSavedLocationTextView == null) {
        break missingId;
      }

      id = R.id.vehicleTypePager;
      ViewPager vehicleTypePager = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypePager == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The LinearLayout cast is the last check
      // and throws ClassCastException if the layout's root is another type.
      return new FragmentQuickBookBinding((LinearLayout) rootView, actionbar, addressTitleTextView,
          bottomForm, btnContinue, choosevehicletext, close, continueButtonLayout, deleteadd,
          deleteadd2, mapLayout, mapSubView, rightarrow1, savedLocation, savedLocation1,
          typeFromSavedLocationTextView, typeToSavedLocationTextView, vehicleTypePager);
    }
    // getResourceName gives the full package:type/entry form, for example
    // net.mellefen.app:id/close, so the message points at the exact layout entry instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
