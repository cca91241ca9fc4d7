/*
 * Binds the map location picker layout to typed fields. inflate builds the tree from
 * R.layout.activity_choose_on_map_location, and bind resolves every required child by ID, throwing
 * if one is absent. The result exposes the address sheet widgets, the back and done controls, the
 * marker button, the my-location floating button and the map container, with a LinearLayout as the
 * root.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.mellefen.app.R;

public final class ActivityChooseOnMapLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addressIcon;

  @NonNull
  public final TextView addressLine1;

  @NonNull
  public final ProgressBar addressProgressBar;

  @NonNull
  public final LinearLayout addressSheet;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView done;

  /**
   * Typed as plain View, so the lookup accepts an element of any view class under this ID.
   */
  @NonNull
  public final View helperView;

  @NonNull
  public final RelativeLayout mapSubView;

  @NonNull
  public final ImageButton markerButton;

  /**
   * A Material FloatingActionButton. If the layout puts a view of an unrelated class under this
   * ID, the assignment in bind throws ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final FloatingActionButton myLocationIcon;

  /**
   * Private, so instances come only from bind, which passes views it has already checked are
   * non-null.
   */
  private ActivityChooseOnMapLocationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addressIcon, @NonNull TextView addressLine1,
      @NonNull ProgressBar addressProgressBar, @NonNull LinearLayout addressSheet,
      @NonNull TextView addressTitleTextView, @NonNull AppCompatImageView back,
      @NonNull TextView done, @NonNull View helperView, @NonNull RelativeLayout mapSubView,
      @NonNull ImageButton markerButton, @NonNull FloatingActionButton myLocationIcon) {
    this.rootView = rootView;
    this.addressIcon = addressIcon;
    this.addressLine1 = addressLine1;
    this.addressProgressBar = addressProgressBar;
    this.addressSheet = addressSheet;
    this.addressTitleTextView = addressTitleTextView;
    this.back = back;
    this.done = done;
    this.helperView = helperView;
    this.mapSubView = mapSubView;
    this.markerButton = markerButton;
    this.myLocationIcon = myLocationIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseOnMapLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, because with true addView is called on
   * it directly. Inflating with attach set to false and adding afterwards gives the root the
   * parent's layout params either way.
   */
  @NonNull
  public static ActivityChooseOnMapLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_on_map_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseOnMapLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this block. The code after it runs only then, because otherwise
    // the block ends by returning. Views are checked in the order written, so if both done and
    // markerButton are absent, the error names done.
    missingId: {
      id = R.id.addressIcon;
      AppCompatImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.addressLine1;
      TextView addressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine1 == null) {
        break missingId;
      }

      // This ID is snake-case while most others here are camel-case; the field name is the
      // camel-case form either way.
      id = R.id.address_progress_bar;
      ProgressBar addressProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (addressProgressBar == null) {
        break missingId;
      }

      id = R.id.addressSheet;
      LinearLayout addressSheet = ViewBindings.findChildViewById(rootView, id);
      if (addressSheet == null) {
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

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.helperView;
      View helperView = ViewBindings.findChildViewById(rootView, id);
      if (helperView == null) {
        break missingId;
      }

      id = R.id.mapSubView;
      RelativeLayout mapSubView = ViewBindings.findChildViewById(rootView, id);
      if (mapSubView == null) {
        break missingId;
      }

      id = R.id.markerButton;
      ImageButton markerButton = ViewBindings.findChildViewById(rootView, id);
      if (markerButton == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      FloatingActionButton myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another type fails here
      // with ClassCastException even after every lookup has succeeded.
      return new ActivityChooseOnMapLocationBinding((LinearLayout) rootView, addressIcon,
          addressLine1, addressProgressBar, addressSheet, addressTitleTextView, back, done,
          helperView, mapSubView, markerButton, myLocationIcon);
    }
    // Turns the numeric ID into its package:type/name resource string for the message. The
    // exception raised is a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
