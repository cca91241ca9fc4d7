/*
 * Gathers typed references to the forty-seven children that the fragment_home_vehicle_type layout
 * must contain, plus its RelativeLayout root, so callers read them as fields. The two inflate
 * overloads build the tree from the layout resource and hand it to bind. bind fetches every child
 * by ID in a fixed sequence and calls the private constructor only if none is absent. A missing
 * child stops the sequence at once and becomes a NullPointerException naming that ID, so a
 * returned binding has every field non-null. All fields are final and set once from a single
 * inflated tree.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synnapps.carouselview.CarouselView;

import net.mellefen.app.R;

public final class FragmentHomeVehicleTypeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView addressIcon1;

  @NonNull
  public final TextView addressLine1;

  /**
   * Bound from R.id.address_progress_bar_home, not from an ID spelled like the field; searching
   * the layout for this view needs the snake_case name.
   */
  @NonNull
  public final ProgressBar addressProgressBarHome;

  @NonNull
  public final LinearLayout addressSheet;

  @NonNull
  public final LinearLayout areaNotCoverLayout;

  @NonNull
  public final CardView availableLayout;

  @NonNull
  public final RelativeLayout bottomForm;

  /**
   * Typed as LinearLayout, not Button, matching the type bind looks it up as; only LinearLayout
   * and View methods are available on it.
   */
  @NonNull
  public final LinearLayout btnContinue;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button cancelButton;

  /**
   * Its type comes from the carouselview library; bind assigns whatever view carries
   * R.id.carousel_view to this type, so the layout must declare that class there.
   */
  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final LinearLayout closedLayout;

  /**
   * Also a LinearLayout, and bound from R.id.continueButton1, an ID distinct from the btn_continue
   * used for btnContinue.
   */
  @NonNull
  public final LinearLayout continueButton1;

  @NonNull
  public final FloatingActionButton convoIcon;

  @NonNull
  public final CardView cvHouseShifting;

  @NonNull
  public final RelativeLayout errorLayout;

  /**
   * Looked up under R.id.error_TextView; the mixed-case ID still maps to this camel-case field.
   */
  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final LinearLayout etaLinearLayout;

  /**
   * etalayout and etatextview keep their IDs' spelling unchanged, while etaLinearLayout comes from
   * R.id.eta_linearLayout, so these are three separate views.
   */
  @NonNull
  public final RelativeLayout etalayout;

  @NonNull
  public final TextView etatextview;

  /**
   * Declared as plain View, so a child of any view class under R.id.helperView1 satisfies bind,
   * and callers get only View methods on it.
   */
  @NonNull
  public final View helperView1;

  @NonNull
  public final RecyclerView hourRecyclerView;

  @NonNull
  public final LinearLayout laterLayout;

  @NonNull
  public final AppCompatImageView leftarrow;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final RelativeLayout mapSubView;

  @NonNull
  public final ImageButton markerButton1;

  @NonNull
  public final RecyclerView minRecyclerView;

  /**
   * A RecyclerView, as its lookup type in bind shows, so RecyclerView methods such as setting an
   * adapter apply to it.
   */
  @NonNull
  public final RecyclerView multiDateLayout;

  @NonNull
  public final LinearLayout multipleLayout;

  @NonNull
  public final FloatingActionButton myLocationIcon;

  @NonNull
  public final LinearLayout noVehicleView;

  @NonNull
  public final CardView notavailableLayout;

  @NonNull
  public final AppCompatImageView rightarrow;

  @NonNull
  public final LinearLayout scheduleTripLayout;

  @NonNull
  public final TextView selectedTimeTextView;

  @NonNull
  public final TextView selectedTimeZone;

  @NonNull
  public final LinearLayout timeViewLayout;

  @NonNull
  public final LinearLayout todayButton;

  @NonNull
  public final TextView todayDateTV;

  @NonNull
  public final LinearLayout tomoButton;

  @NonNull
  public final TextView tomoDateTV;

  @NonNull
  public final TextView tryAgainView;

  @NonNull
  public final LinearLayout twoDayLayout;

  /**
   * The androidx ViewPager class; bind casts the child found under R.id.vehicleTypePager to this
   * exact type.
   */
  @NonNull
  public final ViewPager vehicleTypePager;

  @NonNull
  public final TextView webText;

  @NonNull
  public final CardView webTextCard;

  /**
   * Only bind calls this, passing the root and the children in the same sequence as its lookups.
   * Adding or removing a child means changing the field, this parameter, its assignment and the
   * argument in bind together, or the arguments shift out of place.
   */
  private FragmentHomeVehicleTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView addressIcon1, @NonNull TextView addressLine1,
      @NonNull ProgressBar addressProgressBarHome, @NonNull LinearLayout addressSheet,
      @NonNull LinearLayout areaNotCoverLayout, @NonNull CardView availableLayout,
      @NonNull RelativeLayout bottomForm, @NonNull LinearLayout btnContinue,
      @NonNull Button btnDone, @NonNull Button cancelButton, @NonNull CarouselView carouselView,
      @NonNull LinearLayout closedLayout, @NonNull LinearLayout continueButton1,
      @NonNull FloatingActionButton convoIcon, @NonNull CardView cvHouseShifting,
      @NonNull RelativeLayout errorLayout, @NonNull TextView errorTextView,
      @NonNull LinearLayout etaLinearLayout, @NonNull RelativeLayout etalayout,
      @NonNull TextView etatextview, @NonNull View helperView1,
      @NonNull RecyclerView hourRecyclerView, @NonNull LinearLayout laterLayout,
      @NonNull AppCompatImageView leftarrow, @NonNull RelativeLayout mapLayout,
      @NonNull RelativeLayout mapSubView, @NonNull ImageButton markerButton1,
      @NonNull RecyclerView minRecyclerView, @NonNull RecyclerView multiDateLayout,
      @NonNull LinearLayout multipleLayout, @NonNull FloatingActionButton myLocationIcon,
      @NonNull LinearLayout noVehicleView, @NonNull CardView notavailableLayout,
      @NonNull AppCompatImageView rightarrow, @NonNull LinearLayout scheduleTripLayout,
      @NonNull TextView selectedTimeTextView, @NonNull TextView selectedTimeZone,
      @NonNull LinearLayout timeViewLayout, @NonNull LinearLayout todayButton,
      @NonNull TextView todayDateTV, @NonNull LinearLayout tomoButton, @NonNull TextView tomoDateTV,
      @NonNull TextView tryAgainView, @NonNull LinearLayout twoDayLayout,
      @NonNull ViewPager vehicleTypePager, @NonNull TextView webText,
      @NonNull CardView webTextCard) {
    this.rootView = rootView;
    this.addressIcon1 = addressIcon1;
    this.addressLine1 = addressLine1;
    this.addressProgressBarHome = addressProgressBarHome;
    this.addressSheet = addressSheet;
    this.areaNotCoverLayout = areaNotCoverLayout;
    this.availableLayout = availableLayout;
    this.bottomForm = bottomForm;
    this.btnContinue = btnContinue;
    this.btnDone = btnDone;
    this.cancelButton = cancelButton;
    this.carouselView = carouselView;
    this.closedLayout = closedLayout;
    this.continueButton1 = continueButton1;
    this.convoIcon = convoIcon;
    this.cvHouseShifting = cvHouseShifting;
    this.errorLayout = errorLayout;
    this.errorTextView = errorTextView;
    this.etaLinearLayout = etaLinearLayout;
    this.etalayout = etalayout;
    this.etatextview = etatextview;
    this.helperView1 = helperView1;
    this.hourRecyclerView = hourRecyclerView;
    this.laterLayout = laterLayout;
    this.leftarrow = leftarrow;
    this.mapLayout = mapLayout;
    this.mapSubView = mapSubView;
    this.markerButton1 = markerButton1;
    this.minRecyclerView = minRecyclerView;
    this.multiDateLayout = multiDateLayout;
    this.multipleLayout = multipleLayout;
    this.myLocationIcon = myLocationIcon;
    this.noVehicleView = noVehicleView;
    this.notavailableLayout = notavailableLayout;
    this.rightarrow = rightarrow;
    this.scheduleTripLayout = scheduleTripLayout;
    this.selectedTimeTextView = selectedTimeTextView;
    this.selectedTimeZone = selectedTimeZone;
    this.timeViewLayout = timeViewLayout;
    this.todayButton = todayButton;
    this.todayDateTV = todayDateTV;
    this.tomoButton = tomoButton;
    this.tomoDateTV = tomoDateTV;
    this.tryAgainView = tryAgainView;
    this.twoDayLayout = twoDayLayout;
    this.vehicleTypePager = vehicleTypePager;
    this.webText = webText;
    this.webTextCard = webTextCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, already cast, so it belongs to the same tree as every
    // child field.
    return rootView;
  }

  @NonNull
  public static FragmentHomeVehicleTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent; the root then gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeVehicleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout root itself; a non-null parent
    // still decides which LayoutParams the root receives.
    View root = inflater.inflate(R.layout.fragment_home_vehicle_type, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that case needs a non-null parent; the root is
      // added after parent's existing children.
      parent.addView(root);
    }
    // Attaching happens before bind, so a missing child still throws after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeVehicleTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one ends the lookup and is reported.
    int id;
    // id lives outside the labelled block so that, after any break, it still names the lookup that
    // failed; each step overwrites it just before searching.
    missingId: {
      id = R.id.addressIcon1;
      // findChildViewById is generic, so the cast to the declared type happens on this assignment;
      // a view of another class under this ID throws ClassCastException rather than the
      // missing-view error.
      AppCompatImageView addressIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon1 == null) {
        break missingId;
      }

      id = R.id.addressLine1;
      TextView addressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine1 == null) {
        break missingId;
      }

      // First lookup whose ID is spelled differently from its field; the same holds for many later
      // steps, such as bottom_form, btn_done and try_again_view.
      id = R.id.address_progress_bar_home;
      ProgressBar addressProgressBarHome = ViewBindings.findChildViewById(rootView, id);
      if (addressProgressBarHome == null) {
        break missingId;
      }

      id = R.id.addressSheet;
      LinearLayout addressSheet = ViewBindings.findChildViewById(rootView, id);
      if (addressSheet == null) {
        break missingId;
      }

      id = R.id.area_not_cover_layout;
      LinearLayout areaNotCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (areaNotCoverLayout == null) {
        break missingId;
      }

      id = R.id.availableLayout;
      CardView availableLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableLayout == null) {
        break missingId;
      }

      id = R.id.bottom_form;
      RelativeLayout bottomForm = ViewBindings.findChildViewById(rootView, id);
      if (bottomForm == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      LinearLayout btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.carousel_view;
      CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.closed_layout;
      LinearLayout closedLayout = ViewBindings.findChildViewById(rootView, id);
      if (closedLayout == null) {
        break missingId;
      }

      id = R.id.continueButton1;
      LinearLayout continueButton1 = ViewBindings.findChildViewById(rootView, id);
      if (continueButton1 == null) {
        break missingId;
      }

      id = R.id.convoIcon;
      FloatingActionButton convoIcon = ViewBindings.findChildViewById(rootView, id);
      if (convoIcon == null) {
        break missingId;
      }

      id = R.id.cv_house_shifting;
      CardView cvHouseShifting = ViewBindings.findChildViewById(rootView, id);
      if (cvHouseShifting == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_TextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.eta_linearLayout;
      LinearLayout etaLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (etaLinearLayout == null) {
        break missingId;
      }

      id = R.id.etalayout;
      RelativeLayout etalayout = ViewBindings.findChildViewById(rootView, id);
      if (etalayout == null) {
        break missingId;
      }

      id = R.id.etatextview;
      TextView etatextview = ViewBindings.findChildViewById(rootView, id);
      if (etatextview == null) {
        break missingId;
      }

      id = R.id.helperView1;
      // Accepts any view class, because the target type is View; this lookup can fail only when no
      // view has the ID.
      View helperView1 = ViewBindings.findChildViewById(rootView, id);
      if (helperView1 == null) {
        break missingId;
      }

      id = R.id.hourRecyclerView;
      RecyclerView hourRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hourRecyclerView == null) {
        break missingId;
      }

      id = R.id.laterLayout;
      LinearLayout laterLayout = ViewBindings.findChildViewById(rootView, id);
      if (laterLayout == null) {
        break missingId;
      }

      id = R.id.leftarrow;
      AppCompatImageView leftarrow = ViewBindings.findChildViewById(rootView, id);
      if (leftarrow == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      RelativeLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.mapSubView;
      RelativeLayout mapSubView = ViewBindings.findChildViewById(rootView, id);
      if (mapSubView == null) {
        break missingId;
      }

      id = R.id.markerButton1;
      ImageButton markerButton1 = ViewBindings.findChildViewById(rootView, id);
      if (markerButton1 == null) {
        break missingId;
      }

      id = R.id.minRecyclerView;
      RecyclerView minRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (minRecyclerView == null) {
        break missingId;
      }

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

      // Like convoIcon, this needs the Material FloatingActionButton class in the layout at this
      // ID, or the assignment throws ClassCastException.
      id = R.id.myLocationIcon;
      FloatingActionButton myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.no_vehicle_view;
      LinearLayout noVehicleView = ViewBindings.findChildViewById(rootView, id);
      if (noVehicleView == null) {
        break missingId;
      }

      id = R.id.notavailableLayout;
      CardView notavailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (notavailableLayout == null) {
        break missingId;
      }

      id = R.id.rightarrow;
      AppCompatImageView rightarrow = ViewBindings.findChildViewById(rootView, id);
      if (rightarrow == null) {
        break missingId;
      }

      id = R.id.schedule_trip_layout;
      LinearLayout scheduleTripLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTripLayout == null) {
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

      id = R.id.timeViewLayout;
      LinearLayout timeViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeViewLayout == null) {
        break missingId;
      }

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

      id = R.id.try_again_view;
      TextView tryAgainView = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainView == null) {
        break missingId;
      }

      id = R.id.twoDayLayout;
      LinearLayout twoDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoDayLayout == null) {
        break missingId;
      }

      id = R.id.vehicleTypePager;
      ViewPager vehicleTypePager = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypePager == null) {
        break missingId;
      }

      id = R.id.webText;
      TextView webText = ViewBindings.findChildViewById(rootView, id);
      if (webText == null) {
        break missingId;
      }

      id = R.id.webTextCard;
      CardView webTextCard = ViewBindings.findChildViewById(rootView, id);
      if (webTextCard == null) {
        break missingId;
      }

      // Reached only when all forty-seven lookups returned non-null. The root is cast last, so a
      // non-RelativeLayout root surfaces here as ClassCastException even when every child exists.
      return new FragmentHomeVehicleTypeBinding((RelativeLayout) rootView, addressIcon1,
          addressLine1, addressProgressBarHome, addressSheet, areaNotCoverLayout, availableLayout,
          bottomForm, btnContinue, btnDone, cancelButton, carouselView, closedLayout,
          continueButton1, convoIcon, cvHouseShifting, errorLayout, errorTextView,
          etaLinearLayout, etalayout, etatextview, helperView1, hourRecyclerView, laterLayout,
          leftarrow, mapLayout, mapSubView, markerButton1, minRecyclerView, multiDateLayout,
          multipleLayout, myLocationIcon, noVehicleView, notavailableLayout, rightarrow,
          scheduleTripLayout, selectedTimeTextView, selectedTimeZone, timeViewLayout, todayButton,
          todayDateTV, tomoButton, tomoDateTV, tryAgainView, twoDayLayout, vehicleTypePager, webText,
          webTextCard);
    }
    // Gives the "package:type/entry" form. For example, if webTextCard is the first child missing,
    // the message ends with "net.mellefen.app:id/webTextCard".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported; if webTextCard and tryAgainView were both absent, the
    // message would name try_again_view, because its lookup runs earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
