/*
 * Wraps the tool_bar layout, whose root is an AppCompat Toolbar, and exposes its title text, two
 * more text views and two LinearLayout containers. The inflate overloads parse the layout and
 * delegate to bind, which looks up the five children by id in a fixed order. It returns a holder
 * only when all five exist; the first missing one aborts binding with a NullPointerException
 * naming that id.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ToolBarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView latertextView;

  /**
   * Looked up under the id new_option; the Java field uses camel case, as tvTitle does for
   * tv_title.
   */
  @NonNull
  public final LinearLayout newOption;

  @NonNull
  public final TextView nowtextView;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView tvTitle;

  private ToolBarBinding(@NonNull Toolbar rootView, @NonNull TextView latertextView,
      @NonNull LinearLayout newOption, @NonNull TextView nowtextView,
      @NonNull LinearLayout timeLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.latertextView = latertextView;
    this.newOption = newOption;
    this.nowtextView = nowtextView;
    this.timeLayout = timeLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching, so the parent, if any, only shapes layout params;
    // the attach step below needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null: if nowtextView and tv_title were both absent, the exception
    // names nowtextView, since it is checked third and tv_title fifth.
    missingId: {
      id = R.id.latertextView;
      TextView latertextView = ViewBindings.findChildViewById(rootView, id);
      if (latertextView == null) {
        break missingId;
      }

      id = R.id.new_option;
      LinearLayout newOption = ViewBindings.findChildViewById(rootView, id);
      if (newOption == null) {
        break missingId;
      }

      id = R.id.nowtextView;
      TextView nowtextView = ViewBindings.findChildViewById(rootView, id);
      if (nowtextView == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be androidx.appcompat.widget.Toolbar; any other root
      // type throws ClassCastException.
      return new ToolBarBinding((Toolbar) rootView, latertextView, newOption, nowtextView,
          timeLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
