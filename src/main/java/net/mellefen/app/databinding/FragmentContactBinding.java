/*
 * Binds the fragment_contact layout, whose RelativeLayout root contains two RelativeLayout
 * sections along with buttons, text views and an editable field. Both inflate overloads create the
 * tree and pass the root to bind, which must find all eight children before a holder exists. Every
 * child is bound up front, so each must be present in the layout.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * Holders are built only by bind through the private constructor; the fields are final and set
 * once, so a holder never points at a different view.
 */
public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final TextView feedbackSentence;

  @NonNull
  public final EditText feedbackText;

  @NonNull
  public final TextView finBookingHeader;

  @NonNull
  public final RelativeLayout formLayout;

  @NonNull
  public final Button sendFeedback;

  @NonNull
  public final RelativeLayout successLayout;

  @NonNull
  public final TextView yay;

  private FragmentContactBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonDone,
      @NonNull TextView feedbackSentence, @NonNull EditText feedbackText,
      @NonNull TextView finBookingHeader, @NonNull RelativeLayout formLayout,
      @NonNull Button sendFeedback, @NonNull RelativeLayout successLayout, @NonNull TextView yay) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.feedbackSentence = feedbackSentence;
    this.feedbackText = feedbackText;
    this.finBookingHeader = finBookingHeader;
    this.formLayout = formLayout;
    this.sendFeedback = sendFeedback;
    this.successLayout = successLayout;
    this.yay = yay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attaching, when requested, is done by addView
    // below, which appends the root after parent's existing children.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Views are checked in a fixed order ending with yay; the first null breaks the block, so
    // later views are not searched and the throw reports that one id.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.feedbackSentence;
      TextView feedbackSentence = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSentence == null) {
        break missingId;
      }

      id = R.id.feedbackText;
      EditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.fin_booking_header;
      TextView finBookingHeader = ViewBindings.findChildViewById(rootView, id);
      if (finBookingHeader == null) {
        break missingId;
      }

      // formLayout and successLayout are both required, and lookup by id ignores visibility, so
      // either may be hidden at runtime but neither may be removed from the layout.
      id = R.id.formLayout;
      RelativeLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.sendFeedback;
      Button sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.success_layout;
      RelativeLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.yay;
      TextView yay = ViewBindings.findChildViewById(rootView, id);
      if (yay == null) {
        break missingId;
      }

      return new FragmentContactBinding((RelativeLayout) rootView, buttonDone, feedbackSentence,
          feedbackText, finBookingHeader, formLayout, sendFeedback, successLayout, yay);
    }
    // Example: if success_layout is missing, the six earlier checks pass, id stays
    // R.id.success_layout and yay is never searched, so getResourceName turns that id into its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
