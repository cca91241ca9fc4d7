/*
 * Gives typed, ready-made references to the views of the house-shifting activity layout, so screen
 * code can reach them without repeated lookups. The inflate overloads expand that layout resource
 * and pass its root to bind. bind searches beneath the root for each required ID in turn, and only
 * when all fifty-six are found does it build an instance through the private constructor. If any
 * view is absent, binding stops with a NullPointerException that names the missing resource. Every
 * field is final and set once, so an instance keeps pointing at the same view objects for as long
 * as it lives.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.eyalbira.loadingdots.LoadingDots;

import net.mellefen.app.R;
import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Holding one therefore means every public field below refers to a real, non-null view.
 */
public final class ActivityHouseShiftingBinding implements ViewBinding {
  /**
   * The top view of the layout, cast to CoordinatorLayout inside bind. It is kept private and read
   * only through getRoot, unlike the child views, which are public fields.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout backdrop;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnSchedule;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout clDrop;

  @NonNull
  public final ConstraintLayout clPickup;

  @NonNull
  public final CardView cvDropLabel;

  @NonNull
  public final CardView cvToolbar;

  /**
   * This field's type is ExpandableLayout from the imported expandablelayout library. The view
   * declared under el_drop must be that class or a subclass, or binding fails with a cast error.
   */
  @NonNull
  public final ExpandableLayout elDrop;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final EditText etDropFloor;

  @NonNull
  public final EditText etPickupFloor;

  @NonNull
  public final RecyclerView hourRecyclerView;

  @NonNull
  public final ImageButton ibRightArrow;

  @NonNull
  public final AppCompatImageView ivDropIcon;

  @NonNull
  public final AppCompatImageView ivFareBreakUp;

  @NonNull
  public final AppCompatImageView ivPickupIcon;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  @NonNull
  public final LinearLayout laterLayout;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llDropAddress;

  @NonNull
  public final LinearLayout llDropLabel;

  @NonNull
  public final LinearLayout llDropServiceLift;

  @NonNull
  public final LinearLayout llDropVehicleReachLift;

  @NonNull
  public final LinearLayout llPickupAddress;

  @NonNull
  public final LinearLayout llPickupServiceLift;

  @NonNull
  public final LinearLayout llPickupVehicleReachLift;

  @NonNull
  public final LinearLayout llRgLabour;

  @NonNull
  public final LinearLayout llSwitchLabour;

  /**
   * This field's type is LoadingDots from the imported loadingdots library. It has the same type
   * requirement as the other fields.
   */
  @NonNull
  public final LoadingDots loadingDots;

  @NonNull
  public final RecyclerView minRecyclerView;

  /**
   * This field is typed RecyclerView, so its content comes from an adapter that screen code sets.
   * It has no fixed children in the layout.
   */
  @NonNull
  public final RecyclerView multiDateLayout;

  @NonNull
  public final LinearLayout multipleLayout;

  @NonNull
  public final RadioGroup rgLabour;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView selectedTimeTextView;

  @NonNull
  public final TextView selectedTimeZone;

  @NonNull
  public final SwitchCompat switchDropServiceLift;

  @NonNull
  public final SwitchCompat switchDropVehicleReachLift;

  @NonNull
  public final SwitchCompat switchLabour;

  @NonNull
  public final SwitchCompat switchPickupServiceLift;

  @NonNull
  public final SwitchCompat switchPickupVehicleReachLift;

  @NonNull
  public final LinearLayout timeViewLayout;

  /**
   * This field is typed LinearLayout rather than Button, so taps must be handled through View
   * click listeners set on the container.
   */
  @NonNull
  public final LinearLayout todayButton;

  @NonNull
  public final TextView todayDateTV;

  @NonNull
  public final LinearLayout tomoButton;

  @NonNull
  public final TextView tomoDateTV;

  @NonNull
  public final TextView tvDropAddress;

  @NonNull
  public final TextView tvDropLabel;

  @NonNull
  public final TextView tvLabelTotalPayable;

  @NonNull
  public final TextView tvPickupAddress;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final LinearLayout twoDayLayout;

  @NonNull
  public final ViewPager vpVehicle;

