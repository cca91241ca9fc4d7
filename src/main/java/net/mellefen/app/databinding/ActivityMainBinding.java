/*
 * Holds typed references to the views of the activity_main layout, whose root is a DrawerLayout
 * containing a linear layout, a frame container, a list, a NavigationView, a text view and a
 * toolbar section wrapped in its own ToolBarBinding. bind resolves the children by ID, reuses the
 * root itself as the drawer, and builds the binding only when every lookup succeeds; inflate
 * builds the tree and delegates to bind.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import net.mellefen.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * Refers to the same object as rootView, so drawerLayout and getRoot() give the identical
   * DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ListView lstMenuItems;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ToolBarBinding toolBar;

  @NonNull
  public final TextView version;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout bottomLayout,
      @NonNull FrameLayout container, @NonNull DrawerLayout drawerLayout,
      @NonNull ListView lstMenuItems, @NonNull NavigationView navView,
      @NonNull ToolBarBinding toolBar, @NonNull TextView version) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.lstMenuItems = lstMenuItems;
    this.navView = navView;
    this.toolBar = toolBar;
    this.version = version;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated DrawerLayout; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The drawer is the root, so it is taken by cast with no lookup or missing-ID check; a root
      // of another type throws ClassCastException here, before the remaining lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.lst_menu_items;
      ListView lstMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (lstMenuItems == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Fetched as a plain View and null-checked so an absent tool_bar is reported with its own
      // ID.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // An exception from the nested bind propagates from here, so version is not checked in that
      // case.
      ToolBarBinding binding_toolBar = ToolBarBinding.bind(toolBar);

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter, so rootView and drawerLayout end up the
      // same object.
      return new ActivityMainBinding((DrawerLayout) rootView, bottomLayout, container, drawerLayout,
          lstMenuItems, navView, binding_toolBar, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
