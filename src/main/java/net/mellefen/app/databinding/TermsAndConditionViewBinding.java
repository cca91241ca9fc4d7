/*
 * Wraps the terms-and-conditions layout in a typed holder exposing its root LinearLayout and a
 * single text view. The inflate overloads build the view tree from the layout resource and hand it
 * to bind, which finds terms_textview by id. If that child is missing, the id is turned into its
 * resource name and thrown in a NullPointerException, so no holder is built with a null field.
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

public final class TermsAndConditionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the resource id terms_textview; the field name drops the underscore.
   */
  @NonNull
  public final TextView termsTextview;

  private TermsAndConditionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView termsTextview) {
    this.rootView = rootView;
    this.termsTextview = termsTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.terms_and_condition_view, parent, false);
    // Attaching is done here rather than by the inflater, which was told false, and it requires
    // parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionViewBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.terms_textview;
      TextView termsTextview = ViewBindings.findChildViewById(rootView, id);
      if (termsTextview == null) {
        break missingId;
      }

      return new TermsAndConditionViewBinding((LinearLayout) rootView, termsTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
