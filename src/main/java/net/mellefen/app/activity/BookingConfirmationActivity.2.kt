package net.mellefen.app.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.eyalbira.loadingdots.LoadingDots
import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityBookingConfirmationBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

/**
 * This is the final booking review screen, built from the BookingDTO passed in the intent. It
 * receives Paytm balance results, tip choices and package changes through the implemented
 * callbacks.
 */
class BookingConfirmationActivity : LocationBaseActivity(),
    PaytmWalletBalanceAPICall.APICallSuccess,
    TipBottomSheetDialogFragment.TipInterface,
    RatePackageDialogFragment.PackageSelectionCallback {

    companion object {
        private val TAG: String = BookingConfirmationActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityBookingConfirmationBinding
    private lateinit var dropAddressTextView: TextView
    private lateinit var dropAddressLayout: RelativeLayout
    private lateinit var pickAddressTextView: TextView
    private lateinit var pickAddressLayout: RelativeLayout
    private lateinit var lineBtPickDrop: View
    private lateinit var applied_coupon_layout: LinearLayout
    private lateinit var applied_coupon_textview: TextView
    private lateinit var coupon_close_icon: ImageView
    private lateinit var apply_couponTextView: TextView
    private lateinit var paymentCardView: CardView
    private lateinit var payTextView: TextView
    private lateinit var paytmLogo: ImageView
    private lateinit var movingLayout: CardView
    private lateinit var selectedPaymentTextView: TextView
    private lateinit var bookingDoneDialog: Dialog
    private lateinit var bookingProgressDialog: Dialog
    private lateinit var continueButton: Button
    private lateinit var fareInfoImg: ImageView
    private var selectedPaymentMode = 0
    private lateinit var itemsTextView: TextView
    private lateinit var mainScrollView: ScrollView
    private lateinit var labourRadioGroup: RadioGroup
    private lateinit var labourRadioGroup_cardview: CardView
    private lateinit var labourCheckBox: CheckBox
    private lateinit var labourView: View
    private lateinit var labourCardlayout: CardView
    private lateinit var stopInfoLayout: LinearLayout
    private lateinit var pickupAddressFromHome: AddressInfoDTO
    private lateinit var bookingIdTextView: TextView
    private lateinit var podCardlayout: CardView
    private lateinit var podAmtTextView: TextView
    private lateinit var podNeed: CheckBox
    private lateinit var fare_progress_bar: LoadingDots
    private lateinit var stop_info_text: TextView
    private lateinit var noNetLayout: RelativeLayout
    private lateinit var tipCloseIcon: ImageView
    private lateinit var addTipLayout: LinearLayout
    private lateinit var tipAddedLayout: LinearLayout
    private lateinit var addStopLayout: LinearLayout
    private lateinit var addedTipText: TextView
    private lateinit var previous_price_layout: RelativeLayout
    private lateinit var previous_price_textview: TextView
    private lateinit var more_details_textview: TextView
    private lateinit var truck_info_text: TextView
    private lateinit var fare_info_text: TextView
    private lateinit var sessionManager: SessionManager
    private var isFromRebook: Boolean = false
    private var rebook_from: String? = null
    private var userDTO: UserDTO? = null
    private lateinit var currentBookingDTO: BookingDTO
    private var isForHouseShifting = false

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookingConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this@BookingConfirmationActivity, MellefenConst.CONFIRM_SCREEN)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        sessionManager = SessionManager(this)
        userDTO = sessionManager.userDetails
        isFromRebook = intent.getBooleanExtra(MellefenConst.INTENT_FROM_REBOOK, false)
        rebook_from = intent.getStringExtra(MellefenConst.INTENT_REBOOK_FROM)
        // The intent must carry a serialized BookingDTO under INTENT_CURRENT_BOOKING. Missing
        // extras fail on the !!, and a different type fails on the cast.
        currentBookingDTO = intent.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
        // Only a fresh booking takes its contract_id from the selected package. A rebooked
        // BookingDTO keeps the contract_id it arrived with.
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
        continueButton.isEnabled = false
        binding.tvPackage.text =
            currentBookingDTO.selectedPackage?.description?.base?.package_title
        fareInfoImg = findViewById(R.id.fareInfoImg)
        fareInfoImg.setOnClickListener { v ->
            navigateToAboutPackageScreen(v, currentBookingDTO)
        }

        dropAddressTextView = findViewById(R.id.dropAddressTextView)
        pickAddressLayout = findViewById(R.id.pickAddressLayout)
        dropAddressLayout = findViewById(R.id.dropAddressLayout)
        labourRadioGroup_cardview = findViewById(R.id.labourRadioGroup_cardview)

        pickAddressLayout.setOnClickListener { view ->
            val intent =
                Intent(this@BookingConfirmationActivity, PickAddressActivity::class.java)
            startActivity(intent)
        }

        dropAddressLayout.setOnClickListener { view ->
            val intent =
                Intent(this@BookingConfirmationActivity, DropAddressActivity::class.java)
            intent.putExtra(
                MellefenConst.INTENT_IS_FOR_MULTIDROP,
                currentBookingDTO.dropCount > 1
            )
            intent.putExtra(MellefenConst.INTENT_SHOP_INFO, currentBookingDTO.getPickupName())
            startActivity(intent)
        }

        addStopLayout = findViewById(R.id.addStopLayout)
        addStopLayout.setOnClickListener { view ->
            navigateToAddStopScreen(view, currentBookingDTO)
        }
        stop_info_text.setOnClickListener { view ->
            navigateToAddStopScreen(view, currentBookingDTO)
        }
        binding.cvPackages.setOnClickListener {
            // The package chosen in this dialog comes back through the PackageSelectionCallback
            // implemented here.
            val fragment = RatePackageDialogFragment(currentBookingDTO)
            fragment.callback = this@BookingConfirmationActivity
            fragment.show(supportFragmentManager, RatePackageDialogFragment::class.java.simpleName)
        }
        coupon_close_icon.setOnClickListener { view ->
            apply_couponTextView.background = ContextCompat.getDrawable(
                this@BookingConfirmationActivity,
                R.drawable.apply_coupon_selector
            )
            apply_couponTextView.text = "[ Apply ]"
            apply_couponTextView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            // Removing a coupon clears both the code and the discount response together, and
            // resets the button to its unapplied look.
            currentBookingDTO.coupon_code = null
            currentBookingDTO.discountResponse = null
            applied_coupon_layout.visibility = View.GONE
        }

        tipCloseIcon.setOnClickListener {
            // Removing the tip sets the amount to 0.0 and swaps back to the add-tip layout.
            currentBookingDTO.tipAmount = 0.0
            addTipLayout.visibility = View.VISIBLE
            tipAddedLayout.visibility = View.GONE
        }

        apply_couponTextView.setOnClickListener { view ->
            val currentBookingDTO = currentBookingDTO
            val serviceID = currentBookingDTO.getServiceId()
            val packageID = currentBookingDTO.getPackageId().toString()
            navigateToCouponListScreen(view, serviceID, true, "CO", null, packageID, "")
        }
        more_details_textview.setOnClickListener { view ->
            navigateToAboutPackageScreen(view, currentBookingDTO)
        }

        paymentCardView = findViewById(R.id.paymentCardView)
        selectedPaymentTextView = findViewById(R.id.selectedPaymentTextView)
        payTextView = findViewById(R.id.payTextView)
        paytmLogo = findViewById(R.id.paytmLogo)

        // A selectedPaymentModePos of -1 means no mode has been chosen yet. The default is 0 when
        // the wallet balance is above 0. Otherwise it is 2 if Paytm is logged in, else 1. For
        // example, a balance of 0 with Paytm logged in gives 2. The !! throws if the session has
        // no user.
        if (currentBookingDTO.selectedPaymentModePos == -1) {
            if (sessionManager.getUserDetails()!!.wallet_available_balance > 0) {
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
            val currentBookingDTO = currentBookingDTO
            var paytm_balance = 0f
            // A null Paytm balance is passed on as 0.
            if (sessionManager.getUserDetails().paytm_wallet_available_balance != null) {
                paytm_balance = sessionManager.getUserDetails().paytm_wallet_available_balance!!
            }
            navigateToPaymentScreen(
                view,
                currentBookingDTO,
                PaymentSource.BOOKING_CONFIRMATION,
                sessionManager.getUserDetails().wallet_available_balance,
                paytm_balance.toDouble()
            )
        }

        itemsTextView = findViewById(R.id.itemsTextView)

        movingLayout = findViewById(R.id.movingLayout)
        movingLayout.setOnClickListener { view ->
            navigateToItemsScreen(
                view,
                currentBookingDTO
            )
        }

        // Hide Adding Items & Add stop & packages specifically for house shifting service
        if (isForHouseShifting) {
            movingLayout.visibility = View.GONE
            binding.rlAddStop.visibility = View.GONE
            binding.cvPackages.visibility = View.GONE
        }

        mainScrollView = findViewById(R.id.mainScrollView)
        // The labour views are looked up only outside house shifting. For a house-shifting
        // booking, labourRadioGroup, labourCheckBox, labourView and labourCardlayout stay
        // uninitialized lateinit fields, and any later read of them throws
        // UninitializedPropertyAccessException.
        if (!isForHouseShifting) {
            labourRadioGroup = findViewById(R.id.labourRadioGroup)
            labourCheckBox = findViewById(R.id.labourNeed)
            labourView = findViewById(R.id.labourView)
            labourCardlayout = findViewById(R.id.labourCardlayout)
            Log.d(
                TAG, "currentBookingDTO.getSelectedPackage().getLabour_configuration(): " +
                        currentBookingDTO.selectedPackage!!.labour_configuration
            )
            // The labour card is shown only when the package has a labour configuration with
            // max_labours above 0.
            if (currentBookingDTO.selectedPackage!!.labour_configuration == null ||
                currentBookingDTO.selectedPackage!!.labour_configuration!!.max_labours <= 0
            ) {
                labourCardlayout.visibility = View.GONE
            } else {
                labourCardlayout.visibility = View.VISIBLE
                Log.d(TAG, "currentBookingDTO.getLabour_option(): ${currentBookingDTO.labour_option}")
                if (currentBookingDTO.labour_option != null) {
                    Log.d(TAG, "currentBookingDTO.getLabour_option(): " + currentBookingDTO.labour_option!!.num_of_labours)
                    // The checkbox is ticked only when num_of_labours is at least 1.
                    // setLabourOption still receives num_of_labours minus 1 in every case, so 0
                    // labours passes -1 and 3 labours passes 2.
                    if (currentBookingDTO.labour_option!!.num_of_labours - 1 >= 0) {
                        labourCheckBox.isChecked = true
                    }
                    setLabourOption(currentBookingDTO.labour_option!!.num_of_labours - 1)
                }
            }
            labourCardlayout.setOnClickListener { view -> labourCheckBox.isChecked = !labourCheckBox.isChecked }

            labourCheckBox.setOnCheckedChangeListener { buttonView: CompoundButton?, _: Boolean ->
                setLabourOption(labourRadioGroup.checkedRadioButtonId)
            }
        }

        currentBookingDTO.apply {
            // pickupAddressFromHome is assigned only when the list is non-empty. With an empty
            // list it stays uninitialized and reading it throws.
            if (addressListForDragAndDrop.size > 0)
                pickupAddressFromHome = addressListForDragAndDrop[0] as AddressInfoDTO
        }
        podCardlayout = findViewById(R.id.podCardlayout)
        podAmtTextView = findViewById(R.id.podAmtTextView)
        podNeed = findViewById(R.id.podNeed)
        // This listener is registered before the initial POD state is applied below. That order
        // makes the programmatic toggle at the applicable branch run podNeedClicked, write
        // is_pod_required and set the content description, just as a user tap would.
        podNeed.setOnCheckedChangeListener { _, isChecked ->
            podNeedClicked(isChecked)

            currentBookingDTO.is_pod_required = isChecked
            if (isChecked) {
                podCardlayout.contentDescription = getString(R.string.pod_need_description)
            } else {
                podCardlayout.contentDescription = getString(R.string.pod_no_need_description)
            }
        }
        podCardlayout.setOnClickListener {
            podNeed.isChecked = !podNeed.isChecked
        }

        if (currentBookingDTO.selectedPackage!!.is_pod_applicable) {
            podCardlayout.visibility = View.VISIBLE
            podAmtTextView.text =
                getString(R.string.Rs) + currentBookingDTO.selectedPackage!!.pod_cost
            if (currentBookingDTO.is_pod_required) {
                // The box is flipped rather than assigned, so the change listener fires. The
                // listener then writes is_pod_required back as the new checked value.
                podNeed.isChecked = !podNeed.isChecked
            }
        } else {
            podCardlayout.visibility = View.GONE
            // When the selected package does not offer POD, a true is_pod_required carried in with
            // the booking is cleared, so the card is hidden and the flag stays false.
            if (currentBookingDTO.is_pod_required) {
                currentBookingDTO.is_pod_required = false
            }
        }

        reloadView()

        // Both full-screen dialogs are non-cancelable, so the back key cannot dismiss them. They
        // close only through their own buttons or code.
        bookingProgressDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        bookingProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bookingProgressDialog.setCancelable(false)
        bookingProgressDialog.setContentView(R.layout.booking_progress_dialog)
        val cancelButton = bookingProgressDialog.findViewById<Button>(R.id.cancelButton)
        cancelButton.setOnClickListener { arg0 -> cancelBooking(arg0) }

        bookingDoneDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        bookingDoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bookingDoneDialog.setCancelable(false)
        bookingDoneDialog.setContentView(R.layout.booking_confirm_dialog)
        bookingIdTextView = bookingDoneDialog.findViewById(R.id.bookingIdTv)
        val backBtn = bookingDoneDialog.findViewById<Button>(R.id.backButton)
        backBtn.setOnClickListener { arg0 ->
            val intent = Intent(arg0.context, BookingListActivity::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP, if BookingListActivity is already in the task, the
            // activities above it, including this one, are finished.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }

        addTipLayout.setOnClickListener {
            // The tip sheet opens only when the booking has a user id. Otherwise the tap does
            // nothing.
            if (!TextUtils.isEmpty(currentBookingDTO.getUserId())) {
                val tipBottomSheetDialogFragment = TipBottomSheetDialogFragment()
                tipBottomSheetDialogFragment.callback = this@BookingConfirmationActivity
                tipBottomSheetDialogFragment.show(
                    supportFragmentManager,
                    TipBottomSheetDialogFragment.TAG
                )
            }
        }

        continueButton.setOnClickListener {
            // The network check runs first, so an offline tap neither logs analytics nor starts
            // any booking call.
            if (!Utility.isNetAvailable(this@BookingConfirmationActivity)) {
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
            Utility.hideKeyboard(this@BookingConfirmationActivity)
            if (sessionManager != null && sessionManager.getUserDetails() != null) {
                if (!TextUtils.isEmpty(currentBookingDTO.getUserId())) {
                    // The analytics event depends on the flow. House shifting sends one event, a
                    // rebook sends bookingConfirmation from the success page and bookingHistory
                    // otherwise, and a fresh booking sends both bookingHistory and requestBooking.
                    // An empty title is reported as "Extra Services Booking", and the city is
                    // prefixed with "A-".
                    if (isForHouseShifting) {
                        CleverTapEvent.Companion.houseShiftingBooking(
                            "House Shifting",
                            "Booking",
                            "Confirmed",
                            java.lang.Long.valueOf(0),
                            "A-" + sessionManager.getUserDetails().getCity()
                        )
                    } else {
                        if (isFromRebook) {
                            if (rebook_from != MellefenConst.REBOOK_FROM_BOOKING_SUCCESS_PAGE) CleverTapEvent.Companion.bookingHistory(
                                ((if (TextUtils.isEmpty(
                                        currentBookingDTO.title
                                    )
                                ) "Extra Services" else currentBookingDTO.title).toString() + " Booking"),
                                getString(R.string.text_rebook_now),
                                "Confirm Screen",
                                java.lang.Long.valueOf(0),
                                "A-" + sessionManager.getUserDetails().getCity()
                            ) else CleverTapEvent.Companion.bookingConfirmation(
                                ((if (TextUtils.isEmpty(
                                        currentBookingDTO.title
                                    )
                                ) "Extra Services" else currentBookingDTO.title).toString() + " Booking"),
                                getString(R.string.text_rebook_now),
                                "Confirm Screen",
                                java.lang.Long.valueOf(0),
                                "A-" + sessionManager.getUserDetails().getCity()
                            )
                        } else {
                            CleverTapEvent.Companion.bookingHistory(
                                ((if (TextUtils.isEmpty(
                                        currentBookingDTO.title
                                    )
                                ) "Extra Services" else currentBookingDTO.title).toString() + " Booking"),
                                "Book Now",
                                "Confirm Screen",
                                java.lang.Long.valueOf(0),
                                "A-" + sessionManager.getUserDetails().getCity()
                            )
                            CleverTapEvent.Companion.requestBooking(
                                ((if (TextUtils.isEmpty(
                                        currentBookingDTO.title
                                    )
                                ) "Extra Services" else currentBookingDTO.title).toString() + " Booking"),
                                "Book Now",
                                "Confirm Screen",
                                java.lang.Long.valueOf(0),
                                "A-" + sessionManager.getUserDetails().getCity()
                            )
                        }
                    }
                }
                // This checks the Paytm balance instead of confirming directly. It does so only
                // when selectedPaymentModePos is 1, the wallet balance is below totalFare, Paytm
                // is logged in and the Paytm balance is above 0. For example, a wallet of 100
                // against a fare of 250 takes this path. The booking then continues through the
                // APICallSuccess callback on this activity.
                if (currentBookingDTO.selectedPaymentModePos == 1
                    && (sessionManager.getUserDetails().wallet_available_balance < currentBookingDTO.totalFare) && sessionManager.isPaytmLoggedIn && sessionManager.getUserDetails().paytm_wallet_available_balance > 0
                ) {
                    val sso = sessionManager.paytmSSO
                    PaytmWalletBalanceAPICall(
                        context = this@BookingConfirmationActivity,
                        callBack = this@BookingConfirmationActivity,
                        sso_token = sso
                    )
                } else {
                    // userDTO was read from the session once in onCreate, so busy_status reflects
                    // the session at creation time. A busy user with no scheduledTime gets the
                    // dialog instead of an immediate booking.
                    if (userDTO!!.busy_status && currentBookingDTO!!.scheduledTime == null) {
                        showBusyUserScheduledDialog()
                    } else {
                        confirmBooking()
                    }
                }
            } else {
                // Without session user details, the analytics events, the Paytm balance check and
                // the busy-user check are all skipped.
                confirmBooking()
            }
        }

        noNetLayout = findViewById(R.id.no_internet_layout)
        networkStatusChanged()
    }
}
