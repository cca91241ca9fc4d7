/*
 * Inflates or wraps the activity_place_recycler layout, whose root is a RelativeLayout, and
 * exposes twenty of its descendant views. These are two RecyclerViews, an EditText, several
 * AppCompat images, TextViews, and the RelativeLayout and LinearLayout groups that hold them. The
 * inflate overloads pass the inflated root to bind. bind checks all twenty ids in a fixed
 * alphabetical order and throws on the first one absent, so a caller never receives an instance
 * with a missing view. Fields are final and set once in the private constructor.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityPlaceRecyclerBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to RelativeLayout; getRoot hands it back for use as the
   * screen content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView addContactIcon;

  @NonNull
  public final LinearLayout addContactLayout;

  @NonNull
  public final TextView addContactText;

  @NonNull
  public final AppCompatImageView addressIcon;

  /**
   * addressTitleTextView and back reuse the same R.id constants as other layouts' bindings. Each
   * binding searches only under its own root, so these shared ids do not clash between layouts.
   */
  @NonNull
  public final TextView addressTitleTextView;

  /**
   * A plain EditText; the layout may declare any EditText subclass here, since assignment only
   * checks that the view is an EditText.
   */
  @NonNull
  public final EditText autocompletePlaces;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView chooseRightArrow;

  @NonNull
  public final RelativeLayout chooseonMapLayout;

  @NonNull
  public final AppCompatImageView cross;

  @NonNull
  public final TextView done;

  @NonNull
  public final AppCompatImageView editContactIcon;

  @NonNull
  public final RelativeLayout mylocationLayout;

  /**
   * Two separate RecyclerViews; this binding sets no adapter or layout manager on either, so the
   * caller must configure both.
   */
  @NonNull
  public final RecyclerView recentRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView rightArrow;

  @NonNull
  public final AppCompatImageView saveLocationIcon;

  @NonNull
  public final LinearLayout saveLocationLayout;

  @NonNull
  public final TextView saveLocationText;

  @NonNull
  public final RelativeLayout savedLocationLayout;

  /**
   * Twenty-one parameters: the root, then the views in the same order bind passes them. Many share
   * a type (seven AppCompatImageViews, four TextViews), so reordering them here or at the call
   * would compile but wire the wrong views.
   */
  private ActivityPlaceRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView addContactIcon, @NonNull LinearLayout addContactLayout,
      @NonNull TextView addContactText, @NonNull AppCompatImageView addressIcon,
      @NonNull TextView addressTitleTextView, @NonNull EditText autocompletePlaces,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView chooseRightArrow,
      @NonNull RelativeLayout chooseonMapLayout, @NonNull AppCompatImageView cross,
      @NonNull TextView done, @NonNull AppCompatImageView editContactIcon,
      @NonNull RelativeLayout mylocationLayout, @NonNull RecyclerView recentRecyclerView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView rightArrow,
      @NonNull AppCompatImageView saveLocationIcon, @NonNull LinearLayout saveLocationLayout,
      @NonNull TextView saveLocationText, @NonNull RelativeLayout savedLocationLayout) {
    this.rootView = rootView;
    this.addContactIcon = addContactIcon;
    this.addContactLayout = addContactLayout;
    this.addContactText = addContactText;
    this.addressIcon = addressIcon;
    this.addressTitleTextView = addressTitleTextView;
    this.autocompletePlaces = autocompletePlaces;
    this.back = back;
    this.chooseRightArrow = chooseRightArrow;
    this.chooseonMapLayout = chooseonMapLayout;
    this.cross = cross;
    this.done = done;
    this.editContactIcon = editContactIcon;
    this.mylocationLayout = mylocationLayout;
    this.recentRecyclerView = recentRecyclerView;
    this.recyclerView = recyclerView;
    this.rightArrow = rightArrow;
    this.saveLocationIcon = saveLocationIcon;
    this.saveLocationLayout = saveLocationLayout;
    this.saveLocationText = saveLocationText;
    this.savedLocationLayout = savedLocationLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaceRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaceRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. Passing parent still lets the
    // root's layout params be built for that parent type.
    View root = inflater.inflate(R.layout.activity_place_recycler, parent, false);
    // true needs a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, bind receives the same root view and performs all
    // twenty lookups.
    return bind(root);
  }

  @NonNull
  public static ActivityPlaceRecyclerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Each step assigns id before searching, so a break leaves id at the missing view. If cross
      // is absent, the nine views before it are found, id equals R.id.cross at the break, and the
      // ten views after it are never searched.
      id = R.id.addContactIcon;
      // The generic lookup result is cast on assignment. If the layout has a view of another type
      // under this id, a ClassCastException is thrown here rather than the view being reported as
      // missing.
      AppCompatImageView addContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (addContactIcon == null) {
        break missingId;
      }

      id = R.id.addContactLayout;
      LinearLayout addContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (addContactLayout == null) {
        break missingId;
      }

      id = R.id.addContactText;
      TextView addContactText = ViewBindings.findChildViewById(rootView, id);
      if (addContactText == null) {
        break missingId;
      }

      id = R.id.addressIcon;
      AppCompatImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      // Ids such as autocomplete_places, choose_right_arrow and right_arrow are snake case, so the
      // exception names those layout ids rather than the camel case fields.
      id = R.id.autocomplete_places;
      EditText autocompletePlaces = ViewBindings.findChildViewById(rootView, id);
      if (autocompletePlaces == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.choose_right_arrow;
      AppCompatImageView chooseRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (chooseRightArrow == null) {
        break missingId;
      }

      id = R.id.chooseonMapLayout;
      RelativeLayout chooseonMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseonMapLayout == null) {
        break missingId;
      }

      id = R.id.cross;
      AppCompatImageView cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.editContactIcon;
      AppCompatImageView editContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (editContactIcon == null) {
        break missingId;
      }

      id = R.id.mylocationLayout;
      RelativeLayout mylocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (mylocationLayout == null) {
        break missingId;
      }

      id = R.id.recentRecyclerView;
      // recentRecyclerView is checked before recyclerView; if both are absent, only
      // recentRecyclerView is reported.
      RecyclerView recentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      AppCompatImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.saveLocationIcon;
      AppCompatImageView saveLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationIcon == null) {
        break missingId;
      }

      id = R.id.saveLocationLayout;
      LinearLayout saveLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationLayout == null) {
        break missingId;
      }

      id = R.id.saveLocationText;
      TextView saveLocationText = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationText == null) {
        break missingId;
      }

      id = R.id.savedLocationLayout;
      RelativeLayout savedLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException, even
      // after all twenty lookups have passed.
      return new ActivityPlaceRecyclerBinding((RelativeLayout) rootView, addContactIcon,
          addContactLayout, addContactText, addressIcon, addressTitleTextView, autocompletePlaces,
          back, chooseRightArrow, chooseonMapLayout, cross, done, editContactIcon, mylocationLayout,
          recentRecyclerView, recyclerView, rightArrow, saveLocationIcon, saveLocationLayout,
          saveLocationText, savedLocationLayout);
    }
    // getResourceName gives the full package:type/entry form of id, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
