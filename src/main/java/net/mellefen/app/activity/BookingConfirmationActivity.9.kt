package net.mellefen.app.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import java.util.ArrayList

import net.mellefen.app.R
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass

class BookingConfirmationActivity :
    LocationBaseActivity(),
    PaytmWalletBalanceAPICall.APICallSuccess,
    TipBottomSheetDialogFragment.TipInterface, RatePackageDialogFragment.PackageSelectionCallback {

    private val singletonObject = SingletonObject.getSingletonObject()
    private var pickAddressTextView: TextView? = null
    private var dropAddressTextView: TextView? = null
    private var itemsTextView: TextView? = null
    private var stop_info_text: TextView? = null
    private var stopInfoLayout: LinearLayout? = null
    private var lineBtPickDrop: View? = null
    private var truck_info_text: TextView? = null


    private var waypointsList = ArrayList<AddressInfoDTO>()

    private var pickupAddressFromHome: AddressInfoDTO? = null

    private var sessionManager: SessionManager? = null
    private var bookingProgressDialog: Dialog? = null
    private var currentBookingDTO: BookingDTO? = null
    private var fareEstimateLow: Double = 0.toDouble()

    /**
     * Reload view on confirmation screen
     */
    private fun reloadView() {
        getDistanceFromGoogle()

        // Pickup is always the first entry and drop-off the last. An empty list throws here, and a
        // single entry makes pickup and drop-off the same object.
        val pickupDto = currentBookingDTO!!.addressListForDragAndDrop[0]
        val dropoffDto =
            currentBookingDTO!!.addressListForDragAndDrop[currentBookingDTO!!.addressListForDragAndDrop.size - 1]
        // When a contact name is applied, the same contact object goes on both pickup and
        // drop-off.
        if (!singletonObject.applyContactName.equals("", true)) {
            val addressContact = addApplyContactAllStops()
            pickupDto.contact = addressContact
            currentBookingDTO!!.pickup_address = pickupDto
            dropoffDto.contact = addressContact
            currentBookingDTO!!.dropoff_address = dropoffDto
        } else {
            currentBookingDTO!!.pickup_address = pickupDto
            currentBookingDTO!!.dropoff_address = dropoffDto
        }

        // Rebuilt from scratch on every reload, so repeated reloads never add the same stop twice.
        waypointsList = ArrayList()

        // Only entries between the first and last become waypoints. Two or fewer entries leave the
        // list empty.
        if (currentBookingDTO!!.addressListForDragAndDrop.size > 2) {
            for (i in 0 until currentBookingDTO!!.addressListForDragAndDrop.size) {
                // Don't Consider as waypoint
                if (i != 0 && i != currentBookingDTO!!.addressListForDragAndDrop.size - 1) {
                    val waypointDto =
                        currentBookingDTO!!.addressListForDragAndDrop[i]
                    if (!singletonObject.applyContactName.equals("", true)) {
                        waypointDto.contact = addApplyContactAllStops()
                        waypointsList.add(waypointDto)
                    } else {
                        waypointsList.add(waypointDto)
                    }
                }
                Log.d(TAG, "waypoint Size: " + waypointsList.size)
            }
        }

        currentBookingDTO!!.waypoints = waypointsList

        // A missing, empty or literal "null" line3 falls back to at most the first 20 characters
        // of line1. For example, a 35-character line1 keeps characters 0 to 19.
        if (currentBookingDTO!!.pickup_address!!.address!!.line3 == null ||
            currentBookingDTO!!.pickup_address!!.address!!.line3.equals("", true) ||
            currentBookingDTO!!.pickup_address!!.address!!.line3.equals("null", true)
        ) {
            currentBookingDTO!!.pickup_address!!.address!!.line3 =
                if (currentBookingDTO!!.pickup_address!!.address!!.line1.length >= 20) {
                    currentBookingDTO!!.pickup_address!!.address!!.line1.substring(0, 20)
                } else {
                    currentBookingDTO!!.pickup_address!!.address!!.line1
                }
        }
        if (currentBookingDTO!!.dropoff_address!!.address!!.line3 == null ||
            currentBookingDTO!!.dropoff_address!!.address!!.line3.equals("", true) ||
            currentBookingDTO!!.dropoff_address!!.address!!.line3.equals("null", true)
        ) {
            currentBookingDTO!!.dropoff_address!!.address!!.line3 =
                if (currentBookingDTO!!.dropoff_address!!.address!!.line1.length >= 20) {
                    currentBookingDTO!!.dropoff_address!!.address!!.line1.substring(0, 20)
                } else {
                    currentBookingDTO!!.dropoff_address!!.address!!.line1
                }
        }
        // The literal text "null" is normalized to an empty postcode.
        if (currentBookingDTO!!.pickup_address!!.address!!.postcode.equals("", true) ||
            currentBookingDTO!!.pickup_address!!.address!!.postcode.equals("null", true)
        ) {
            currentBookingDTO!!.pickup_address!!.address!!.postcode = ""
        }
        if (currentBookingDTO!!.dropoff_address!!.address!!.postcode.equals("", true) ||
            currentBookingDTO!!.dropoff_address!!.address!!.postcode.equals("null", true)
        ) {
            currentBookingDTO!!.dropoff_address!!.address!!.postcode = ""
        }

        pickAddressTextView!!.text =
            currentBookingDTO!!.pickup_address!!.address!!.line1
        // The waypoint count picks the label: 0 shows the plain pickup-drop line, 1 uses the
        // singular stop text, and 2 or more use the plural.
        if (currentBookingDTO!!.waypoints.size > 0) {
            lineBtPickDrop!!.visibility = View.GONE
            stopInfoLayout!!.visibility = View.VISIBLE
            var stopText = getString(R.string.via) +
                " " + currentBookingDTO!!.waypoints.size +
                " " + getString(R.string.small_stop)
            if (currentBookingDTO!!.waypoints.size > 1) {
                stopText = getString(R.string.via) + " " + currentBookingDTO!!.waypoints.size +
                    " " + getString(R.string.stops)
            }
            stop_info_text!!.text = stopText
        } else {
            lineBtPickDrop!!.visibility = View.VISIBLE
            stopInfoLayout!!.visibility = View.GONE
        }
        dropAddressTextView!!.text =
            currentBookingDTO!!.dropoff_address!!.address!!.line1

        // clear the ETA when the pickup differs from the one chosen on the home screen
        if (currentBookingDTO!!
            .timeframe!!.now_or_later!!
            .equals(MellefenConst.TIME_FRAME_NOW, ignoreCase = true) &&
            pickupAddressFromHome != null && pickupAddressFromHome!!.geopoint.latitude
            != pickupDto.geopoint.latitude
        ) {
            // With the ETA cleared, reloadTimeView shows the "now" label instead of "available
            // in".
            currentBookingDTO!!.etaValue = ""
        }

        // This must run after the ETA check above because it reads etaValue.
        reloadTimeView()
        reloadMovingItemsView()
    }

    /**
     * Reload time view on confirmation screen
     */
    private fun reloadTimeView() {

        val requiredUserVehicleName = currentBookingDTO!!.vehicle_alice_name
        val dateTimeText: String

        if (currentBookingDTO!!
            .timeframe!!.now_or_later!!
            .equals(MellefenConst.TIME_FRAME_NOW, ignoreCase = true)
        ) {
            // An empty ETA means no estimate is known, so the text reads as an immediate booking.
            if (currentBookingDTO!!.etaValue.equals("", ignoreCase = true)) {
                dateTimeText = requiredUserVehicleName + ", " + getString(R.string.now)
            } else {
                dateTimeText = requiredUserVehicleName + ", " + getString(R.string.available_in) + " " + currentBookingDTO!!.etaValue
            }
        } else {
            // Later bookings show the date as "d MMM" plus the display time, for example "Truck, 5
            // Mar at 10:30".
            dateTimeText = requiredUserVehicleName + ", " + DateFormaterUtil.getDisplayDateFormatFromString(
                currentBookingDTO!!.timeframe!!.displayDate,
                "d MMM"
            ) + " at " + currentBookingDTO!!.timeframe!!.displayTime
        }
        truck_info_text!!.text = dateTimeText
    }

    /**
     * Reload moving items view on confirmation screen
     */
    private fun reloadMovingItemsView() {
        Log.d(TAG, "reloadMovingItemsView: " + currentBookingDTO!!.item_category.size)
        val itemsArray = ArrayList<String>()
        // The display order follows StaticClass.itemCategoryList. Selected ids with no matching
        // category are dropped.
        for (i in StaticClass.itemCategoryList.indices) {
            if (currentBookingDTO!!.item_category
                    .contains(StaticClass.itemCategoryList[i].id)
            ) {
                itemsArray.add(StaticClass.itemCategoryList[i].category)
            }
        }
        // The names are joined with ", ". For example, ["Bed", "Sofa"] gives "Bed, Sofa". No
        // matches leave the string empty, which shows the prompt text.
        var commaSeparatedItems = ""
        for (i in itemsArray.indices) {
            commaSeparatedItems = if (commaSeparatedItems.equals("", ignoreCase = true)) {
                itemsArray[i]
            } else {
                "$commaSeparatedItems, ${itemsArray[i]}"
            }
        }
        Log.d(TAG, "reloadMovingItemsView: $commaSeparatedItems")
        if (!commaSeparatedItems.equals("", ignoreCase = true)) {
            itemsTextView!!.text = commaSeparatedItems
        } else {
            itemsTextView!!.text = getString(R.string.select_what_you_are_moving)
        }
    }

    /**
     * Hide Progress Bar
     */
    private fun hideProgressBar() {
        // bookingProgressDialog must already be set, or this throws.
        bookingProgressDialog!!.cancel()
    }

    /**
     * Check enough amount in paytm wallet
     */
    private fun checkEnoughAmt() {
        // A balance equal to the low estimate is enough. Auto-debit and the wallet user are set on
        // the booking before the booking API is called.
        if (sessionManager!!.paytmWalletBalanceDTO.totalBalance >= fareEstimateLow) {
            currentBookingDTO!!.isAuto_debit_paytm = true
            currentBookingDTO!!.paytmUserDTO = sessionManager!!.patymUserDetails
            callBookingAPI()
        } else {
            val lowBalanceMsg =
                getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + fareEstimateLow + " " + getString(
                    R.string.lowbalance_info1
                )

            // The dialog is not cancelable, so it closes only through the yes or no buttons.
            val builder = android.app.AlertDialog.Builder(this)
            builder.setMessage(lowBalanceMsg)
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.yes)
                ) { dialog, _ ->
                    try {
                        val intent = Intent(applicationContext, PaytmWalletActivity::class.java)
                        startActivity(intent)
                        dialog.dismiss()
                    } catch (ignored: Exception) {
                        Log.e(TAG, "Pytm activity not present in manifest")
                    }
                }
                .setNegativeButton(
                    getString(R.string.no)
                ) { dialog, _ ->
                    dialog.cancel()
                }

            val alert = builder.create()
            alert.show()
        }
    }


    companion object {
        /**
         * This must be assigned before any log call. Reading it first throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var TAG: String
    }
}
