/*
 * Shows the final step of a vehicle booking and submits it. The screen covers the stops, vehicle
 * package, labour, proof of delivery (POD), coupon, tip and payment mode, and keeps a live fare on
 * screen. The fare is built in a chain: reloadView calls getDistanceFromGoogle, and the Distance
 * Matrix reply (or the straight-line fallback in updateManualEstimateFare) sets distance and time.
 * callGetFare then posts a trimmed BookingDTO, and GetFareDetails passes the reply to
 * updateFareDetails, which adds the tip and enables the continue button. Labour, POD, coupon,
 * vehicle and address changes all write into the shared currentBookingDTO and re-enter that chain.
 * Booking runs onBookClicked, then for Paytm a balance refresh through responseCall and
 * checkEnoughAmt, then callBookingAPI and ConfirmBookingService.
 */
package net.mellefen.app.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.android.volley.Request
import com.eyalbira.loadingdots.LoadingDots
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityBookingConfirmationBinding
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.CouponTermsConditionDTO
import net.mellefen.app.dto.Details
import net.mellefen.app.dto.FareBreakup
import net.mellefen.app.dto.GoogleDistanceRowsDTO
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehicleLabourDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import org.json.JSONException
import org.json.JSONObject

/**
 * Besides the screen logic, the activity answers three callbacks. responseCall receives the Paytm
 * balance refresh. callConfirmTip and callContinueButtonClick come from the tip sheet.
 * reloadView(vehicleDTO, reload, vehicleRateCardDTO) comes from the package picker. It also
 * overrides networkStatusChanged from LocationBaseActivity to show or hide the offline banner.
 */
class BookingConfirmationActivity : LocationBaseActivity(), PaytmWalletBalanceAPICall.APICallSuccess, TipBottomSheetDialogFragment.TipInterface, RatePackageDialogFragment.PackageSelectionCallback {

    private lateinit var binding: ActivityBookingConfirmationBinding

    /**
     * When true, tapping the stop summary does nothing, and onCreate keeps the contract_id that
     * came in the intent instead of taking it from the selected package.
     */
    private var isFromRebook = false

    /**
     * Filled only from an ApplyCouponActivity result. It reaches the booking only while
     * coupon_code_applied is true; otherwise callGetFare and onBookClicked both write an empty
     * code, so a stale value here is never sent.
     */
    private var coupon_code: String? = null
    private lateinit var original_fare_estimation:String
    private var rebook_from: String? = null
    private lateinit var fare_progress_bar: LoadingDots

    //Paytm User DTOs
    private var paytmUserDTO: PaytmUserDTO? = null
    private var paytmUserWalletDTO: PaytmUserWalletDTO? = null
    private lateinit var paytmLogo: ImageView
    private lateinit var labourCardlayout: CardView
    private lateinit var labourRadioGroup_cardview: CardView
    private var islabour_applied = false

    private lateinit var movingLayout:CardView

    private lateinit var sessionManager:SessionManager
    private var labourCheckBox: CheckBox? = null
    private lateinit var podNeed: CheckBox
    private lateinit var previous_price_textview:TextView
    private lateinit var previous_price_layout:RelativeLayout
    private lateinit var applied_coupon_textview:TextView
    private lateinit var more_details_textview: TextView
    private lateinit var coupon_close_icon:ImageView
    private lateinit var applied_coupon_layout:LinearLayout
    /**
     * Holds the server's before_discount figure plus the current tip. It is shown struck through
     * next to the payable fare only while a coupon is applied. onRemoveTipClicked takes the tip
     * back off.
     */
    private var beforeCouponFareEstimate: Double = 0.toDouble()
    private var coupon_code_applied = false
    /**
     * The server's discount for the last fare reply. The fare popup adds a negative row for it
     * only when it is above zero.
     */
    private var discount = 0.0

    private var labourRadioGroup: RadioGroup? = null
    private var labourView: View? = null


    /**
     * Each bottom-sheet field holds the most recent Dialog built for that sheet. Every open
     * dismisses an earlier showing instance and builds a new one, so at most one of each kind is
     * on screen.
     */
    private var fareinfoBottomSheetDialog: Dialog? = null
    private var paytmBottomSheetDialog: Dialog? = null
    private var paymentBottomSheetDialog: Dialog? = null
    private lateinit var bookingProgressDialog: Dialog
    private lateinit var bookingDoneDialog:Dialog
    private var termsconditionBottomSheetDialog: Dialog? = null

    /**
     * The fare request in flight. callGetFare cancels the previous object before replacing it, so
     * quick changes to labour, POD or coupon each start one request.
     */
    private var getFareDetailsService: GetFareDetails? = null
    private lateinit var stopInfoLayout:LinearLayout
    private lateinit var paytmLayout:RelativeLayout
    private lateinit var cashLayout:RelativeLayout
    private lateinit var continueButton: Button
    private lateinit var pickAddressTextView: TextView
    private lateinit var pickAddressLayout:RelativeLayout
    private lateinit var selectedPaymentTextView:TextView
    private lateinit var dropAddressTextView: TextView
    private lateinit var dropAddressLayout:RelativeLayout
    private lateinit var itemsTextView:TextView
    private lateinit var addStopLayout: LinearLayout
    private lateinit var addTipLayout:LinearLayout
    private lateinit var tipAddedLayout:LinearLayout
    private lateinit var paymentCardView:CardView
    private lateinit var addedTipText:TextView
    private lateinit var tipCloseIcon:ImageView
    private lateinit var payTextView: TextView
    private lateinit var apply_couponTextView: TextView
    private lateinit var truck_info_text:TextView
    private lateinit var podCardlayout:CardView
    private lateinit var stop_info_text:TextView
    private lateinit var fare_info_text:TextView
    private lateinit var bookingIdTextView: TextView
    private lateinit var fareInfoImg:ImageView
    private lateinit var podAmtTextView: TextView
    private var noNetLayout: RelativeLayout? = null
    private lateinit var lineBtPickDrop: View

    /**
     * The payment mode code last applied through reloadPaymentTypeView. It decides which tick the
     * payment sheet shows when it opens again, for example after returning from PaytmActivity.
     */
    private var selectedPaymentMode: Int = 0

    private var couponTermsConditionDTO: CouponTermsConditionDTO? = null
    /**
     * Rebuilt from scratch on every reloadView. It holds only the stops between the first and last
     * entries of addressListForDragAndDrop, and is then assigned to currentBookingDTO.waypoints.
     */
    private var waypointsList:ArrayList<AddressInfoDTO> = ArrayList()
    private var isForHouseShifting = false
    /**
     * Parsed from the fare reply's fare_breakup array. It stays null until the first successful
     * fare reply, and the fare popup skips the breakup rows while it is null or empty.
     */
    private var fareBreakup: ArrayList<FareBreakup>? = null
    private lateinit var mainScrollView: ScrollView
    private var progressDialog: AlertDialog? = null
    private var userDTO: UserDTO? = null
    /**
     * The one booking model the whole screen edits. Address and moving-item results replace it
     * wholesale with the copy the child activity returns, and callFinish hands it back to the
     * caller.
     */
    private lateinit var currentBookingDTO: BookingDTO
    /**
     * The first stop as it arrived from the previous screen, captured once in onCreate before any
     * edits. reloadView compares its latitude with the current pickup to decide whether the ETA
     * still applies.
     */
    private var pickupAddressFromHome: AddressInfoDTO? = null


    /**
     * Distance and time produced by the last estimate, from either the Google path or the manual
     * path. callGetFare and callBookingAPI copy them into the booking, so they must be set before
     * either call sends data.
     */
    internal var fareEstimateDistanceInKM: Double = 0.toDouble()
    internal var fareEstimateTimeInMins: Double = 0.toDouble()
    /**
     * The payable total shown on screen and checked against wallet balances. It is set from the
     * server's total_payable, and updateFareDetails then adds tipAmount. For example, a total of
     * 500 with a tip of 50 gives 550.
     */
    private var fareEstimateLow: Double = 0.toDouble()
    /**
     * A whole-number tip, since callConfirmTip truncates the picked value. It is kept apart from
     * the server total and added locally each time updateFareDetails runs.
     */
    private var tipAmount:Int = 0
    /**
     * The index in addressListForDragAndDrop sent to PlaceRecyclerActivity: 0 for pickup, the last
     * index for delivery.
     */
    private var addressClickedPosition: Int = 0

    private val gson = Gson()
    /**
     * Shared process-wide holder. It supplies the contact name and number applied to every stop,
     * and carries the Paytm-logged-in-from-summary flag set here.
     */
    private val singletonObject = SingletonObject.getSingletonObject()

    companion object {
        private const val TAG = "BookingConfirmationActi"
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookingConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this@BookingConfirmationActivity, MellefenConst.CONFIRM_SCREEN)
        findViewById<ImageView>(R.id.back).setOnClickListener { view -> onFinishClicked(view) }
        sessionManager = SessionManager(this)
        userDTO = sessionManager.userDetails
        // Rebook state and the booking both come from the launching intent. The
        // INTENT_CURRENT_BOOKING extra is required, because the cast below fails without it.
        isFromRebook = intent.getBooleanExtra(MellefenConst.INTENT_FROM_REBOOK, false)
        rebook_from = intent.getStringExtra(MellefenConst.INTENT_REBOOK_FROM)
        currentBookingDTO = intent.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
        // For a fresh booking, the contract follows the selected package. A rebook keeps the
        // contract_id already stored in the booking.
        if (!isFromRebook && currentBookingDTO.selectedPackage?.contract_id != null) {
            currentBookingDTO.contract_id = currentBookingDTO.selectedPackage?.contract_id!!
        }
        isForHouseShifting = intent.getBooleanExtra(MellefenConst.INTENT_FOR_HOUSE_SHIFTING, false)
        FirebaseCrashlytics.getInstance().log(TAG + " booking from: " + isFromRebook)

