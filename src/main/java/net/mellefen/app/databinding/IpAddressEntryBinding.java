/*
 * Binds the ip_address_entry layout to a holder with eight typed child views under a LinearLayout
 * root: three EditText fields, two TextView items, two plain views and one LinearLayout. Callers
 * either inflate through this class, which then calls bind on the new root, or pass an existing
 * root to bind directly. bind checks each ID in turn and throws a NullPointerException that names
 * the first absent one.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class IpAddressEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any widget class under this ID passes the lookup without a cast
   * failure. The same holds for topbar.
   */
  @NonNull
  public final View bar;

  @NonNull
  public final LinearLayout beginLayout;

  /**
   * The three EditText fields expose the raw widgets; reading or checking their text is left to
   * callers.
   */
  @NonNull
  public final EditText ipEdit;

  @NonNull
  public final EditText ipPort;

  @NonNull
  public final EditText myTestServer;

  @NonNull
  public final View topbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private IpAddressEntryBinding(@NonNull LinearLayout rootView, @NonNull View bar,
      @NonNull LinearLayout beginLayout, @NonNull EditText ipEdit, @NonNull EditText ipPort,
      @NonNull EditText myTestServer, @NonNull View topbar, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.bar = bar;
    this.beginLayout = beginLayout;
    this.ipEdit = ipEdit;
    this.ipPort = ipPort;
    this.myTestServer = myTestServer;
    this.topbar = topbar;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpAddressEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpAddressEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is this layout's root. Attaching, when requested,
    // is done afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ip_address_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpAddressEntryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it on the failing ID. If bar is
      // absent, the message names bar and the other seven are never searched.
      id = R.id.bar;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.beginLayout;
      LinearLayout beginLayout = ViewBindings.findChildViewById(rootView, id);
      if (beginLayout == null) {
        break missingId;
      }

      id = R.id.ip_edit;
      EditText ipEdit = ViewBindings.findChildViewById(rootView, id);
      if (ipEdit == null) {
        break missingId;
      }

      id = R.id.ip_port;
      EditText ipPort = ViewBindings.findChildViewById(rootView, id);
      if (ipPort == null) {
        break missingId;
      }

      id = R.id.my_test_server;
      EditText myTestServer = ViewBindings.findChildViewById(rootView, id);
      if (myTestServer == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The LinearLayout cast is the final check and runs only after all eight lookups succeed.
      return new IpAddressEntryBinding((LinearLayout) rootView, bar, beginLayout, ipEdit, ipPort,
          myTestServer, topbar, tvCancel, tvConfirm);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
