/*
 * Gives typed access to the eight child views of the fragment_rate_package layout, among them a
 * ViewPager and a TabLayout, under a LinearLayout root. The inflate overloads build the view tree
 * and hand its root to bind. bind looks up each child by ID in a fixed order and builds the holder
 * only when all eight are present. Otherwise it throws a NullPointerException that names the first
 * ID it could not find.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.mellefen.app.R;

public final class FragmentRatePackageBinding implements ViewBinding {
  /**
   * Held privately and reached through getRoot; bind's cast requires the layout root to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backImageButtonDetail;

  @NonNull
  public final Button detailContinueButton1;

  @NonNull
  public final TextView detailEtaTextVIew;

  @NonNull
  public final ViewPager detailPagerNew;

  @NonNull
  public final LinearLayout etaLayout;

  /**
   * Typed as the Material Components TabLayout, so the view under tab_layout_detail must be that
   * class or a subclass, or the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final TabLayout tabLayoutDetail;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final TextView vehicleName;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private FragmentRatePackageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backImageButtonDetail, @NonNull Button detailContinueButton1,
      @NonNull TextView detailEtaTextVIew, @NonNull ViewPager detailPagerNew,
      @NonNull LinearLayout etaLayout, @NonNull TabLayout tabLayoutDetail,
      @NonNull AppCompatImageView vehicleIcon, @NonNull TextView vehicleName) {
    this.rootView = rootView;
    this.backImageButtonDetail = backImageButtonDetail;
    this.detailContinueButton1 = detailContinueButton1;
    this.detailEtaTextVIew = detailEtaTextVIew;
    this.detailPagerNew = detailPagerNew;
    this.etaLayout = etaLayout;
    this.tabLayoutDetail = tabLayoutDetail;
    this.vehicleIcon = vehicleIcon;
    this.vehicleName = vehicleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static FragmentRatePackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView. With a
   * non-null parent and false, the root gets the parent's layout params but is not added.
   */
  @NonNull
  public static FragmentRatePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_rate_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatePackageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so after a break id names the view that
      // failed. For example, it holds detail_pager_new when the three views before it were found.
      id = R.id.backImageButtonDetail;
      ImageButton backImageButtonDetail = ViewBindings.findChildViewById(rootView, id);
      if (backImageButtonDetail == null) {
        break missingId;
      }

      id = R.id.detailContinueButton1;
      Button detailContinueButton1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContinueButton1 == null) {
        break missingId;
      }

      id = R.id.detail_eta_textVIew;
      TextView detailEtaTextVIew = ViewBindings.findChildViewById(rootView, id);
      if (detailEtaTextVIew == null) {
        break missingId;
      }

      id = R.id.detail_pager_new;
      ViewPager detailPagerNew = ViewBindings.findChildViewById(rootView, id);
      if (detailPagerNew == null) {
        break missingId;
      }

      id = R.id.eta_layout;
      LinearLayout etaLayout = ViewBindings.findChildViewById(rootView, id);
      if (etaLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_detail;
      TabLayout tabLayoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDetail == null) {
        break missingId;
      }

      id = R.id.vehicleIcon;
      AppCompatImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the LinearLayout cast runs last.
      return new FragmentRatePackageBinding((LinearLayout) rootView, backImageButtonDetail,
          detailContinueButton1, detailEtaTextVIew, detailPagerNew, etaLayout, tabLayoutDetail,
          vehicleIcon, vehicleName);
    }
    // The package:type/entry resource name makes the message readable instead of a bare integer
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
