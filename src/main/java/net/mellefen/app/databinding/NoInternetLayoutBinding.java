/*
 * Binds the no_internet_layout layout, whose root is itself the only bound view, so no child
 * lookups happen and bind never reports a missing id.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.mellefen.app.R;

public final class NoInternetLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout noInternetLayout;

  private NoInternetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout noInternetLayout) {
    this.rootView = rootView;
    this.noInternetLayout = noInternetLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_internet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetLayoutBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored without
    // complaint.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same object: noInternetLayout is the root, so the root must be a
    // RelativeLayout or this cast throws ClassCastException.
    RelativeLayout noInternetLayout = (RelativeLayout) rootView;

    return new NoInternetLayoutBinding((RelativeLayout) rootView, noInternetLayout);
  }
}
