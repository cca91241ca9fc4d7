/*
 * Binds the fare_info_inflate_layout layout, a RelativeLayout with two text views. Construction
 * always goes through bind, whether the caller inflates here or supplies a root of its own.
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

public final class FareInfoInflateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both text fields are assigned once in the constructor and never change, so a holder always
   * points at the views found by bind.
   */
  @NonNull
  public final TextView extrafareinfo;

  @NonNull
  public final TextView extrafareinfodesc;

  private FareInfoInflateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView extrafareinfo, @NonNull TextView extrafareinfodesc) {
    this.rootView = rootView;
    this.extrafareinfo = extrafareinfo;
    this.extrafareinfodesc = extrafareinfodesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FareInfoInflateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the new root is added as the last child of parent, since addView
   * without an index appends.
   */
  @NonNull
  public static FareInfoInflateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fare_info_inflate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FareInfoInflateLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.extrafareinfo;
      TextView extrafareinfo = ViewBindings.findChildViewById(rootView, id);
      if (extrafareinfo == null) {
        break missingId;
      }

      id = R.id.extrafareinfodesc;
      TextView extrafareinfodesc = ViewBindings.findChildViewById(rootView, id);
      if (extrafareinfodesc == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the cast demands that rootView be a
      // RelativeLayout.
      return new FareInfoInflateLayoutBinding((RelativeLayout) rootView, extrafareinfo,
          extrafareinfodesc);
    }
    // Example: extrafareinfo found and extrafareinfodesc missing leaves id at
    // R.id.extrafareinfodesc, so that id's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
