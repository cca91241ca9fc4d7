/*
 * Inflates or wraps the activity_payfast layout and holds three of its views: a title TextView, a
 * back image and a WebView. The inflate overloads pass the inflated root to bind. bind finds each
 * view by id, in order, and throws on the first id not found instead of building a partly filled
 * instance.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * Layout xml class having the layout reference of activity_payfast.xml file.
 */
public final class ActivityPayfastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * The WebView is exposed as is; this binding applies no settings to it and loads nothing into
   * it.
   */
  @NonNull
  public final WebView paywebView;

  private ActivityPayfastBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTitleTextView, @NonNull AppCompatImageView back,
      @NonNull WebView paywebView) {
    this.rootView = rootView;
    this.addressTitleTextView = addressTitleTextView;
    this.back = back;
    this.paywebView = paywebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayfastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayfastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching happens separately through addView, so bind
    // receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_payfast, parent, false);
    // true with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayfastBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // For example, a layout that has addressTitleTextView and back but no paywebView ends up here
    // with id still equal to R.id.paywebView, and that name appears in the exception.
    missingId: {
      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.paywebView;
      WebView paywebView = ViewBindings.findChildViewById(rootView, id);
      if (paywebView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ActivityPayfastBinding((LinearLayout) rootView, addressTitleTextView, back,
          paywebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
