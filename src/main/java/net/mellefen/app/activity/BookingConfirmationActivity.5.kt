package net.mellefen.app.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.eyalbira.loadingdots.LoadingDots
import net.mellefen.app.R
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.GoogleDistanceRowsDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility

class BookingConfirmationActivity : LocationBaseActivity(), PaytmWalletBalanceAPICall.APICallSuccess, TipBottomSheetDialogFragment.TipInterface, RatePackageDialogFragment.PackageSelectionCallback {

    private var mainScrollView: ScrollView? = null
    private var currentBookingDTO: BookingDTO? = null
    private var fareEstimateTimeInMins: Double = 0.0
    private var fareEstimateLow: Double = 0.0
    private var coupon_code_applied: Boolean = false
    private var continueButton: Button? = null
    private var previous_price_textview: TextView? = null
    private var fare_progress_bar: LoadingDots? = null
    private var fare_info_text: TextView? = null
    private var beforeCouponFareEstimate: Double = 0.0
    private var fareInfoImg: ImageView? = null
    private var labourRadioGroup_cardview: CardView? = null
    private var labourCheckBox: CheckBox? = null
    private var labourRadioGroup: RadioGroup? = null
    private var labourView: View? = null
    private var fareEstimateDistanceInKM: Double = 0.0
    private var tipAmount: Int = 0

    /**
     * SetLabourOption radio button with each of datas and position
     */
    private fun setLabourOption(position: Int) {
        if (labourCheckBox!!.isChecked) {
            labourRadioGroup_cardview!!.visibility = View.VISIBLE
            labourRadioGroup!!.visibility = View.VISIBLE
            labourView!!.visibility = View.VISIBLE
        }


        // Clearing first keeps repeated calls from stacking duplicate buttons.
        labourRadioGroup!!.removeAllViews()
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (currentBookingDTO!!.selectedPackage!!.labour_configuration!!.max_labours > 0) {
            for (i in 0 until currentBookingDTO!!.selectedPackage!!.labour_configuration!!.max_labours) {
                val radio_button = inflater.inflate(R.layout.labour_radio_group, null) as RadioButton
                val lparams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                lparams.setMargins(0, 16, 0, 0) // set top margin
                radio_button.layoutParams = lparams
                // Index 0 reads "driver only" at cost_per_labour. Index i reads "driver" + i at
                // (i+1) × cost_per_labour, so with a cost of 200, i = 2 shows 600.
                radio_button.text = if (i == 0) resources.getString(R.string.driver_only) + " @ " + resources.getString(R.string.Rs) + Utility.getDoubleWithoutZero(currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour)
                else resources.getString(R.string.driver) + i + " @ " + resources.getString(R.string.Rs) + Utility.getDoubleWithoutZero((i + 1).toDouble() * currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour)

                // Tag and id are i+1, so they are 1-based and never 0.
                radio_button.tag = i + 1
                radio_button.id = i + 1
                if (i == position) {
                    radio_button.isChecked = true
                }
                labourRadioGroup!!.addView(radio_button)

                // The preselected button is checked before the change listener is attached below,
                // so no callback fires for it. The fare is requested here instead.
                if (i == position)
                    callGetFare()
            }
        }
        // This is attached even when max_labours is 0 and the group is left empty.
        labourRadioGroup!!.setOnCheckedChangeListener { group, checkedId -> callGetFare() }

        // Auto scroll down to show the labour options
        mainScrollView!!.post { mainScrollView!!.fullScroll(View.FOCUS_DOWN) }
    }

    private fun updateFareDetails() {
        /* Add any tip chosen by the user */
        if (tipAmount > 0) {
            // Both totals receive the tip, so the pre-coupon price shown below includes it as
            // well.
            fareEstimateLow += tipAmount
            beforeCouponFareEstimate += tipAmount
        }

        if (fare_progress_bar != null)
            fare_progress_bar!!.visibility = View.GONE
        if (fare_info_text != null)
            fare_info_text!!.visibility = View.VISIBLE
        if (continueButton != null)
            continueButton!!.isEnabled = true

        fare_info_text!!.text = resources.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(fareEstimateLow)
        fareInfoImg!!.visibility = View.VISIBLE

        if (coupon_code_applied) {
            previous_price_textview!!.visibility = View.VISIBLE
            // The pre-coupon price is shown only while a coupon is applied. It is formatted
            // without trailing zeros, unlike the two-decimal current fare.
            previous_price_textview!!.text = resources.getString(R.string.Rs) + Utility.getDoubleWithoutZero(beforeCouponFareEstimate)
        }

    }

    /**
     * Returns the given fare with the cost of the given number of labourers added
     */
    private fun getLabourFareDetails(labourCount: Int, cost: Double): Double {
        var withLabourFare = cost
        // The rate comes from labour_option, not selectedPackage. Two labourers at 150 on a fare
        // of 1000 give 1300.
        withLabourFare += labourCount * currentBookingDTO!!.labour_option!!.cost_per_labour

        Log.d(TAG, "get_total_amount withLabourFare: $withLabourFare")

        return withLabourFare
    }

    /**
     * Returns the given fare with the POD amount added
     */
    private fun getPODFareDetails(podAmt: Int, currentFareAmt: Double): Double {
        var withPodFare = currentFareAmt
        withPodFare += podAmt

        Log.d(TAG, "get_total_amount withPodFare: $withPodFare")

        return withPodFare
    }

