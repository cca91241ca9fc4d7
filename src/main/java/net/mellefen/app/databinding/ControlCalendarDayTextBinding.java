/*
 * Binds the control_calendar_day_text layout, a lone TextView root with no children; inflate
 * builds it and hands it to bind, which wraps it after a null check.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.mellefen.app.R;

public final class ControlCalendarDayTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ControlCalendarDayTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCalendarDayTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlCalendarDayTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.control_calendar_day_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlCalendarDayTextBinding bind(@NonNull View rootView) {
    // With no children to look up, this is the only check; a null root throws NullPointerException
    // with the message rootView, and a root that is not a TextView throws ClassCastException at
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ControlCalendarDayTextBinding((TextView) rootView);
  }
}
