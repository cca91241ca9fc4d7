package net.mellefen.app.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.eyalbira.loadingdots.LoadingDots
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import net.mellefen.app.R
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

/**
 * Booking confirmation screen
 * for showing fare details of the current booking
 */
class BookingConfirmationActivity : LocationBaseActivity(), PaytmWalletBalanceAPICall.APICallSuccess, TipBottomSheetDialogFragment.TipInterface, RatePackageDialogFragment.PackageSelectionCallback {

    private var currentBookingDTO: BookingDTO? = null
    private var userDTO: UserDTO? = null
    private var continueButton: Button? = null
    private var fareInfoImg: ImageView? = null
    private var fare_info_text: TextView? = null
    private var fare_progress_bar: LoadingDots? = null
    private var coupon_code_applied: Boolean = false
    private val singletonObject = SingletonObject.getSingletonObject()
    private var labourCheckBox: CheckBox? = null
    private var labourRadioGroup: RadioGroup? = null
    private var coupon_code: String? = null
    private var fareEstimateDistanceInKM: Double = 0.toDouble()
    private var fareEstimateTimeInMins: Double = 0.toDouble()

    private val gson = Gson()
    private var previous_price_textview: TextView? = null

    private var getFareDetailsService: GetFareDetails? = null

    /*
   * Call GetFareDetails API
   * */
    private fun callGetFare() {
        // hide fare info & show loader
        fare_progress_bar!!.setVisibility(View.VISIBLE)
        fare_info_text!!.setVisibility(View.GONE)
        fareInfoImg!!.setVisibility(View.GONE)
        previous_price_textview!!.setVisibility(View.GONE)

        // disable continue
        continueButton!!.isEnabled = false

        // number of labours from the checked radio button
        if (labourRadioGroup != null) {
            if (labourRadioGroup!!.childCount > 0) {
                val radioButton = findViewById<RadioButton>(labourRadioGroup!!.checkedRadioButtonId)
                val numOfLabours: Int
                // Labour is counted only when the checkbox is ticked and a radio button is
                // checked. The button tag must parse as an integer, or parseInt throws.
                if (labourCheckBox!!.isChecked && radioButton != null) {
                    numOfLabours = Integer.parseInt(radioButton.getTag().toString())
                } else {
                    numOfLabours = 0
                }
                val vehicleRateCardDTO = currentBookingDTO!!.selectedPackage!!
                val vehicleLabourDTO = vehicleRateCardDTO.labour_configuration
                vehicleLabourDTO!!.setNum_of_labours(numOfLabours)
                currentBookingDTO!!.labour_option = vehicleLabourDTO
            }
        }
        // apply coupon code
        if (coupon_code_applied) {
            // When no coupon is applied, the code is reset to empty so a previously applied coupon
            // is not sent.
            currentBookingDTO!!.coupon_code = coupon_code!!
        } else {
            currentBookingDTO!!.coupon_code = ""
        }
        Utility.callCleverTapPush(this@BookingConfirmationActivity, MellefenConst.CONFIRM_SCREEN_FARE_API)

        // The booking keeps the estimate that the request copies below.
        currentBookingDTO!!.distanceInKM = fareEstimateDistanceInKM
        currentBookingDTO!!.timeInMins = fareEstimateTimeInMins

        // A fresh DTO carries only the fare-relevant fields, so the rest of the booking is not
        // serialized into the request body.
        val request = BookingDTO()
        request.pickup_address = currentBookingDTO?.pickup_address
        request.dropoff_address = currentBookingDTO?.dropoff_address
        request.contract_id = currentBookingDTO!!.contract_id
        request.item_category = currentBookingDTO!!.item_category
        request.tipAmount = currentBookingDTO!!.tipAmount
        request.distanceInKM = currentBookingDTO!!.distanceInKM
        request.timeInMins = currentBookingDTO!!.timeInMins
        request.timeframe = currentBookingDTO!!.timeframe
        request.setCoupon_code(currentBookingDTO!!.coupon_code)
        request.set_pod_required(currentBookingDTO!!.is_pod_required)
        request.labour_option = currentBookingDTO!!.labour_option
        // check connection
        if (!Utility.isNetworkAvailable(this@BookingConfirmationActivity)) {
            // Offline, no request is sent. The loader stays visible and continue stays disabled.
            Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.no_internet), Toast.LENGTH_LONG)
        } else {
            // request headers with token
            val mobileHeaderMap = HashMap<String, String?>()
            mobileHeaderMap[MellefenConst.KEY_MOBILE] = "true"
            mobileHeaderMap[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken

            val queryMap = HashMap<String, String?>()
            // An earlier fare request is cancelled before the new one replaces the reference.
            if (getFareDetailsService != null)
                getFareDetailsService!!.cancel()
            getFareDetailsService = GetFareDetails(queryMap, mobileHeaderMap, gson.toJson(request))
            getFareDetailsService!!.executeHeaderBodyPost()
        }
    }

    /*
   * Estimates distance and time from the distances between consecutive stops
   * */
    private fun updateManualEstimateFare() {
        val origionList = java.util.ArrayList<LatLng>()
        val desList = java.util.ArrayList<LatLng>()
        // Consecutive stops are paired into legs. The first stop is only an origin, the last only
        // a destination, and middle stops are both. Stops A, B, C give origins [A, B] and
        // destinations [B, C], so the legs are A→B and B→C.
        for (i in 0 until currentBookingDTO!!.addressListForDragAndDrop.size) {
            val addressInfoDTO = currentBookingDTO!!.addressListForDragAndDrop.get(i) as AddressInfoDTO
            if (i == 0) {
                origionList.add(LatLng(addressInfoDTO.geopoint.latitude!!, addressInfoDTO.geopoint.longitude!!))
            } else if (i == currentBookingDTO!!.addressListForDragAndDrop.size - 1) {
                desList.add(LatLng(addressInfoDTO.geopoint.latitude!!, addressInfoDTO.geopoint.longitude!!))
            } else {
                origionList.add(LatLng(addressInfoDTO.geopoint.latitude!!, addressInfoDTO.geopoint.longitude!!))
                desList.add(LatLng(addressInfoDTO.geopoint.latitude!!, addressInfoDTO.geopoint.longitude!!))
            }
        }
        var distanceInKM = 0.0
        var timeInMins = 0.0
        // The lists have equal size only with zero or at least two stops. A single stop yields one
        // origin and no destination, so distance and time stay 0.
        if (origionList.size == desList.size) {
            for (i in 0 until origionList.size) {
                distanceInKM += Utility.getDistance(origionList.get(i), desList.get(i)) * MellefenConst.MANUAL_DISTANCE_VALUE
                val vehParam = MellefenConst.VEHICLE_AVG_SPEED.toFloat().toDouble()
                val hours = distanceInKM / vehParam
                Log.d(TAG, "showAvaialableVehicle:time1 " + hours)
                timeInMins += hours * MellefenConst.TIME_IN_MIN
            }
        }
        // Loading and unloading minutes are added only when there is travel time, so a zero
        // estimate stays zero.
        if (timeInMins > 0.0) {
            Log.d(TAG, "get_total_amount: " + currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins)
            Log.d(TAG, "get_total_amount: " + currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins)
            val loadingMins = currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins.toDouble()
            val unloadingMins = currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins.toDouble()
            timeInMins += loadingMins + unloadingMins
        }
        // Marks the distance as the local straight-line estimate.
        currentBookingDTO!!.set_distance_from_google(false)
        fareEstimateDistanceInKM = distanceInKM
        fareEstimateTimeInMins = timeInMins
        Log.d(TAG, "slab distanceInKM: " + distanceInKM + " timeInMins: " + timeInMins)
        callGetFare()
    }

    /**
     * Defaults to available. Only "now" bookings are checked, and only against the first city time
     * slot. Later bookings, a missing city info or slot list, and any exception (for example a
     * null timeframe) all leave the result true.
     */
    private fun checkBookingTimeAvaialbe(): Boolean {
        var isAvailable = true
        try {
            if (StaticClass.getCityInfo() != null && !StaticClass.getCityInfo()!!.timeSlots.isEmpty()) {
                val timeSlotDTOList = StaticClass.getCityInfo()!!.timeSlots
                if (currentBookingDTO!!.timeframe!!.now_or_later!!.equals(MellefenConst.TIME_FRAME_NOW, ignoreCase = true)) {
                    isAvailable = Utility.isNowAvailable(timeSlotDTOList.get(0))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isAvailable
    }

    override fun onBackPressed() {
        callFinish()
    }

    private fun callFinish() {
        // Back also returns the booking with RESULT_OK, so the caller receives the labour and
        // coupon changes made here.
        val result = Intent()
        result.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        setResult(RESULT_OK, result)
        this@BookingConfirmationActivity.finish()
    }

    private fun addApplyContactAllStops(): AddressContact {
        val contactDTO = AddressContact()
        contactDTO.setName(singletonObject.getApplyContactName())
        contactDTO.setMobile(singletonObject.getApplyContactNum())
        return contactDTO
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        private lateinit var TAG: String

    }

}