    private fun getDistanceFromGoogle() {
        var origins = ""
        var destinations = ""

        // For stops A, B, C this builds origins "A|B" and destinations "B|C". Every stop but the
        // last is an origin and every stop but the first is a destination. With a single stop,
        // destinations stays empty.
        for (i in 0 until currentBookingDTO!!.addressListForDragAndDrop.size) {
            val addressEntity = currentBookingDTO!!.addressListForDragAndDrop[i] as AddressInfoDTO
            if (i == 0) {
                origins = addressEntity.geopoint.latitude.toString() + "," + addressEntity.geopoint.longitude
            } else if (i == currentBookingDTO!!.addressListForDragAndDrop.size - 1) {
                if (destinations.equals("", ignoreCase = true)) {
                    destinations = addressEntity.geopoint.latitude.toString() + "," + addressEntity.geopoint.longitude
                } else {
                    destinations += "|" + addressEntity.geopoint.latitude + "," + addressEntity.geopoint.longitude
                }
            } else {
                origins += "|" + addressEntity.geopoint.latitude + "," + addressEntity.geopoint.longitude
                if (destinations.equals("", ignoreCase = true)) {
                    destinations += addressEntity.geopoint.latitude.toString() + "," + addressEntity.geopoint.longitude
                } else {
                    destinations += "|" + addressEntity.geopoint.latitude + "," + addressEntity.geopoint.longitude
                }
            }
        }

        // Each stop is the destination of the previous one, so the Distance Matrix gives every leg
        val origin = "origins=$origins"
        val destination = "&destinations=$destinations"
        var url = "https://maps.googleapis.com/maps/api/distancematrix/json?$origin$destination&mode=bus&key=" + getString(R.string.google_maps_key)

        /*Departure time is now or the scheduled time of the booking*/
        if (currentBookingDTO!!.timeframe!!.now_or_later == MellefenConst.TIME_FRAME_NOW) {
            // The Distance Matrix returns duration_in_traffic only when a departure time is given.
            url += "&departure_time=now"
        } else {
            url += "&departure_time=" + DateFormaterUtil.getDateTimeInInt(currentBookingDTO!!.timeframe!!.later_value)
        }

        // Without a network connection the fare falls back to the manual estimate.
        if (Utility.isNetworkAvailable(this)) {
            GetDistanceService(mutableMapOf(), mutableMapOf(), url).execute()
        } else {
            updateManualEstimateFare()
        }

    }

    /**
     * Calculate estimateFare from the Google Distance API result
     */
    private fun updateGoogleEstimateFare(googleDistanceRowsDTOList: ArrayList<GoogleDistanceRowsDTO>) {
        var distanceInKM = 0.0
        var timeInMins = 0.0

        try {
            //Total duration to reach destinations
            for (i in 0 until googleDistanceRowsDTOList.size) {
                val googleDistanceRowsDTO = googleDistanceRowsDTOList[i]
                Log.d(TAG, "slab googleDistanceRowsDTO.getElements(): " + googleDistanceRowsDTO.elements.size + " i: " + i)
                // Row i is origin i and element i is destination i, which is stop i+1. So only the
                // diagonal is read, giving the legs in order. A row too short to hold its diagonal
                // element is skipped.
                if (googleDistanceRowsDTO.elements.size > i) {
                    val googleDistanceElementsDTO = googleDistanceRowsDTO.elements[i]

                    /*Pick address one to next  address distance */
                    distanceInKM += Math.ceil((googleDistanceElementsDTO.distance!!.value / 1000.0f).toDouble())
                    Log.d(TAG, "slab distanceInKM: " + distanceInKM)

                    // Traffic-aware duration is used when present, otherwise plain duration. Each
                    // leg is rounded up to whole minutes, so 90 s counts as 2.
                    timeInMins += Math.ceil((if (googleDistanceElementsDTO.duration_in_traffic != null)
                        googleDistanceElementsDTO.duration_in_traffic!!.value / 60.0f
                    else
                        googleDistanceElementsDTO.duration!!.value / 60.0f).toDouble())
                    Log.d(TAG, "slab timeInMins: " + timeInMins)
                }
            }

            // Loading and unloading time is added only when the legs gave some travel time. An
            // empty or all-skipped result keeps the time at 0.
            if (timeInMins > 0) {
                Log.d(TAG, "get_total_amount: " + currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins)
                Log.d(TAG, "get_total_amount: " + currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins)

                timeInMins += (currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins + currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins).toDouble()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            updateManualEstimateFare()
            return
        }

        try {
            // The flag is set before the fare request, which runs with the distance and time
            // stored just below.
            currentBookingDTO!!.is_distance_from_google = true
            fareEstimateDistanceInKM = distanceInKM
            fareEstimateTimeInMins = timeInMins
            Log.d(TAG, "slab distanceInKM: $distanceInKM timeInMins: $timeInMins")
            callGetFare()
        } catch (e: Exception) {
            e.printStackTrace()
            updateManualEstimateFare()
        }

    }

    companion object {
        private val TAG = BookingConfirmationActivity::class.java.simpleName
    }

}
