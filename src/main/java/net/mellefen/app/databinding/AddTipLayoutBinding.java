/*
 * Binds the views of the add_tip_layout resource to typed fields, so callers reach the tip text
 * field and five buttons without repeated lookups. Callers get an instance from inflate, which
 * builds the view tree and hands its root to bind, or they call bind directly on a tree inflated
 * elsewhere. bind looks up each required child by id in a fixed order and throws on the first one
 * absent. The private constructor only stores what bind found, so every field is non-null once an
 * instance exists.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class AddTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addTipButton;

  @NonNull
  public final Button text10;

  @NonNull
  public final Button text20;

  @NonNull
  public final Button text5;

  @NonNull
  public final Button text50;

  @NonNull
  public final EditText tipEditText;

  private AddTipLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button addTipButton,
      @NonNull Button text10, @NonNull Button text20, @NonNull Button text5,
      @NonNull Button text50, @NonNull EditText tipEditText) {
    this.rootView = rootView;
    this.addTipButton = addTipButton;
    this.text10 = text10;
    this.text20 = text20;
    this.text5 = text5;
    this.text50 = text50;
    this.tipEditText = tipEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done by hand below.
    // Passing true for attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.add_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTipLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_tip_button;
      Button addTipButton = ViewBindings.findChildViewById(rootView, id);
      if (addTipButton == null) {
        break missingId;
      }

      id = R.id.text10;
      Button text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.text20;
      Button text20 = ViewBindings.findChildViewById(rootView, id);
      if (text20 == null) {
        break missingId;
      }

      id = R.id.text5;
      Button text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text50;
      Button text50 = ViewBindings.findChildViewById(rootView, id);
      if (text50 == null) {
        break missingId;
      }

      id = R.id.tip_editText;
      EditText tipEditText = ViewBindings.findChildViewById(rootView, id);
      if (tipEditText == null) {
        break missingId;
      }

      // The cast runs only after all six children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new AddTipLayoutBinding((LinearLayout) rootView, addTipButton, text10, text20, text5,
          text50, tipEditText);
    }
    // Example: if add_tip_button is found but text10 is not, id still holds R.id.text10 at the
    // break, so the message names text10 and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
