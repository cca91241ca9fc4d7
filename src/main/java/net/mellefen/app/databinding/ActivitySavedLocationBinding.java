/*
 * Holds typed references to the four named child views of the activity_saved_location layout and
 * to its LinearLayout root. Both inflate overloads inflate that layout and pass its root to bind,
 * which finds each child by ID beneath the root in a fixed order. It either builds the holder or
 * throws, naming the first ID it could not find. bind can also be called on a view already
 * inflated from the layout, and since every reference is final, a holder stays tied to one
 * inflated tree.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivitySavedLocationBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; its LinearLayout type is enforced only by the cast in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView noAddress;

  @NonNull
  public final RecyclerView savedRecyclerView;

  private ActivitySavedLocationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTitleTextView, @NonNull AppCompatImageView back,
      @NonNull TextView noAddress, @NonNull RecyclerView savedRecyclerView) {
    this.rootView = rootView;
    this.addressTitleTextView = addressTitleTextView;
    this.back = back;
    this.noAddress = noAddress;
    this.savedRecyclerView = savedRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavedLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without parent-derived layout
    // params; placing it in a hierarchy is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavedLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root rather than parent, which is
    // the view bind must search; parent, when present, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_saved_location, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavedLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, used in the error message.
    int id;
    missingId: {
      id = R.id.addressTitleTextView;
      // findChildViewById searches beneath rootView without matching rootView itself, and yields
      // null when no descendant carries the ID.
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.noAddress;
      TextView noAddress = ViewBindings.findChildViewById(rootView, id);
      if (noAddress == null) {
        break missingId;
      }

      id = R.id.savedRecyclerView;
      RecyclerView savedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (savedRecyclerView == null) {
        break missingId;
      }

      return new ActivitySavedLocationBinding((LinearLayout) rootView, addressTitleTextView, back,
          noAddress, savedRecyclerView);
    }
    // Example: addressTitleTextView is found but back is not, so the block is left with id equal
    // to R.id.back; the message then holds that ID's full package:type/entry name, and noAddress
    // is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
