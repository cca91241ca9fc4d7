package net.mellefen.app.activity

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityBookingConfirmationBinding
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.Details
import net.mellefen.app.dto.FareBreakup
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehicleLabourDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

class BookingConfirmationActivity : LocationBaseActivity(), PaytmWalletBalanceAPICall.APICallSuccess,
        TipBottomSheetDialogFragment.TipInterface, RatePackageDialogFragment.PackageSelectionCallback {

    companion object {
        private val TAG = BookingConfirmationActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityBookingConfirmationBinding

    private var fareinfoBottomSheetDialog: Dialog? = null
    private var bookingProgressDialog: Dialog? = null
    private var sessionManager: SessionManager? = null
    private var userDTO: UserDTO? = null
    private var currentBookingDTO: BookingDTO? = null
    private var fareBreakup: ArrayList<FareBreakup>? = null
    private var labourRadioGroup: RadioGroup? = null

    private var labourCheckBox: CheckBox? = null
    private var discount: Double = 0.0
    private var bookingDoneDialog: Dialog? = null
    private var rebook_from: String? = null

    private var fareEstimateLow: Double = 0.0
    private var fareEstimateDistanceInKM: Double = 0.0
    private var fareEstimateTimeInMins: Double = 0.0

    private val gson: Gson = Gson()

    private var noNetLayout: RelativeLayout? = null

    private var tipAmount = 0

    private fun showFareInfoPopup() {

        val contentView = layoutInflater!!.inflate(R.layout.fare_info_layout, null)

        val llExtraFareSection = contentView.findViewById<LinearLayout>(R.id.extra_layout)
        val btnContinue = contentView.findViewById<Button>(R.id.continue_button)
        val tvDistance = contentView.findViewById<TextView>(R.id.tv_distance)
        tvDistance.text = Utility.getDoubleWithTwoDigitDecimal(currentBookingDTO?.distanceInKM ?: 0.0) + " kms"

        val tvTime = contentView.findViewById<TextView>(R.id.tv_time)
        tvTime.text = Utility.getDoubleWithTwoDigitDecimal(currentBookingDTO?.timeInMins ?: 0.0) + " mins"

        val tvFare = contentView.findViewById<TextView>(R.id.tv_amount)
        tvFare.text = getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(fareEstimateLow)

        val mInflater = LayoutInflater.from(this)
        if (fareBreakup?.isNotEmpty() == true) {
            for (fareInfo: FareBreakup in this.fareBreakup!!) {
                val view = mInflater.inflate(R.layout.fare_info_inflate_layout, null)
                val tvTile = view.findViewById<TextView>(R.id.extrafareinfodesc)
                tvTile?.text = fareInfo.title
                var fareInfoDouble = 0.0

                // A section's amount is the sum of its detail amounts. For example, details of 40
                // and 10 give a row of 50, followed by one small line per detail.
                for (fareDetail: Details in fareInfo.details) {
                    fareInfoDouble += fareDetail.amount
                }

                // Sections that sum to zero or less are hidden, along with their detail lines.
                if (fareInfoDouble > 0.0) {
                    val tvValue = view.findViewById<TextView>(R.id.extrafareinfo)
                    tvValue?.text = getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(fareInfoDouble)
                    llExtraFareSection.addView(view)

                    // add breakup details
                    for (fareDetail: Details in fareInfo.details) {
                        val tvBreakup = TextView(this)
                        tvBreakup.textSize = 10.0f
                        tvBreakup.text = fareDetail.details
                        llExtraFareSection.addView(tvBreakup)
                    }
                }
            }
        }

        // The discount is shown with a leading minus and only when it is positive. Zero or
        // negative values add no row.
        if (discount > 0.0) {
            val view = mInflater.inflate(R.layout.fare_info_inflate_layout, null)
            val tvTile = view.findViewById<TextView>(R.id.extrafareinfodesc)
            tvTile?.text = getString(R.string.label_discount)
            val tvValue = view.findViewById<TextView>(R.id.extrafareinfo)
            tvValue?.text = "-" + getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(discount)
            llExtraFareSection.addView(view)
        }

        if (tipAmount > 0) {
            val view = mInflater.inflate(R.layout.fare_info_inflate_layout, null)
            val tvTile = view.findViewById<TextView>(R.id.extrafareinfodesc)
            tvTile?.text = getString(R.string.tip_breakup)
            val tvValue = view.findViewById<TextView>(R.id.extrafareinfo)
            tvValue?.text = getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(tipAmount.toDouble())
            llExtraFareSection.addView(view)
        }

        // The field is read when the button is clicked, so this closes the dialog created below.
        btnContinue.setOnClickListener {
            fareinfoBottomSheetDialog?.dismiss()
        }

        // Dismiss any open sheet before the field is pointed at a new one. After reassignment the
        // old dialog could no longer be reached to close it.
        if (fareinfoBottomSheetDialog?.isShowing == true) {
            fareinfoBottomSheetDialog?.dismiss()
        }

        fareinfoBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
        fareinfoBottomSheetDialog?.setContentView(contentView)
        fareinfoBottomSheetDialog?.setCancelable(true)
        fareinfoBottomSheetDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fareinfoBottomSheetDialog?.window?.setGravity(Gravity.BOTTOM)
        fareinfoBottomSheetDialog?.show()
    }

    override fun onDestroy() {

        // dismiss the booking done dialog before activity is destroyed

        if (bookingDoneDialog != null && bookingDoneDialog?.isShowing == true)
            bookingDoneDialog?.dismiss()

        super.onDestroy()
    }

    override fun networkStatusChanged() {
        // The offline layout is shown while there is no network and hidden once the network
        // returns.
        if (!Utility.isNetworkAvailable(this)) {
            noNetLayout?.visibility = View.VISIBLE
        } else {
            noNetLayout?.visibility = View.GONE
        }
    }


    /**
     * Requires currentBookingDTO and vehicle.icons to be non-null. The contract id always follows
     * the chosen rate card.
     */
    override fun reloadView(vehicleDTO: VehicleDTO, reload: Boolean, vehicleRateCardDTO: VehicleRateCardDTO) {

        // update the booking with the selected vehicle and package
        val vehicle = vehicleDTO
        currentBookingDTO!!.vehicleDTO = vehicle
        currentBookingDTO!!.vehicle_class = vehicle.classification
        currentBookingDTO!!.vehicle_alice_name = vehicle.alias_name
        currentBookingDTO!!.vehicle_image = vehicle.icons!!.detail

        currentBookingDTO!!.selectedPackage = vehicleRateCardDTO

        currentBookingDTO!!.contract_id = vehicleRateCardDTO.contract_id


        binding.tvPackage.text = currentBookingDTO?.selectedPackage?.description?.base?.package_title

        // get the fare for the new selection
        callGetFare()
    }

    /**
     * Fills the booking from the current screen state and posts it. rebook_from, selectedPackage
     * with its labour_configuration, userDTO and bookingProgressDialog must all be set before this
     * runs, or the !! calls throw.
     */
    private fun callBookingAPI() {
        val utmMap = HashMap<String, String>()
        utmMap[MellefenConst.BOOKING_FROM_DESC] = rebook_from!!
        Utility.callCleverTapPush(this, MellefenConst.CONFIRM_SCREEN_FROM, utmMap)
        var labour_option: VehicleLabourDTO?
        labour_option = VehicleLabourDTO()
        labour_option.cost_per_labour = currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour
        labour_option.max_labours = currentBookingDTO!!.selectedPackage!!.labour_configuration!!.max_labours
        if (labourCheckBox != null) {

            if (labourCheckBox?.isChecked == true) {

                // Precondition: a button in the group is checked and its tag is an integer string,
                // e.g. tag "2" gives num_of_labours 2. With no button checked the id is -1 and no
                // view is found.
                val selectedId = labourRadioGroup!!.checkedRadioButtonId
                //find the radio button by returned id
                val radioButton = findViewById<RadioButton>(selectedId)
                labour_option.num_of_labours = Integer.parseInt(radioButton.tag.toString())

            } else {
                labour_option.num_of_labours = 0
            }
        }else{
            labour_option.num_of_labours = 0
        }
        // These four values come from the cached estimate fields, not from the booking itself, so
        // the posted booking carries the last estimate that was received.
        currentBookingDTO!!.estimatePriceHigh =(fareEstimateLow)
        currentBookingDTO!!.estimatePriceLow =(fareEstimateLow)
        currentBookingDTO!!.distanceInKM = fareEstimateDistanceInKM
        currentBookingDTO!!.timeInMins = fareEstimateTimeInMins

        // attach install details
        if (currentBookingDTO != null)
            currentBookingDTO?.utm_data = sessionManager?.installDetailsMap

        // Every field must be set before the JSON is built below, because the request body is the
        // booking serialized at that moment.
        currentBookingDTO!!.tipAmount = tipAmount

        Log.d(TAG, "full model : " + gson.toJson(currentBookingDTO))
        Log.d(TAG, "Pickup : " + gson.toJson(currentBookingDTO!!.pickup_address))
        Log.d(TAG, "Dropup : " + gson.toJson(currentBookingDTO!!.dropoff_address))
        Log.d(TAG, "labour : " + currentBookingDTO!!.labour_option)
        Log.d(TAG, "vehicle_class : " + currentBookingDTO!!.vehicle_class)
        Log.d(TAG, "items : " + gson.toJson(currentBookingDTO!!.item_category))
        Log.d(TAG, "timeframe : " + gson.toJson(currentBookingDTO!!.timeframe))
        Log.d(TAG, "waypoints : " + gson.toJson(currentBookingDTO!!.waypoints))
        Log.d(TAG, "utm data : " + gson.toJson(currentBookingDTO!!.utm_data))

        // The request is posted only when this check passes. Otherwise no progress dialog is shown
        // and nothing is sent.
        if(checkBookingTimeAvaialbe()) {
            bookingProgressDialog!!.show()
            val headerMap = HashMap<String, String>()
            headerMap[MellefenConst.KEY_MOBILE] = true.toString()
            headerMap[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
            val bodyMap = HashMap<String, String>()
            ConfirmBookingService(bodyMap, headerMap, gson.toJson(currentBookingDTO)).executeHeaderBodyPost()
        }else{
            Utility.displayToast(this, getString(R.string.no_vehicle), Toast.LENGTH_LONG)
        }
    }
}
