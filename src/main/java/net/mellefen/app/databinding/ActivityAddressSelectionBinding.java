/*
 * Binds the activity_address_selection layout, whose root here is a LinearLayout, to ten typed
 * views, including a RecyclerView, a Button and three RelativeLayouts. Both inflate overloads
 * inflate the layout and pass its root to bind. bind resolves each id in order and constructs the
 * object only after all succeed. A missing id stops bind with a NullPointerException that carries
 * the id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityAddressSelectionBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addStopLayout;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final LinearLayout bottomForm;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final RecyclerView dropRecyclerView;

  /**
   * Declared as plain View, so any view class under helperView satisfies the lookup and it fails
   * only when no descendant has the id; every other field requires its exact class or a subclass.
   */
  @NonNull
  public final View helperView;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final RelativeLayout mapSubView;

  @NonNull
  public final RelativeLayout stopTitleLayout;

  /**
   * Private; bind calls it once every lookup has returned a view, so all fields are non-null.
   */
  private ActivityAddressSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addStopLayout, @NonNull TextView addressTitleTextView,
      @NonNull AppCompatImageView back, @NonNull LinearLayout bottomForm,
      @NonNull Button btnContinue, @NonNull RecyclerView dropRecyclerView,
      @NonNull View helperView, @NonNull RelativeLayout mapLayout,
      @NonNull RelativeLayout mapSubView, @NonNull RelativeLayout stopTitleLayout) {
    this.rootView = rootView;
    this.addStopLayout = addStopLayout;
    this.addressTitleTextView = addressTitleTextView;
    this.back = back;
    this.bottomForm = bottomForm;
    this.btnContinue = btnContinue;
    this.dropRecyclerView = dropRecyclerView;
    this.helperView = helperView;
    this.mapLayout = mapLayout;
    this.mapSubView = mapSubView;
    this.stopTitleLayout = stopTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent, so its layout_ attributes stay unapplied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through inflate would return parent instead of the layout root, so false is passed
    // and attachment happens in the next step.
    View root = inflater.inflate(R.layout.activity_address_selection, parent, false);
    // Requires a non-null parent when true; the root becomes parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressSelectionBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // Ten lookups follow in this order, each searching rootView's children and their
      // descendants; the first null ends the block, and the error names only that id.
      id = R.id.addStopLayout;
      LinearLayout addStopLayout = ViewBindings.findChildViewById(rootView, id);
      if (addStopLayout == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_form;
      LinearLayout bottomForm = ViewBindings.findChildViewById(rootView, id);
      if (bottomForm == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.drop_recycler_view;
      RecyclerView dropRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dropRecyclerView == null) {
        break missingId;
      }

      id = R.id.helperView;
      View helperView = ViewBindings.findChildViewById(rootView, id);
      if (helperView == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      RelativeLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.mapSubView;
      RelativeLayout mapSubView = ViewBindings.findChildViewById(rootView, id);
      if (mapSubView == null) {
        break missingId;
      }

      id = R.id.stopTitleLayout;
      RelativeLayout stopTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopTitleLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, after all ten
      // views have been found.
      return new ActivityAddressSelectionBinding((LinearLayout) rootView, addStopLayout,
          addressTitleTextView, back, bottomForm, btnContinue, dropRecyclerView, helperView,
          mapLayout, mapSubView, stopTitleLayout);
    }
    // Example: if btn_continue is absent, four lookups pass and the message is "Missing required
    // view with ID: " followed by package:id/btn_continue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
