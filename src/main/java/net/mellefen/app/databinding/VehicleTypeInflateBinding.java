/*
 * Gives typed access to the views of the vehicle_type_inflate layout, whose LinearLayout root
 * holds the named children, most of them in an unsuffixed, a 1 and a 2 variant. Callers get an
 * instance either through inflate, which builds the tree and hands it to bind, or by calling bind
 * on a tree they already have. bind resolves each child by id in a fixed order and constructs the
 * binding only once every one is found. The first id that cannot be found ends the lookup and is
 * reported by name in a NullPointerException, so the layout must keep every id this class reads.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class VehicleTypeInflateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView availabilityIcon;

  @NonNull
  public final AppCompatImageView availabilityIcon1;

  @NonNull
  public final AppCompatImageView availabilityIcon2;

  /**
   * Looked up as a child of the root by R.id.cv_load_info, whereas VehicleCapacityInfoBinding
   * takes its cvLoadInfo from the root view itself.
   */
  @NonNull
  public final CardView cvLoadInfo;

  @NonNull
  public final CardView cvLoadInfo1;

  @NonNull
  public final CardView cvLoadInfo2;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatImageView ivInfo1;

  @NonNull
  public final AppCompatImageView ivInfo2;

  /**
   * Refers to the same LinearLayout as rootView, because bind fills both from the root, so the two
   * must keep the same type.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTextView1;

  @NonNull
  public final TextView priceTextView2;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView tvLoadInfo;

  @NonNull
  public final TextView tvLoadInfo1;

  @NonNull
  public final TextView tvLoadInfo2;

  @NonNull
  public final TextView tvLoadInfoDetail;

  @NonNull
  public final TextView tvLoadInfoDetail1;

  @NonNull
  public final TextView tvLoadInfoDetail2;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final AppCompatImageView vehicleIcon1;

  @NonNull
  public final AppCompatImageView vehicleIcon2;

  @NonNull
  public final TextView vehicleName;

  @NonNull
  public final TextView vehicleName1;

  @NonNull
  public final TextView vehicleName2;

  private VehicleTypeInflateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView availabilityIcon, @NonNull AppCompatImageView availabilityIcon1,
      @NonNull AppCompatImageView availabilityIcon2, @NonNull CardView cvLoadInfo,
      @NonNull CardView cvLoadInfo1, @NonNull CardView cvLoadInfo2,
      @NonNull LinearLayout firstLayout, @NonNull AppCompatImageView ivInfo,
      @NonNull AppCompatImageView ivInfo1, @NonNull AppCompatImageView ivInfo2,
      @NonNull LinearLayout mainLayout, @NonNull TextView priceTextView,
      @NonNull TextView priceTextView1, @NonNull TextView priceTextView2,
      @NonNull RelativeLayout relativeLayout1, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout, @NonNull TextView tvLoadInfo, @NonNull TextView tvLoadInfo1,
      @NonNull TextView tvLoadInfo2, @NonNull TextView tvLoadInfoDetail,
      @NonNull TextView tvLoadInfoDetail1, @NonNull TextView tvLoadInfoDetail2,
      @NonNull AppCompatImageView vehicleIcon, @NonNull AppCompatImageView vehicleIcon1,
      @NonNull AppCompatImageView vehicleIcon2, @NonNull TextView vehicleName,
      @NonNull TextView vehicleName1, @NonNull TextView vehicleName2) {
    this.rootView = rootView;
    this.availabilityIcon = availabilityIcon;
    this.availabilityIcon1 = availabilityIcon1;
    this.availabilityIcon2 = availabilityIcon2;
    this.cvLoadInfo = cvLoadInfo;
    this.cvLoadInfo1 = cvLoadInfo1;
    this.cvLoadInfo2 = cvLoadInfo2;
    this.firstLayout = firstLayout;
    this.ivInfo = ivInfo;
    this.ivInfo1 = ivInfo1;
    this.ivInfo2 = ivInfo2;
    this.mainLayout = mainLayout;
    this.priceTextView = priceTextView;
    this.priceTextView1 = priceTextView1;
    this.priceTextView2 = priceTextView2;
    this.relativeLayout1 = relativeLayout1;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.tvLoadInfo = tvLoadInfo;
    this.tvLoadInfo1 = tvLoadInfo1;
    this.tvLoadInfo2 = tvLoadInfo2;
    this.tvLoadInfoDetail = tvLoadInfoDetail;
    this.tvLoadInfoDetail1 = tvLoadInfoDetail1;
    this.tvLoadInfoDetail2 = tvLoadInfoDetail2;
    this.vehicleIcon = vehicleIcon;
    this.vehicleIcon1 = vehicleIcon1;
    this.vehicleIcon2 = vehicleIcon2;
    this.vehicleName = vehicleName;
    this.vehicleName1 = vehicleName1;
    this.vehicleName2 = vehicleName2;
  }

  /**
   * Returns the LinearLayout that bind received, which is the same object as mainLayout; after
   * inflate it is the newly inflated layout root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to produce
   * LayoutParams and the view is not attached; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static VehicleTypeInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleTypeInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout_ attributes yield matching LayoutParams;
    // attaching is left to the addView below so that inflate returns the new root rather than the
    // parent. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.vehicle_type_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleTypeInflateBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // absent.
    int id;
    // A failed lookup breaks out of this labeled block instead of returning, which skips the
    // remaining lookups and falls through to the error path. Because the lookups run in the order
    // written, only the first absent id is reported. For example, if the layout lacked both
    // iv_info1 and vehicle_name2, the exception would name iv_info1.
    missingId: {
      id = R.id.availabilityIcon;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself. Its generic result is cast to the variable's type at assignment, so a view of
      // another class with this id throws ClassCastException rather than taking the missing-id
      // path.
      AppCompatImageView availabilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (availabilityIcon == null) {
        break missingId;
      }

      id = R.id.availabilityIcon1;
      AppCompatImageView availabilityIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (availabilityIcon1 == null) {
        break missingId;
      }

      id = R.id.availabilityIcon2;
      AppCompatImageView availabilityIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (availabilityIcon2 == null) {
        break missingId;
      }

      id = R.id.cv_load_info;
      CardView cvLoadInfo = ViewBindings.findChildViewById(rootView, id);
      if (cvLoadInfo == null) {
        break missingId;
      }

      id = R.id.cv_load_info1;
      CardView cvLoadInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (cvLoadInfo1 == null) {
        break missingId;
      }

      id = R.id.cv_load_info2;
      CardView cvLoadInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (cvLoadInfo2 == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.iv_info;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_info1;
      AppCompatImageView ivInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo1 == null) {
        break missingId;
      }

      id = R.id.iv_info2;
      AppCompatImageView ivInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo2 == null) {
        break missingId;
      }

      // The root is used directly rather than looked up. This cast throws ClassCastException if
      // bind is given a view that is not a LinearLayout, even though it sits among the lookups
      // that report missing ids.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView1;
      TextView priceTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView1 == null) {
        break missingId;
      }

      id = R.id.priceTextView2;
      TextView priceTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView2 == null) {
        break missingId;
      }

      id = R.id.relative_layout_1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.tv_load_info;
      TextView tvLoadInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadInfo == null) {
        break missingId;
      }

      id = R.id.tv_load_info1;
      TextView tvLoadInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_load_info2;
      TextView tvLoadInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_load_info_detail;
      TextView tvLoadInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadInfoDetail == null) {
        break missingId;
      }

      id = R.id.tv_load_info_detail1;
      TextView tvLoadInfoDetail1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadInfoDetail1 == null) {
        break missingId;
      }

      id = R.id.tv_load_info_detail2;
      TextView tvLoadInfoDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadInfoDetail2 == null) {
        break missingId;
      }

      id = R.id.vehicleIcon;
      AppCompatImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehicleIcon1;
      AppCompatImageView vehicleIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon1 == null) {
        break missingId;
      }

      id = R.id.vehicleIcon2;
      AppCompatImageView vehicleIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon2 == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehicle_name1;
      TextView vehicleName1 = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName1 == null) {
        break missingId;
      }

      id = R.id.vehicle_name2;
      TextView vehicleName2 = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName2 == null) {
        break missingId;
      }

      // Reaching this point means all 28 lookups returned views, which is what backs the @NonNull
      // fields. The root is cast once more for the rootView parameter, the same object that became
      // mainLayout.
      return new VehicleTypeInflateBinding((LinearLayout) rootView, availabilityIcon,
          availabilityIcon1, availabilityIcon2, cvLoadInfo, cvLoadInfo1, cvLoadInfo2, firstLayout,
          ivInfo, ivInfo1, ivInfo2, mainLayout, priceTextView, priceTextView1, priceTextView2,
          relativeLayout1, secondLayout, thirdLayout, tvLoadInfo, tvLoadInfo1, tvLoadInfo2,
          tvLoadInfoDetail, tvLoadInfoDetail1, tvLoadInfoDetail2, vehicleIcon, vehicleIcon1,
          vehicleIcon2, vehicleName, vehicleName1, vehicleName2);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; if the
    // id is not among the resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
