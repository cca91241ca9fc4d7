/*
 * Connects the views of the booking confirmation layout to typed fields, so callers do not repeat
 * lookups. The inflate overloads inflate R.layout.activity_booking_confirmation, can add it to a
 * parent, and hand the root to bind. bind looks up every required child by id in a fixed order. It
 * then either builds an instance through the private constructor or throws NullPointerException
 * naming the first id not found. Once built, an instance only holds final references, and getRoot
 * returns the same top-level LinearLayout each time.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eyalbira.loadingdots.LoadingDots;

import net.mellefen.app.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Every field is final and set once, so a binding keeps the same view objects for its whole life.
 */
public final class ActivityBookingConfirmationBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout there. It is not looked up by id, so it is the
   * only field that can be the layout's top view itself.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is the descendant bind found under the matching id, with snake_case
   * ids turned into camelCase names; for example address_linear_layout becomes
   * addressLinearLayout. A field's declared type is the type bind assigns that lookup to, so
   * changing a widget's class in the layout means changing the type here too.
   */
  @NonNull
  public final LinearLayout addContactLayout;

  @NonNull
  public final TextView addContactText;

  @NonNull
  public final AppCompatImageView addStopIcon;

  @NonNull
  public final LinearLayout addStopLayout;

  @NonNull
  public final LinearLayout addTipLayout;

  @NonNull
  public final TextView addedTipText;

  /**
   * Declared as RelativeLayout, the type bind uses for the address_linear_layout lookup, so only
   * RelativeLayout methods and those of its supertypes are available on it without a cast.
   */
  @NonNull
  public final RelativeLayout addressLinearLayout;

  @NonNull
  public final LinearLayout appliedCouponLayout;

  @NonNull
  public final TextView appliedCouponTextview;

  @NonNull
  public final TextView applyCoupon;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final AppCompatImageView contactIcon;

  @NonNull
  public final AppCompatImageView couponCloseIcon;

  @NonNull
  public final CardView cvPackages;

  @NonNull
  public final RelativeLayout dropAddressLayout;

  @NonNull
  public final TextView dropAddressTextView;

  @NonNull
  public final AppCompatImageView dropImage;

  @NonNull
  public final AppCompatImageView earningIcon;

  @NonNull
  public final AppCompatImageView editContactIcon;

  @NonNull
  public final AppCompatImageView fareInfoImg;

  @NonNull
  public final TextView fareInfoText;

  /**
   * A LoadingDots widget from the loadingdots library; bind assigns the fare_progress_bar lookup
   * to this type.
   */
  @NonNull
  public final LoadingDots fareProgressBar;

  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final TextView itemsTextView;

  @NonNull
  public final CardView labourCardlayout;

  @NonNull
  public final LinearLayout labourCheckboxLayout;

  @NonNull
  public final LinearLayout labourLayout;

  @NonNull
  public final CheckBox labourNeed;

  @NonNull
  public final RadioGroup labourRadioGroup;

  @NonNull
  public final CardView labourRadioGroupCardview;

  /**
   * A plain View rather than a subclass, so only View methods such as setVisibility are available
   * without a cast; lineBtPickDrop below is held the same way.
   */
  @NonNull
  public final View labourView;

  @NonNull
  public final View lineBtPickDrop;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final TextView moreDetailsTextview;

  @NonNull
  public final CardView movingLayout;

  @NonNull
  public final TextView payTextView;

  @NonNull
  public final AppCompatImageView paymentArrow;

  @NonNull
  public final CardView paymentCardView;

  @NonNull
  public final AppCompatImageView paytmLogo;

  @NonNull
  public final RelativeLayout pickAddressLayout;

  @NonNull
  public final TextView pickAddressTextView;

  @NonNull
  public final AppCompatImageView pickImage;

  @NonNull
  public final TextView podAmtTextView;

  @NonNull
  public final CardView podCardlayout;

  @NonNull
  public final CheckBox podNeed;

  @NonNull
  public final LinearLayout podNeedLayout;

  @NonNull
  public final RelativeLayout previousPriceLayout;

  @NonNull
  public final TextView previousPriceTextview;

  @NonNull
  public final RelativeLayout rlAddStop;

  @NonNull
  public final TextView saveLocationText;

  @NonNull
  public final TextView selectedPaymentTextView;

  @NonNull
  public final LinearLayout stopInfoLayout;

  @NonNull
  public final TextView stopInfoText;

  @NonNull
  public final LinearLayout tipAddedLayout;

  @NonNull
  public final AppCompatImageView tipCloseIcon;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView truckInfoText;

  @NonNull
  public final TextView tvPackage;

  /**
   * Only bind calls this, passing its locals in parameter order. Many parameters share a type,
   * such as TextView or AppCompatImageView, so two same-typed arguments swapped at the call would
   * still compile and would silently bind each field to the other's view.
   */
  private ActivityBookingConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addContactLayout, @NonNull TextView addContactText,
      @NonNull AppCompatImageView addStopIcon, @NonNull LinearLayout addStopLayout,
      @NonNull LinearLayout addTipLayout, @NonNull TextView addedTipText,
      @NonNull RelativeLayout addressLinearLayout, @NonNull LinearLayout appliedCouponLayout,
      @NonNull TextView appliedCouponTextview, @NonNull TextView applyCoupon,
      @NonNull AppCompatImageView back, @NonNull RelativeLayout bottomLayout,
      @NonNull Button btnContinue, @NonNull AppCompatImageView contactIcon,
      @NonNull AppCompatImageView couponCloseIcon, @NonNull CardView cvPackages,
      @NonNull RelativeLayout dropAddressLayout, @NonNull TextView dropAddressTextView,
      @NonNull AppCompatImageView dropImage, @NonNull AppCompatImageView earningIcon,
      @NonNull AppCompatImageView editContactIcon, @NonNull AppCompatImageView fareInfoImg,
      @NonNull TextView fareInfoText, @NonNull LoadingDots fareProgressBar,
      @NonNull AppCompatImageView itemImage, @NonNull TextView itemsTextView,
      @NonNull CardView labourCardlayout, @NonNull LinearLayout labourCheckboxLayout,
      @NonNull LinearLayout labourLayout, @NonNull CheckBox labourNeed,
      @NonNull RadioGroup labourRadioGroup, @NonNull CardView labourRadioGroupCardview,
      @NonNull View labourView, @NonNull View lineBtPickDrop, @NonNull ScrollView mainScrollView,
      @NonNull TextView moreDetailsTextview, @NonNull CardView movingLayout,
      @NonNull TextView payTextView, @NonNull AppCompatImageView paymentArrow,
      @NonNull CardView paymentCardView, @NonNull AppCompatImageView paytmLogo,
      @NonNull RelativeLayout pickAddressLayout, @NonNull TextView pickAddressTextView,
      @NonNull AppCompatImageView pickImage, @NonNull TextView podAmtTextView,
      @NonNull CardView podCardlayout, @NonNull CheckBox podNeed,
      @NonNull LinearLayout podNeedLayout, @NonNull RelativeLayout previousPriceLayout,
      @NonNull TextView previousPriceTextview, @NonNull RelativeLayout rlAddStop,
      @NonNull TextView saveLocationText, @NonNull TextView selectedPaymentTextView,
      @NonNull LinearLayout stopInfoLayout, @NonNull TextView stopInfoText,
      @NonNull LinearLayout tipAddedLayout, @NonNull AppCompatImageView tipCloseIcon,
      @NonNull TextView titleTextView, @NonNull TextView truckInfoText,
      @NonNull TextView tvPackage) {
    // Plain assignments with no checks; the non-null guarantee rests on bind having already broken
    // out for any view it could not find.
    this.rootView = rootView;
    this.addContactLayout = addContactLayout;
    this.addContactText = addContactText;
    this.addStopIcon = addStopIcon;
    this.addStopLayout = addStopLayout;
    this.addTipLayout = addTipLayout;
    this.addedTipText = addedTipText;
    this.addressLinearLayout = addressLinearLayout;
    this.appliedCouponLayout = appliedCouponLayout;
    this.appliedCouponTextview = appliedCouponTextview;
    this.applyCoupon = applyCoupon;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.btnContinue = btnContinue;
    this.contactIcon = contactIcon;
    this.couponCloseIcon = couponCloseIcon;
    this.cvPackages = cvPackages;
    this.dropAddressLayout = dropAddressLayout;
    this.dropAddressTextView = dropAddressTextView;
    this.dropImage = dropImage;
    this.earningIcon = earningIcon;
    this.editContactIcon = editContactIcon;
    this.fareInfoImg = fareInfoImg;
    this.fareInfoText = fareInfoText;
    this.fareProgressBar = fareProgressBar;
    this.itemImage = itemImage;
    this.itemsTextView = itemsTextView;
    this.labourCardlayout = labourCardlayout;
    this.labourCheckboxLayout = labourCheckboxLayout;
    this.labourLayout = labourLayout;
    this.labourNeed = labourNeed;
    this.labourRadioGroup = labourRadioGroup;
    this.labourRadioGroupCardview = labourRadioGroupCardview;
    this.labourView = labourView;
    this.lineBtPickDrop = lineBtPickDrop;
    this.mainScrollView = mainScrollView;
    this.moreDetailsTextview = moreDetailsTextview;
    this.movingLayout = movingLayout;
    this.payTextView = payTextView;
    this.paymentArrow = paymentArrow;
    this.paymentCardView = paymentCardView;
    this.paytmLogo = paytmLogo;
    this.pickAddressLayout = pickAddressLayout;
    this.pickAddressTextView = pickAddressTextView;
    this.pickImage = pickImage;
    this.podAmtTextView = podAmtTextView;
    this.podCardlayout = podCardlayout;
    this.podNeed = podNeed;
    this.podNeedLayout = podNeedLayout;
    this.previousPriceLayout = previousPriceLayout;
    this.previousPriceTextview = previousPriceTextview;
    this.rlAddStop = rlAddStop;
    this.saveLocationText = saveLocationText;
    this.selectedPaymentTextView = selectedPaymentTextView;
    this.stopInfoLayout = stopInfoLayout;
    this.stopInfoText = stopInfoText;
    this.tipAddedLayout = tipAddedLayout;
    this.tipCloseIcon = tipCloseIcon;
    this.titleTextView = titleTextView;
    this.truckInfoText = truckInfoText;
    this.tvPackage = tvPackage;
  }

  /**
   * Returns the LinearLayout that bind received, for example for
   * setContentView(binding.getRoot()); the return type narrows ViewBinding's View to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the attach branch is never taken, so the null parent
    // is never dereferenced. With no parent, the root gets no layout params generated from a
    // parent and is not placed anywhere, so the caller must add it to the screen.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static ActivityBookingConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the new root, and bind needs the layout's own root. Passing
    // parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.activity_booking_confirmation, parent, false);
    // Adding the root by hand attaches it as the flag asks, while root stays the value passed to
    // bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only inside root, so views elsewhere in the parent are never matched.
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere. rootView must be a LinearLayout; otherwise the cast
   * in the final constructor call throws ClassCastException, and it does so only after every
   * lookup has succeeded.
   */
  @NonNull
  public static ActivityBookingConfirmationBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that its last value is still in scope after a break,
    // where it names the view that was not found.
    int id;
    // Each lookup that yields null leaves this block with break. The success path returns from
    // inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.addContactLayout;
      // findChildViewById searches the descendants of rootView but not rootView itself, and
      // returns null when none has the id. Its generic result is cast to the local's type on
      // assignment, so a view of an incompatible class under this id throws ClassCastException
      // instead of taking the break.
      LinearLayout addContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (addContactLayout == null) {
        break missingId;
      }

      id = R.id.addContactText;
      TextView addContactText = ViewBindings.findChildViewById(rootView, id);
      if (addContactText == null) {
        break missingId;
      }

      id = R.id.addStopIcon;
      AppCompatImageView addStopIcon = ViewBindings.findChildViewById(rootView, id);
      if (addStopIcon == null) {
        break missingId;
      }

      id = R.id.addStopLayout;
      LinearLayout addStopLayout = ViewBindings.findChildViewById(rootView, id);
      if (addStopLayout == null) {
        break missingId;
      }

      id = R.id.addTipLayout;
      LinearLayout addTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (addTipLayout == null) {
        break missingId;
      }

      id = R.id.addedTipText;
      TextView addedTipText = ViewBindings.findChildViewById(rootView, id);
      if (addedTipText == null) {
        break missingId;
      }

      id = R.id.address_linear_layout;
      RelativeLayout addressLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLinearLayout == null) {
        break missingId;
      }

      // The id is applied_coupon_layout while the field is appliedCouponLayout, so searching the
      // layout XML for a field needs the snake_case form of its id.
      id = R.id.applied_coupon_layout;
      LinearLayout appliedCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (appliedCouponLayout == null) {
        break missingId;
      }

      id = R.id.applied_coupon_textview;
      TextView appliedCouponTextview = ViewBindings.findChildViewById(rootView, id);
      if (appliedCouponTextview == null) {
        break missingId;
      }

      id = R.id.apply_coupon;
      TextView applyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (applyCoupon == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.contactIcon;
      AppCompatImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.coupon_close_icon;
      AppCompatImageView couponCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (couponCloseIcon == null) {
        break missingId;
      }

      id = R.id.cv_packages;
      CardView cvPackages = ViewBindings.findChildViewById(rootView, id);
      if (cvPackages == null) {
        break missingId;
      }

      id = R.id.dropAddressLayout;
      RelativeLayout dropAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropAddressLayout == null) {
        break missingId;
      }

      id = R.id.dropAddressTextView;
      TextView dropAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropAddressTextView == null) {
        break missingId;
      }

      id = R.id.dropImage;
      AppCompatImageView dropImage = ViewBindings.findChildViewById(rootView, id);
      if (dropImage == null) {
        break missingId;
      }

      id = R.id.earningIcon;
      AppCompatImageView earningIcon = ViewBindings.findChildViewById(rootView, id);
      if (earningIcon == null) {
        break missingId;
      }

      id = R.id.editContactIcon;
      AppCompatImageView editContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (editContactIcon == null) {
        break missingId;
      }

      id = R.id.fareInfoImg;
      AppCompatImageView fareInfoImg = ViewBindings.findChildViewById(rootView, id);
      if (fareInfoImg == null) {
        break missingId;
      }

      id = R.id.fare_info_text;
      TextView fareInfoText = ViewBindings.findChildViewById(rootView, id);
      if (fareInfoText == null) {
        break missingId;
      }

      // Looked up as LoadingDots, so the view under fare_progress_bar must be that widget or a
      // subclass of it.
      id = R.id.fare_progress_bar;
      LoadingDots fareProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fareProgressBar == null) {
        break missingId;
      }

      id = R.id.itemImage;
      AppCompatImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.itemsTextView;
      TextView itemsTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemsTextView == null) {
        break missingId;
      }

      id = R.id.labourCardlayout;
      CardView labourCardlayout = ViewBindings.findChildViewById(rootView, id);
      if (labourCardlayout == null) {
        break missingId;
      }

      id = R.id.labour_checkbox_layout;
      LinearLayout labourCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (labourCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.labour_layout;
      LinearLayout labourLayout = ViewBindings.findChildViewById(rootView, id);
      if (labourLayout == null) {
        break missingId;
      }

      id = R.id.labourNeed;
      CheckBox labourNeed = ViewBindings.findChildViewById(rootView, id);
      if (labourNeed == null) {
        break missingId;
      }

      id = R.id.labourRadioGroup;
      RadioGroup labourRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (labourRadioGroup == null) {
        break missingId;
      }

      id = R.id.labourRadioGroup_cardview;
      CardView labourRadioGroupCardview = ViewBindings.findChildViewById(rootView, id);
      if (labourRadioGroupCardview == null) {
        break missingId;
      }

      // Looked up as plain View, so any widget class under labourView passes this check; only an
      // absent id breaks out.
      id = R.id.labourView;
      View labourView = ViewBindings.findChildViewById(rootView, id);
      if (labourView == null) {
        break missingId;
      }

      id = R.id.lineBtPickDrop;
      View lineBtPickDrop = ViewBindings.findChildViewById(rootView, id);
      if (lineBtPickDrop == null) {
        break missingId;
      }

      // Views placed inside this ScrollView are still found by the later lookups, because the
      // search covers the whole subtree below rootView and not just its direct children.
      id = R.id.mainScrollView;
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.more_details_textview;
      TextView moreDetailsTextview = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailsTextview == null) {
        break missingId;
      }

      id = R.id.movingLayout;
      CardView movingLayout = ViewBindings.findChildViewById(rootView, id);
      if (movingLayout == null) {
        break missingId;
      }

      id = R.id.payTextView;
      TextView payTextView = ViewBindings.findChildViewById(rootView, id);
      if (payTextView == null) {
        break missingId;
      }

      id = R.id.paymentArrow;
      AppCompatImageView paymentArrow = ViewBindings.findChildViewById(rootView, id);
      if (paymentArrow == null) {
        break missingId;
      }

      id = R.id.paymentCardView;
      CardView paymentCardView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardView == null) {
        break missingId;
      }

      id = R.id.paytmLogo;
      AppCompatImageView paytmLogo = ViewBindings.findChildViewById(rootView, id);
      if (paytmLogo == null) {
        break missingId;
      }

      id = R.id.pickAddressLayout;
      RelativeLayout pickAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickAddressLayout == null) {
        break missingId;
      }

      id = R.id.pickAddressTextView;
      TextView pickAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickAddressTextView == null) {
        break missingId;
      }

      id = R.id.pickImage;
      AppCompatImageView pickImage = ViewBindings.findChildViewById(rootView, id);
      if (pickImage == null) {
        break missingId;
      }

      id = R.id.podAmtTextView;
      TextView podAmtTextView = ViewBindings.findChildViewById(rootView, id);
      if (podAmtTextView == null) {
        break missingId;
      }

      id = R.id.podCardlayout;
      CardView podCardlayout = ViewBindings.findChildViewById(rootView, id);
      if (podCardlayout == null) {
        break missingId;
      }

      id = R.id.podNeed;
      CheckBox podNeed = ViewBindings.findChildViewById(rootView, id);
      if (podNeed == null) {
        break missingId;
      }

      id = R.id.podNeedLayout;
      LinearLayout podNeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (podNeedLayout == null) {
        break missingId;
      }

      id = R.id.previous_price_layout;
      RelativeLayout previousPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (previousPriceLayout == null) {
        break missingId;
      }

      id = R.id.previous_price_textview;
      TextView previousPriceTextview = ViewBindings.findChildViewById(rootView, id);
      if (previousPriceTextview == null) {
        break missingId;
      }

      id = R.id.rl_add_stop;
      RelativeLayout rlAddStop = ViewBindings.findChildViewById(rootView, id);
      if (rlAddStop == null) {
        break missingId;
      }

      id = R.id.saveLocationText;
      TextView saveLocationText = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationText == null) {
        break missingId;
      }

      id = R.id.selectedPaymentTextView;
      TextView selectedPaymentTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedPaymentTextView == null) {
        break missingId;
      }

      id = R.id.stopInfoLayout;
      LinearLayout stopInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopInfoLayout == null) {
        break missingId;
      }

      id = R.id.stop_info_text;
      TextView stopInfoText = ViewBindings.findChildViewById(rootView, id);
      if (stopInfoText == null) {
        break missingId;
      }

      id = R.id.tipAddedLayout;
      LinearLayout tipAddedLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipAddedLayout == null) {
        break missingId;
      }

      id = R.id.tipCloseIcon;
      AppCompatImageView tipCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipCloseIcon == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.truck_info_text;
      TextView truckInfoText = ViewBindings.findChildViewById(rootView, id);
      if (truckInfoText == null) {
        break missingId;
      }

      // The last check; getting past it means every required view was found.
      id = R.id.tv_package;
      TextView tvPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvPackage == null) {
        break missingId;
      }

      // All locals are non-null here. rootView is cast rather than looked up. The arguments follow
      // the constructor's parameter order, which is also the order of the field declarations and
      // of the lookups above.
      return new ActivityBookingConfirmationBinding((LinearLayout) rootView, addContactLayout,
          addContactText, addStopIcon, addStopLayout, addTipLayout, addedTipText, addressLinearLayout,
          appliedCouponLayout, appliedCouponTextview, applyCoupon, back, bottomLayout, btnContinue,
          contactIcon, couponCloseIcon, cvPackages, dropAddressLayout, dropAddressTextView,
          dropImage, earningIcon, editContactIcon, fareInfoImg, fareInfoText, fareProgressBar,
          itemImage, itemsTextView, labourCardlayout, labourCheckboxLayout, labourLayout, labourNeed,
          labourRadioGroup, labourRadioGroupCardview, labourView, lineBtPickDrop, mainScrollView,
          moreDetailsTextview, movingLayout, payTextView, paymentArrow, paymentCardView, paytmLogo,
          pickAddressLayout, pickAddressTextView, pickImage, podAmtTextView, podCardlayout, podNeed,
          podNeedLayout, previousPriceLayout, previousPriceTextview, rlAddStop, saveLocationText,
          selectedPaymentTextView, stopInfoLayout, stopInfoText, tipAddedLayout, tipCloseIcon,
          titleTextView, truckInfoText, tvPackage);
    }
    // Only reached through a break, with id set to the first view that was not found. Checks run
    // in a fixed order, so when several views are missing, the earliest one is reported.
    // getResourceName returns the "package:type/entry" form, for example
    // "net.mellefen.app:id/tv_package" for the last check.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a partly bound object and the
    // @NonNull fields hold for every instance. The message is the fixed prefix followed by the
    // resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
