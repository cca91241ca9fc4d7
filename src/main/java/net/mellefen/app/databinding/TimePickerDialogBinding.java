/*
 * Wraps a layout whose root is a TimePicker, giving typed access to it with no child lookups. Both
 * inflate overloads end in bind, which rejects a null root and casts it, so getRoot and timePicker
 * return the same object.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.mellefen.app.R;

public final class TimePickerDialogBinding implements ViewBinding {
  @NonNull
  private final TimePicker rootView;

  @NonNull
  public final TimePicker timePicker;

  private TimePickerDialogBinding(@NonNull TimePicker rootView, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public TimePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_picker_dialog, parent, false);
    // The inflater was told not to attach, so adding here is the only attach step and needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and the bound widget are the same view; a root that is not a TimePicker fails here
    // with ClassCastException.
    TimePicker timePicker = (TimePicker) rootView;

    return new TimePickerDialogBinding((TimePicker) rootView, timePicker);
  }
}