        truck_info_text = findViewById(R.id.truck_info_text)
        fare_info_text = findViewById(R.id.fare_info_text)
        pickAddressTextView = findViewById(R.id.pickAddressTextView)
        lineBtPickDrop = findViewById(R.id.lineBtPickDrop)
        stopInfoLayout = findViewById(R.id.stopInfoLayout)
        stop_info_text = findViewById(R.id.stop_info_text)
        apply_couponTextView = findViewById(R.id.apply_coupon)
        applied_coupon_layout = findViewById(R.id.applied_coupon_layout)
        applied_coupon_textview = findViewById(R.id.applied_coupon_textview)
        coupon_close_icon = findViewById(R.id.coupon_close_icon)
        tipCloseIcon = findViewById(R.id.tipCloseIcon)
        more_details_textview = findViewById(R.id.more_details_textview)
        addTipLayout = findViewById(R.id.addTipLayout)
        tipAddedLayout = findViewById(R.id.tipAddedLayout)
        addedTipText = findViewById(R.id.addedTipText)
        previous_price_layout = findViewById(R.id.previous_price_layout)
        previous_price_textview = findViewById(R.id.previous_price_textview)
        fare_progress_bar = findViewById(R.id.fare_progress_bar)
        continueButton = findViewById(R.id.btn_continue)
        // Continue stays disabled until a fare reply reaches updateFareDetails. callGetFare
        // disables it again on every refetch, so a booking cannot be sent against a fare that is
        // still loading.
        continueButton.isEnabled = false
        binding.tvPackage.text =
            currentBookingDTO.selectedPackage?.description?.base?.package_title
        fareInfoImg = findViewById(R.id.fareInfoImg)
        fareInfoImg.setOnClickListener { v ->
            onFareInfoClicked(v)
        }

        dropAddressTextView = findViewById(R.id.dropAddressTextView)
        pickAddressLayout = findViewById(R.id.pickAddressLayout)
        dropAddressLayout = findViewById(R.id.dropAddressLayout)
        labourRadioGroup_cardview = findViewById(R.id.labourRadioGroup_cardview)

        pickAddressLayout.setOnClickListener { view ->
            onPickupClicked(view)
        }

        dropAddressLayout.setOnClickListener { view ->
            onDeliveryClicked(view)
        }

        addStopLayout = findViewById(R.id.addStopLayout)
        addStopLayout.setOnClickListener { view ->
            onAddressSelectionClicked(view)
        }
        stop_info_text.setOnClickListener { view ->
            onStopInfoClicked(view)
        }
        binding.cvPackages.setOnClickListener { view ->
            onVehicleSelectClicked(view)
        }
        coupon_close_icon.setOnClickListener { view ->
            apply_couponTextView.background = ContextCompat.getDrawable(
                this@BookingConfirmationActivity,
                R.drawable.apply_coupon_selector
            )
            apply_couponTextView.text = "[ Apply ]"
            apply_couponTextView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            // Removing a coupon resets the button to its unapplied look; the handler clears the
            // applied state and refetches the fare without the code.
            onRemoveCouponClicked(view)
        }

        tipCloseIcon.setOnClickListener {
            // Removing the tip sets the amount to 0 and swaps back to the add-tip layout.
            currentBookingDTO.tipAmount = 0
            onRemoveTipClicked(it)
        }

        apply_couponTextView.setOnClickListener { view ->
            onApplyCouponClicked(view)
        }
        more_details_textview.setOnClickListener { view ->
            onCouponTermsClicked(view)
        }

        paymentCardView = findViewById(R.id.paymentCardView)
        selectedPaymentTextView = findViewById(R.id.selectedPaymentTextView)
        payTextView = findViewById(R.id.payTextView)
        paytmLogo = findViewById(R.id.paytmLogo)

        // A position of -1 means no mode has been chosen yet. The default is the app wallet (0)
        // when its balance is positive, else Paytm (2) when logged in, else cash (1). Choosing
        // Paytm here reads the stored Paytm wallet balance, so the session must hold one whenever
        // it is logged in.
        if (currentBookingDTO.selectedPaymentModePos == -1) {
            if (sessionManager.userDetails!!.wallet_available_balance > 0) {
                selectedPaymentMode = 0
            } else {
                selectedPaymentMode =
                    if (sessionManager.isPaytmLoggedIn) 2 else 1
            }
            reloadPaymentTypeView(selectedPaymentMode)
        } else {
            selectedPaymentMode = currentBookingDTO.selectedPaymentModePos
            reloadPaymentTypeView(selectedPaymentMode)
        }

        paymentCardView.setOnClickListener { view ->
            onPaymentTypeClicked(view)
        }

        itemsTextView = findViewById(R.id.itemsTextView)

        movingLayout = findViewById(R.id.movingLayout)
        movingLayout.setOnClickListener { view ->
            onMovingLabourClicked(view)
        }

        // Hide Adding Items & Add stop & packages specifically for house shifting service
        if (isForHouseShifting) {
            movingLayout.visibility = View.GONE
            binding.rlAddStop.visibility = View.GONE
            binding.cvPackages.visibility = View.GONE
        }

