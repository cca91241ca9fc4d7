package net.mellefen.app.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.squareup.picasso.Picasso
import java.io.Serializable

import me.toptas.fancyshowcase.listener.DismissListener

import net.mellefen.app.R
import net.mellefen.app.activity.BookingConfirmationActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.activity.TrackingActivity
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.DriverRatingInfoDTO
import net.mellefen.app.dto.LastTripRatingDTO
import net.mellefen.app.dto.WithoutRatingTripModel
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

import org.apmem.tools.layouts.FlowLayout

public class HomeVehicleFragment : Fragment(), OnMapReadyCallback, LocationListener, VehicleTypePageFragment.LoadDetailView, DismissListener, RatePackageCustomListAdapter.packageselected, RatePackageDialogFragment.PackageSelectionCallback, MultiDateAdapter.OnItemClickListener {
    private val TAG = this::class.java.simpleName
    private var driver_rating_flow: FlowLayout? = null
    private var getAddressFromLoc: GetAddressFromLocation? = null
    private var mLastLocation: Location? = null
    private var progressDialog: AlertDialog? = null
    private var ratingBottomSheetDialog: Dialog? = null
    private var submit_button: Button? = null
    private var currentBookingDTO: BookingDTO? = null
    private var addressInfoDTO: AddressInfoDTO? = null
    private var addressList: ArrayList<AddressInfoDTO>? = null
    private var sessionManager: SessionManager? = null
    private var should_redirect = false