  private ActivityHouseShiftingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout backdrop, @NonNull Button btnDone, @NonNull Button btnSchedule,
      @NonNull Button cancelButton, @NonNull ConstraintLayout clDrop,
      @NonNull ConstraintLayout clPickup, @NonNull CardView cvDropLabel, @NonNull CardView cvToolbar,
      @NonNull ExpandableLayout elDrop, @NonNull RelativeLayout errorLayout,
      @NonNull TextView errorTextView, @NonNull EditText etDropFloor,
      @NonNull EditText etPickupFloor, @NonNull RecyclerView hourRecyclerView,
      @NonNull ImageButton ibRightArrow, @NonNull AppCompatImageView ivDropIcon,
      @NonNull AppCompatImageView ivFareBreakUp, @NonNull AppCompatImageView ivPickupIcon,
      @NonNull AppCompatImageView ivToolbarBack, @NonNull LinearLayout laterLayout,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llDropAddress,
      @NonNull LinearLayout llDropLabel, @NonNull LinearLayout llDropServiceLift,
      @NonNull LinearLayout llDropVehicleReachLift, @NonNull LinearLayout llPickupAddress,
      @NonNull LinearLayout llPickupServiceLift, @NonNull LinearLayout llPickupVehicleReachLift,
      @NonNull LinearLayout llRgLabour, @NonNull LinearLayout llSwitchLabour,
      @NonNull LoadingDots loadingDots, @NonNull RecyclerView minRecyclerView,
      @NonNull RecyclerView multiDateLayout, @NonNull LinearLayout multipleLayout,
      @NonNull RadioGroup rgLabour, @NonNull ScrollView scrollView,
      @NonNull TextView selectedTimeTextView, @NonNull TextView selectedTimeZone,
      @NonNull SwitchCompat switchDropServiceLift,
      @NonNull SwitchCompat switchDropVehicleReachLift, @NonNull SwitchCompat switchLabour,
      @NonNull SwitchCompat switchPickupServiceLift,
      @NonNull SwitchCompat switchPickupVehicleReachLift, @NonNull LinearLayout timeViewLayout,
      @NonNull LinearLayout todayButton, @NonNull TextView todayDateTV,
      @NonNull LinearLayout tomoButton, @NonNull TextView tomoDateTV,
      @NonNull TextView tvDropAddress, @NonNull TextView tvDropLabel,
      @NonNull TextView tvLabelTotalPayable, @NonNull TextView tvPickupAddress,
      @NonNull TextView tvPrice, @NonNull TextView tvToolbarTitle,
      @NonNull LinearLayout twoDayLayout, @NonNull ViewPager vpVehicle) {
    // The assignments just copy each argument into the field of the same name, so their order has
    // no effect.
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.btnDone = btnDone;
    this.btnSchedule = btnSchedule;
    this.cancelButton = cancelButton;
    this.clDrop = clDrop;
    this.clPickup = clPickup;
    this.cvDropLabel = cvDropLabel;
    this.cvToolbar = cvToolbar;
    this.elDrop = elDrop;
    this.errorLayout = errorLayout;
    this.errorTextView = errorTextView;
    this.etDropFloor = etDropFloor;
    this.etPickupFloor = etPickupFloor;
    this.hourRecyclerView = hourRecyclerView;
    this.ibRightArrow = ibRightArrow;
    this.ivDropIcon = ivDropIcon;
    this.ivFareBreakUp = ivFareBreakUp;
    this.ivPickupIcon = ivPickupIcon;
    this.ivToolbarBack = ivToolbarBack;
    this.laterLayout = laterLayout;
    this.llButtons = llButtons;
    this.llDropAddress = llDropAddress;
    this.llDropLabel = llDropLabel;
    this.llDropServiceLift = llDropServiceLift;
    this.llDropVehicleReachLift = llDropVehicleReachLift;
    this.llPickupAddress = llPickupAddress;
    this.llPickupServiceLift = llPickupServiceLift;
    this.llPickupVehicleReachLift = llPickupVehicleReachLift;
    this.llRgLabour = llRgLabour;
    this.llSwitchLabour = llSwitchLabour;
    this.loadingDots = loadingDots;
    this.minRecyclerView = minRecyclerView;
    this.multiDateLayout = multiDateLayout;
    this.multipleLayout = multipleLayout;
    this.rgLabour = rgLabour;
    this.scrollView = scrollView;
    this.selectedTimeTextView = selectedTimeTextView;
    this.selectedTimeZone = selectedTimeZone;
    this.switchDropServiceLift = switchDropServiceLift;
    this.switchDropVehicleReachLift = switchDropVehicleReachLift;
    this.switchLabour = switchLabour;
    this.switchPickupServiceLift = switchPickupServiceLift;
    this.switchPickupVehicleReachLift = switchPickupVehicleReachLift;
    this.timeViewLayout = timeViewLayout;
    this.todayButton = todayButton;
    this.todayDateTV = todayDateTV;
    this.tomoButton = tomoButton;
    this.tomoDateTV = tomoDateTV;
    this.tvDropAddress = tvDropAddress;
    this.tvDropLabel = tvDropLabel;
    this.tvLabelTotalPayable = tvLabelTotalPayable;
    this.tvPickupAddress = tvPickupAddress;
    this.tvPrice = tvPrice;
    this.tvToolbarTitle = tvToolbarTitle;
    this.twoDayLayout = twoDayLayout;
    this.vpVehicle = vpVehicle;
  }

  /**
   * The return type is narrowed from View in the ViewBinding interface to CoordinatorLayout.
   * Callers get the concrete root type without a cast, for example to pass to setContentView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Use this overload when there is no parent yet, such as building an activity's content view.
   * With a null parent, the root's layout_ attributes cannot be turned into LayoutParams and are
   * dropped.
   */
  @NonNull
  public static ActivityHouseShiftingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the result is the same as calling the
    // three-argument form directly with those values.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHouseShiftingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when the caller asked to attach.
    // LayoutInflater returns the parent instead of the new view when it attaches, and bind needs
    // the layout's own root. The parent is still passed so the root's layout parameters are
    // resolved against it.
    View root = inflater.inflate(R.layout.activity_house_shifting, parent, false);
    // When attachToParent is true, the caller must supply a non-null parent, because addView is
    // then called on it and a null parent throws a NullPointerException. When it is false, the
    // parent is only used for layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a missing view throws after the root is already in the
    // parent. The partly set-up hierarchy stays attached in that case.
    return bind(root);
  }

  /**
   * This can also be used on its own, on a root that was inflated elsewhere, provided it is the
   * top view of this same layout. Each lookup searches beneath rootView. A view with the right ID
   * but the wrong class fails with a ClassCastException, not the missing-view
   * NullPointerException.
   */
  @NonNull
  public static ActivityHouseShiftingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A labeled block lets any failed lookup jump straight to the throw after the block, while
    // full success returns from inside it. The label shares its name with the String local
    // declared later, which is legal because Java keeps labels and variables in separate
    // namespaces.
    missingId: {
      // The lookups run in a fixed order, so the error always reports the first absent ID in this
      // sequence. For example, if both btn_done and tv_price were missing, the message would name
      // btn_done, and the later ones would never be checked.
      id = R.id.backdrop;
      // findChildViewById is generic, and its result is cast to the declared local type on
      // assignment. That cast is where a view of the wrong class under this ID would fail.
      FrameLayout backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      // Each field name comes from its resource ID by dropping the underscores and capitalizing
      // the next letter. For example, btn_done becomes btnDone and iv_fare_break_up becomes
      // ivFareBreakUp.
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_schedule;
      Button btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cl_drop;
      ConstraintLayout clDrop = ViewBindings.findChildViewById(rootView, id);
      if (clDrop == null) {
        break missingId;
      }

      id = R.id.cl_pickup;
      ConstraintLayout clPickup = ViewBindings.findChildViewById(rootView, id);
      if (clPickup == null) {
        break missingId;
      }

      id = R.id.cv_drop_label;
      CardView cvDropLabel = ViewBindings.findChildViewById(rootView, id);
      if (cvDropLabel == null) {
        break missingId;
      }

      id = R.id.cv_toolbar;
      CardView cvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cvToolbar == null) {
        break missingId;
      }

      // The lookup only finds a view declared under el_drop in this layout. It also needs that
      // view to be an ExpandableLayout, or the assignment cast fails.
      id = R.id.el_drop;
      ExpandableLayout elDrop = ViewBindings.findChildViewById(rootView, id);
      if (elDrop == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      // Here the ID mixes letter case, error_TextView, and the same naming rule still gives
      // errorTextView. The field name is unchanged if only the underscore spacing differs.
      id = R.id.error_TextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.et_drop_floor;
      EditText etDropFloor = ViewBindings.findChildViewById(rootView, id);
      if (etDropFloor == null) {
        break missingId;
      }

      id = R.id.et_pickup_floor;
      EditText etPickupFloor = ViewBindings.findChildViewById(rootView, id);
      if (etPickupFloor == null) {
        break missingId;
      }

      id = R.id.hourRecyclerView;
      RecyclerView hourRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hourRecyclerView == null) {
        break missingId;
      }

      id = R.id.ib_right_arrow;
      ImageButton ibRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ibRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_drop_icon;
      AppCompatImageView ivDropIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDropIcon == null) {
        break missingId;
      }

      id = R.id.iv_fare_break_up;
      AppCompatImageView ivFareBreakUp = ViewBindings.findChildViewById(rootView, id);
      if (ivFareBreakUp == null) {
        break missingId;
      }

      id = R.id.iv_pickup_icon;
      AppCompatImageView ivPickupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPickupIcon == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      AppCompatImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.laterLayout;
      LinearLayout laterLayout = ViewBindings.findChildViewById(rootView, id);
      if (laterLayout == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_drop_address;
      LinearLayout llDropAddress = ViewBindings.findChildViewById(rootView, id);
      if (llDropAddress == null) {
        break missingId;
      }

      id = R.id.ll_drop_label;
      LinearLayout llDropLabel = ViewBindings.findChildViewById(rootView, id);
      if (llDropLabel == null) {
        break missingId;
      }

      id = R.id.ll_drop_service_lift;
      LinearLayout llDropServiceLift = ViewBindings.findChildViewById(rootView, id);
      if (llDropServiceLift == null) {
        break missingId;
      }

      id = R.id.ll_drop_vehicle_reach_lift;
      LinearLayout llDropVehicleReachLift = ViewBindings.findChildViewById(rootView, id);
      if (llDropVehicleReachLift == null) {
        break missingId;
      }

      id = R.id.ll_pickup_address;
      LinearLayout llPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (llPickupAddress == null) {
        break missingId;
      }

      id = R.id.ll_pickup_service_lift;
      LinearLayout llPickupServiceLift = ViewBindings.findChildViewById(rootView, id);
      if (llPickupServiceLift == null) {
        break missingId;
      }

      id = R.id.ll_pickup_vehicle_reach_lift;
      LinearLayout llPickupVehicleReachLift = ViewBindings.findChildViewById(rootView, id);
      if (llPickupVehicleReachLift == null) {
        break missingId;
      }

      id = R.id.ll_rg_labour;
      LinearLayout llRgLabour = ViewBindings.findChildViewById(rootView, id);
      if (llRgLabour == null) {
        break missingId;
      }

      id = R.id.ll_switch_labour;
      LinearLayout llSwitchLabour = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchLabour == null) {
        break missingId;
      }

      // This is a lookup of a library widget. If the layout declared a different view class under
      // loading_dots, binding would fail at this assignment.
      id = R.id.loading_dots;
      LoadingDots loadingDots = ViewBindings.findChildViewById(rootView, id);
      if (loadingDots == null) {
        break missingId;
      }

      id = R.id.minRecyclerView;
      RecyclerView minRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (minRecyclerView == null) {
        break missingId;
      }

      // The lookup expects a RecyclerView under this ID. It would fail with a cast error if a
      // LinearLayout were declared there instead.
      id = R.id.multiDateLayout;
      RecyclerView multiDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiDateLayout == null) {
        break missingId;
      }

      id = R.id.multipleLayout;
      LinearLayout multipleLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleLayout == null) {
        break missingId;
      }

      id = R.id.rg_labour;
      RadioGroup rgLabour = ViewBindings.findChildViewById(rootView, id);
      if (rgLabour == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectedTimeTextView;
      TextView selectedTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimeTextView == null) {
        break missingId;
      }

      id = R.id.selectedTimeZone;
      TextView selectedTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimeZone == null) {
        break missingId;
      }

      id = R.id.switch_drop_service_lift;
      SwitchCompat switchDropServiceLift = ViewBindings.findChildViewById(rootView, id);
      if (switchDropServiceLift == null) {
        break missingId;
      }

      id = R.id.switch_drop_vehicle_reach_lift;
      SwitchCompat switchDropVehicleReachLift = ViewBindings.findChildViewById(rootView, id);
      if (switchDropVehicleReachLift == null) {
        break missingId;
      }

      id = R.id.switch_labour;
      SwitchCompat switchLabour = ViewBindings.findChildViewById(rootView, id);
      if (switchLabour == null) {
        break missingId;
      }

      id = R.id.switch_pickup_service_lift;
      SwitchCompat switchPickupServiceLift = ViewBindings.findChildViewById(rootView, id);
      if (switchPickupServiceLift == null) {
        break missingId;
      }

      id = R.id.switch_pickup_vehicle_reach_lift;
      SwitchCompat switchPickupVehicleReachLift = ViewBindings.findChildViewById(rootView, id);
      if (switchPickupVehicleReachLift == null) {
        break missingId;
      }

      id = R.id.timeViewLayout;
      LinearLayout timeViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeViewLayout == null) {
        break missingId;
      }

      // The view with ID todayButton is taken as a LinearLayout. The assignment fails with a cast
      // error if a Button is declared there instead.
      id = R.id.todayButton;
      LinearLayout todayButton = ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      id = R.id.todayDateTV;
      TextView todayDateTV = ViewBindings.findChildViewById(rootView, id);
      if (todayDateTV == null) {
        break missingId;
      }

      id = R.id.tomoButton;
      LinearLayout tomoButton = ViewBindings.findChildViewById(rootView, id);
      if (tomoButton == null) {
        break missingId;
      }

      id = R.id.tomoDateTV;
      TextView tomoDateTV = ViewBindings.findChildViewById(rootView, id);
      if (tomoDateTV == null) {
        break missingId;
      }

      id = R.id.tv_drop_address;
      TextView tvDropAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDropAddress == null) {
        break missingId;
      }

      id = R.id.tv_drop_label;
      TextView tvDropLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDropLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_total_payable;
      TextView tvLabelTotalPayable = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTotalPayable == null) {
        break missingId;
      }

      id = R.id.tv_pickup_address;
      TextView tvPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupAddress == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.twoDayLayout;
      LinearLayout twoDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoDayLayout == null) {
        break missingId;
      }

      // This is the last required lookup. Getting past it means all fifty-six IDs were found with
      // matching types.
      id = R.id.vp_vehicle;
      ViewPager vpVehicle = ViewBindings.findChildViewById(rootView, id);
      if (vpVehicle == null) {
        break missingId;
      }

      // rootView is cast here, after all lookups succeed. Binding a root of any other class
      // therefore fails with a ClassCastException only at this point, once every child has already
      // been found.
      return new ActivityHouseShiftingBinding((CoordinatorLayout) rootView, backdrop, btnDone,
          btnSchedule, cancelButton, clDrop, clPickup, cvDropLabel, cvToolbar, elDrop, errorLayout,
          errorTextView, etDropFloor, etPickupFloor, hourRecyclerView, ibRightArrow, ivDropIcon,
          ivFareBreakUp, ivPickupIcon, ivToolbarBack, laterLayout, llButtons, llDropAddress,
          llDropLabel, llDropServiceLift, llDropVehicleReachLift, llPickupAddress,
          llPickupServiceLift, llPickupVehicleReachLift, llRgLabour, llSwitchLabour, loadingDots,
          minRecyclerView, multiDateLayout, multipleLayout, rgLabour, scrollView, selectedTimeTextView,
          selectedTimeZone, switchDropServiceLift, switchDropVehicleReachLift, switchLabour,
          switchPickupServiceLift, switchPickupVehicleReachLift, timeViewLayout, todayButton,
          todayDateTV, tomoButton, tomoDateTV, tvDropAddress, tvDropLabel, tvLabelTotalPayable,
          tvPickupAddress, tvPrice, tvToolbarTitle, twoDayLayout, vpVehicle);
    }
    // This line is reached only through a break, so id holds the ID whose lookup returned null.
    // getResourceName gives the package:type/entry form, so a missing btn_done is reported through
    // its id/btn_done entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so both inflate overloads and direct bind callers
    // receive it without declaring it. No partly filled instance is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
