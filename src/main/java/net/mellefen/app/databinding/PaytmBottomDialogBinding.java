/*
 * Gives typed access to the close image and connect button of the paytm_bottom_dialog layout,
 * whose root is a LinearLayout. inflate builds the tree and passes its root to bind, which finds
 * both children and throws if either is absent.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class PaytmBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final Button connectButton;

  private PaytmBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeImage, @NonNull Button connectButton) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.connectButton = connectButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaytmBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params on the root element of the layout are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaytmBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, so bind receives the new root rather
    // than parent; attaching follows via addView, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.paytm_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaytmBottomDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // closeImage is looked up first, so when both views are missing the message names closeImage.
    missingId: {
      id = R.id.closeImage;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.connectButton;
      Button connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for any root that is not a LinearLayout.
      return new PaytmBottomDialogBinding((LinearLayout) rootView, closeImage, connectButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
