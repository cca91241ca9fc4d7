/*
 * Exposes the views of the activity_home_vehicle_edit layout as typed, final fields, so callers
 * need no per-view lookups. A caller either inflates the layout through one of the inflate
 * overloads, which end in bind, or hands an already inflated root to bind directly. bind looks up
 * each required child id in a fixed order and stops at the first one that is absent, throwing with
 * that id's resource name. Otherwise it passes every found view to the private constructor. The
 * tool_bar child is wrapped in its own ToolBarBinding rather than kept as a plain view.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * Instances are immutable holders: every field is set once in the constructor, and none can be
 * null, because bind builds an object only when each lookup has succeeded.
 */
public final class ActivityHomeVehicleEditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView availableLayout;

  @NonNull
  public final TextView bookTV;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout closedLayout;

  @NonNull
  public final LinearLayout continueButton1;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final RecyclerView hourRecyclerView;

  @NonNull
  public final LinearLayout laterLayout;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final RelativeLayout mapSubView;

  @NonNull
  public final RecyclerView minRecyclerView;

  @NonNull
  public final RecyclerView multiDateLayout;

  @NonNull
  public final LinearLayout multipleLayout;

  @NonNull
  public final CardView notavailableLayout;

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

  /**
   * Holds the binding built from the view with id tool_bar, not that view itself, so the tool
   * bar's inner views are reached through this object.
   */
  @NonNull
  public final ToolBarBinding toolBar;

  @NonNull
  public final LinearLayout toolBarLayout;

  @NonNull
  public final LinearLayout twoDayLayout;

  /**
   * Only bind calls this, so the argument order must match the single call at the end of bind;
   * arguments are stored without checks because bind has already rejected nulls.
   */
  private ActivityHomeVehicleEditBinding(@NonNull LinearLayout rootView,
      @NonNull CardView availableLayout, @NonNull TextView bookTV, @NonNull Button btnDone,
      @NonNull Button cancelButton, @NonNull LinearLayout closedLayout,
      @NonNull LinearLayout continueButton1, @NonNull RelativeLayout errorLayout,
      @NonNull TextView errorTextView, @NonNull RecyclerView hourRecyclerView,
      @NonNull LinearLayout laterLayout, @NonNull RelativeLayout mapLayout,
      @NonNull RelativeLayout mapSubView, @NonNull RecyclerView minRecyclerView,
      @NonNull RecyclerView multiDateLayout, @NonNull LinearLayout multipleLayout,
      @NonNull CardView notavailableLayout, @NonNull LinearLayout scheduleTripLayout,
      @NonNull TextView selectedTimeTextView, @NonNull TextView selectedTimeZone,
      @NonNull LinearLayout timeViewLayout, @NonNull LinearLayout todayButton,
      @NonNull TextView todayDateTV, @NonNull LinearLayout tomoButton,
      @NonNull TextView tomoDateTV, @NonNull ToolBarBinding toolBar,
      @NonNull LinearLayout toolBarLayout, @NonNull LinearLayout twoDayLayout) {
    this.rootView = rootView;
    this.availableLayout = availableLayout;
    this.bookTV = bookTV;
    this.btnDone = btnDone;
    this.cancelButton = cancelButton;
    this.closedLayout = closedLayout;
    this.continueButton1 = continueButton1;
    this.errorLayout = errorLayout;
    this.errorTextView = errorTextView;
    this.hourRecyclerView = hourRecyclerView;
    this.laterLayout = laterLayout;
    this.mapLayout = mapLayout;
    this.mapSubView = mapSubView;
    this.minRecyclerView = minRecyclerView;
    this.multiDateLayout = multiDateLayout;
    this.multipleLayout = multipleLayout;
    this.notavailableLayout = notavailableLayout;
    this.scheduleTripLayout = scheduleTripLayout;
    this.selectedTimeTextView = selectedTimeTextView;
    this.selectedTimeZone = selectedTimeZone;
    this.timeViewLayout = timeViewLayout;
    this.todayButton = todayButton;
    this.todayDateTV = todayDateTV;
    this.tomoButton = tomoButton;
    this.tomoDateTV = tomoDateTV;
    this.toolBar = toolBar;
    this.toolBarLayout = toolBarLayout;
    this.twoDayLayout = twoDayLayout;
  }

  /**
   * Returns the LinearLayout that bind received, which is the view to hand to setContentView or to
   * add to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container;
   * this suits an activity that sets the result as its content view.
   */
  @NonNull
  public static ActivityHomeVehicleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeVehicleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root; with true the inflater would
    // return parent instead, and bind would search the wrong view. The parent, when given, still
    // supplies layout params to the root.
    View root = inflater.inflate(R.layout.activity_home_vehicle_edit, parent, false);
    // Attachment is done by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child surfaces here as the exception thrown by bind, so a layout edit that drops
    // an id fails at inflation rather than at a later field access.
    return bind(root);
  }

  /**
   * Each required id is looked up among the descendants of rootView in field order, and the first
   * one not found ends the search; if both btn_done and tool_bar were absent, the message would
   * name only btn_done. rootView itself must be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static ActivityHomeVehicleEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so on any break it still holds the id that failed,
    // which the code after this block turns into a name.
    missingId: {
      id = R.id.availableLayout;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when nothing matches; the result takes the declared type of the
      // variable it is assigned to.
      CardView availableLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableLayout == null) {
        break missingId;
      }

      id = R.id.bookTV;
      TextView bookTV = ViewBindings.findChildViewById(rootView, id);
      if (bookTV == null) {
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

      id = R.id.notavailableLayout;
      CardView notavailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (notavailableLayout == null) {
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

      id = R.id.tool_bar;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Any exception thrown by ToolBarBinding.bind escapes here, before toolBarLayout and
      // twoDayLayout are checked.
      ToolBarBinding binding_toolBar = ToolBarBinding.bind(toolBar);

      id = R.id.toolBarLayout;
      LinearLayout toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.twoDayLayout;
      LinearLayout twoDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoDayLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the root
      // passed in is not a LinearLayout.
      return new ActivityHomeVehicleEditBinding((LinearLayout) rootView, availableLayout, bookTV,
          btnDone, cancelButton, closedLayout, continueButton1, errorLayout, errorTextView,
          hourRecyclerView, laterLayout, mapLayout, mapSubView, minRecyclerView, multiDateLayout,
          multipleLayout, notavailableLayout, scheduleTripLayout, selectedTimeTextView,
          selectedTimeZone, timeViewLayout, todayButton, todayDateTV, tomoButton, tomoDateTV,
          binding_toolBar, toolBarLayout, twoDayLayout);
    }
    // Reached only through a break. The full resource name is used in the message, for example
    // "Missing required view with ID: net.mellefen.app:id/bookTV".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though no null was dereferenced; callers
    // catching it find the missing id's full resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
