/*
 * Binds the date_item_inflate layout, a RelativeLayout holding a single text view, and builds its
 * holder from either a fresh inflation or an existing root.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class DateItemInflateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateButton;

  private DateItemInflateBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateButton) {
    this.rootView = rootView;
    this.dateButton = dateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateItemInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateItemInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout parameters but not attached, so a null parent
    // from the one-argument overload yields a detached view.
    View root = inflater.inflate(R.layout.date_item_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateItemInflateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.dateButton;
      TextView dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; passing another view type fails here
      // with ClassCastException rather than at lookup.
      return new DateItemInflateBinding((RelativeLayout) rootView, dateButton);
    }
    // Only one view is looked up, so id here is always R.id.dateButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
