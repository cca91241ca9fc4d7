/*
 * Maps the R.layout.activity_notification tree, a LinearLayout root holding an image view, a
 * WebView and a text view, onto three final fields. inflate creates the tree and defers to bind,
 * which checks all three IDs before building the instance.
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

public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final WebView notificationWebView;

  @NonNull
  public final TextView titleTextView;

  private ActivityNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView back, @NonNull WebView notificationWebView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.back = back;
    this.notificationWebView = notificationWebView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root. When
    // attachToParent is true, the root is added to parent on the next line, which then must not be
    // null.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // A view found under this ID is cast to WebView on assignment, so a different widget class
      // reusing the ID throws ClassCastException rather than reaching the missing-view message.
      id = R.id.notificationWebView;
      WebView notificationWebView = ViewBindings.findChildViewById(rootView, id);
      if (notificationWebView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ActivityNotificationBinding((LinearLayout) rootView, back, notificationWebView,
          titleTextView);
    }
    // Turns the int ID of the first failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
