/*
 * Binds the content_custom_toast layout, whose LinearLayout root holds one required TextView.
 * inflate creates the tree and hands it to bind. bind can also wrap a tree inflated elsewhere, and
 * it throws, naming the id, if the TextView is absent.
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

public final class ContentCustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object that getRoot returns; bind fills it from a cast of the root, not from
   * an id lookup.
   */
  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final TextView textviewToast;

  private ContentCustomToastBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCustom,
      @NonNull TextView textviewToast) {
    this.rootView = rootView;
    this.llCustom = llCustom;
    this.textviewToast = textviewToast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCustomToastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of another type fails with ClassCastException
      // before a missing TextView is reported.
      LinearLayout llCustom = (LinearLayout) rootView;

      id = R.id.textviewToast;
      TextView textviewToast = ViewBindings.findChildViewById(rootView, id);
      if (textviewToast == null) {
        break missingId;
      }

      return new ContentCustomToastBinding((LinearLayout) rootView, llCustom, textviewToast);
    }
    // Only a missing textviewToast leads here, so id is always R.id.textviewToast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