        mainScrollView = findViewById(R.id.mainScrollView)
        // The labour views are looked up only outside house shifting. For a house-shifting
        // booking, labourRadioGroup, labourCheckBox and labourView stay null, and
        // labourCardlayout stays an uninitialized lateinit field that nothing else reads.
        if (!isForHouseShifting) {
            labourRadioGroup = findViewById(R.id.labourRadioGroup)
            labourCheckBox = findViewById(R.id.labourNeed)
            labourView = findViewById(R.id.labourView)
            labourCardlayout = findViewById(R.id.labourCardlayout)
            Log.d(
                TAG, "currentBookingDTO.getSelectedPackage().getLabour_configuration(): " +
                        currentBookingDTO.selectedPackage!!.labour_configuration
            )
            // The labour card shows only when the package has a labour configuration with
            // max_labours above 0. When the card is hidden, no radio buttons are built,
            // callGetFare skips the labour step, and the booking's labour_option keeps whatever it
            // arrived with.
            if (currentBookingDTO.selectedPackage!!.labour_configuration == null ||
                currentBookingDTO.selectedPackage!!.labour_configuration!!.max_labours <= 0
            ) {
                labourCardlayout.visibility = View.GONE
            } else {
                labourCardlayout.visibility = View.VISIBLE
                Log.d(TAG, "currentBookingDTO.getLabour_option(): ${currentBookingDTO.labour_option}")
                if (currentBookingDTO.labour_option != null) {
                    Log.d(TAG, "currentBookingDTO.getLabour_option(): " + currentBookingDTO.labour_option!!.num_of_labours)
                    // num_of_labours counts from 1 while positions count from 0. A saved value of
                    // 2 checks the box and selects position 1, the second button. A saved 0 leaves
                    // the box unchecked and passes -1, so the buttons are built but none is
                    // selected.
                    if (currentBookingDTO.labour_option!!.num_of_labours - 1 >= 0) {
                        labourCheckBox!!.isChecked = true
                    }
                    setLabourOption(currentBookingDTO.labour_option!!.num_of_labours - 1)
                }
            }
            labourCardlayout.setOnClickListener { view -> onLabourRowClicked(view) }

            // The listener is attached after the saved state is restored above. Checking the box
            // programmatically therefore does not run onLabourCheckedChanged; setLabourOption
            // fetches the fare itself when it selects the saved position.
            labourCheckBox!!.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                onLabourCheckedChanged(buttonView, isChecked)
            }
        }

        // Captured before the reloadView call below, so it reflects the pickup passed in by the
        // previous screen rather than any later edit.
        currentBookingDTO.apply {
            if (addressListForDragAndDrop.size > 0)
                pickupAddressFromHome = addressListForDragAndDrop[0] as AddressInfoDTO
        }
        podCardlayout = findViewById(R.id.podCardlayout)
        podAmtTextView = findViewById(R.id.podAmtTextView)
        podNeed = findViewById(R.id.podNeed)
        // This listener is registered before the initial POD state is applied below. That order
        // makes the programmatic toggle at the applicable branch run onPodCheckedChanged, write
        // is_pod_required and set the content description, just as a user tap would.
        podNeed.setOnCheckedChangeListener { buttonView, isChecked ->
            onPodCheckedChanged(buttonView, isChecked)

            currentBookingDTO.is_pod_required = isChecked
            if (isChecked) {
                podCardlayout.contentDescription = getString(R.string.pod_need_description)
            } else {
                podCardlayout.contentDescription = getString(R.string.pod_no_need_description)
            }
        }
        podCardlayout.setOnClickListener { view ->
            onPodRowClicked(view)
        }

        // The POD row appears only when the package allows POD, priced at its pod_cost. A saved
        // is_pod_required flips the box, and through the listener above that sends a fare request
        // with POD included.
        if (currentBookingDTO.selectedPackage!!.is_pod_applicable) {
            podCardlayout.visibility = View.VISIBLE
            podAmtTextView.text =
                getString(R.string.Rs) + currentBookingDTO.selectedPackage!!.pod_cost
            if (currentBookingDTO.is_pod_required) {
                podNeed.isChecked = !podNeed.isChecked
            }
        } else {
            podCardlayout.visibility = View.GONE
            // For a package without POD, a carried-over flag is cleared so neither the fare
            // request nor the booking asks for it.
            if (currentBookingDTO.is_pod_required) {
                currentBookingDTO.is_pod_required = false
            }
        }

        // Starts the first distance and fare chain and fills the address, stop, time and item
        // texts from the booking.
        reloadView()

        // Full-screen, non-cancelable overlay shown while the booking request runs. Its cancel
        // button only dismisses the overlay; the request itself is left running.
        bookingProgressDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        bookingProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bookingProgressDialog.setCancelable(false)
        bookingProgressDialog.setContentView(R.layout.booking_progress_dialog)
        val cancelButton = bookingProgressDialog.findViewById<Button>(R.id.cancelButton)
        cancelButton.setOnClickListener { arg0 -> onDismissProgressClicked(arg0) }

        // Shown after a successful booking with the booking's friendly id. Its button opens
        // MainActivity with KEY_CONFIRMED_BOOKING set.
        bookingDoneDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        bookingDoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bookingDoneDialog.setCancelable(false)
        bookingDoneDialog.setContentView(R.layout.booking_confirm_dialog)
        bookingIdTextView = bookingDoneDialog.findViewById(R.id.bookingIdTv)
        val backBtn = bookingDoneDialog.findViewById<Button>(R.id.backButton)
        backBtn.setOnClickListener { arg0 ->
            onGoHomeClicked(arg0)
        }

        addTipLayout.setOnClickListener { view ->
            onTipClicked(view)
        }

        continueButton.setOnClickListener {
            // The network check runs first, so an offline tap starts no booking call.
            if (!Utility.isNetworkAvailable(this@BookingConfirmationActivity)) {
                Toast.makeText(
                    this@BookingConfirmationActivity,
                    resources.getString(R.string.PLEASE_CHECK_YOUR_INTERNET),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (currentBookingDTO == null) {
                Toast.makeText(
                    this@BookingConfirmationActivity,
                    resources.getString(R.string.label_booking_failed),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            Utility.hideKeyboard(this@BookingConfirmationActivity, it)
            // The booking checks (coupon, moving items, payment mode and wallet or Paytm balance)
            // run in onBookClicked.
            onBookClicked(it)
        }

        noNetLayout = findViewById(R.id.no_internet_layout)
        // Sets the offline banner once for the current state. After that the base activity calls
        // networkStatusChanged when connectivity changes.
        networkStatusChanged()
    }

    private fun onFinishClicked(view: View) {
        callFinish()
    }

    private fun onFareInfoClicked(view: View) {
        showFareInfoPopup()
    }

    /**
     * Opens the place picker for stop 0 with the whole booking. The edited booking comes back
     * under PLACE_AUTOCOMPLETE_REQUEST_CODE. House-shifting bookings ignore the tap.
     */
    private fun onPickupClicked(view: View) {

        if (!isForHouseShifting) {
            addressClickedPosition = 0
            var intent = Intent(this, PlaceRecyclerActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.pickup_from))
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS,
                    currentBookingDTO!!.addressListForDragAndDrop!!.get(addressClickedPosition))
            intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
            intent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, addressClickedPosition)
            intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, rebook_from)
            startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
        }
    }

    /**
     * Same as pickup but for the last stop. With three stops the index is 2, so any middle stops
     * are edited only through the address selection screen.
     */
    private fun onDeliveryClicked(view: View) {
        if (!isForHouseShifting) {
            addressClickedPosition = currentBookingDTO!!.addressListForDragAndDrop!!.size - 1
            var intent = Intent(this, PlaceRecyclerActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS,
                    currentBookingDTO!!.addressListForDragAndDrop!!.get(addressClickedPosition))
            intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
            intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
            intent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, addressClickedPosition)
            intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, rebook_from)
            startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
        }
    }

    /**
     * Opens the full stop list for adding or reordering stops. The result returns under
     * ADDRESS_SELECTION_ACTIVITY and goes through reloadView.
     */
    private fun onAddressSelectionClicked(view: View) {
        val intent = Intent(this@BookingConfirmationActivity, AddressSelectionActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        startActivityForResult(intent, MellefenConst.ADDRESS_SELECTION_ACTIVITY)
    }

    /**
     * Opens the same address screen in stop-info mode, except for rebooks, where the tap does
     * nothing.
     */
    private fun onStopInfoClicked(view: View) {
        if (!isFromRebook) {
            val intent = Intent(this@BookingConfirmationActivity, AddressSelectionActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
            intent.putExtra(MellefenConst.INTENT_STOP_INFO, true)
            startActivityForResult(intent, MellefenConst.ADDRESS_SELECTION_ACTIVITY)
        }
    }

    /**
     * Finds the list position whose alias_name matches the booked vehicle, so the picker opens on
     * it. Position 0 is used when nothing matches, and the last match wins if aliases repeat. The
     * choice returns through reloadView(vehicleDTO, reload, vehicleRateCardDTO).
     */
    private fun onVehicleSelectClicked(view: View) {
        var currentPos = 0
        if (sessionManager?.vehicleList != null && sessionManager?.vehicleList!!.isNotEmpty())
            for ((position, packageInfo) in sessionManager?.vehicleList?.withIndex()!!) {
                if (currentBookingDTO?.vehicleDTO?.alias_name == packageInfo.alias_name) {
                    currentPos = position
                }
            }

        val fragment = RatePackageDialogFragment.newInstance(sessionManager!!.vehicleList, currentPos, 0,
                true, true, false)
        fragment.setInterface(this)
        fragment.show(supportFragmentManager, "bottomsheetdialog")
    }

    /**
     * The applied-coupon row collapses back to the Apply button, and the refetch sends an empty
     * code, so the fare reply loses the discount.
     */
    private fun onRemoveCouponClicked(view: View) {
        coupon_code_applied = false
        applied_coupon_layout!!.visibility = View.GONE
        apply_couponTextView!!.visibility = View.VISIBLE
        more_details_textview!!.text = getString(R.string.available_coupons)
        more_details_textview!!.visibility = View.GONE

        previous_price_layout!!.visibility = View.GONE
        callGetFare()
    }

    /**
     * The tip is removed from both running totals before it is zeroed. For example, 550 with a 50
     * tip drops back to 500, and updateFareDetails then adds nothing.
     */
    private fun onRemoveTipClicked(view: View) {
        addTipLayout!!.visibility = View.VISIBLE
        tipAddedLayout!!.visibility = View.GONE
        this.fareEstimateLow = this.fareEstimateLow - tipAmount
        this.beforeCouponFareEstimate = this.beforeCouponFareEstimate - tipAmount
        tipAmount = 0
        updateFareDetails()
    }

    /**
     * The chosen code and its terms come back as the "code" and "response" extras under
     * AVAILABLE_COUPON.
     */
    private fun onApplyCouponClicked(view: View) {
        Log.d(TAG, "onClick:coupon ")
        var intent = Intent(this@BookingConfirmationActivity, ApplyCouponActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        startActivityForResult(intent, MellefenConst.AVAILABLE_COUPON)
    }

    /**
     * The terms sheet needs couponTermsConditionDTO, which is set only when a coupon is applied,
     * so the tap only shows a toast otherwise.
     */
    private fun onCouponTermsClicked(view: View) {
        if (coupon_code_applied) {
            openTermsConditionBottomSheet()
        } else {
            Toast.makeText(this@BookingConfirmationActivity, "Coupon Code is not applied", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onPaymentTypeClicked(view: View) {
        openPaymentTypeBottomSheet(selectedPaymentMode)
    }

    /**
     * The returned booking only refreshes the items text; no new fare is requested for item
     * changes.
     */
    private fun onMovingLabourClicked(view: View) {
        val intent = Intent(this, MovingLabourActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        startActivityForResult(intent, MellefenConst.MOVING_LABOUR_REQUEST_CODE)
    }

    /**
     * Tapping the row toggles the box, and that runs onLabourCheckedChanged through the listener
     * set in onCreate.
     */
    private fun onLabourRowClicked(view: View) {
        labourCheckBox!!.isChecked = !labourCheckBox!!.isChecked
    }

    /**
     * Checking selects position 0 (tag 1, driver only) and fetches its fare. Unchecking refetches
     * first: callGetFare reads the box as unchecked and sends num_of_labours 0. Then the options
     * are hidden.
     */
    private fun onLabourCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            setLabourOption(0)

        } else {
            callGetFare()
            labourRadioGroup_cardview!!.visibility = View.GONE
            labourRadioGroup!!.visibility = View.GONE
            labourView!!.visibility = View.GONE
        }
    }

    /**
     * Updates the flag before refetching, so the fare request built in callGetFare carries the new
     * POD choice.
     */
    private fun onPodCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        currentBookingDTO!!.is_pod_required = isChecked
        callGetFare()
    }

    /**
     * Toggling the box runs the POD listener, which refetches the fare and updates the row's
     * content description.
     */
    private fun onPodRowClicked(view: View) {
        podNeed!!.setChecked(!podNeed!!.isChecked)
    }

    /**
     * Only hides the overlay; the booking request, if any, carries on.
     */
    private fun onDismissProgressClicked(view: View) {
        bookingProgressDialog!!.dismiss()
    }

    /**
     * The extra tells MainActivity that a booking was just confirmed.
     */
    private fun onGoHomeClicked(view: View) {
        var intent = Intent(this@BookingConfirmationActivity, MainActivity::class.java)
        intent.putExtra(MellefenConst.KEY_CONFIRMED_BOOKING, true)
        startActivity(intent)
    }

    /**
     * The chosen tip returns through callConfirmTip.
     */
    private fun onTipClicked(view: View) {
        var fragment = TipBottomSheetDialogFragment.newInstance()
        fragment.setInterface(this)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    /**
     * Runs the checks before booking. It writes the coupon state into the booking, requires at
     * least one item category outside house shifting, then branches on the payment mode code
     * stored in the booking.
     */
    private fun onBookClicked(view: View) {
        if (coupon_code_applied) {
            currentBookingDTO!!.coupon_code = coupon_code!!
        } else {
            currentBookingDTO!!.coupon_code = ""
        }

        if (!isForHouseShifting) {
            if (currentBookingDTO!!.item_category.isEmpty()) {
                val message = getString(R.string.moving_item_error)
                Utility.displayToast(this@BookingConfirmationActivity, message, Toast.LENGTH_LONG)
                return
            }
        }

        if (currentBookingDTO!!.selectedPaymentModePos == 0) {
            // The app wallet must cover the full fare, tip included. For example, a balance of 600
            // against 550 books at once; a balance of 300 offers a top-up.
            if (sessionManager!!.userDetails!!.wallet_available_balance >= fareEstimateLow) {
                currentBookingDTO!!.isAuto_debit_paytm = false
                callBookingAPI()
            } else {

                // The shortfall is rounded up to a whole amount for the top-up screen. For
                // example, 520.5 - 300 = 220.5 becomes 221. A finished top-up returns under
                // ACCOUNT_PAYMENT_ACT and selects the wallet, and the user taps continue again.
                val diff = fareEstimateLow - sessionManager?.userDetails!!.wallet_available_balance


                val msg = getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + fareEstimateLow + " " + getString(R.string.b_lowbalance_info1)

                var builder = android.app.AlertDialog.Builder(this)
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                            dialog.dismiss()
                            val intent = Intent(this@BookingConfirmationActivity, AccountAddPaymentActivity::class.java)
                            intent.putExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, Math.ceil(diff).toInt())
                            startActivityForResult(intent, MellefenConst.ACCOUNT_PAYMENT_ACT)
                        }
                        .setNegativeButton(getString(R.string.no)) { dialog, which ->
                            dialog.dismiss()
                        }
                builder.create().show()
            }
        } else if (currentBookingDTO!!.selectedPaymentModePos == 2) {
            // Paytm bookings first refresh the wallet balance. responseCall then runs
            // checkEnoughAmt, which books only if the fresh balance covers the fare.
            callGetUpdatedWalletBalance(true)
        } else {
            // Cash and online (modes 1 and 3) need no balance check and book at once without Paytm
            // auto-debit.
            currentBookingDTO!!.isAuto_debit_paytm = false
            callBookingAPI()
        }
    }

    /**
     * Shown when the booking call answers with a 401 status. OK opens MakePaymentActivity, and its
     * PAYMENT_ACT result is ignored, so the user must tap continue again afterwards.
     */
    fun showPendingPaymentAlert() {

        var builder = android.app.AlertDialog.Builder(this)
        with(builder)
        {
            setMessage(getString(R.string.clear_pending_amount))
            setPositiveButton("OK") { dialog, which ->
                val intent = Intent(this@BookingConfirmationActivity, MakePaymentActivity::class.java)
                startActivityForResult(intent, MellefenConst.PAYMENT_ACT)
            }
            show()
        }

    }

    /**
     * Builds a fresh fare popup on every call from the current estimate fields, so it reflects the
     * last fare reply plus the local tip and discount.
     */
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
        // Each breakup group's amount is the sum of its detail amounts. For example, details of 30
        // and 20 show as 50 under the group title, followed by one small text line per detail.
        // Groups that sum to 0 or less are left out entirely, details included.
        if (fareBreakup?.isNotEmpty() == true) {
            for (fareInfo: FareBreakup in this.fareBreakup!!) {
                val view = mInflater.inflate(R.layout.fare_info_inflate_layout, null)
                val tvTile = view.findViewById<TextView>(R.id.extrafareinfodesc)
                tvTile?.text = fareInfo.title
                var fareInfoDouble = 0.0

                for (fareDetail: Details in fareInfo.details) {
                    fareInfoDouble += fareDetail.amount
                }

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

        // The discount row is shown as a negative amount and only when above 0. The total already
        // has it subtracted by the server.
        if (discount > 0.0) {
            val view = mInflater.inflate(R.layout.fare_info_inflate_layout, null)
            val tvTile = view.findViewById<TextView>(R.id.extrafareinfodesc)
            tvTile?.text = getString(R.string.label_discount)
            val tvValue = view.findViewById<TextView>(R.id.extrafareinfo)
            tvValue?.text = "-" + getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(discount)
            llExtraFareSection.addView(view)
        }

        // The tip row repeats the local tip that updateFareDetails added to the total.
        if (tipAmount > 0) {
            val view = mInflater.inflate(R.layout.fare_info_inflate_layout, null)
            val tvTile = view.findViewById<TextView>(R.id.extrafareinfodesc)
            tvTile?.text = getString(R.string.tip_breakup)
            val tvValue = view.findViewById<TextView>(R.id.extrafareinfo)
            tvValue?.text = getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(tipAmount.toDouble())
            llExtraFareSection.addView(view)
        }

        btnContinue.setOnClickListener {
            fareinfoBottomSheetDialog?.dismiss()
        }

        // Any popup still showing is closed before the field is pointed at the new one.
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

    /**
     * Dismissing the done dialog here keeps a showing dialog from outliving its window.
     */
    override fun onDestroy() {

        // dismiss the booking done dialog before activity is destroyed

        if (bookingDoneDialog != null && bookingDoneDialog?.isShowing == true)
            bookingDoneDialog?.dismiss()

        super.onDestroy()
    }

    /**
     * Shows the offline banner while there is no connection and hides it otherwise.
     */
    override fun networkStatusChanged() {
        if (!Utility.isNetworkAvailable(this)) {
            noNetLayout?.visibility = View.VISIBLE
        } else {
            noNetLayout?.visibility = View.GONE
        }
    }


    /**
     * Package picker callback. The new vehicle, its class, alias, detail icon, rate card and
     * contract replace the old ones in the booking, and the fare is refetched. Labour rows and the
     * POD card keep the state built in onCreate for the earlier package.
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
     * Fills the booking with the final estimate, install data and tip, then posts it. The post is
     * skipped with a no-vehicle toast when checkBookingTimeAvaialbe reports that a "now" booking
     * falls outside the city's first time slot.
     */
    private fun callBookingAPI() {
        val utmMap = HashMap<String, Any>()
        // rebook_from comes from the intent and must be present here, because the map entry is
        // built with a non-null assertion.
        utmMap[MellefenConst.BOOKING_FROM_DESC] = rebook_from!!
        Utility.callCleverTapPush(this, MellefenConst.CONFIRM_SCREEN_FROM, utmMap)
        var labour_option: VehicleLabourDTO?
        labour_option = VehicleLabourDTO()
        val labourConfiguration = currentBookingDTO!!.selectedPackage!!.labour_configuration
        if (labourConfiguration != null) {
            labour_option.cost_per_labour = labourConfiguration.cost_per_labour
            labour_option.max_labours = labourConfiguration.max_labours
        }
        if (labourCheckBox != null) {

            if (labourCheckBox?.isChecked == true) {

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
        // High and low estimates are both the payable total, which already includes the tip.
        // Distance and time come from whichever estimate ran last.
        currentBookingDTO!!.estimatePriceHigh =(fareEstimateLow)
        currentBookingDTO!!.estimatePriceLow =(fareEstimateLow)
        currentBookingDTO!!.distanceInKM = fareEstimateDistanceInKM
        currentBookingDTO!!.timeInMins = fareEstimateTimeInMins

        // attach install details
        if (currentBookingDTO != null)
            // Install attribution data rides along with the booking; ConfirmBookingService clears
            // it from the session after a successful booking.
            currentBookingDTO?.utm_data = sessionManager?.installDetailsMap

        // The tip is stored separately as well, even though it is also inside the estimate prices
        // set above.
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

        if(checkBookingTimeAvaialbe()) {
            bookingProgressDialog!!.show()
            val headerMap = HashMap<String, String>()
            headerMap[MellefenConst.KEY_MOBILE] = true.toString()
            headerMap[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
            val bodyMap = HashMap<String, String>()
            // The whole BookingDTO goes out as JSON, with the auth token and mobile flag as
            // headers and no query parameters.
            ConfirmBookingService(bodyMap, headerMap, gson.toJson(currentBookingDTO)).executeHeaderBodyPost()
        }else{
            Utility.displayToast(this, getString(R.string.no_vehicle), Toast.LENGTH_LONG)
        }
    }

    /**
     * SetLabourOption radio button with each of datas and position
     */
    private fun setLabourOption(position: Int) {
        // The options become visible only when the box is checked. For the onCreate path with a
        // saved count of 0, they are built but stay hidden.
        if (labourCheckBox!!.isChecked) {
            labourRadioGroup_cardview!!.visibility = View.VISIBLE
            labourRadioGroup!!.visibility = View.VISIBLE
            labourView!!.visibility = View.VISIBLE
        }


        // The group is cleared first, so repeated calls never add the options twice.
        labourRadioGroup!!.removeAllViews()
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (currentBookingDTO!!.selectedPackage!!.labour_configuration!!.max_labours > 0) {
            // One button per allowed labour count. With max_labours 3 and cost_per_labour 200, the
            // labels read driver only @ 200, driver1 @ 400 and driver2 @ 600, and the tags are 1,
            // 2 and 3.
            for (i in 0 until currentBookingDTO!!.selectedPackage!!.labour_configuration!!.max_labours) {
                val radio_button = inflater.inflate(R.layout.labour_radio_group, null) as RadioButton
                val lparams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                lparams.setMargins(0, 16, 0, 0) // set top margin
                radio_button.layoutParams = lparams
                radio_button.text = if (i == 0) resources.getString(R.string.driver_only) + " @ " + resources.getString(R.string.Rs) + Utility.getDoubleWithoutZero(currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour)
                else resources.getString(R.string.driver) + i + " @ " + resources.getString(R.string.Rs) + Utility.getDoubleWithoutZero((i + 1).toDouble() * currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour)

                // The tag carries the labour count that callGetFare and callBookingAPI parse, and
                // the id is set to match it, so the group's checkedRadioButtonId also equals the
                // count.
                radio_button.tag = i + 1
                radio_button.id = i + 1
                if (i == position) {
                    radio_button.isChecked = true
                }
                labourRadioGroup!!.addView(radio_button)

                // The fare is fetched only for the selected position, after that button has been
                // added. A position of -1 matches no button and fetches nothing here.
                if (i == position)
                    callGetFare()
            }
        }
        // The group's listener is attached after the buttons are built, so later taps refetch the
        // fare. The programmatic selection above does not trigger it.
        labourRadioGroup!!.setOnCheckedChangeListener { group, checkedId -> callGetFare() }

        // Auto scroll down to show the labour options
        mainScrollView!!.post { mainScrollView!!.fullScroll(View.FOCUS_DOWN) }
    }

    /**
     * Applies the latest fare to the screen. It adds the tip to both totals, hides the loader,
     * shows the total and enables continue. Each call adds tipAmount again, so it relies on the
     * totals having just been set from a fare reply or just had the old tip removed.
     */
    private fun updateFareDetails() {
        /* Add any tip chosen by the user */
        if (tipAmount > 0) {
            // For example, a server total of 480 and before_discount of 520 with a tip of 20
            // become 500 and 540.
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

        // The struck-through original price shows only while a coupon is applied.
        if (coupon_code_applied) {
            previous_price_textview!!.visibility = View.VISIBLE
            previous_price_textview!!.text = resources.getString(R.string.Rs) + Utility.getDoubleWithoutZero(beforeCouponFareEstimate)
        }

    }

    /**
     * Returns the given fare with the cost of the given number of labourers added
     */
    private fun getLabourFareDetails(labourCount: Int, cost: Double): Double {
        // For example, a base of 500 with 2 labourers at 150 each gives 800. It reads
        // cost_per_labour from the booking's labour_option, which must be set.
        var withLabourFare = cost
        withLabourFare += labourCount * currentBookingDTO!!.labour_option!!.cost_per_labour

        Log.d(TAG, "get_total_amount withLabourFare: $withLabourFare")

        return withLabourFare
    }

    /**
     * Returns the given fare with the POD amount added
     */
    private fun getPODFareDetails(podAmt: Int, currentFareAmt: Double): Double {
        // For example, a fare of 500 with a POD amount of 50 gives 550.
        var withPodFare = currentFareAmt
        withPodFare += podAmt

        Log.d(TAG, "get_total_amount withPodFare: $withPodFare")

        return withPodFare
    }

    /**
     * Builds a Distance Matrix request with one origin and one destination per leg, then requests
     * it. When offline it goes straight to updateManualEstimateFare, so the fare chain always
     * continues.
     */
    private fun getDistanceFromGoogle() {
        var origins = ""
        var destinations = ""

        // For stops A, B, C, D, origins become A|B|C and destinations become B|C|D. Middle stops
        // go into both lists. With only two stops, origins is A and destinations is B.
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
        // The request uses the maps key from resources. The fixed mode=bus value is passed through
        // as written.
        var url = "https://maps.googleapis.com/maps/api/distancematrix/json?$origin$destination&mode=bus&key=" + getString(R.string.google_maps_key)

        /*Departure time is now or the scheduled time of the booking*/
        if (currentBookingDTO!!.timeframe!!.now_or_later == MellefenConst.TIME_FRAME_NOW) {
            url += "&departure_time=now"
        } else {
            url += "&departure_time=" + DateFormaterUtil.getDateTimeInInt(currentBookingDTO!!.timeframe!!.later_value)
        }

        if (Utility.isNetworkAvailable(this)) {
            GetDistanceService(HashMap(), HashMap(), url).execute()
        } else {
            updateManualEstimateFare()
        }

    }

    /**
     * Calculate estimateFare from the Google Distance API result
     */
    private fun updateGoogleEstimateFare(googleDistanceRowsDTOList: ArrayList<GoogleDistanceRowsDTO>) {
        // Sums the legs from the matrix rows, then stores distance and time and requests the fare.
        // Any exception while summing falls back to the manual estimate, so a bad reply never
        // stops the chain.
        var distanceInKM = 0.0
        var timeInMins = 0.0

        try {
            //Total duration to reach destinations
            for (i in 0 until googleDistanceRowsDTOList.size) {
                val googleDistanceRowsDTO = googleDistanceRowsDTOList[i]
                Log.d(TAG, "slab googleDistanceRowsDTO.getElements(): " + googleDistanceRowsDTO.elements.size + " i: " + i)
                // Only the diagonal is used: row i, element i is origin i to destination i, which
                // is leg i. Rows with too few elements are skipped.
                if (googleDistanceRowsDTO.elements.size > i) {
                    val googleDistanceElementsDTO = googleDistanceRowsDTO.elements[i]

                    /*Pick address one to next  address distance */
                    distanceInKM += Math.ceil((googleDistanceElementsDTO.distance!!.value / 1000.0f).toDouble())
                    Log.d(TAG, "slab distanceInKM: " + distanceInKM)

                    // Duration in traffic is preferred when present. Each leg's seconds are
                    // rounded up to whole minutes, so 125 s counts as 3 minutes.
                    timeInMins += Math.ceil((if (googleDistanceElementsDTO.duration_in_traffic != null)
                        googleDistanceElementsDTO.duration_in_traffic!!.value / 60.0f
                    else
                        googleDistanceElementsDTO.duration!!.value / 60.0f).toDouble())
                    Log.d(TAG, "slab timeInMins: " + timeInMins)
                }
            }

            // Loading and unloading minutes for the vehicle are added only when some travel time
            // was found; a zero result stays zero.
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
            // The flag tells the server that distance and time came from Google rather than the
            // manual estimate.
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

    /*
   * Call GetFareDetails API
   * */
    private fun callGetFare() {
        // hide fare info & show loader
        fare_progress_bar!!.setVisibility(View.VISIBLE)
        // The fare text, info icon and struck-through price are hidden until the reply arrives, so
        // no old figure stays visible beside the loader.
        fare_info_text!!.setVisibility(View.GONE)
        fareInfoImg!!.setVisibility(View.GONE)
        previous_price_textview!!.setVisibility(View.GONE)

        // disable continue
        continueButton!!.isEnabled = false

        // number of labours from the checked radio button
        if (labourRadioGroup != null) {
            // The labour count is taken from the checked button's tag, and is 0 when the box is
            // unchecked or no button is checked. No buttons exist when the labour card is hidden
            // or the booking is house shifting, and then the booking's labour_option is left as it
            // was.
            if (labourRadioGroup!!.childCount > 0) {
                val radioButton = findViewById<RadioButton>(labourRadioGroup!!.checkedRadioButtonId)
                val numOfLabours: Int
                if (labourCheckBox!!.isChecked && radioButton != null) {
                    numOfLabours = Integer.parseInt(radioButton.getTag().toString())
                } else {
                    numOfLabours = 0
                }
                val vehicleRateCardDTO = currentBookingDTO!!.selectedPackage!!
                val vehicleLabourDTO = vehicleRateCardDTO.labour_configuration
                // labour_option is pointed at the package's own labour_configuration object, so
                // writing num_of_labours changes the selected package as well.
                vehicleLabourDTO!!.num_of_labours = numOfLabours
                currentBookingDTO!!.labour_option = vehicleLabourDTO
            }
        }
        // apply coupon code
        if (coupon_code_applied) {
            // The booking's coupon code is kept in step with the applied state on every fare
            // request.
            currentBookingDTO!!.coupon_code = coupon_code!!
        } else {
            currentBookingDTO!!.coupon_code = ""
        }
        Utility.callCleverTapPush(this@BookingConfirmationActivity, MellefenConst.CONFIRM_SCREEN_FARE_API)

        currentBookingDTO!!.distanceInKM = fareEstimateDistanceInKM
        currentBookingDTO!!.timeInMins = fareEstimateTimeInMins

        // Only the fields the fare endpoint reads are copied into a new BookingDTO, so vehicle,
        // payment and contact data are not sent for a fare.
        val request = BookingDTO()
        request.pickup_address = currentBookingDTO?.pickup_address
        request.dropoff_address = currentBookingDTO?.dropoff_address
        request.contract_id = currentBookingDTO!!.contract_id
        request.item_category = currentBookingDTO!!.item_category
        // This is the booking's stored tip, which callBookingAPI sets and the tip close icon
        // zeroes. The locally chosen tipAmount is added afterwards in updateFareDetails.
        request.tipAmount = currentBookingDTO!!.tipAmount
        request.distanceInKM = currentBookingDTO!!.distanceInKM
        request.timeInMins = currentBookingDTO!!.timeInMins
        request.timeframe = currentBookingDTO!!.timeframe
        request.coupon_code = currentBookingDTO!!.coupon_code
        request.is_pod_required = currentBookingDTO!!.is_pod_required
        request.labour_option = currentBookingDTO!!.labour_option
        // check connection
        if (!Utility.isNetworkAvailable(this@BookingConfirmationActivity)) {
            // Offline, only a toast is shown. The loader stays up and continue stays disabled
            // until a later change fetches again.
            Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.no_internet), Toast.LENGTH_LONG)
        } else {
            // request headers with token
            val mobileHeaderMap = HashMap<String, String>()
            mobileHeaderMap[MellefenConst.KEY_MOBILE] = "true"
            mobileHeaderMap[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken

            val queryMap = HashMap<String, String>()
            // The previous request object is cancelled before a new one is built and stored.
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
        // Offline fallback. Stops are paired the same way as the Google request, so for A, B, C
        // the legs are A→B and B→C.
        val origionList = java.util.ArrayList<LatLng>()
        val desList = java.util.ArrayList<LatLng>()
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
        // For two or more stops, both lists hold one entry per leg, so their sizes match. A single
        // stop gives 1 and 0, and the estimate stays at 0.
        if (origionList.size == desList.size) {
            for (i in 0 until origionList.size) {
                // Each leg is the Utility.getDistance result scaled by MANUAL_DISTANCE_VALUE.
                // Hours come from dividing by VEHICLE_AVG_SPEED, and TIME_IN_MIN turns hours into
                // minutes.
                val legInKM = Utility.getDistance(origionList.get(i), desList.get(i)) * MellefenConst.MANUAL_DISTANCE_VALUE
                distanceInKM += legInKM
                val vehParam = MellefenConst.VEHICLE_AVG_SPEED.toFloat().toDouble()
                val hours = legInKM / vehParam
                Log.d(TAG, "showAvaialableVehicle:time1 " + hours)
                timeInMins += hours * MellefenConst.TIME_IN_MIN
            }
        }
        // As in the Google path, loading and unloading minutes are added only when some travel
        // time exists.
        if (timeInMins > 0.0) {
            Log.d(TAG, "get_total_amount: " + currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins)
            Log.d(TAG, "get_total_amount: " + currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins)
            val loadingMins = currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins.toDouble()
            val unloadingMins = currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins.toDouble()
            timeInMins += loadingMins + unloadingMins
        }
        // Marks the estimate as not from Google, then requests the fare with these figures.
        currentBookingDTO!!.is_distance_from_google = false
        fareEstimateDistanceInKM = distanceInKM
        fareEstimateTimeInMins = timeInMins
        Log.d(TAG, "slab distanceInKM: " + distanceInKM + " timeInMins: " + timeInMins)
        callGetFare()
    }

    /**
     * Returns true unless city time slots exist, the booking is for "now" and
     * Utility.isNowAvailable rejects the current time against the first slot. Later bookings, a
     * missing city, an empty slot list and any exception all return true.
     */
    private fun checkBookingTimeAvaialbe(): Boolean {
        var isAvailable = true
        try {
            if (StaticClass.cityInfo != null && !StaticClass.cityInfo!!.timeSlots.isEmpty()) {
                val timeSlotDTOList = StaticClass.cityInfo!!.timeSlots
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

    /**
     * Back and the back arrow both return the edited booking with RESULT_OK, so the previous
     * screen keeps changes made here.
     */
    private fun callFinish() {
        val result = Intent()
        result.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        setResult(RESULT_OK, result)
        this@BookingConfirmationActivity.finish()
    }

    /**
     * Builds a new contact from the shared holder on each call. In reloadView, pickup and dropoff
     * share one instance while each waypoint gets its own.
     */
    private fun addApplyContactAllStops(): AddressContact {
        val contactDTO = AddressContact()
        contactDTO.name = singletonObject.applyContactName
        contactDTO.mobile = singletonObject.applyContactNum
        return contactDTO
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only RESULT_OK results are handled here. Any other result code is logged and passed to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult requestCode: $requestCode" + "resultCode: $resultCode ")

        if (resultCode == RESULT_OK) {
            if (requestCode == MellefenConst.AVAILABLE_COUPON) {
                // Applying a coupon sets the code and its terms, turns on the strike-through on
                // the original price and refetches the fare with the code. The Apply button is
                // then swapped for the applied-code row with a more-details link.
                if (data!!.hasExtra("code")) {
                    coupon_code = data.getStringExtra("code")
                    val response = data.getStringExtra("response")
                    couponTermsConditionDTO = gson.fromJson(response, CouponTermsConditionDTO::class.java)
                    coupon_code_applied = true
                    previous_price_layout!!.visibility = View.VISIBLE
                    previous_price_textview!!.paintFlags = previous_price_textview!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    callGetFare()
                    apply_couponTextView!!.visibility = View.GONE
                    applied_coupon_layout!!.visibility = View.VISIBLE
                    applied_coupon_textview!!.text = coupon_code
                    more_details_textview!!.text = getString(R.string.more_details)
                    more_details_textview!!.visibility = View.VISIBLE
                }
            } else if (requestCode == MellefenConst.ADDRESS_SELECTION_ACTIVITY) {
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING)) {
                    if (data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                        // A returned booking replaces the current one, and reloadView runs the
                        // full distance and fare chain again for the new stops.
                        currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                        reloadView()
                    }
                }
            } else if (requestCode == MellefenConst.MOVING_LABOUR_REQUEST_CODE) {
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING)) {
                    if (data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                        // Items changed, so only the items text is refreshed; the fare is not
                        // fetched again.
                        currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                        reloadMovingItemsView()
                    }
                }
            } else if (requestCode == MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING)) {
                    if (data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                        currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                        reloadView()
                    }
                }
            } else if (requestCode == MellefenConst.PAYTM_ACT) {
                // Returning from Paytm login or top-up records the login in the shared holder and
                // reopens the payment sheet on the mode selected before.
                if(sessionManager!!.isPaytmLoggedIn){
                    singletonObject.isPaytmLoggedInFromSummary = true
                }
                openPaymentTypeBottomSheet(selectedPaymentMode)
            } else if (requestCode == MellefenConst.PAYMENT_ACT) {
                // Nothing to do for this request code
            } else if (requestCode == MellefenConst.ACCOUNT_PAYMENT_ACT) {
                // A completed top-up selects mode 0, the Mellefen wallet.
                reloadPaymentTypeView(0)
            } else {
                Log.d(TAG, getString(R.string.unknow_request_code))
            }
        } else {
            Log.d(TAG, getString(R.string.unknow_request_code))
            // Non-OK results, such as a cancelled child screen, reach the superclass.
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * Mode codes used throughout: 0 is the Mellefen wallet, 1 cash, 2 Paytm and 3 online. The
     * sheet is rebuilt from a fresh inflate on every call, so the tick shown comes only from the
     * mode passed in.
     */
    private fun openPaymentTypeBottomSheet(selectedPaymentMode:Int) {
        // A new view is inflated on each call, so listeners and ticks never carry over from an
        // earlier sheet.
        val view = layoutInflater.inflate(R.layout.payment_type_selection_dialog, null)
        val cashPay = view.findViewById<RelativeLayout>(R.id.cashLayout)
        val paytmPay = view.findViewById<RelativeLayout>(R.id.paytmLayout)
        val onlinePay = view.findViewById<RelativeLayout>(R.id.onlineLayout)
        val mellefenWalletLayout = view.findViewById<RelativeLayout>(R.id.walletLayout)
        val imgCash = view.findViewById<ImageView>(R.id.cashLayoutSelect)
        val imgPaytm = view.findViewById<ImageView>(R.id.paytmLayoutSelect)
        val imgOnline = view.findViewById<ImageView>(R.id.onlineLayoutSelect)
        val imgMellefenWallet = view.findViewById<ImageView>(R.id.blowhornwalletLayoutSelect)
        val paytmWalletBalanceId = view.findViewById<TextView>(R.id.walletBalanceId)
        val mellefenWalletBalanceId = view.findViewById<TextView>(R.id.blowhornwalletBalanceId)
        val acc_text = getString(R.string.account_balance)
        val RS = getString(R.string.Rs)

        val userdetails = sessionManager!!.userDetails!!
        mellefenWalletBalanceId.text = "$acc_text $RS" + userdetails.wallet_available_balance

        // Without a Paytm login, the Paytm row asks to connect. With a login, it shows the stored
        // total balance only when a balance object is present.
        if (sessionManager!!.isPaytmLoggedIn== false) {
            paytmWalletBalanceId.text = getString(R.string.connect_to_wallet)
        }
        else{
            if(sessionManager!!.paytmWalletBalanceDTO!= null) {
                val wallet_text = getString(R.string.wallet_balance)
                val RS = getString(R.string.Rs)
                paytmWalletBalanceId.text = "$wallet_text $RS" + sessionManager!!.paytmWalletBalanceDTO.totalBalance
        }
    }
        when (selectedPaymentMode) {
                1 -> {
                    imgCash.visibility = View.VISIBLE
                    imgOnline.visibility = View.GONE
                    imgPaytm.visibility = View.GONE
                    imgMellefenWallet.visibility = View.GONE
                }
                2 -> {
                    imgCash.visibility = View.GONE
                    imgOnline.visibility = View.GONE
                    imgPaytm.visibility = View.VISIBLE
                    imgMellefenWallet.visibility = View.GONE
                }

                3 -> {
                    imgCash.visibility = View.GONE
                    imgOnline.visibility = View.VISIBLE
                    imgPaytm.visibility = View.GONE
                    imgMellefenWallet.visibility = View.GONE
                }
                0->{
                    imgCash.visibility = View.GONE
                    imgOnline.visibility = View.GONE
                    imgPaytm.visibility = View.GONE
                    imgMellefenWallet.visibility = View.VISIBLE
                }


                else -> Log.d(TAG, "No default")
            }

            // Any earlier payment sheet still showing is dismissed before the field points at the
            // new one.
            if (paymentBottomSheetDialog != null && paymentBottomSheetDialog!!.isShowing) {
                paymentBottomSheetDialog!!.dismiss()
            }

            paymentBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
            paymentBottomSheetDialog!!.setContentView(view)
            paymentBottomSheetDialog!!.setCancelable(true)

            val window = paymentBottomSheetDialog!!.window!!
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            paymentBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
            paymentBottomSheetDialog!!.show()

        // The wallet is chosen only when its balance covers the fare. Otherwise a top-up for the
        // shortfall is offered.
        mellefenWalletLayout.setOnClickListener {
            val userdetails = sessionManager!!.userDetails!!

            if(userdetails.wallet_available_balance>=fareEstimateLow){
                imgCash.visibility = View.GONE
                imgOnline.visibility = View.GONE
                imgPaytm.visibility = View.GONE
                imgMellefenWallet.visibility = View.VISIBLE
                paymentBottomSheetDialog!!.dismiss()
                reloadPaymentTypeView(0)
            }else{

                // For example, a fare of 550 and a balance of 400 give a shortfall of 150. Its
                // rounded-up value goes to AccountAddPaymentActivity, and a finished top-up
                // selects the wallet under ACCOUNT_PAYMENT_ACT.
                val diffval = fareEstimateLow-sessionManager!!.userDetails!!.wallet_available_balance
                val Rs = getString(R.string.Rs)
                val message = getString(R.string.lowbalance_info)+" "+Rs+fareEstimateLow+" "+getString(R.string.b_lowbalance_info1)
                val builder = android.app.AlertDialog.Builder(this)
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                            dialog.dismiss()
                            paymentBottomSheetDialog!!.dismiss()
                            val intent = Intent(this@BookingConfirmationActivity, AccountAddPaymentActivity::class.java)
                            intent.putExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, Math.ceil(diffval).toInt())

                            startActivityForResult(intent, MellefenConst.ACCOUNT_PAYMENT_ACT)
                        }
                        .setNegativeButton(getString(R.string.no)) { dialog, id-> dialog.dismiss()
                        }
                val alert = builder.create()
                alert.show()
            }
        }
        // Cash and online are applied without any balance check.
        cashPay.setOnClickListener {
            imgCash.visibility = View.VISIBLE
            imgOnline.visibility = View.GONE
            imgPaytm.visibility = View.GONE
            imgMellefenWallet.visibility = View.GONE
            paymentBottomSheetDialog!!.dismiss()
            reloadPaymentTypeView(1)
        }
        // Paytm needs a login first; without one the connect sheet opens. With a login, the stored
        // balance must cover the fare.
        paytmPay.setOnClickListener {
            if (!sessionManager!!.isPaytmLoggedIn) {
                openPaytmBottomSheet()

            } else {
                if(sessionManager!!.paytmWalletBalanceDTO.totalBalance >= fareEstimateLow) {
                    imgCash.visibility = View.GONE
                    imgOnline.visibility = View.GONE
                    imgPaytm.visibility = View.VISIBLE
                    imgMellefenWallet.visibility = View.GONE
                    paymentBottomSheetDialog!!.dismiss()
                    reloadPaymentTypeView(2)
                }
                else{
                    //low balance
                    var message = getString(R.string.lowbalance_info) + " "+getString(R.string.Rs)+fareEstimateLow+ " "+getString(R.string.lowbalance_info1)
                    val builder = android.app.AlertDialog.Builder(this)
                    builder.setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                                dialog.dismiss()
                                // PaytmActivity is opened for a top-up. Its PAYTM_ACT result
                                // reopens this sheet so the user can pick again.
                                var intent = Intent(this@BookingConfirmationActivity, PaytmActivity::class.java)
                                intent.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, true)
                                startActivityForResult(intent,MellefenConst.PAYTM_ACT)

                            }
                            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                                dialog.dismiss() }
                    val alert = builder.create()
                    alert.show()
                }
            }
        }
        onlinePay.setOnClickListener {
            imgCash.visibility = View.GONE
            imgOnline.visibility = View.VISIBLE
            imgPaytm.visibility = View.GONE
            imgMellefenWallet.visibility = View.GONE
            paymentBottomSheetDialog!!.dismiss()
            reloadPaymentTypeView(3)

        }
    }

    /**
     * Lists each coupon term as its own row, with the pattern replaced by the rupee string from
     * resources. It needs couponTermsConditionDTO with terms and message set, which happens when a
     * coupon result arrives.
     */
    private fun openTermsConditionBottomSheet() {
        val view = layoutInflater.inflate(R.layout.coupon_detail_layout, null)
        val couponCodeTextView = view.findViewById(R.id.coupon_code_textview) as TextView
        val couponDetailTextView = view.findViewById(R.id.coupon_detail_textview) as TextView
        val termsLayout = view.findViewById(R.id.terms_layout) as LinearLayout
        val couponContinueButton = view.findViewById(R.id.coupon_continue_button) as Button

        val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        for (i in 0 until couponTermsConditionDTO!!.terms_and_conditions!!.size) {

            val termsView = inflater.inflate(R.layout.terms_and_condition_view, null)
            val termsTextView = termsView.findViewById(R.id.terms_textview) as TextView
            val condition = couponTermsConditionDTO!!.terms_and_conditions!![i]
            // swap the rupee sign as it arrives mis-encoded for the localized one
            val termsCondition = condition.replace("\u00e2\u0082\u00b9".toRegex(), getString(R.string.Rs))

            Log.d(TAG, "condition$termsCondition")

            termsTextView.text = termsCondition

            termsLayout.addView(termsView)
        }

        couponContinueButton.setOnClickListener { termsconditionBottomSheetDialog!!.dismiss() }
        // The coupon message gets the same replacement before it is shown under the code.
        var message = couponTermsConditionDTO!!.message!!
        message = message.replace("\u00e2\u0082\u00b9".toRegex(), getString(R.string.Rs))
        couponCodeTextView.text = coupon_code
        couponDetailTextView.text = message

        if (termsconditionBottomSheetDialog != null && termsconditionBottomSheetDialog!!.isShowing) {
            termsconditionBottomSheetDialog!!.dismiss()
        }
        termsconditionBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
        termsconditionBottomSheetDialog!!.setContentView(view)
        termsconditionBottomSheetDialog!!.setCancelable(true)
        termsconditionBottomSheetDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        termsconditionBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        termsconditionBottomSheetDialog!!.show()

    }

    /**
     * Applies a mode code to the booking and the payment row. It writes both the position and the
     * MellefenConst payment mode, and keeps selectedPaymentMode in step. Codes outside 0 to 3 only
     * log and change only the position.
     */
    private fun reloadPaymentTypeView(selectedPosition: Int) {
        currentBookingDTO!!.selectedPaymentModePos = selectedPosition
        when (selectedPosition) {
            0 -> {
                paytmLogo!!.visibility = View.GONE
                payTextView!!.text = getString(R.string.pay_by)
                val walletString = getString(R.string.wallet) + " " + getString(R.string.Rs) + sessionManager!!.userDetails!!.wallet_available_balance
                selectedPaymentTextView!!.text = walletString
                selectedPaymentMode = 0
                currentBookingDTO!!.selectedPaymentMode = MellefenConst.PAYMENT_MODE_WALLET
            }
            1 -> {
                paytmLogo!!.visibility = View.GONE
                payTextView!!.text = getString(R.string.pay_by)
                selectedPaymentTextView!!.text = getString(R.string.cash)
                selectedPaymentMode = 1
                currentBookingDTO!!.selectedPaymentMode = MellefenConst.PAYMENT_MODE_CASH
            }

            2 -> {
                payTextView!!.text = getString(R.string.pay_by)
                // This is the only place paytmUserDTO is assigned, and callGetUpdatedWalletBalance
                // depends on it. The stored Paytm wallet balance must be present here for the
                // label.
                paytmUserDTO = sessionManager!!.patymUserDetails
                paytmUserWalletDTO = sessionManager!!.paytmWalletBalanceDTO
                paytmLogo!!.visibility = View.VISIBLE
                selectedPaymentTextView!!.text = getString(R.string.Rs) + paytmUserWalletDTO!!.totalBalance
                selectedPaymentMode = 2
                currentBookingDTO!!.selectedPaymentMode = MellefenConst.PAYMENT_MODE_PAYTM
            }

            3 -> {
                payTextView!!.text = getString(R.string.pay)
                paytmLogo!!.visibility = View.GONE
                selectedPaymentTextView!!.text = getString(R.string.online)
                selectedPaymentMode = 3
                currentBookingDTO!!.selectedPaymentMode = MellefenConst.PAYMENT_MODE_ONLINE
            }
            else -> Log.d(TAG, "No default")
        }
    }

    /**
     * Shows the Paytm connect prompt. A new dialog replaces the field on each call without
     * dismissing an earlier one.
     */
    private fun openPaytmBottomSheet() {
        val view = layoutInflater.inflate(R.layout.paytm_bottom_dialog, null)

        val connectButton = view.findViewById(R.id.connectButton) as Button
        val closeImage = view.findViewById(R.id.closeImage) as ImageView
        paytmBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
        paytmBottomSheetDialog!!.setContentView(view)
        paytmBottomSheetDialog!!.setCancelable(true)
        paytmBottomSheetDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        paytmBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        paytmBottomSheetDialog!!.show()

        // The sheet is closed before PaytmActivity starts, and its result returns under
        // MellefenConst.PAYTM_ACT.
        connectButton.setOnClickListener {
            paytmBottomSheetDialog!!.dismiss()

            val intent = Intent(this@BookingConfirmationActivity, PaytmActivity::class.java)
            startActivityForResult(intent, MellefenConst.PAYTM_ACT)
        }

        closeImage.setOnClickListener { paytmBottomSheetDialog!!.dismiss() }
    }

    /**
     * Reload view on confirmation screen
     */
    private fun reloadView() {
        // The distance request starts before pickup, dropoff and waypoints are reassigned below.
        // Its reply arrives asynchronously, and by then callGetFare reads the updated addresses.
        getDistanceFromGoogle()

        // Pickup is always the first list entry and dropoff the last; with a single entry, both
        // are the same stop.
        val pickupDto = currentBookingDTO!!.addressListForDragAndDrop[0]
        val dropoffDto =
            currentBookingDTO!!.addressListForDragAndDrop[currentBookingDTO!!.addressListForDragAndDrop.size - 1]
        // A non-empty shared contact name overrides the contact on pickup and dropoff; otherwise
        // each stop keeps its own contact.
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

        waypointsList = ArrayList()

        // Waypoints exist only for three or more stops. For five stops, indexes 1, 2 and 3 become
        // waypoints.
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

        // An empty, null or literal "null" line3 is replaced by line1 cut to 20 characters. For
        // example, a 35-character line1 gives its first 20 characters, and a 12-character line1 is
        // copied whole.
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
        // A postcode stored as the text "null" is turned into an empty string; an empty one stays
        // empty.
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
        // One waypoint reads via 1 followed by the singular stop string; two or more use the
        // plural. With waypoints, the plain line between pickup and drop is swapped for the stop
        // summary.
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
            currentBookingDTO!!.etaValue = ""
        }

        // Refreshes the vehicle-and-time line, which may now reflect the ETA cleared above, and
        // the items text.
        reloadTimeView()
        reloadMovingItemsView()
    }

    /**
     * Reload time view on confirmation screen
     */
    private fun reloadTimeView() {

        // For "now" bookings, the line is the vehicle alias with "now" when no ETA is known, or
        // with the available-in text and the ETA. Later bookings show the alias, the date
        // formatted as d MMM, "at" and the display time.
        val requiredUserVehicleName = currentBookingDTO!!.vehicle_alice_name
        val dateTimeText: String

        if (currentBookingDTO!!
            .timeframe!!.now_or_later!!
            .equals(MellefenConst.TIME_FRAME_NOW, ignoreCase = true)
        ) {
            if (currentBookingDTO!!.etaValue.equals("", ignoreCase = true)) {
                dateTimeText = requiredUserVehicleName + ", " + getString(R.string.now)
            } else {
                dateTimeText = requiredUserVehicleName + ", " + getString(R.string.available_in) + " " + currentBookingDTO!!.etaValue
            }
        } else {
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
        // Item ids are mapped to category names in the order of StaticClass.itemCategoryList, not
        // the order chosen. Ids not found in that list are dropped.
        Log.d(TAG, "reloadMovingItemsView: " + currentBookingDTO!!.item_category.size)
        val itemsArray = ArrayList<String>()
        for (i in StaticClass.itemCategoryList.indices) {
            if (currentBookingDTO!!.item_category
                    .contains(StaticClass.itemCategoryList[i].id)
            ) {
                itemsArray.add(StaticClass.itemCategoryList[i].category)
            }
        }
        var commaSeparatedItems = ""
        // For example, names Furniture and Boxes join as "Furniture, Boxes". When nothing matches,
        // the prompt to pick items is shown instead.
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
        // Called from the onPostExecute of all three request classes, so the booking overlay
        // closes after distance and fare replies too, not only after a booking.
        bookingProgressDialog!!.cancel()
    }

    /**
     * Check enough amount in paytm wallet
     */
    private fun checkEnoughAmt() {
        // Uses the balance just refreshed by callGetUpdatedWalletBalance. If it covers the fare,
        // the booking is sent with Paytm auto-debit on and the Paytm user attached; otherwise a
        // top-up is offered.
        if (sessionManager!!.paytmWalletBalanceDTO.totalBalance >= fareEstimateLow) {
            currentBookingDTO!!.isAuto_debit_paytm = true
            currentBookingDTO!!.paytmUserDTO = sessionManager!!.patymUserDetails
            callBookingAPI()
        } else {
            val lowBalanceMsg =
                getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + fareEstimateLow + " " + getString(
                    R.string.lowbalance_info1
                )

            val builder = android.app.AlertDialog.Builder(this)
            builder.setMessage(lowBalanceMsg)
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.yes)
                ) { dialog, which ->
                    try {
                        // Opening PaytmActivity is wrapped so a failure to start it is logged
                        // rather than crashing the dialog click.
                        checkEnoughAmtPositive(this@BookingConfirmationActivity, dialog, which)
                    } catch (ignored: Exception) {
                        Log.e(TAG, "Pytm activity not present in manifest")
                    }
                }
                .setNegativeButton(
                    getString(R.string.no)
                ) { dialog, which ->
                    checkEnoughAmtNegative(dialog, which)
                }

            val alert = builder.create()
            alert.show()
        }
    }

    /**
     * Opens PaytmActivity in payment-popup mode. Its result returns under PAYTM_ACT, which reopens
     * the payment sheet rather than booking.
     */
    private fun checkEnoughAmtPositive(fromActivity: BookingConfirmationActivity, dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        val paytm = Intent(fromActivity, PaytmActivity::class.java)
        paytm.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, true)
        fromActivity.startActivityForResult(paytm, MellefenConst.PAYTM_ACT)
    }

    private fun checkEnoughAmtNegative(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    /**
     * The bundle carries CHECK_AMT through the call, and responseCall reads it back to decide
     * whether to go on to checkEnoughAmt. A blocking popup is shown while the call runs.
     */
    private fun callGetUpdatedWalletBalance(isCheckEnoughAmt: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean(MellefenConst.CHECK_AMT, isCheckEnoughAmt)
        val callBack = PaytmWalletBalanceAPICall(this, this, bundle)
        callBack.callGetWalletBalance(paytmUserDTO!!)
        showProgressPopup(this, getString(R.string.please_wait))
    }

    /**
     * Replaces any showing loader with a new non-cancelable one; hideLoadingProgressBar removes
     * it.
     */
    private fun showProgressPopup(context: Context, showText: String) {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val popupView = inflater.inflate(R.layout.loading_dialog, null)

        //set message in loading dialog
        val loadingMsgTxt = popupView.findViewById<TextView>(R.id.loading_msg)
        loadingMsgTxt.text = showText
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(popupView)
        progressDialog = dialogBuilder.create()
        if (progressDialog != null) {
            progressDialog!!.show()
        }
    }

    private fun hideLoadingProgressBar()  {
        // Nothing is dismissed once the activity is finishing or destroyed, since the reply can
        // arrive after the window is gone.
        if (isFinishing || isDestroyed) return
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Closes the loader and marks the Paytm login in the shared holder whatever the outcome. Only
     * a successful refresh that asked for the amount check goes on to checkEnoughAmt; a failed
     * refresh sends no booking.
     */
    override fun responseCall(success: Boolean, bundle: Bundle) {
        hideLoadingProgressBar()
        singletonObject.isPaytmLoggedInFromSummary = true
        val isCheckAmt = bundle.getBoolean(MellefenConst.CHECK_AMT)
        if (success) {
            if (isCheckAmt) {
                checkEnoughAmt()
            }
        }
    }

    // TipBottomSheetDialogFragment
    override fun callConfirmTip(tip: Double?) {
        Log.d(TAG, "response: $tip")
        // The tip is truncated to a whole number, so 25.9 becomes 25. The new tip is then added to
        // the current totals by updateFareDetails.
        tipAmount = tip!!.toInt()
        addTipLayout!!.visibility = View.GONE
        tipAddedLayout!!.visibility = View.VISIBLE
        addedTipText!!.text = getString(R.string.Rs) + tipAmount
        updateFareDetails()
    }

    override fun callContinueButtonClick() {
        //  not required
    }

    // distance service api call
    inner class GetDistanceService(params: HashMap<String, String>, hParams: HashMap<String, String>, urlStr: String) : Volley() {

        /**
         * The query and header maps are empty when built from getDistanceFromGoogle; the full
         * request is carried in urlStr.
         */
        private val params: MutableMap<String, String>
        private val hParams: Map<String, String>
        private val urlStr: String

        init {
            this.urlStr = urlStr
            this.params = params
            this.hParams = hParams
        }

        /**
         * A GET to the prepared Distance Matrix URL, with the retry count and immediate priority
         * used by the other requests here.
         */
        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setParams(params)
            setHeaderParams(hParams)
            url = urlStr
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {

        }

        /**
         * Every outcome other than a usable OK reply falls back to updateManualEstimateFare, so
         * the fare chain always goes on.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "response: " + response)
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    val jsonArray = jsonObject.getJSONArray("rows").toString()
                    val listType = object : TypeToken<ArrayList<GoogleDistanceRowsDTO>>() {}.type
                    val gson = Gson()
                    val googleDistanceRowsDTOList = gson.fromJson<ArrayList<GoogleDistanceRowsDTO>>(jsonArray, listType)
                    // Only the first row's first element status is checked. An OK there passes all
                    // rows to updateGoogleEstimateFare, which falls back by itself if a later leg
                    // cannot be read.
                    if (googleDistanceRowsDTOList.size > 0 && googleDistanceRowsDTOList[0].elements.size > 0) {
                        if (googleDistanceRowsDTOList[0].elements[0].status == "OK") {
                            updateGoogleEstimateFare(googleDistanceRowsDTOList)
                        } else {
                            updateManualEstimateFare()
                        }
                    } else {
                        updateManualEstimateFare()
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "Exception while parsing the response from CreateBooking service: $e")
                    updateManualEstimateFare()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                updateManualEstimateFare()
            } else {
                updateManualEstimateFare()
            }
        }
    }

    /**
     * Posts the full booking JSON to the v5 orders endpoint. The booking body is set in init,
     * while the URL, method, retry count and priority are applied in setParamsAndUrl.
     */
    private inner class ConfirmBookingService
    (params: HashMap<String, String>, hParams: HashMap<String, String>, bodyJson: String) : Volley() {
        private val params: MutableMap<String, String>
        private val hParams: Map<String, String>

        init {
            setBodyJson(bodyJson)
            this.params = params
            this.hParams = hParams
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hParams)
            url = Utility.getV5Url(this@BookingConfirmationActivity, MellefenConst.URL_ORDERS)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {
        }

        // The reply's status field decides the outcome: pass, unauthorized, a server failure
        // message, or a generic error. Non-200 codes map to toasts, logout, or the pending-payment
        // alert for 401.
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "response: " + response)
            Log.d(TAG, "response: $statusCode")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    val status = jsonObject.getString(MellefenConst.KEY_STATUS)

                    if (status.equals(MellefenConst.STATUS_PASS, ignoreCase = true)) {
                        val messageObj = jsonObject.getJSONObject(MellefenConst.KEY_MESSAGE)
                        val walletBalance = messageObj.getDouble("wallet_available_balance")
                        // The wallet balance from the reply is stored in the session user, so the
                        // wallet checks on later screens see the deducted amount.
                        userDTO!!.wallet_available_balance = walletBalance
                        sessionManager!!.setUserDetails(userDTO)
                        val bookingId = getString(R.string.booking_id) + " " + messageObj.getString("friendly_id")
                        bookingIdTextView!!.text = bookingId
                        bookingDoneDialog!!.show()
                        // Install attribution is cleared only after a confirmed booking, so a
                        // failed attempt keeps it for the next try.
                        sessionManager?.setInstallDetailsMap(null)
                    } else if (status.equals(MellefenConst.STATUS_UNAUTHORIZED, ignoreCase = true)) {
                        Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                        Utility.sessionLogout(this@BookingConfirmationActivity)
                    } else if (jsonObject.has(MellefenConst.KEY_MESSAGE)&&
                            jsonObject.getJSONObject(MellefenConst.KEY_MESSAGE).has("failure_message")){
                        // The server's own failure message is shown when the message object has
                        // one.
                        Utility.displayToast(this@BookingConfirmationActivity, jsonObject.getJSONObject(MellefenConst.KEY_MESSAGE).getString("failure_message"), Toast.LENGTH_LONG)
                    } else {
                        Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "Exception while parsing the response from CreateBooking service: $e")
                    Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)

                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@BookingConfirmationActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                // A 401 here leads to the pending-amount alert rather than a logout, unlike 403.
                showPendingPaymentAlert()
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                // For other codes, a non-empty raw body is shown as the toast text; an empty one
                // falls back to the generic server error.
                Utility.displayToast(this@BookingConfirmationActivity, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    //UpdateFare
    inner class GetFareDetails(params: HashMap<String, String>, hParams: HashMap<String, String>, bodyJson: String) : Volley() {
        /**
         * Query parameters are empty and the headers carry the token. The trimmed fare request
         * goes in as the body.
         */
        private val params: MutableMap<String, String> = params
        private val hParams: Map<String, String> = hParams

        init {
            setBodyJson(bodyJson)
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hParams)
            // Posts to the v6 fare endpoint with the same retry count and priority as the booking
            // call.
            url = Utility.getV6Url(this@BookingConfirmationActivity, MellefenConst.URL_GET_FARE)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {
          // no need
        }

        /**
         * On any non-200 outcome, the loader stays visible and continue stays disabled until
         * another change fetches again.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "response: " + response)
            Log.d(TAG, "response: $statusCode")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    // Keys are read in order, so a missing key stops at that point without
                    // reaching updateFareDetails; any fields already assigned keep their new
                    // values.
                    fareEstimateLow = jsonObject.getDouble("total_payable")
                    val listType = object : TypeToken<ArrayList<FareBreakup>>() {}.type
                    val gson = Gson()
                    fareBreakup = gson.fromJson(jsonObject.getJSONArray("fare_breakup").toString(), listType)
                    beforeCouponFareEstimate = jsonObject.getDouble("before_discount")
                    discount = jsonObject.getDouble("discount")
                    // The server figures replace the totals first, and updateFareDetails then adds
                    // the local tip on top of them.
                    updateFareDetails()
                } catch (e: JSONException) {
                    Log.e(TAG, "Exception while parsing the response from CreateBooking service: $e")
                    // A reply that cannot be parsed shows a generic error and leaves the screen in
                    // its loading state.
                    Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@BookingConfirmationActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
            else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@BookingConfirmationActivity, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }
}
