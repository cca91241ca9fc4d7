/*
 * Gives typed access to sixteen child views of the activity_upcoming_trips_detail layout and to
 * its LinearLayout root. Both inflate methods inflate that layout and pass the result to bind,
 * which can also be called directly on an existing root. bind searches for each id in a fixed
 * order, and only when all sixteen are found does it call the private constructor, so every public
 * field is non-null for the life of the object. The first id that cannot be found ends the search
 * with a NullPointerException carrying that id's resource name.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * Upcoming Trips Detail
 */

public final class ActivityUpcomingTripsDetailBinding implements ViewBinding {
    /**
     * The layout root, returned by getRoot as a LinearLayout; it is the same view that bind
     * received.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addressTitleTextView;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final AppCompatImageView callDriverIcon;

    @NonNull
    public final TextView dateTextView;

    @NonNull
    public final LinearLayout driverMobileLayout;

    @NonNull
    public final TextView driverMobileTextView;

    @NonNull
    public final TextView driverNameTextView;

    @NonNull
    public final TextView fromToTextView;

    @NonNull
    public final AppCompatImageView mapImage;

    @NonNull
    public final TextView stopsInfoTextView;

    /**
     * stopsLayout and tripDetails are typed as LinearLayout, so the lookup needs a LinearLayout or
     * a subclass under each id; any other ViewGroup fails the cast in bind.
     */
    @NonNull
    public final LinearLayout stopsLayout;

    @NonNull
    public final LinearLayout tripDetails;

    @NonNull
    public final TextView tripIdTextView;

    @NonNull
    public final AppCompatImageView vehicleIcon;

    @NonNull
    public final TextView vehicleNameTextView;

    @NonNull
    public final TextView vehicleNumTextView;

    /**
     * Only bind calls this, and only after all sixteen null checks have passed.
     */
    private ActivityUpcomingTripsDetailBinding(@NonNull LinearLayout rootView,
                                               @NonNull TextView addressTitleTextView,
                                               @NonNull AppCompatImageView back,
                                               @NonNull AppCompatImageView callDriverIcon,
                                               @NonNull TextView dateTextView,
                                               @NonNull LinearLayout driverMobileLayout,
                                               @NonNull TextView driverMobileTextView,
                                               @NonNull TextView driverNameTextView,
                                               @NonNull TextView fromToTextView,
                                               @NonNull AppCompatImageView mapImage,
                                               @NonNull TextView stopsInfoTextView,
                                               @NonNull LinearLayout stopsLayout,
                                               @NonNull LinearLayout tripDetails,
                                               @NonNull TextView tripIdTextView,
                                               @NonNull AppCompatImageView vehicleIcon,
                                               @NonNull TextView vehicleNameTextView,
                                               @NonNull TextView vehicleNumTextView) {
        this.rootView = rootView;
        this.addressTitleTextView = addressTitleTextView;
        this.back = back;
        this.callDriverIcon = callDriverIcon;
        this.dateTextView = dateTextView;
        this.driverMobileLayout = driverMobileLayout;
        this.driverMobileTextView = driverMobileTextView;
        this.driverNameTextView = driverNameTextView;
        this.fromToTextView = fromToTextView;
        this.mapImage = mapImage;
        this.stopsInfoTextView = stopsInfoTextView;
        this.stopsLayout = stopsLayout;
        this.tripDetails = tripDetails;
        this.tripIdTextView = tripIdTextView;
        this.vehicleIcon = vehicleIcon;
        this.vehicleNameTextView = vehicleNameTextView;
        this.vehicleNumTextView = vehicleNumTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpcomingTripsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and attachToParent false; the root comes
        // back unattached and without LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpcomingTripsDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // The inflater is never asked to attach, since that would make it return parent instead of
        // the new root; the root is added by hand afterwards, once the parent has supplied its
        // LayoutParams. Passing attachToParent true with a null parent throws NullPointerException
        // at addView.
        View root = inflater.inflate(R.layout.activity_upcoming_trips_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("checkstyle:LineLength")
    @NonNull
    public static ActivityUpcomingTripsDetailBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block used as an early exit: a failed lookup breaks out with id still set to the
        // id it was searching for. Example: if addressTitleTextView and back are found but
        // call_driver_icon is not, id equals R.id.call_driver_icon when control leaves the block,
        // and the later ids are never searched.
        missingId:
        {
            id = R.id.addressTitleTextView;
            // The generic return of findChildViewById is cast to TextView here; a view of another
            // class under this id throws ClassCastException instead of returning null, and the
            // same holds for every later lookup.
            TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTitleTextView == null) {
                break missingId;
            }

            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.call_driver_icon;
            AppCompatImageView callDriverIcon = ViewBindings.findChildViewById(rootView, id);
            if (callDriverIcon == null) {
                break missingId;
            }

            id = R.id.dateTextView;
            TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }

            // The id here is driverMobile_layout while the field is driverMobileLayout, so
            // searching the layout for the field name alone will not find this view.
            id = R.id.driverMobile_layout;
            LinearLayout driverMobileLayout = ViewBindings.findChildViewById(rootView, id);
            if (driverMobileLayout == null) {
                break missingId;
            }

            id = R.id.driverMobileTextView;
            TextView driverMobileTextView = ViewBindings.findChildViewById(rootView, id);
            if (driverMobileTextView == null) {
                break missingId;
            }

            id = R.id.driverNameTextView;
            TextView driverNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (driverNameTextView == null) {
                break missingId;
            }

            id = R.id.fromToTextView;
            TextView fromToTextView = ViewBindings.findChildViewById(rootView, id);
            if (fromToTextView == null) {
                break missingId;
            }

            id = R.id.mapImage;
            AppCompatImageView mapImage = ViewBindings.findChildViewById(rootView, id);
            if (mapImage == null) {
                break missingId;
            }

            id = R.id.stopsInfoTextView;
            TextView stopsInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (stopsInfoTextView == null) {
                break missingId;
            }

            id = R.id.stopsLayout;
            LinearLayout stopsLayout = ViewBindings.findChildViewById(rootView, id);
            if (stopsLayout == null) {
                break missingId;
            }

            id = R.id.tripDetails;
            LinearLayout tripDetails = ViewBindings.findChildViewById(rootView, id);
            if (tripDetails == null) {
                break missingId;
            }

            id = R.id.tripIdTextView;
            TextView tripIdTextView = ViewBindings.findChildViewById(rootView, id);
            if (tripIdTextView == null) {
                break missingId;
            }

            id = R.id.vehicleIcon;
            AppCompatImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
            if (vehicleIcon == null) {
                break missingId;
            }

            id = R.id.vehicleNameTextView;
            TextView vehicleNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNameTextView == null) {
                break missingId;
            }

            id = R.id.vehicleNumTextView;
            TextView vehicleNumTextView = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNumTextView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast to LinearLayout throws
            // ClassCastException if bind was given a root of another class.
            return new ActivityUpcomingTripsDetailBinding((LinearLayout) rootView, addressTitleTextView, back, callDriverIcon, dateTextView, driverMobileLayout, driverMobileTextView, driverNameTextView, fromToTextView, mapImage, stopsInfoTextView, stopsLayout, tripDetails, tripIdTextView, vehicleIcon, vehicleNameTextView, vehicleNumTextView);
        }
        // getResourceName turns the recorded id into its package:type/entry name; an id with no
        // resource entry would make this call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception reports a required view absent from the layout, not a null argument.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
