/*
 * Binds the multi_date_button_inflate layout and exposes its one TextView, dateTV, under a
 * RelativeLayout root. The inflate methods create the view tree and pass the root to bind. bind
 * returns an instance only after finding dateTV; otherwise it throws, naming the missing ID.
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

public final class MultiDateButtonInflateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTV;

  private MultiDateButtonInflateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateTV) {
    this.rootView = rootView;
    this.dateTV = dateTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiDateButtonInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiDateButtonInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the parent only as the source of layout parameters; when attachToParent is true, the
    // addView below performs the attach, so it happens exactly once.
    View root = inflater.inflate(R.layout.multi_date_button_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiDateButtonInflateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateTV;
      // The lookup searches under the given root by ID and returns null when nothing matches,
      // which sends control past the labeled block.
      TextView dateTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTV == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; another type fails here with
      // ClassCastException.
      return new MultiDateButtonInflateBinding((RelativeLayout) rootView, dateTV);
    }
    // Only the break reaches this point, so id is R.id.dateTV and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
