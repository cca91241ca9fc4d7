/*
 * Binds the drop_path_list_row layout, a LinearLayout row holding an address text with its
 * accompanying image, button and line views. Both inflate overloads funnel into bind, which looks
 * up each child under the root in a fixed order. It then either returns a holder with all of them
 * or throws, naming the first one absent.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class DropPathListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addressLinearLayout;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final AppCompatImageView handle;

  /**
   * Typed as plain View, so the layout may use any view class under this id without a cast
   * failing.
   */
  @NonNull
  public final View lineColor;

  @NonNull
  public final ImageButton savedLocation;

  private DropPathListRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addressLinearLayout, @NonNull TextView addressTextView,
      @NonNull AppCompatImageView closeImg, @NonNull AppCompatImageView handle,
      @NonNull View lineColor, @NonNull ImageButton savedLocation) {
    this.rootView = rootView;
    this.addressLinearLayout = addressLinearLayout;
    this.addressTextView = addressTextView;
    this.closeImg = closeImg;
    this.handle = handle;
    this.lineColor = lineColor;
    this.savedLocation = savedLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropPathListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads reach this method; the one-argument form passes a null parent and false, which
   * gives a root with no parent and no parent-derived layout parameters.
   */
  @NonNull
  public static DropPathListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drop_path_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropPathListRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.address_linear_layout;
      // The view under this id must be a RelativeLayout, because the generic lookup is cast to the
      // declared type and a different class fails with ClassCastException.
      RelativeLayout addressLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLinearLayout == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.closeImg;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.handle;
      AppCompatImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.lineColor;
      View lineColor = ViewBindings.findChildViewById(rootView, id);
      if (lineColor == null) {
        break missingId;
      }

      id = R.id.savedLocation;
      ImageButton savedLocation = ViewBindings.findChildViewById(rootView, id);
      if (savedLocation == null) {
        break missingId;
      }

      // Reached only after the six checks above have passed; rootView must be the LinearLayout
      // root of this layout for the cast to hold.
      return new DropPathListRowBinding((LinearLayout) rootView, addressLinearLayout,
          addressTextView, closeImg, handle, lineColor, savedLocation);
    }
    // Example: if handle is absent, address_linear_layout, addressTextView and closeImg pass, and
    // the handle check breaks out with id still set to R.id.handle, so the message reports that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