    override fun callContinueButtonClick() {
        // The booking flow continues only when the session city matches the address's line4,
        // ignoring case. Otherwise slots and rate packages are fetched again for mLastLocation,
        // which must be non-null here.
        if (sessionManager!!.currentCity != null
                && addressInfoDTO != null
                && sessionManager!!.currentCity!!.equals(addressInfoDTO!!.address!!.line4, ignoreCase = true)) {
            // A drop counts as chosen only when the second entry has a non-zero longitude. The
            // placeholder from setDragAndDropList never has one, so that list always goes to the
            // place picker.
            if (currentBookingDTO!!.addressListForDragAndDrop.size >= 2 && currentBookingDTO!!.addressListForDragAndDrop[1].geopoint.longitude != 0.0
                    && checkAllAddressSameCity(currentBookingDTO!!.addressListForDragAndDrop)) {
                // Slot 0 is overwritten with the current pickup, so the confirmation screen uses
                // the latest pickup even if the list was built earlier.
                currentBookingDTO!!.addressListForDragAndDrop!![0] = addressInfoDTO!!
                val intent: Intent = Intent(activity as Context, BookingConfirmationActivity::class.java)
                intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO as Serializable?)
                intent.putExtra(MellefenConst.INTENT_FROM_REBOOK, false)
                intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_NORAML)
                startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
                return
            } else {
                if (addressInfoDTO != null) {
                    setDragAndDropList()
                    val intent: Intent = Intent(activity as Context, PlaceRecyclerActivity::class.java)
                    intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
                    // Index 1 is the "choose drop" placeholder. Position 1 is passed so the picker
                    // fills that slot.
                    intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, addressList!![1])
                    intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO as Serializable?)
                    intent.putExtra(MellefenConst.INTENT_FROM_HOME_DELIVERY, true)
                    intent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 1)
                    intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_NORAML)
                    startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
                    return
                } else {
                    Utility.displayToast(activity as Context, getString(R.string.no_address_found), Toast.LENGTH_SHORT)
                    return
                }
            }
        } else {
            // Set before the refetch, so the results of these calls can tell that this was a
            // continue attempt.
            should_redirect = true
            callTimeSlots(mLastLocation!!)
            callGetVehicleRatePackages(mLastLocation!!)
        }
    }

    /**
     * Builds a two-entry list: the pickup at index 0 and a placeholder drop at index 1 with only
     * line1 set. Nothing changes while the fragment is detached or the activity is going away.
     */
    private fun setDragAndDropList() {
        if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed && isAdded) {
            addressList = ArrayList()
            addressList!!.add(addressInfoDTO!!)
            val secondaddressTemp: AddressDTO = AddressDTO()
            secondaddressTemp.line1 = getString(R.string.choose_drop)
            val secondDTO: AddressInfoDTO = AddressInfoDTO(null, null,
                    null, false,
                    null, 0,
                    false, false)
            secondDTO.address = secondaddressTemp
            addressList!!.add(secondDTO)
            currentBookingDTO!!.addressListForDragAndDrop = addressList!!
        }
    }


    /**
     * Returns true if all addresses in the list are in the same city.
     */
    private fun checkAllAddressSameCity(addressList: ArrayList<AddressInfoDTO>): Boolean {
        // The first entry's city is the reference, and every later entry is compared to it
        // ignoring case. An empty or single-entry list returns true. A null address throws.
        var previous_city: String = ""
        for (index: Int in 0..addressList.size - 1) {
            val addressInfoDTO: AddressInfoDTO = addressList[index]
            Log.d(TAG, "city check: " + addressInfoDTO.address!!.line4)
            if (index == 0) {
                previous_city = addressInfoDTO.address!!.line4
                continue
            } else if (!previous_city.equals(addressInfoDTO.address!!.line4, ignoreCase = true)) {
                return false
            }
        }
        return true
    }

    /* Check and show UI for without rating model */
    private fun showWithoutRatingModelView(model: WithoutRatingTripModel) {
        if (sessionManager != null) {
            // The model is saved whether or not any UI is shown below.
            sessionManager!!.saveRatingModel = model
        }
        // check without rating model is there or not
        if ((model.order_without_rating != null && model.order_without_rating?.driver != null && model.driver_remarks_info.size > 0)) {
            openRatingeBottomSheet(model)
        }
        // check inprogress order available or not if yes show tracking UI for inprogress
        if (!("".equals(model.inprogress_order, ignoreCase = true)) && !StaticClass.isTrackingActivityShown) {
            startTracking(model.inprogress_order)
        }
    }

    /* Start tracking UI for the given order */
    private fun startTracking(orderid: String) {
        try {
            val trackingIntent: Intent = Intent(activity, TrackingActivity::class.java)
            // No trip model is passed; the tracking screen gets only the order id.
            trackingIntent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, null as Serializable?)
            trackingIntent.putExtra(MellefenConst.INTENT_ORDER_ID, orderid)
            startActivity(trackingIntent)
            // The flag is set only after startActivity returns. A thrown exception is logged and
            // leaves it false.
            StaticClass.isTrackingActivityShown = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Common progress dialog, whenever user click action and wait for result this will show by beow method.
     */
    private fun showProgressPopup(context: Context?, showText: String) {
        // Close any earlier dialog before replacing the reference, so it is not left showing.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
        }
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val dialogView: View = layoutInflater.inflate(R.layout.loading_dialog, null)
        val progress_title: TextView = dialogView.findViewById(R.id.loading_msg)
        progress_title.text = getString(R.string.please_wait)

        dialogBuilder.setView(dialogView)
        // Not cancelable. Only hideProgressBar or onDestroyView closes it.
        dialogBuilder.setCancelable(false)
        progressDialog = dialogBuilder.create()
        if (progressDialog != null) {
            progressDialog!!.show()
        }
    }

    private fun hideProgressBar() {
        // Skip dismissing when detached or when the activity is finishing or destroyed. The
        // context check runs first, so requireActivity does not throw.
        if (context != null && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        }
    }


    /**
     * Appends with a space unless attachString already occurs as a substring. For example,
     * ("Late", "Rude") gives "Late Rude", while ("Late Rude", "Rude") is returned unchanged.
     */
    private fun checkAlreadyAvailable(firstString: String, attachString: String): String {
        var resultString: String = firstString
        if (!firstString.contains(attachString)) {
            resultString = firstString + " " + attachString
        }
        return resultString
    }

    /**
     * Cancel the address lookup and close the dialog before the view goes away.
     */
    override fun onDestroyView() {
        if (getAddressFromLoc != null) {
            getAddressFromLoc!!.cancel(true)
        }
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
        }
        super.onDestroyView()
    }

    private fun openRatingeBottomSheet(ratingTripModel: WithoutRatingTripModel) {
        Utility.callCleverTapPush(activity as Context, MellefenConst.RATE_SCREEN)
        val order: LastTripRatingDTO = ratingTripModel.order_without_rating!!
        val list_ratingDTO: ArrayList<DriverRatingInfoDTO> = ratingTripModel.driver_remarks_info
        val inflatedView: View = layoutInflater.inflate(R.layout.activity_driver_rating, null)
        val driver_rating_flow: LinearLayout = inflatedView.findViewById(R.id.flowLayoutView)
        val bottom_button_layout: LinearLayout = inflatedView.findViewById(R.id.bottom_button_layout)
        val driverRatingBar: RatingBar = inflatedView.findViewById(R.id.rating)
        submit_button = inflatedView.findViewById(R.id.submit_button)
        val title_textview: TextView = inflatedView.findViewById(R.id.title_textview)
        val tripinfo_textview: TextView = inflatedView.findViewById(R.id.tripinfo_textview)
        val drivername_textview: TextView = inflatedView.findViewById(R.id.drivername_textview)
        val vehiclenum_textview: TextView = inflatedView.findViewById(R.id.vehiclenum_textview)
        val vehiclename_textview: TextView = inflatedView.findViewById(R.id.vehiclename_textview)
        val write_edittext: EditText = inflatedView.findViewById(R.id.write_edittext)
        val vehicle_icon: ImageView = inflatedView.findViewById(R.id.vehicle_icon)
        val driver_icon: ImageView = inflatedView.findViewById(R.id.driver_icon)
        val closeImg: ImageView = inflatedView.findViewById(R.id.closeImg)
        // Gives text such as "A to B", "A to B via 1 stop" or "A to B via 2 stops".
        val tripInfo: StringBuilder = StringBuilder(order.order!!.pickup_address_area + " to " + order.order!!.dropoff_address_area)
        if (order.order!!.stops_count > 0) {
            if (order.order!!.stops_count == 1) {
                tripInfo.append(" via ").append(order.order!!.stops_count).append(" stop")
            } else {
                tripInfo.append(" via ").append(order.order!!.stops_count).append(" stops")
            }
        }
        tripinfo_textview.text = tripInfo.toString()
        drivername_textview.text = order.driver!!.name
        vehiclenum_textview.text = order.vehicle!!.rc_number
        vehiclename_textview.text = order.vehicle!!.alias_name
        var vehicleLogo: String? = order.vehicle!!.app_icon
        val imageUrl: String? = Utility.getAbsoluteUrl(requireActivity() as Context, order.driver!!.photo)

        Log.d(TAG, "openRatingeBottomSheet:image ")
        Picasso.get().load(imageUrl).noFade().placeholder(R.drawable.avatar).resize(200, 200).into(driver_icon)

        // getIdentifier returns 0 when no mipmap has that name. The code then falls back to the
        // remote image_url, which must be non-null.
        val drawableResourceId: Int = this.requireContext().resources.getIdentifier(vehicleLogo, "mipmap", this.requireContext().packageName)

        if (drawableResourceId != 0) {
            vehicle_icon.setImageResource(drawableResourceId)
        } else {
            vehicleLogo = Utility.getAbsoluteUrl(requireActivity() as Context, order.vehicle!!.image_url!!)
            Picasso.get().load(vehicleLogo).placeholder(R.mipmap.vehicle_placeholder).into(vehicle_icon)
        }

        // The local driver_rating_flow, found by flowLayoutView, shadows this field. The rating
        // listener fills the local layout.
        this.driver_rating_flow = inflatedView.findViewById(R.id.driver_rating_flow)

        ratingBottomSheetDialog = Dialog(requireActivity() as Context, R.style.MaterialDialogSheet)
        ratingBottomSheetDialog!!.setContentView(inflatedView)
        ratingBottomSheetDialog!!.setCancelable(true)
        // Full width with height wrapped to content and pinned to the bottom, so the dialog shows
        // as a bottom sheet.
        ratingBottomSheetDialog!!.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        ratingBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        ratingBottomSheetDialog!!.show()


        closeImg.setOnClickListener(View.OnClickListener { v: View? ->
            ratingBottomSheetDialog?.dismiss()
        })


        // Bands: up to 1 is Awful, [2,3) is Bad, [3,4) is Good, [4,5) is Very Good, and exactly 5
        // is Amazing. The analytics event is sent only when one of these bands matched.
        driverRatingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar: RatingBar?, rating: Float, fromUser: Boolean ->
            driver_rating_flow.removeAllViews()
            bottom_button_layout.visibility = View.VISIBLE
            var ratingstr: String = ""
            if (rating <= 1) {
                title_textview.setText(getResources().getString(R.string.awful))
                ratingstr = " → Awful"
            } else if (rating >= 2 && rating < 3) {
                title_textview.setText(getResources().getString(R.string.bad))
                ratingstr = " → Bad"
            } else if (rating >= 3 && rating < 4) {
                title_textview.setText(getResources().getString(R.string.good))
                ratingstr = " → Good"
            } else if (rating >= 4 && rating < 5) {
                title_textview.setText(getResources().getString(R.string.very_good))
                ratingstr = " → Very Good"
            } else if (rating == 5.0f) {
                title_textview.setText(getResources().getString(R.string.amazing))
                ratingstr = " → Amazing"
            }
            // Stored as the float's string form, for example "4.0".
            sessionManager!!.rating = rating.toString()
            if (ratingstr != "") {
                Utility.callCleverTapPushWithLabel(this.activity as Context, MellefenConst.RATE_SCREEN_RATING + ratingstr, null);
            }
            for (i in list_ratingDTO.indices) {
                val ratingDTO = list_ratingDTO.get(i)
                // A remark shows when the rating is in (minimum_star, maximum_star]. For example,
                // with min 3 and max 5, a rating of 3.0 is left out and 4.0 is shown.
                if (rating > ratingDTO.minimum_star && rating <= ratingDTO.maximum_star) {
                    // rating.toInt() truncates, so 3.5 is passed as 3.
                    val view: View = Utility.getView(requireActivity() as Context, ratingDTO, rating.toInt(), driver_rating_flow)
                    driver_rating_flow.addView(view)
                }
            }

        }


        //Submit button action
        submit_button!!.setOnClickListener(View.OnClickListener { v: View? -> callDriverFeedbackActivity(write_edittext, order, driverRatingBar, order) })
    }
}
