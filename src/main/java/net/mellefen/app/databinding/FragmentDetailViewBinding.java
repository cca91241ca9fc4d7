/*
 * Holds typed references to the six children of the fragment_detail_view layout and to its
 * LinearLayout root, so callers reach them as fields instead of looking them up. Either inflate
 * overload builds the view tree and passes it to bind. bind fetches each child by ID and calls the
 * private constructor only when all six are found; otherwise it throws a NullPointerException
 * naming the first ID it could not find. All fields are final and set once, so a binding always
 * refers to the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class FragmentDetailViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final TextView heightTextView;

  @NonNull
  public final TextView lengthTextView;

  @NonNull
  public final AppCompatImageView vehicleIllustration;

  @NonNull
  public final TextView weightTextView;

  @NonNull
  public final TextView widthTextView;

  private FragmentDetailViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailTextView, @NonNull TextView heightTextView,
      @NonNull TextView lengthTextView, @NonNull AppCompatImageView vehicleIllustration,
      @NonNull TextView weightTextView, @NonNull TextView widthTextView) {
    this.rootView = rootView;
    this.detailTextView = detailTextView;
    this.heightTextView = heightTextView;
    this.lengthTextView = lengthTextView;
    this.vehicleIllustration = vehicleIllustration;
    this.weightTextView = weightTextView;
    this.widthTextView = widthTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root unattached, and it gets no layout
    // params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent; a
    // non-null parent still supplies the LayoutParams type for that root.
    View root = inflater.inflate(R.layout.fragment_detail_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent; the root
      // is appended as parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one ends the lookup and is reported.
    int id;
    // id is declared outside the labelled block so that after any break it still holds the ID
    // whose lookup failed.
    missingId: {
      id = R.id.detailTextView;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.heightTextView;
      TextView heightTextView = ViewBindings.findChildViewById(rootView, id);
      if (heightTextView == null) {
        break missingId;
      }

      id = R.id.lengthTextView;
      TextView lengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (lengthTextView == null) {
        break missingId;
      }

      id = R.id.vehicleIllustration;
      AppCompatImageView vehicleIllustration = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIllustration == null) {
        break missingId;
      }

      id = R.id.weightTextView;
      TextView weightTextView = ViewBindings.findChildViewById(rootView, id);
      if (weightTextView == null) {
        break missingId;
      }

      id = R.id.widthTextView;
      TextView widthTextView = ViewBindings.findChildViewById(rootView, id);
      if (widthTextView == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root that is not a LinearLayout fails
      // here with ClassCastException rather than with the missing-view error.
      return new FragmentDetailViewBinding((LinearLayout) rootView, detailTextView, heightTextView,
          lengthTextView, vehicleIllustration, weightTextView, widthTextView);
    }
    // For example, "net.mellefen.app:id/widthTextView" if the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
