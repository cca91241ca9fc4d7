/*
 * Binds the views of the notification_custom layout, a RelativeLayout root with twenty required
 * descendants, to final fields. inflate builds the layout without attaching it and passes the root
 * to bind. bind resolves the ids in the order the fields are declared, stops at the first absent
 * one and throws, and otherwise hands all twenty views to the private constructor. The binding
 * only stores references; it sets no text, images or visibility.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class NotificationCustomBinding implements ViewBinding {
  /**
   * The root, exposed through getRoot; all twenty public fields are descendants of it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bigView1;

  @NonNull
  public final RelativeLayout bigView2;

  @NonNull
  public final RelativeLayout bottomLeftBlock;

  @NonNull
  public final AppCompatImageView bottomLeftIcon;

  @NonNull
  public final TextView bottomLeftText;

  @NonNull
  public final RelativeLayout bottomRightBlock;

  @NonNull
  public final AppCompatImageView bottomRightIcon;

  @NonNull
  public final TextView bottomRightText;

  @NonNull
  public final AppCompatImageView driverImg;

  @NonNull
  public final TextView finalCost;

  @NonNull
  public final TextView finalMsg;

  /**
   * Declared as LinearLayout while rltVehicleInfo is a RelativeLayout; each type must match the
   * widget the layout uses under that id, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rltDriverInfo;

  @NonNull
  public final RelativeLayout rltVehicleInfo;

  @NonNull
  public final TextView topArea;

  /**
   * topBar is the only other LinearLayout among the fields.
   */
  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final AppCompatImageView topLeftIcon;

  @NonNull
  public final TextView topStatus;

  @NonNull
  public final TextView tvDriverName;

  @NonNull
  public final TextView tvVehicleNo;

  @NonNull
  public final TextView tvVehicleType;

  /**
   * Private, so instances come only from bind; the twenty-one parameters follow the field order,
   * and swapping two of the same type would still compile but would bind the wrong views.
   */
  private NotificationCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bigView1, @NonNull RelativeLayout bigView2,
      @NonNull RelativeLayout bottomLeftBlock, @NonNull AppCompatImageView bottomLeftIcon,
      @NonNull TextView bottomLeftText, @NonNull RelativeLayout bottomRightBlock,
      @NonNull AppCompatImageView bottomRightIcon, @NonNull TextView bottomRightText,
      @NonNull AppCompatImageView driverImg, @NonNull TextView finalCost,
      @NonNull TextView finalMsg, @NonNull LinearLayout rltDriverInfo,
      @NonNull RelativeLayout rltVehicleInfo, @NonNull TextView topArea, @NonNull LinearLayout topBar,
      @NonNull AppCompatImageView topLeftIcon, @NonNull TextView topStatus,
      @NonNull TextView tvDriverName, @NonNull TextView tvVehicleNo,
      @NonNull TextView tvVehicleType) {
    this.rootView = rootView;
    this.bigView1 = bigView1;
    this.bigView2 = bigView2;
    this.bottomLeftBlock = bottomLeftBlock;
    this.bottomLeftIcon = bottomLeftIcon;
    this.bottomLeftText = bottomLeftText;
    this.bottomRightBlock = bottomRightBlock;
    this.bottomRightIcon = bottomRightIcon;
    this.bottomRightText = bottomRightText;
    this.driverImg = driverImg;
    this.finalCost = finalCost;
    this.finalMsg = finalMsg;
    this.rltDriverInfo = rltDriverInfo;
    this.rltVehicleInfo = rltVehicleInfo;
    this.topArea = topArea;
    this.topBar = topBar;
    this.topLeftIcon = topLeftIcon;
    this.topStatus = topStatus;
    this.tvDriverName = tvDriverName;
    this.tvVehicleNo = tvVehicleNo;
    this.tvVehicleType = tvVehicleType;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a root without parent layout params that is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns this layout's root, the view bind
    // must search; with true it would return the parent.
    View root = inflater.inflate(R.layout.notification_custom, parent, false);
    // Manual attachment; a null parent with attachToParent true ends in a NullPointerException
    // from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any RelativeLayout whose descendants include all twenty ids; the root type is checked
   * only by the cast in the final constructor call.
   */
  @NonNull
  public static NotificationCustomBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id changes before each lookup, so if the block is left early it names the exact view not
      // found.
      id = R.id.bigView1;
      RelativeLayout bigView1 = ViewBindings.findChildViewById(rootView, id);
      if (bigView1 == null) {
        break missingId;
      }

      id = R.id.bigView2;
      RelativeLayout bigView2 = ViewBindings.findChildViewById(rootView, id);
      if (bigView2 == null) {
        break missingId;
      }

      // Snake-case ids such as bottom_left_block feed camel-case locals such as bottomLeftBlock;
      // renaming an id in the layout changes the R constant this line needs.
      id = R.id.bottom_left_block;
      RelativeLayout bottomLeftBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftBlock == null) {
        break missingId;
      }

      id = R.id.bottom_left_icon;
      AppCompatImageView bottomLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftIcon == null) {
        break missingId;
      }

      id = R.id.bottom_left_text;
      TextView bottomLeftText = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftText == null) {
        break missingId;
      }

      id = R.id.bottom_right_block;
      RelativeLayout bottomRightBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightBlock == null) {
        break missingId;
      }

      id = R.id.bottom_right_icon;
      AppCompatImageView bottomRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightIcon == null) {
        break missingId;
      }

      id = R.id.bottom_right_text;
      TextView bottomRightText = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightText == null) {
        break missingId;
      }

      id = R.id.driverImg;
      AppCompatImageView driverImg = ViewBindings.findChildViewById(rootView, id);
      if (driverImg == null) {
        break missingId;
      }

      id = R.id.final_cost;
      TextView finalCost = ViewBindings.findChildViewById(rootView, id);
      if (finalCost == null) {
        break missingId;
      }

      id = R.id.final_msg;
      TextView finalMsg = ViewBindings.findChildViewById(rootView, id);
      if (finalMsg == null) {
        break missingId;
      }

      id = R.id.rlt_driver_info;
      LinearLayout rltDriverInfo = ViewBindings.findChildViewById(rootView, id);
      if (rltDriverInfo == null) {
        break missingId;
      }

      id = R.id.rlt_vehicleInfo;
      RelativeLayout rltVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (rltVehicleInfo == null) {
        break missingId;
      }

      id = R.id.top_area;
      TextView topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_left_icon;
      AppCompatImageView topLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (topLeftIcon == null) {
        break missingId;
      }

      id = R.id.top_status;
      TextView topStatus = ViewBindings.findChildViewById(rootView, id);
      if (topStatus == null) {
        break missingId;
      }

      id = R.id.tv_driverName;
      TextView tvDriverName = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverName == null) {
        break missingId;
      }

      id = R.id.tv_vehicleNo;
      TextView tvVehicleNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleNo == null) {
        break missingId;
      }

      // The last lookup: if, say, only tv_vehicleType were absent, nineteen views would have been
      // found and then discarded before the throw.
      id = R.id.tv_vehicleType;
      TextView tvVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleType == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed, which is why every field may be annotated
      // @NonNull.
      return new NotificationCustomBinding((RelativeLayout) rootView, bigView1, bigView2,
          bottomLeftBlock, bottomLeftIcon, bottomLeftText, bottomRightBlock, bottomRightIcon,
          bottomRightText, driverImg, finalCost, finalMsg, rltDriverInfo, rltVehicleInfo, topArea,
          topBar, topLeftIcon, topStatus, tvDriverName, tvVehicleNo, tvVehicleType);
    }
    // Entered only by a break; getResourceName renders the id as package:id/entry, so the
    // exception names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
