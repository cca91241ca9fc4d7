/*
 * Builds a typed holder for the saved-location row layout, giving direct references to its two
 * text views, its image and its button. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing root to bind; both paths end in bind, which looks up every
 * child by id and only then calls the private constructor. A holder is never partly built: one
 * missing child makes bind throw instead.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class SavedLocationListRowBinding implements ViewBinding {
  /**
   * Root of the inflated row, returned by getRoot; bind casts the passed view to LinearLayout, so
   * a root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final AppCompatImageView contactImg;

  @NonNull
  public final ImageButton savedLocation;

  private SavedLocationListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTextView, @NonNull TextView addressTitleTextView,
      @NonNull AppCompatImageView contactImg, @NonNull ImageButton savedLocation) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.addressTitleTextView = addressTitleTextView;
    this.contactImg = contactImg;
    this.savedLocation = savedLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedLocationListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedLocationListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent is used only to build layout
    // params. Attaching is done by hand below, and that needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.saved_location_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedLocationListRowBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this labelled block on the first null, so the exception names the
    // earliest missing id in this order; if both contactImg and savedLocation were absent, the
    // message names contactImg.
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

      id = R.id.contactImg;
      AppCompatImageView contactImg = ViewBindings.findChildViewById(rootView, id);
      if (contactImg == null) {
        break missingId;
      }

      id = R.id.savedLocation;
      ImageButton savedLocation = ViewBindings.findChildViewById(rootView, id);
      if (savedLocation == null) {
        break missingId;
      }

      return new SavedLocationListRowBinding((LinearLayout) rootView, addressTextView,
          addressTitleTextView, contactImg, savedLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
