/*
 * Wraps the autocompletesavedlocation layout, whose root LinearLayout holds two TextViews found by
 * id. inflate creates the view tree and passes it to bind, which can also be called on a tree
 * inflated elsewhere. bind checks the two children in order and throws, naming the first id it
 * cannot find.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class AutocompletesavedlocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object that getRoot returns; bind takes it from a cast of the root rather
   * than from an id lookup.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView savedAddress;

  @NonNull
  public final TextView savedName;

  private AutocompletesavedlocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout, @NonNull TextView savedAddress,
      @NonNull TextView savedName) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.savedAddress = savedAddress;
    this.savedName = savedName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompletesavedlocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompletesavedlocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.autocompletesavedlocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompletesavedlocationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before a missing child is reported.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.savedAddress;
      TextView savedAddress = ViewBindings.findChildViewById(rootView, id);
      if (savedAddress == null) {
        break missingId;
      }

      id = R.id.savedName;
      TextView savedName = ViewBindings.findChildViewById(rootView, id);
      if (savedName == null) {
        break missingId;
      }

      return new AutocompletesavedlocationBinding((LinearLayout) rootView, parentLayout,
          savedAddress, savedName);
    }
    // Reached only through a break; id then holds R.id.savedAddress or R.id.savedName, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
