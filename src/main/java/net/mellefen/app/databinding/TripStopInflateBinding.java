/*
 * Wraps the trip stop layout, a LinearLayout with thirteen bound children: containers for address,
 * contact, kms and time, the text views inside them, a line view and a status icon. Callers
 * inflate through either overload or pass an existing root to bind. Either way, bind looks up all
 * thirteen children by id in declaration order and builds the holder only after the last one is
 * found. One missing child aborts the whole bind with a NullPointerException naming its id, so no
 * field of a returned holder is null.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class TripStopInflateBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to LinearLayout, so the layout root must
   * be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final TextView contactNameText;

  @NonNull
  public final TextView contactNumber;

  @NonNull
  public final LinearLayout kmsLayout;

  @NonNull
  public final TextView kmsTextView;

  /**
   * Exposed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView locationAddress;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView startTimeTextView;

  /**
   * Bound as AppCompatImageView; the lookup is a generic call, so a child with this id of another
   * class fails with ClassCastException on assignment.
   */
  @NonNull
  public final AppCompatImageView statusInfoIcon;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeTakenTextView;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null.
   */
  private TripStopInflateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressLayout, @NonNull LinearLayout contactLayout,
      @NonNull TextView contactNameText, @NonNull TextView contactNumber,
      @NonNull LinearLayout kmsLayout, @NonNull TextView kmsTextView, @NonNull View lineView,
      @NonNull TextView locationAddress, @NonNull TextView locationName,
      @NonNull TextView startTimeTextView, @NonNull AppCompatImageView statusInfoIcon,
      @NonNull LinearLayout timeLayout, @NonNull TextView timeTakenTextView) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.contactLayout = contactLayout;
    this.contactNameText = contactNameText;
    this.contactNumber = contactNumber;
    this.kmsLayout = kmsLayout;
    this.kmsTextView = kmsTextView;
    this.lineView = lineView;
    this.locationAddress = locationAddress;
    this.locationName = locationName;
    this.startTimeTextView = startTimeTextView;
    this.statusInfoIcon = statusInfoIcon;
    this.timeLayout = timeLayout;
    this.timeTakenTextView = timeTakenTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripStopInflateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripStopInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the explicit addView below is the only attach step
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.trip_stop_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripStopInflateBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // Checks run top to bottom: if kmsTextView and timeLayout were both absent, the message names
    // kmsTextView, because it is the sixth lookup and timeLayout the twelfth.
    missingId: {
      id = R.id.addressLayout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.contactNameText;
      TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
      if (contactNameText == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      TextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.kmsLayout;
      LinearLayout kmsLayout = ViewBindings.findChildViewById(rootView, id);
      if (kmsLayout == null) {
        break missingId;
      }

      id = R.id.kmsTextView;
      TextView kmsTextView = ViewBindings.findChildViewById(rootView, id);
      if (kmsTextView == null) {
        break missingId;
      }

      // lineView is looked up as a plain View, so any view type with this id satisfies the check.
      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.locationAddress;
      TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.statusInfoIcon;
      AppCompatImageView statusInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusInfoIcon == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeTakenTextView;
      TextView timeTakenTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTakenTextView == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the arguments follow the lookup order.
      return new TripStopInflateBinding((LinearLayout) rootView, addressLayout, contactLayout,
          contactNameText, contactNumber, kmsLayout, kmsTextView, lineView, locationAddress,
          locationName, startTimeTextView, statusInfoIcon, timeLayout, timeTakenTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
