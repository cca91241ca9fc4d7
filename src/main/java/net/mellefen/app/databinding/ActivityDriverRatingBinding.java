/*
 * Gives typed, final access to the views of the driver rating layout, so callers need no lookups
 * of their own. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up nineteen child views by ID and calls the private constructor only once every one of
 * them is found. If any view is missing, it stops and throws an exception naming that view's ID.
 * The root RelativeLayout is kept privately and handed out by getRoot, and no field can be
 * reassigned after construction.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

import org.apmem.tools.layouts.FlowLayout;

public final class ActivityDriverRatingBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it is given to this type, so the layout's
   * outermost element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final AppCompatImageView driverIcon;

  @NonNull
  public final FlowLayout driverRatingFlow;

  @NonNull
  public final LinearLayout driverVehicleDetail;

  @NonNull
  public final TextView drivernameTextview;

  @NonNull
  public final LinearLayout flowLayoutView;

  @NonNull
  public final ScrollView flowScrollView;

  @NonNull
  public final RatingBar rating;

  /**
   * Declared as plain View, so any widget with this ID satisfies bind; every other field's lookup
   * fails with ClassCastException if the found view has a different class.
   */
  @NonNull
  public final View ratingView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView titleTextview;

  @NonNull
  public final LinearLayout tripDetailLayout;

  @NonNull
  public final TextView tripinfoTextview;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final TextView vehiclenameTextview;

  @NonNull
  public final TextView vehiclenumTextview;

  @NonNull
  public final CardView view2;

  @NonNull
  public final EditText writeEdittext;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * null-checked.
   */
  private ActivityDriverRatingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonLayout, @NonNull AppCompatImageView closeImg,
      @NonNull AppCompatImageView driverIcon, @NonNull FlowLayout driverRatingFlow,
      @NonNull LinearLayout driverVehicleDetail, @NonNull TextView drivernameTextview,
      @NonNull LinearLayout flowLayoutView, @NonNull ScrollView flowScrollView,
      @NonNull RatingBar rating, @NonNull View ratingView, @NonNull Button submitButton,
      @NonNull TextView titleTextview, @NonNull LinearLayout tripDetailLayout,
      @NonNull TextView tripinfoTextview, @NonNull AppCompatImageView vehicleIcon,
      @NonNull TextView vehiclenameTextview, @NonNull TextView vehiclenumTextview,
      @NonNull CardView view2, @NonNull EditText writeEdittext) {
    this.rootView = rootView;
    this.bottomButtonLayout = bottomButtonLayout;
    this.closeImg = closeImg;
    this.driverIcon = driverIcon;
    this.driverRatingFlow = driverRatingFlow;
    this.driverVehicleDetail = driverVehicleDetail;
    this.drivernameTextview = drivernameTextview;
    this.flowLayoutView = flowLayoutView;
    this.flowScrollView = flowScrollView;
    this.rating = rating;
    this.ratingView = ratingView;
    this.submitButton = submitButton;
    this.titleTextview = titleTextview;
    this.tripDetailLayout = tripDetailLayout;
    this.tripinfoTextview = tripinfoTextview;
    this.vehicleIcon = vehicleIcon;
    this.vehiclenameTextview = vehiclenameTextview;
    this.vehiclenumTextview = vehiclenumTextview;
    this.view2 = view2;
    this.writeEdittext = writeEdittext;
  }

  /**
   * Returns the same root that bind received; it is narrowed to RelativeLayout so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriverRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching: the parent still supplies layout
    // params for the root, and the returned view is the layout's own root rather than the parent,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_driver_rating, parent, false);
    if (attachToParent) {
      // Attaches only after inflation, so the caller's flag decides whether the parent gets the
      // root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriverRatingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the view that
    // failed and skips the return below. If both closeImg and driver_icon are absent, the break
    // happens at closeImg, so only that name is reported.
    missingId: {
      id = R.id.bottom_button_layout;
      // findChildViewById searches beneath rootView rather than matching rootView itself, and
      // returns null when nothing carries the ID.
      LinearLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.closeImg;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.driver_icon;
      AppCompatImageView driverIcon = ViewBindings.findChildViewById(rootView, id);
      if (driverIcon == null) {
        break missingId;
      }

      id = R.id.driver_rating_flow;
      FlowLayout driverRatingFlow = ViewBindings.findChildViewById(rootView, id);
      if (driverRatingFlow == null) {
        break missingId;
      }

      id = R.id.driver_vehicle_detail;
      LinearLayout driverVehicleDetail = ViewBindings.findChildViewById(rootView, id);
      if (driverVehicleDetail == null) {
        break missingId;
      }

      id = R.id.drivername_textview;
      TextView drivernameTextview = ViewBindings.findChildViewById(rootView, id);
      if (drivernameTextview == null) {
        break missingId;
      }

      id = R.id.flowLayoutView;
      LinearLayout flowLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (flowLayoutView == null) {
        break missingId;
      }

      id = R.id.flow_scroll_view;
      ScrollView flowScrollView = ViewBindings.findChildViewById(rootView, id);
      if (flowScrollView == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_view;
      View ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      id = R.id.trip_detail_layout;
      LinearLayout tripDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailLayout == null) {
        break missingId;
      }

      id = R.id.tripinfo_textview;
      TextView tripinfoTextview = ViewBindings.findChildViewById(rootView, id);
      if (tripinfoTextview == null) {
        break missingId;
      }

      id = R.id.vehicle_icon;
      AppCompatImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehiclename_textview;
      TextView vehiclenameTextview = ViewBindings.findChildViewById(rootView, id);
      if (vehiclenameTextview == null) {
        break missingId;
      }

      id = R.id.vehiclenum_textview;
      TextView vehiclenumTextview = ViewBindings.findChildViewById(rootView, id);
      if (vehiclenumTextview == null) {
        break missingId;
      }

      id = R.id.view2;
      CardView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.write_edittext;
      EditText writeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (writeEdittext == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The cast still throws ClassCastException
      // if the root passed to bind is not a RelativeLayout.
      return new ActivityDriverRatingBinding((RelativeLayout) rootView, bottomButtonLayout,
          closeImg, driverIcon, driverRatingFlow, driverVehicleDetail, drivernameTextview,
          flowLayoutView, flowScrollView, rating, ratingView, submitButton, titleTextview,
          tripDetailLayout, tripinfoTextview, vehicleIcon, vehiclenameTextview, vehiclenumTextview,
          view2, writeEdittext);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so the message identifies the view by its layout name rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
