/*
 * Gathers the views of the fragment_mytrips layout into typed final fields, so callers use fields
 * instead of repeated id lookups. Callers either pass an existing root to bind or call an inflate
 * overload, which inflates the layout and hands its root to bind. bind resolves every required
 * child before the private constructor runs, so a finished instance never holds a null view.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.mellefen.app.R;

public final class FragmentMytripsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button newBookingButton;

  @NonNull
  public final ViewPager pager;

  /**
   * This field is not looked up by id. bind stores the root view itself here, so this field and
   * getRoot() return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final Button quickBookButton;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentMytripsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull Button newBookingButton, @NonNull ViewPager pager,
      @NonNull RelativeLayout parentLayout, @NonNull Button quickBookButton,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.newBookingButton = newBookingButton;
    this.pager = pager;
    this.parentLayout = parentLayout;
    this.quickBookButton = quickBookButton;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMytripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMytripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater returns the layout's own
    // root, which is what bind needs, and not the parent. Attaching is then done by hand, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mytrips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMytripsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found. For example, if button_layout and new_booking_button are found but pager is absent,
    // the block exits with id equal to R.id.pager, and the exception names pager's resource.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.new_booking_button;
      Button newBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (newBookingButton == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.quick_book_button;
      Button quickBookButton = ViewBindings.findChildViewById(rootView, id);
      if (quickBookButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentMytripsBinding((RelativeLayout) rootView, buttonLayout, newBookingButton,
          pager, parentLayout, quickBookButton, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
