/*
 * Gives typed access to the two address texts and the image button of the
 * reecent_location_list_row layout, whose root is a LinearLayout. Either inflate method builds the
 * row and passes its root to bind, which finds all three children once and either returns an
 * instance holding them or throws on the first missing one.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ReecentLocationListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final ImageButton savedLocation;

  private ReecentLocationListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTextView, @NonNull TextView addressTitleTextView,
      @NonNull ImageButton savedLocation) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.addressTitleTextView = addressTitleTextView;
    this.savedLocation = savedLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReecentLocationListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReecentLocationListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because inflating with true would return
    // parent instead of the row's root; attaching is done by addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.reecent_location_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReecentLocationListRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // addressTextView is checked first, so if it and savedLocation are both absent, the message
    // names addressTextView.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.savedLocation;
      ImageButton savedLocation = ViewBindings.findChildViewById(rootView, id);
      if (savedLocation == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ReecentLocationListRowBinding((LinearLayout) rootView, addressTextView,
          addressTitleTextView, savedLocation);
    }
    // Converts the failed id into its full resource name, for example one ending in
    // id/savedLocation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
