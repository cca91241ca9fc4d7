/*
 * Shows one finished trip from the MyTripsModel passed in the intent: route, stops, driver,
 * vehicle, map and cost. From this screen the user can pay an outstanding amount, email or open
 * the invoice, rebook, view POD images and rate the driver. The chooser built in showPaymentPopup
 * leads to one of four payment routes: a linked Paytm wallet withdrawal, the Paytm
 * checksum-then-SDK transaction, the in-app wallet, or Razorpay Checkout. On success, each route
 * marks myTripsModel PAID and calls updatePaymentView. Server calls are inner Volley subclasses,
 * and most of them show a shared wait dialog and map result codes to toasts. callFinish returns
 * the changed model and the two done flags to the caller.
 */
package net.mellefen.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.android.volley.Request
import com.google.gson.Gson
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.squareup.picasso.Picasso

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import kotlin.math.ceil

import net.mellefen.app.R
import net.mellefen.app.dto.LastTripDriverDTO
import net.mellefen.app.dto.LastTripOrderDTO
import net.mellefen.app.dto.LastTripRatingDTO
import net.mellefen.app.dto.LastTripVehicleDTO
import net.mellefen.app.dto.MyTripsAddressModel
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.dto.RemarkDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.extensions.getAppCompatDrawable
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

import org.apmem.tools.layouts.FlowLayout
import org.json.JSONObject

/**
 * Implements PaymentResultListener because checkLoginDetails opens Razorpay Checkout with this
 * activity, and Checkout reports back through onPaymentSuccess and onPaymentError.
 */
class CompletedTripActivity : AppCompatActivity(), PaymentResultListener {

    private val TAG = "CompletedTripActivity"
    /**
     * Set once in onCreate and then changed in place. payment_status becomes PAID after a
     * confirmed payment, and driver_rating changes after a rating submit, so callFinish hands the
     * updated object back.
     */
    private var myTripsModel: MyTripsModel? = null
    private var dateTextView: TextView? = null
    private var tripIdTextView: TextView? = null
    private var fromToTextView: TextView? = null
    private var stopsInfoTextView: TextView? = null
    private var distanceTextView: TextView? = null
    private var timeTextView: TextView? = null
    private var rating_bar: RatingBar? = null
    private var tripCostTextView: TextView? = null
    private var balancetripCostTextView: TextView? = null
    private var payInfoTextView: TextView? = null
    private var driverNameTextView: TextView? = null
    private var vehicleNameTextView: TextView? = null
    private var vehicleNumTextView: TextView? = null
    private var driverRatingTextView: TextView? = null
    private var reachedPickupTime: TextView? = null
    private var kmsTimeView: TextView? = null
    private var mapImage: ImageView? = null
    private var vehicleIcon: ImageView? = null
    private var invoiceButton: Button? = null
    private var rebookButton: Button? = null
    private var makePayButton: Button? = null
    private var balancemakePayButton: Button? = null
    private var shareInvoiceTextView: TextView? = null
    /**
     * Set to true by PaymentSuccessService and PaytmPaymentSuccessService on a confirmed payment.
     * paytmPaymtDone is set only by the two Paytm routes. Both flags start false and are returned
     * to the caller as they stand in callFinish.
     */
    private var paymentdone = false
    private var paytmPaymtDone = false

    /**
     * Holds the dialog made by the most recent showProgressPopup call, and hideProgressBar
     * dismisses that one.
     */
    private var progressDialog: AlertDialog? = null
    private var stopsLayout: LinearLayout? = null
    /**
     * Visible only for an unpaid trip that already has some amount paid online, together with
     * balancemakePayButton, as decided in updatePaymentView.
     */
    private var balancePayLayout: RelativeLayout? = null

    private var userDTO: UserDTO? = null
    private var sessionManager: SessionManager? = null
    private var paytmService: PaytmPGService? = null
    private var viewPodButton: Button? = null
    /**
     * Both are reloaded from the session each time showPaymentPopup runs with a linked Paytm
     * account. The wallet row reads totalBalance from paytmUserWalletDTO for display and for the
     * balance check.
     */
    private var paytmUserDTO: PaytmUserDTO? = null
    private var paytmUserWalletDTO: PaytmUserWalletDTO? = null

    /*------------------------------------ FEEDBACK MODULE ----------------------------------------*/
    private var ratingBottomSheetDialog: Dialog? = null
    /**
     * Remark ids the user has tapped in the rating sheet. The list is cleared whenever the star
     * value changes and sent as a JSON array on submit.
     */
    private val selectedfeedbacks = ArrayList<Int>()
    private var submit_button: Button? = null
    private var driver_rating_flow: FlowLayout? = null
    /**
     * Built by setRatingDTOs just before the sheet opens. openRatingeBottomSheet reads its order,
     * driver and vehicle parts with !!, so it must be set first.
     */
    private var lastTripRatingDTO: LastTripRatingDTO? = null
    /**
     * Star value captured when submit is pressed. It is then copied to rating_bar and to
     * myTripsModel.driver_rating.
     */
    private var current_rating: Float = 0.toFloat()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completed_trips)

        Utility.callCleverTapPush(this@CompletedTripActivity, MellefenConst.PAST_TRIP_DETAILS_SCREEN)

        sessionManager = SessionManager(this@CompletedTripActivity)
        // userDTO supplies the auth token, email, phone, name and wallet balance used by the
        // requests and payments below. After a successful in-app wallet top-up, onActivityResult
        // reloads it from the session.
        userDTO = sessionManager?.userDetails

        val backImage = findViewById<ImageView>(R.id.back)
        // The back arrow uses the same exit as the system back button, so both return the result.
        backImage.setOnClickListener { callFinish() }

        // The extra must hold a MyTripsModel. If it is absent, the cast to the non-null type
        // throws and the screen never finishes opening.
        myTripsModel = intent.getSerializableExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) as MyTripsModel

        dateTextView = findViewById(R.id.dateTextView)
        tripIdTextView = findViewById(R.id.tripIdTextView)
        fromToTextView = findViewById(R.id.fromToTextView)
        stopsInfoTextView = findViewById(R.id.stopsInfoTextView)
        distanceTextView = findViewById(R.id.distanceTextView)
        timeTextView = findViewById(R.id.timeTextView)
        rating_bar = findViewById(R.id.rating_bar)
        tripCostTextView = findViewById(R.id.tripCostTextView)
        balancetripCostTextView = findViewById(R.id.balancetripCostTextView)
        payInfoTextView = findViewById(R.id.payInfoTextView)
        driverNameTextView = findViewById(R.id.driverNameTextView)
        vehicleNameTextView = findViewById(R.id.vehicleNameTextView)
        vehicleNumTextView = findViewById(R.id.vehicleNumTextView)
        driverRatingTextView = findViewById(R.id.driverRatingTextView)
        reachedPickupTime = findViewById(R.id.reachedPickupTime)
        kmsTimeView = findViewById(R.id.kmsTimeView)
        balancePayLayout = findViewById(R.id.balancePayLayout)
        balancemakePayButton = findViewById(R.id.balancemakePayButton)
        // Both pay buttons open the same chooser; updatePaymentView decides which of them is
        // visible.
        balancemakePayButton!!.setOnClickListener { showPaymentPopup() }
        makePayButton = findViewById(R.id.makePayButton)
        makePayButton!!.setOnClickListener { showPaymentPopup() }
        mapImage = findViewById(R.id.mapImage)
        vehicleIcon = findViewById(R.id.vehicleIcon)
        invoiceButton = findViewById(R.id.invoiceButton)
        rebookButton = findViewById(R.id.rebookButton)
        shareInvoiceTextView = findViewById(R.id.shareInvoiceTextView)

        // A trip already rated (driver_rating above 0) shows its stars. Otherwise the stars are
        // hidden and driverRatingTextView is shown instead. Its click handler, set at the end of
        // onCreate, builds the rating DTOs and opens the rating sheet.
        if (myTripsModel!!.driver_rating > 0) {
            rating_bar?.rating = myTripsModel!!.driver_rating.toFloat()
        } else {
            driverRatingTextView?.visibility = View.VISIBLE
            rating_bar?.visibility = View.GONE
        }

        shareInvoiceTextView?.setOnClickListener {
            // Emails the invoice to the logged-in user's address. The order id goes in the form
            // params and, inside SendInvoiceToEmail, at the end of the URL as well. Token, email
            // and order_id must be non-null or the !! throws on the click.
            val hParams = HashMap<String, String>()
            hParams[MellefenConst.KEY_TOKEN] = userDTO?.userAutoToken!!
            val params = HashMap<String, String>()
            params[MellefenConst.KEY_EMAIL] = userDTO?.emailId!!
            params[MellefenConst.KEY_BOOKINGID] = myTripsModel!!.order_id!!
            SendInvoiceToEmail(hParams, params, this@CompletedTripActivity, myTripsModel!!.order_id!!).executeHeader()
        }

        rebookButton!!.setOnClickListener {
            // Passes the whole trip to HomeVehicleEditActivity with the rebook flag set to true
            // and CONFIRM_SCREEN_FROM_REBOOK4 as the source.
            val i = Intent(this@CompletedTripActivity, HomeVehicleEditActivity::class.java)
            i.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel as Serializable)
            i.putExtra(MellefenConst.INTENT_FROM_REBOOK, true)
            i.putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_REBOOK4)
            startActivity(i)
        }

        invoiceButton!!.setOnClickListener {
            // InvoiceActivity receives the same serialized trip under the same key the caller used
            // to open this screen.
            val i = Intent(this@CompletedTripActivity, InvoiceActivity::class.java)
            i.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel as Serializable)
            startActivity(i)
        }
        viewPodButton = findViewById(R.id.viewPodButton)
        // pod_list must be non-null here. The POD button shows only when the list has at least one
        // entry. The list goes to PODViewActivity as a Gson JSON string under the "podList" key.
        if (myTripsModel?.pod_list?.size!! > 0)
            viewPodButton?.visibility = View.VISIBLE
        else
            viewPodButton?.visibility = View.GONE

        viewPodButton?.setOnClickListener {
            val i = Intent(this@CompletedTripActivity, PODViewActivity::class.java)
            i.putExtra("podList", Gson().toJson(myTripsModel!!.pod_list))
            startActivity(i)
        }

        dateTextView?.text = DateFormaterUtil.getDisplayDateFormatFromString(myTripsModel!!.iso_date, "MMM d, yyyy")
        tripIdTextView!!.text = "${getString(R.string.trip_id)} : ${myTripsModel!!.order_id}"
        fromToTextView!!.text = "${myTripsModel!!.header_from} ${getString(R.string.to_common)} ${myTripsModel!!.header_to}, ${myTripsModel!!.city}"
        timeTextView!!.text = "${myTripsModel!!.pickup!!.time} ${getString(R.string.to_common)} ${myTripsModel!!.dropoff!!.time}"

        // The stops line appears only when there is at least one stop; for example, two stops read
        // as the via text, then 2, then the stops text from resources.
        if (myTripsModel!!.stops.size > 0) {
            stopsInfoTextView!!.visibility = View.VISIBLE
            stopsInfoTextView!!.text = "${getString(R.string.via)} ${myTripsModel!!.stops.size} ${getString(R.string.stops)}"
        } else {
            stopsInfoTextView!!.visibility = View.GONE
        }

        // finished_distance is rounded to one decimal through Utility.round. updatePaymentView
        // runs here so the cost colours and pay buttons match payment_status from the start.
        distanceTextView!!.text = "${Utility.round(myTripsModel!!.finished_distance, 1)} ${getString(R.string.kms_in)} ${myTripsModel!!.total_duration}"
        updatePaymentView()
        tripCostTextView?.text = "${getString(R.string.Rs)}${Utility.getDoubleWithTwoDigitDecimal(myTripsModel!!.price)}"

        val vehicleIconName = myTripsModel!!.vehicle_app_icon_name
        // getIdentifier returns 0 when no mipmap has that name. In that case the remote
        // truck_url_detail image is loaded instead, and it must then be non-null.
        val vehicleIconId = resources.getIdentifier(vehicleIconName, "mipmap", packageName)
        if (vehicleIconId != 0) {
            vehicleIcon?.setImageResource(vehicleIconId)
        } else {
            val url = Utility.getAbsoluteUrl(this@CompletedTripActivity, myTripsModel!!.truck_url_detail!!)
            Picasso.get().load(url).placeholder(R.mipmap.vehicle_placeholder).into(vehicleIcon)
        }

        // balance_payable is the amount that every payment route on this screen charges. The trip
        // price above is only displayed.
        balancetripCostTextView?.text = "${getString(R.string.Rs)}${Utility.getDoubleWithTwoDigitDecimal(myTripsModel!!.balance_payable)}"

        // Utility builds the static map URL from the trip. Picasso shows the placeholder until the
        // image arrives.
        val url = Utility.getStaticMapURL(myTripsModel!!, true, this@CompletedTripActivity)
        Log.d(TAG, "map url: $url")
        Picasso.get().load(url).placeholder(R.mipmap.maps_placeholder).into(mapImage)

        driverNameTextView!!.text = myTripsModel!!.driver_name
        driverNameTextView?.setCompoundDrawablesWithIntrinsicBounds(getAppCompatDrawable(R.drawable.ic_super_driver), null, null, null)
        vehicleNameTextView!!.text = myTripsModel!!.vehicle_model
        vehicleNumTextView!!.text = myTripsModel!!.vehicle_number
        reachedPickupTime!!.text = "${getString(R.string.reached_pick_up_point_at)} ${myTripsModel!!.pickup!!.time}"
        // Shows the pickup distance, rounded to one decimal, next to pickup_time_duration.
        kmsTimeView!!.text = "${Utility.round(myTripsModel!!.pickup_distance, 1)} ${getString(R.string.kms_in)} ${myTripsModel!!.pickup_time_duration}"

        stopsLayout = findViewById(R.id.stopsLayout)

        // Rows are appended in this order, so the list reads pickup, then the stops numbered from
        // 1, then drop. The number passed for a stop is i + 1 and is drawn on its icon. pickup and
        // dropoff must be non-null.
        loadStopsDetailsView(myTripsModel!!.pickup!!, MellefenConst.ADDRESS_TYPE_PICKUP, 0)
        val stopsList = myTripsModel!!.stops
        val stopLen = stopsList.size
        for (i in 0 until stopLen) {
            loadStopsDetailsView(stopsList[i], MellefenConst.ADDRESS_TYPE_STOP, (i + 1))
        }
        loadStopsDetailsView(myTripsModel!!.dropoff!!, MellefenConst.ADDRESS_TYPE_DROP, 0)

        // Rating starts here only because the text view is visible just for unrated trips; after a
        // submit it is hidden again.
        driverRatingTextView!!.setOnClickListener {
            setRatingDTOs()
        }
    }

    /**
     * Inflates and shows a new chooser on every call, so reopening it after a top-up rebuilds the
     * balances from the current session data. Each option that starts a payment dismisses the
     * chooser first.
     */
    private fun showPaymentPopup() {
        val dialogView = layoutInflater.inflate(R.layout.payment_popup, null)
        val alertPopup = AlertDialog.Builder(this@CompletedTripActivity, R.style.AlertDialogTheme).setView(dialogView).create()
        alertPopup.show()

        val otherButton = dialogView.findViewById<Button>(R.id.otherButton)
        val paytmLayout = dialogView.findViewById<RelativeLayout>(R.id.paytmLayout)
        val rl_paytmLayout_wallet = dialogView.findViewById<RelativeLayout>(R.id.paytmLayoutWallet)
        val tv_paytmBalanceTextView = dialogView.findViewById<TextView>(R.id.paytmBalanceText)
        val mellefenWallet = dialogView.findViewById<RelativeLayout>(R.id.mellefenWallet)
        val tv_bwalletBalanceTextView = dialogView.findViewById<TextView>(R.id.bWalletBalanceText)

        // isPaytmLoggedIn must be non-null. A linked account swaps the plain Paytm row for the
        // wallet row with its stored balance. The plain row's click handler is still attached
        // below, but that row is hidden.
        if (sessionManager?.isPaytmLoggedIn!!) {
            paytmUserDTO = sessionManager?.patymUserDetails
            paytmUserWalletDTO = sessionManager?.paytmWalletBalanceDTO

            tv_paytmBalanceTextView.text = getString(R.string.Rs) + paytmUserWalletDTO!!.totalBalance
            rl_paytmLayout_wallet.visibility = View.VISIBLE
            paytmLayout.visibility = View.GONE

            rl_paytmLayout_wallet.setOnClickListener {
                val paytmWalletBalance = paytmUserWalletDTO!!.totalBalance

                // If the wallet balance is at least balance_payable, the withdrawal starts
                // directly. For example, a balance of 300 against 250.5 payable goes straight to
                // PayPatymWallentOldTrip with price 250.5. A lower balance asks the user to top up
                // first.
                if (paytmWalletBalance >= myTripsModel!!.balance_payable) {
                    alertPopup.dismiss()
                    val hParams = HashMap<String, String>()
                    hParams[MellefenConst.KEY_TOKEN] = userDTO?.userAutoToken!!

                    val params = HashMap<String, String>()
                    params[MellefenConst.KEY_NUMBER] = myTripsModel!!.order_id!!
                    params[MellefenConst.KEY_PRICE] = myTripsModel!!.balance_payable.toString()

                    PayPatymWallentOldTrip(hParams, params, this@CompletedTripActivity, myTripsModel!!).executeHeader()
                } else {
                    val alert_message = "${getString(R.string.lowbalance_info)} ${getString(R.string.Rs)}" +
                            "${myTripsModel!!.balance_payable} ${getString(R.string.lowbalance_info1)}"
                    val builder = AlertDialog.Builder(this@CompletedTripActivity)
                    // The question cannot be dismissed by tapping outside; only yes or no closes
                    // it.
                    builder.setMessage(alert_message).setCancelable(false)
                            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                                dialog.dismiss()
                                alertPopup.dismiss()
                                val i = Intent(this@CompletedTripActivity, PaytmActivity::class.java)
                                // On RESULT_OK, onActivityResult reopens this chooser, which reads
                                // the Paytm wallet from the session again.
                                startActivityForResult(i, MellefenConst.PAYTM_ACT)
                            }
                            .setNegativeButton(getString(R.string.no)) { dialog, id -> dialog.dismiss() }
                    val alert = builder.create()
                    alert.show()
                }
            }
        } else {
            rl_paytmLayout_wallet.visibility = View.GONE
            paytmLayout.visibility = View.VISIBLE
        }

        // Starts the Paytm gateway route. The server first signs these fields; GetCheckSumValue
        // then passes the returned checksum and Paytm order id to callPaytmMethod, and the SDK
        // runs the payment. A JSON error here is caught and only printed, so the chooser closes
        // with no request sent.
        paytmLayout.setOnClickListener {
            alertPopup.dismiss()
            callWizRocketEvent(1)
            val hParams = HashMap<String, String>()
            hParams[MellefenConst.KEY_TOKEN] = userDTO?.userAutoToken!!

            val params = HashMap<String, String>()

            try {
                val jsonMainObject = JSONObject()
                val jsonChildObject = JSONObject()

                jsonChildObject.put("MID", getString(R.string.paytm_mid))
                jsonChildObject.put("ORDER_ID", myTripsModel!!.order_id)
                jsonChildObject.put("CUST_ID", userDTO?.emailId)
                jsonChildObject.put("INDUSTRY_TYPE_ID", getString(R.string.paytm_industry_type_id))
                jsonChildObject.put("CHANNEL_ID", getString(R.string.paytm_channel_id))
                jsonChildObject.put("TXN_AMOUNT", myTripsModel!!.balance_payable.toString())
                jsonChildObject.put("WEBSITE", getString(R.string.paytm_website))
                // Here the callback URL ends with the trip's order_id. callPaytmMethod later uses
                // the server-issued paytm_order_id both as ORDER_ID and as the callback suffix.
                jsonChildObject.put("CALLBACK_URL", ("${getString(R.string.paytm_callback_url)}${myTripsModel!!.order_id!!}"))
                jsonChildObject.put("EMAIL", userDTO?.emailId)
                jsonChildObject.put("MOBILE_NO", Utility.getValidMobileNumber(userDTO?.phoneNum!!))

                jsonMainObject.put("data", jsonChildObject)

                GetCheckSumValue(hParams, params, this@CompletedTripActivity, jsonMainObject.toString()).executeHeaderBodyPost()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The balance shown comes from the session user loaded in onCreate or reloaded after a
        // top-up.
        tv_bwalletBalanceTextView.text = getString(R.string.Rs) + userDTO?.wallet_available_balance

        mellefenWallet.setOnClickListener {
            // Paying from the in-app wallet needs a positive balance of at least balance_payable.
            // Only the order number is sent with the request, with no amount.
            if (userDTO?.wallet_available_balance!! > 0 && userDTO?.wallet_available_balance!! >= myTripsModel?.balance_payable!!) {
                alertPopup.dismiss()
                val hParams = HashMap<String, String>()
                hParams[MellefenConst.KEY_TOKEN] = userDTO?.userAutoToken!!

                val params = HashMap<String, String>()
                params[MellefenConst.KEY_NUMBER] = myTripsModel!!.order_id!!

                PayFromMellefenWalletTrip(hParams, params, this@CompletedTripActivity, myTripsModel!!).executeHeader()
            } else {
                // The shortfall to top up. For example, 250.5 payable with 100 in the wallet gives
                // 150.5, which is passed on as ceil(150.5) = 151.
                val amount = myTripsModel!!.balance_payable - userDTO!!.wallet_available_balance
                val alert_message = "${getString(R.string.lowbalance_info)} ${getString(R.string.Rs)}" +
                        "${myTripsModel!!.balance_payable} ${getString(R.string.b_lowbalance_info1)}"
                val builder = android.app.AlertDialog.Builder(this@CompletedTripActivity)
                builder.setMessage(alert_message).setCancelable(false)
                        .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                            dialog.dismiss()
                            alertPopup.dismiss()
                            val i = Intent(this@CompletedTripActivity, AccountAddPaymentActivity::class.java)
                            i.putExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, ceil(amount).toInt())
                            // A RESULT_OK from the top-up screen reloads the user from the session,
                            // where the top-up saved the new balance, and reopens this chooser.
                            startActivityForResult(i, MellefenConst.ACCOUNT_PAYMENT_ACT)
                        }
                        .setNegativeButton(getString(R.string.no)) { dialog, id -> dialog.dismiss() }
                val alert = builder.create()
                alert.show()
            }
        }

        // Other methods go to Razorpay Checkout through checkLoginDetails, after the analytics
        // event for the online option.
        otherButton.setOnClickListener {
            alertPopup.dismiss()
            callWizRocketEvent(2)
            checkLoginDetails(myTripsModel)
        }

    }

    /**
     * Pushes the payment screen event with the chosen option: 1 for the Paytm row, 2 for other
     * methods. Any other value pushes nothing.
     */
    private fun callWizRocketEvent(pos: Int) {
        val hashMap = HashMap<String, Any>()
        when (pos) {
            1 -> {
                hashMap[MellefenConst.PAYMETN_SCREEN_OPTION] = MellefenConst.KEY_PAYTM
                Utility.callCleverTapPush(this, MellefenConst.PAYMETN_SCREEN, hashMap)
            }

            2 -> {
                hashMap[MellefenConst.PAYMETN_SCREEN_OPTION] = MellefenConst.KEY_ONLINE
                Utility.callCleverTapPush(this, MellefenConst.PAYMETN_SCREEN, hashMap)
            }
        }
    }

    /**
     * Copies trip, driver and vehicle fields into a new LastTripRatingDTO. openRatingeBottomSheet
     * reads it for its header, and submit takes the order id from it. order_real_id must parse as
     * an integer, or Integer.valueOf throws before the sheet opens.
     */
    private fun setRatingDTOs() {
        lastTripRatingDTO = LastTripRatingDTO()
        val driver = LastTripDriverDTO()
        driver.setId(myTripsModel!!.driver_id)
        driver.setName(myTripsModel!!.driver_name)
        driver.setPhoto(myTripsModel!!.driver_pic)
        val vehicleDTO = LastTripVehicleDTO()
        vehicleDTO.app_icon = myTripsModel!!.vehicle_app_icon_name
        vehicleDTO.alias_name = myTripsModel!!.truck_type
        vehicleDTO.image_url = myTripsModel!!.truck_url_detail
        vehicleDTO.rc_number = myTripsModel!!.vehicle_number
        val orderDTO = LastTripOrderDTO()
        orderDTO.dropoff_address_area = myTripsModel!!.dropoff!!.area
        orderDTO.id = Integer.valueOf(myTripsModel!!.order_real_id!!)
        orderDTO.stops_count = myTripsModel!!.stops.size
        orderDTO.pickup_address_area = myTripsModel!!.pickup!!.area
        orderDTO.completed_at = myTripsModel!!.iso_date
        orderDTO.number = myTripsModel!!.order_id
        lastTripRatingDTO!!.driver = driver
        lastTripRatingDTO!!.order = orderDTO
        lastTripRatingDTO!!.vehicle = vehicleDTO

        openRatingeBottomSheet()
    }

    /**
     * Used by both the back arrow and the back press. It always returns RESULT_OK with the trip,
     * which may have changed, and both payment flags for the calling screen to read.
     */
    private fun callFinish() {
        val i = Intent()
        i.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel as Serializable)
        i.putExtra(MellefenConst.INTENT_PAYTM_PAYMENT_DONE, paytmPaymtDone)
        i.putExtra(MellefenConst.INTENT_PAYMENT_DONE, paymentdone)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    override fun onBackPressed() {
        callFinish()
    }

    /**
     * Opens Razorpay Checkout for balance_payable with the booking payment type. The outcome
     * arrives in onPaymentSuccess or onPaymentError. Any exception while building the payment JSON
     * or opening Checkout is printed, and nothing is shown to the user.
     */
    private fun checkLoginDetails(myTripsModel: MyTripsModel?) {
        val co = Checkout()
        try {
            val total_amount = myTripsModel!!.balance_payable
            // Razorpay takes the amount in the smallest currency unit, for example 250.5 becomes
            // 25050, rounded to the nearest whole unit.
            val balance_payable = Math.round(100 * total_amount).toInt()
            val amount = "" + balance_payable
            val paymentJSON = Utility.getPaymentJson(this, amount, userDTO!!, myTripsModel.order_id!!, myTripsModel.order_key!!, MellefenConst.RAZORPAY_TYPE_BOOKING)
            co.setImage(R.drawable.ic_launcher)
            co.open(this, paymentJSON!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates one address row and appends it to stopsLayout, which must already have been found
     * in onCreate. addressType picks the icon and decides which parts of the row show.
     */
    private fun loadStopsDetailsView(myTripsAddressModel: MyTripsAddressModel, addressType: String, stopPos: Int) {
        val view = layoutInflater.inflate(R.layout.trip_stop_inflate, null)
        val locationName = view.findViewById<TextView>(R.id.locationName)
        val locationAddress = view.findViewById<TextView>(R.id.locationAddress)
        val startTimeTextView = view.findViewById<TextView>(R.id.startTimeTextView)
        val contactNameText = view.findViewById<TextView>(R.id.contactNameText)
        val contactNumber = view.findViewById<TextView>(R.id.contactNumber)
        val kmsTextView = view.findViewById<TextView>(R.id.kmsTextView)
        val statusInfoIcon = view.findViewById<ImageView>(R.id.statusInfoIcon)
        val kmsLayout = view.findViewById<LinearLayout>(R.id.kmsLayout)
        val contactLayout = view.findViewById<LinearLayout>(R.id.contactLayout)
        val lineView = view.findViewById<View>(R.id.lineView)

        // A place name equal to the empty string, ignoring case, hides the title. The address text
        // is then switched to color_FF141515 in its place.
        if (!myTripsAddressModel.name.equals("", ignoreCase = true)) {
            locationName.text = myTripsAddressModel.name
            locationName.visibility = View.VISIBLE
        } else {
            locationName.visibility = View.GONE
            locationAddress.setTextColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.color_FF141515))
        }
        locationAddress.text = myTripsAddressModel.address
        // Shows this address's distance, rounded to one decimal, next to its travel_time. The pill
        // background and text colours are set in code on every row.
        kmsTextView.text = "${Utility.round(myTripsAddressModel.distance, 1)} ${getString(R.string.kms_in)} ${myTripsAddressModel.travel_time}"
        kmsTextView.background = ContextCompat.getDrawable(this@CompletedTripActivity, R.drawable.moving_item_rounded_bg_selector)
        kmsTextView.setTextColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.my_trips_text_color))
        startTimeTextView.setTextColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.color_FF4E5454))
        startTimeTextView.text = myTripsAddressModel.time

        // The contact block shows only when a contact exists and its name is not empty; the mobile
        // number is shown as given.
        if (myTripsAddressModel.contact != null && !myTripsAddressModel.contact!!.name.equals("", ignoreCase = true)) {
            contactLayout.visibility = View.VISIBLE
            contactNameText.text = myTripsAddressModel.contact!!.name
            contactNumber.text = myTripsAddressModel.contact!!.mobile
        } else {
            contactLayout.visibility = View.GONE
        }

        // Pickup hides the distance box, and drop hides the connecting line as the final row. A
        // stop gets its 1-based number drawn onto the stop icon. Any other type keeps the layout's
        // default icon.
        if (addressType == MellefenConst.ADDRESS_TYPE_PICKUP) {
            statusInfoIcon.setImageResource(R.mipmap.pickup_done)
            kmsLayout.visibility = View.GONE
        } else if (addressType == MellefenConst.ADDRESS_TYPE_DROP) {
            lineView.visibility = View.GONE
            statusInfoIcon.setImageResource(R.mipmap.drop_done)
        } else if (addressType == MellefenConst.ADDRESS_TYPE_STOP) {
            statusInfoIcon.setImageBitmap(Utility.drawTextToBitmap(this@CompletedTripActivity, R.mipmap.stop_done, "" + stopPos))
        }
        stopsLayout!!.addView(view)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Wait dialog that cannot be cancelled, shown by the request classes in onPreExecute. Each
     * call replaces progressDialog with a new dialog.
     */
    private fun showProgressPopup() {
        val builder = AlertDialog.Builder(this@CompletedTripActivity)
        val view = layoutInflater.inflate(R.layout.loading_dialog, null)
        val message = view.findViewById<TextView>(R.id.loading_msg)
        message.text = getString(R.string.please_wait)
        builder.setCancelable(false)
        builder.setView(view)

        progressDialog = builder.create()
        progressDialog?.show()
    }

    /**
     * Skips the dismissal when the activity is finishing or destroyed, because a response can
     * arrive after the screen has closed.
     */
    private fun hideProgressBar() {
        if (!isFinishing && !isDestroyed) {
            if (progressDialog != null) {
                if (progressDialog?.isShowing!!) {
                    progressDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Posts the Paytm fields JSON to the checksum endpoint with the token header. The body goes
     * through setBodyJson, while the form params stay empty.
     */
    @SuppressLint("NewApi")
    private inner class GetCheckSumValue(var hParams: HashMap<String, String>, var params: HashMap<String, String>,
                                         var context: Context?, var bodyData: String) : Volley() {

        override fun onPreExecute() {
            // Shows the wait dialog only while the activity is alive; context is always this
            // activity, so the cast to Activity holds.
            if (context != null && ! (context as Activity).isFinishing && ! (context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            headerParams = hParams
            requestMethod = Request.Method.POST
            setParams(params)
            setBodyJson(bodyData)
            url = Utility.getPaytmUrl(context, MellefenConst.URL_GENERATE_CHECKSUM)
            // Uses the retry count set for posted data, the same as the other payment requests.
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(resultCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $result")

            // A 200 reply with a data object yields checksum and paytm_order_id for
            // callPaytmMethod. If data is missing, nothing happens. A missing key inside data
            // throws within the try and is only printed.
            if (resultCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObj = JSONObject(result)
                    if (jsonObj.has("data")) {
                        val jsonObjData = jsonObj.getJSONObject("data")
                        val checkSum = jsonObjData.getString("checksum")
                        val paytmOrderID = jsonObjData.getString("paytm_order_id")

                        callPaytmMethod(checkSum, paytmOrderID)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@CompletedTripActivity)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (result != null && !result.equals("", ignoreCase = true)) {
                Utility.displayToast(this@CompletedTripActivity, result, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Rebuilds the fields that were sent for signing, now with the server's Paytm order id and the
     * returned CHECKSUMHASH. Token-free values such as email and phone must be non-null or the !!
     * throws.
     */
    private fun callPaytmMethod(checkSum: String, paytmOrderID: String) {
        val paramMap = HashMap<String, String>()
        paramMap["MID"] = getString(R.string.paytm_mid)
        paramMap["ORDER_ID"] = paytmOrderID
        paramMap["CUST_ID"] = userDTO?.emailId!!
        paramMap["INDUSTRY_TYPE_ID"] = getString(R.string.paytm_industry_type_id)
        paramMap["CHANNEL_ID"] = getString(R.string.paytm_channel_id)
        paramMap["TXN_AMOUNT"] = myTripsModel!!.balance_payable.toString()
        paramMap["WEBSITE"] = getString(R.string.paytm_website)
        paramMap["CALLBACK_URL"] = getString(R.string.paytm_callback_url) + paytmOrderID
        paramMap["EMAIL"] = userDTO?.emailId!!
        paramMap["MOBILE_NO"] = Utility.getValidMobileNumber(userDTO?.phoneNum!!)
        paramMap["CHECKSUMHASH"] = checkSum

        val order = PaytmOrder(paramMap)

        // Every transaction from this screen uses the production gateway service. initialize takes
        // the order with a null certificate argument.
        paytmService = PaytmPGService.getProductionService()

        paytmService?.initialize(order, null)
        // Only onTransactionResponse moves on, to callVerifyService. Every other callback just
        // shows a toast and leaves payment_status unchanged.
        paytmService?.startPaymentTransaction(this@CompletedTripActivity, true, true,
                object : PaytmPaymentTransactionCallback {
                    override fun someUIErrorOccurred(inErrorMessage: String) {
                        // Some UI Error Occurred in Payment Gateway Activity.
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@CompletedTripActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }

                    override fun onTransactionResponse(inResponse: Bundle) {
                        Log.d(TAG, "Payment Transaction : $inResponse")
                        callVerifyService(inResponse)
                    }

                    override fun networkNotAvailable() {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@CompletedTripActivity, getString(R.string.no_internet), Toast.LENGTH_LONG)
                    }

                    override fun clientAuthenticationFailed(inErrorMessage: String) {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@CompletedTripActivity, getString(R.string.paytm_auth_failed), Toast.LENGTH_LONG)
                    }

                    override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                        Utility.displayToast(this@CompletedTripActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }

                    override fun onBackPressedCancelTransaction() {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@CompletedTripActivity, getString(R.string.paytm_payment_cancelled), Toast.LENGTH_LONG)
                    }

                    override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                        // Payment Transaction Failed
                        Log.d(TAG, "Payment Transaction Failed $inErrorMessage")
                        Utility.displayToast(this@CompletedTripActivity, getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                })
    }

    private fun callVerifyService(inResponse: Bundle) {
        // RESPCODE must be present or the !! throws. Only the value "01" forwards the whole
        // response bundle, converted to JSON, to PaytmPaymentSuccessService for server
        // confirmation. Any other code shows the payment failed toast.
        val respCode = inResponse.getString("RESPCODE")!!
        if (respCode.equals("01", ignoreCase = true)) {
            val hParams = HashMap<String, String>()
            hParams[MellefenConst.KEY_TOKEN] = userDTO?.userAutoToken!!
            val params = HashMap<String, String>()
            PaytmPaymentSuccessService(params, this@CompletedTripActivity, Utility.bundleToJson(inResponse), hParams).executeHeaderBodyPost()
        } else {
            Utility.displayToast(this@CompletedTripActivity, getString(R.string.payment_failed), Toast.LENGTH_LONG)
        }
    }

    /**
     * Sends the same fields plus the checksum to the verify endpoint. VerifyCheckSumValue starts
     * callPaytmMethod with this checksum and order id only when the server answers with status
     * true.
     */
    private fun verifyCheckSum(checkSum: String, paytmOrderId: String) {
        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = userDTO?.userAutoToken!!

        val params = HashMap<String, String>()

        try {
            val jsonMainObject = JSONObject()
            val jsonChildObject = JSONObject()

            jsonChildObject.put("MID", getString(R.string.paytm_mid))
            jsonChildObject.put("ORDER_ID", paytmOrderId)
            jsonChildObject.put("CUST_ID", userDTO?.emailId)
            jsonChildObject.put("INDUSTRY_TYPE_ID", getString(R.string.paytm_industry_type_id))
            jsonChildObject.put("CHANNEL_ID", getString(R.string.paytm_channel_id))
            jsonChildObject.put("TXN_AMOUNT", myTripsModel!!.balance_payable.toString())
            jsonChildObject.put("WEBSITE", getString(R.string.paytm_website))
            jsonChildObject.put("CALLBACK_URL", getString(R.string.paytm_callback_url) + paytmOrderId)
            jsonChildObject.put("EMAIL", userDTO?.emailId)
            jsonChildObject.put("MOBILE_NO", Utility.getValidMobileNumber(userDTO?.phoneNum!!))

            jsonMainObject.put("data", jsonChildObject)
            jsonMainObject.put("checksum", checkSum)

            VerifyCheckSumValue(hParams, params, this@CompletedTripActivity, jsonMainObject.toString(), checkSum, paytmOrderId).executeHeaderBodyPost()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NewApi")
    private inner class VerifyCheckSumValue(var hParams: HashMap<String, String>, var params: HashMap<String, String>,
                                            var context: Context?, var bodyData: String, var checkSum: String, var paytmOrderId: String) : Volley() {

        override fun onPreExecute() {
            if (context != null && ! (context as Activity).isFinishing && ! (context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        /**
         * Same setup as GetCheckSumValue, but aimed at the verify-checksum path of the Paytm URL.
         */
        override fun setParamsAndUrl() {
            headerParams = hParams
            requestMethod = Request.Method.POST
            setParams(params)
            setBodyJson(bodyData)
            url = Utility.getPaytmUrl(context, MellefenConst.URL_VERIFY_CHECKSUM)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(resultCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $result")

            if (resultCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObj = JSONObject(result)
                    if (jsonObj.has("data")) {
                        val jsonObjData = jsonObj.getJSONObject("data")
                        // Only a true status goes on to the SDK. A false status, or a reply with
                        // no data object, ends silently once the wait dialog closes.
                        val status = jsonObjData.getBoolean("status")

                        if (status) {
                            callPaytmMethod(checkSum, paytmOrderId)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@CompletedTripActivity)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (result != null && !result.equals("", ignoreCase = true)) {
                Utility.displayToast(this@CompletedTripActivity, result, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Confirms a PayFast or Razorpay payment with the server. params carries the provider fields,
     * posted as form params to requestUrl. The token header is built here from userDTO when the
     * request is set up.
     */
    @SuppressLint("NewApi")
    private inner class PaymentSuccessService(private val params: HashMap<String, String>, private val context: Context?,
                                              private val requestUrl: String) : Volley() {

        override fun onPreExecute() {
            if (context != null && ! (context as Activity).isFinishing && ! (context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST

            val hParams = HashMap<String, String>()
            hParams[MellefenConst.KEY_TOKEN] = userDTO?.userAutoToken!!

            headerParams = hParams
            setParams(params)
            setUrl(requestUrl)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(resultCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $result")

            // A true status marks the trip PAID, sets paymentdone for callFinish and refreshes the
            // pay buttons. paytmPaymtDone stays as it was.
            if (resultCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val obj = JSONObject(result)
                    val status = obj.getBoolean(MellefenConst.STATUS)
                    if (status) {
                        myTripsModel!!.payment_status = MellefenConst.PAID
                        paymentdone = true
                        updatePaymentView()
                        // context is this activity, as passed by onPayFastSuccess and
                        // onPaymentSuccess.
                        Utility.displayToast(context!!, context.getString(R.string.payment_success), Toast.LENGTH_LONG)
                    } else {
                        Utility.displayToast(context!!, context.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@CompletedTripActivity)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (result != null && !result.equals("", ignoreCase = true)) {
                Utility.displayToast(this@CompletedTripActivity, result, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "requestCode: $requestCode resultCode:$resultCode data:$data")
        when {
            // A successful Paytm linking or top-up reopens the chooser, which reads the Paytm user
            // and wallet from the session again.
            requestCode == MellefenConst.PAYTM_ACT -> {
                if (resultCode == Activity.RESULT_OK) {
                    showPaymentPopup()
                }
            }

            requestCode == MellefenConst.ACCOUNT_PAYMENT_ACT -> {
                if (resultCode == Activity.RESULT_OK) {
                    userDTO = sessionManager?.userDetails
                    showPaymentPopup()
                }
            }

            // data must be non-null on RESULT_OK here. onPayFastSuccess runs whenever the success
            // extra is present; the extra's boolean value is only logged.
            requestCode == MellefenConst.PAYFAST_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "requestCode:" + data!!.hasExtra(MellefenConst.INTENT_PAYFAST_SUCCESS) + "resultCode:" + data.extras!!.getBoolean(MellefenConst.INTENT_PAYFAST_SUCCESS))
                    if (data.hasExtra(MellefenConst.INTENT_PAYFAST_SUCCESS)) {
                        onPayFastSuccess()
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * This map goes to PaymentSuccessService as its form params, not as headers. It holds
     * balance_payable, order_key as the item name, the validated phone number, email and user
     * name, all of which must be non-null.
     */
    fun onPayFastSuccess() {

        val hParams = HashMap<String, String>()
        hParams[MellefenConst.PAYFAST_AMOUNT] = "" + myTripsModel!!.balance_payable
        hParams[MellefenConst.PAYFAST_ITEM_NAME] = "" + myTripsModel!!.order_key
        hParams[MellefenConst.PAYFAST_CELL_NUMBER] = "" + Utility.getValidMobileNumber(userDTO?.phoneNum!!)
        hParams[MellefenConst.PAYFAST_EMAIL] = userDTO?.emailId!!
        hParams[MellefenConst.PAYFAST_NAME] = userDTO?.userName!!

        PaymentSuccessService(hParams, this@CompletedTripActivity, Utility.getPaymentUrl(this@CompletedTripActivity, MellefenConst.PAYFAST_API_URL)).execute()
    }


    /**
     * Posts the email and booking id, with the token header, to the share-invoice URL ending in
     * orderId. A 200 reply alone counts as sent; the body is not read.
     */
    @SuppressLint("NewApi")
    private inner class SendInvoiceToEmail(var hParams: HashMap<String, String>, var params: HashMap<String, String>,
                                           var context: Context?, var orderId: String) : Volley() {

        override fun onPreExecute() {
            if (context != null && ! (context as Activity).isFinishing && ! (context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            headerParams = hParams
            setParams(params)
            url = Utility.getV5Url(context, MellefenConst.URL_SHARE_INVOICE + orderId)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(resultCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $result")

            if (resultCode == MellefenConst.SERVICE_VOLLEY_200) {
                Utility.displayToast(context!!, context?.getString(R.string.invoice_sent_email)!!, Toast.LENGTH_LONG)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@CompletedTripActivity)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (result != null && !result.equals("", ignoreCase = true)) {
                Utility.displayToast(this@CompletedTripActivity, result, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Razorpay success. The amount is recomputed from balance_payable exactly as at checkout, for
     * example 250.5 to 25050. It is sent with order_key and the payment id to
     * PaymentSuccessService for confirmation.
     */
    override fun onPaymentSuccess(razorpay_payment_id: String) {
        val hParams = HashMap<String, String>()
        hParams[MellefenConst.RAZORPAY_BKEY] = myTripsModel!!.order_key!!
        hParams[MellefenConst.RAZORPAY_TID] = razorpay_payment_id
        val total_amount = myTripsModel!!.balance_payable
        val balance_payable = Math.round(100 * total_amount).toInt()
        hParams[MellefenConst.RAZORPAY_AMT] = "" + balance_payable
        PaymentSuccessService(hParams, this@CompletedTripActivity, Utility.getV5Url(this@CompletedTripActivity, MellefenConst.RAZORPAY_API_URL)).execute()
    }


    /**
     * Shows Razorpay's response text as given; payment_status and both done flags stay untouched.
     */
    override fun onPaymentError(i: Int, response: String) {
        Utility.displayToast(this@CompletedTripActivity, response, Toast.LENGTH_SHORT)
    }

    /**
     * payment_status must be non-null and is compared to UNPAID ignoring case. An unpaid trip with
     * some amount_paid_online shows the red cost, the main pay button and the balance block with
     * its own button. An unpaid trip with nothing paid online shows only the main button. Any
     * other status shows the grey paid look with payInfoTextView and no pay buttons.
     */
    @SuppressLint("SetTextI18n")
    private fun updatePaymentView() {
        if (myTripsModel?.payment_status!!.equals(MellefenConst.UNPAID, ignoreCase = true)) {
            if (myTripsModel!!.amount_paid_online > 0) {
                tripCostTextView!!.setTextColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.color_FFFC3446))
                tripCostTextView!!.setBackgroundColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.color_FFFFE6EE))

                payInfoTextView!!.visibility = View.GONE
                makePayButton!!.visibility = View.VISIBLE
                balancePayLayout!!.visibility = View.VISIBLE
                balancemakePayButton!!.visibility = View.VISIBLE
            } else {
                tripCostTextView!!.setTextColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.color_FFFC3446))
                tripCostTextView!!.setBackgroundColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.color_FFFFE6EE))

                payInfoTextView!!.visibility = View.GONE
                makePayButton!!.visibility = View.VISIBLE
                balancePayLayout!!.visibility = View.GONE
                balancemakePayButton!!.visibility = View.GONE
            }
        } else {
            tripCostTextView!!.setTextColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.color_FF4E5454))
            tripCostTextView!!.setBackgroundColor(ContextCompat.getColor(this@CompletedTripActivity, R.color.color_FFDFE6E8))

            payInfoTextView!!.visibility = View.VISIBLE
            makePayButton!!.visibility = View.GONE
            balancePayLayout!!.visibility = View.GONE
            balancemakePayButton!!.visibility = View.GONE
        }
    }

    /**
     * Posts the Paytm response bundle, as JSON, to the Paytm API URL with the token header. A true
     * status sets both done flags and marks the trip PAID.
     */
    @SuppressLint("NewApi")
    private inner class PaytmPaymentSuccessService(private val params: HashMap<String, String>, private val context: Context?,
                                                   private val bodyStr: String, private val requestHeaderParams: HashMap<String, String>) : Volley() {

        override fun onPreExecute() {
            if (context != null && ! (context as Activity).isFinishing && ! (context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            setParams(params)
            setHeaderParams(requestHeaderParams)
            setBodyJson(bodyStr)
            url = Utility.getPaytmUrl(context, MellefenConst.PAYTM_API_URL)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(resultCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $result")

            if (resultCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val obj = JSONObject(result)
                    val status = obj.getBoolean(MellefenConst.STATUS)
                    if (status) {
                        paytmPaymtDone = true
                        paymentdone = true
                        myTripsModel!!.payment_status = MellefenConst.PAID
                        updatePaymentView()
                        Utility.displayToast(context!!, context.getString(R.string.payment_success), Toast.LENGTH_LONG)
                    } else {
                        Utility.displayToast(context!!, context.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@CompletedTripActivity)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (result != null && !result.equals("", ignoreCase = true)) {
                Utility.displayToast(this@CompletedTripActivity, result, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Withdraws from the in-app wallet for the order number. The myTripsModel parameter is the
     * activity's own instance, passed from showPaymentPopup, so setting PAID here is what
     * updatePaymentView reads.
     */
    @SuppressLint("NewApi")
    private inner class PayFromMellefenWalletTrip(var hParams: HashMap<String, String>, var params: HashMap<String, String>,
                                                  var context: Context?, var myTripsModel: MyTripsModel) : Volley() {

        override fun onPreExecute() {
            if (context != null && ! (context as Activity).isFinishing && ! (context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            headerParams = hParams
            requestMethod = Request.Method.POST
            setParams(params)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            url = Utility.getV5Url(context, MellefenConst.URL_MELLEFEN_WALLET_WITHDRAW)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(resultCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $result")

            if (resultCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObj = JSONObject(result)
                    if (jsonObj.getBoolean(MellefenConst.STATUS)) {

                        // The server's available_balance replaces the user's wallet balance and is
                        // saved to the session, so a reopened chooser shows it. Only
                        // payment_status records the payment; neither done flag is set.
                        val availableBalance = jsonObj.getDouble("available_balance")
                        userDTO!!.wallet_available_balance = availableBalance
                        sessionManager!!.setUserDetails(userDTO!!)

                        myTripsModel.payment_status = MellefenConst.PAID
                        updatePaymentView()

                        Utility.displayToast(context!!, context?.getString(R.string.payment_success)!!, Toast.LENGTH_LONG)
                    } else {
                        Utility.displayToast(context!!, context?.getString(R.string.payment_failed)!!, Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@CompletedTripActivity)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (result != null && !result.equals("", ignoreCase = true)) {
                Utility.displayToast(this@CompletedTripActivity, result, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Withdraws balance_payable from the linked Paytm wallet for the order number. On success it
     * marks the passed trip, which is the activity's own, PAID and sets paytmPaymtDone, leaving
     * paymentdone as it was.
     */
    @SuppressLint("NewApi")
    private inner class PayPatymWallentOldTrip(var hParams: HashMap<String, String>, var params: HashMap<String, String>,
                                               var context: Context?, var myTripsModel: MyTripsModel) : Volley() {

        override fun onPreExecute() {
            if (context != null && ! (context as Activity).isFinishing && ! (context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            headerParams = hParams
            requestMethod = Request.Method.POST
            setParams(params)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            url = Utility.getPaytmUrl(context, MellefenConst.URL_PAYTM_WITHDRAW)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(resultCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $result")

            if (resultCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObj = JSONObject(result)
                    if (jsonObj.getBoolean(MellefenConst.STATUS)) {
                        myTripsModel.payment_status = MellefenConst.PAID
                        paytmPaymtDone = true
                        updatePaymentView()
                        Utility.displayToast(context!!, context?.getString(R.string.payment_success)!!, Toast.LENGTH_LONG)
                    } else {
                        Utility.displayToast(context!!, context?.getString(R.string.payment_failed)!!, Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@CompletedTripActivity)
            } else if (resultCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (result != null && !result.equals("", ignoreCase = true)) {
                Utility.displayToast(this@CompletedTripActivity, result, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@CompletedTripActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * The saved rating model's driver_remarks_info must be non-null, and an empty list opens
     * nothing. Each entry has a rating, a title and its remarks. The first entry whose rating
     * equals the chosen whole stars fills the chips.
     */
    private fun openRatingeBottomSheet() {
        val displayRatingDTO = sessionManager?.saveRatingModel?.driver_remarks_info!!
        if (displayRatingDTO.size > 0) {
            Utility.callCleverTapPush(this@CompletedTripActivity, MellefenConst.RATE_SCREEN)
            val alRemarks = sessionManager?.saveRatingModel?.driver_remarks_info
            val view = layoutInflater.inflate(R.layout.activity_driver_rating, null)

            val flowLayout = view.findViewById<LinearLayout>(R.id.flowLayoutView)
            val bottomButtonLayout = view.findViewById<LinearLayout>(R.id.bottom_button_layout)
            val rating = view.findViewById<RatingBar>(R.id.rating)
            submit_button = view.findViewById(R.id.submit_button)
            val title_textview = view.findViewById<TextView>(R.id.title_textview)
            val tripinfo_textview = view.findViewById<TextView>(R.id.tripinfo_textview)
            val drivername_textview = view.findViewById<TextView>(R.id.drivername_textview)
            val vehiclenum_textview = view.findViewById<TextView>(R.id.vehiclenum_textview)
            val vehiclename_textview = view.findViewById<TextView>(R.id.vehiclename_textview)
            val write_edittext = view.findViewById<EditText>(R.id.write_edittext)
            val vehicle_icon = view.findViewById<ImageView>(R.id.vehicle_icon)
            val driver_icon = view.findViewById<ImageView>(R.id.driver_icon)
            val closeImg = view.findViewById<ImageView>(R.id.closeImg)

            // Example header: pickup area A, drop area B and one stop give "A to B via 1 stop";
            // three stops give "A to B via 3 stops". With no stops it stays "A to B".
            var info = "${lastTripRatingDTO!!.order!!.pickup_address_area} to ${lastTripRatingDTO!!.order!!.dropoff_address_area}"
            if (lastTripRatingDTO!!.order!!.stops_count > 0)
                info = if (lastTripRatingDTO!!.order!!.stops_count == 1) {
                    "$info via ${lastTripRatingDTO!!.order!!.stops_count} stop"
                } else {
                    "$info via ${lastTripRatingDTO!!.order!!.stops_count} stops"
                }
            tripinfo_textview.text = info
            drivername_textview.text = lastTripRatingDTO!!.driver!!.name
            vehiclenum_textview.text = lastTripRatingDTO!!.vehicle!!.rc_number
            vehiclename_textview.text = lastTripRatingDTO!!.vehicle!!.alias_name
            val vehicle_app_icon_name = lastTripRatingDTO!!.vehicle!!.app_icon
            // The driver photo path is made absolute through Utility and resized to 200 by 200,
            // with the avatar shown until it loads.
            Picasso.get().load(Utility.getAbsoluteUrl(this, lastTripRatingDTO!!.driver!!.getPhoto())).noFade().placeholder(R.drawable.avatar).resize(200, 200).into(driver_icon)
            // Same icon fallback as in onCreate: a bundled mipmap by name, otherwise the remote
            // image_url, which must then be non-null.
            val vehicleDetailImage = this.resources.getIdentifier(vehicle_app_icon_name, "mipmap", packageName)
            if (vehicleDetailImage != 0) {
                vehicle_icon.setImageResource(vehicleDetailImage)
            } else {
                Picasso.get().load(Utility.getAbsoluteUrl(this, lastTripRatingDTO!!.vehicle!!.image_url!!))
                        .placeholder(R.mipmap.vehicle_placeholder).into(vehicle_icon)
            }
            driver_rating_flow = view.findViewById(R.id.driver_rating_flow)

            // Any sheet still showing is dismissed before a new one replaces the reference, so
            // only one stays on screen.
            if (ratingBottomSheetDialog != null) {
                if (ratingBottomSheetDialog!!.isShowing) {
                    ratingBottomSheetDialog!!.dismiss()
                }
            }
            ratingBottomSheetDialog = Dialog(this@CompletedTripActivity, R.style.MaterialDialogSheet)
            ratingBottomSheetDialog!!.setContentView(view) // your custom view.
            ratingBottomSheetDialog!!.setCancelable(true)
            ratingBottomSheetDialog!!.window!!.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            ratingBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
            ratingBottomSheetDialog!!.show()

            closeImg.setOnClickListener {
                if (ratingBottomSheetDialog != null) {
                    if (ratingBottomSheetDialog!!.isShowing) {
                        ratingBottomSheetDialog!!.dismiss()
                    }
                }
            }
            // Each change resets the chips: selections are cleared and submit is disabled until a
            // chip is picked. The stars are truncated, so 3.5 becomes 3 and picks the entry rated
            // 3. Zero hides the chips and buttons. If no entry matches, the area stays visible but
            // empty, and the title keeps its old text.
            rating.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                flowLayout.visibility = View.VISIBLE
                bottomButtonLayout.visibility = View.VISIBLE
                submit_button!!.isEnabled = false
                selectedfeedbacks.clear()
                driver_rating_flow!!.removeAllViews()
                val r = rating.toInt()

                if (r != 0) {
                    for (i in alRemarks!!.indices) {
                        if (r == alRemarks[i].getRating()) {
                            val feedbacks = alRemarks[i].getRemarks()
                            title_textview.text = alRemarks[i].getTitle()
                            for (remarkDTO in feedbacks) {
                                callAddItem(remarkDTO)
                            }
                            break
                        }
                    }
                } else {
                    flowLayout.visibility = View.GONE
                    bottomButtonLayout.visibility = View.GONE
                }
            }
            // Submits, then updates the screen at once without waiting for the reply. The stars
            // replace the rate prompt, and myTripsModel.driver_rating carries the value back
            // through callFinish.
            submit_button!!.setOnClickListener {
                Log.d(TAG, "onClick:submit ")
                val customer_remark = write_edittext.text.toString()
                current_rating = rating.rating
                callsubmitRating(lastTripRatingDTO!!.order!!.id, current_rating, selectedfeedbacks, customer_remark)
                rating_bar?.visibility = View.VISIBLE
                driverRatingTextView?.visibility = View.GONE
                rating_bar?.rating = current_rating
                myTripsModel?.driver_rating = current_rating
                ratingBottomSheetDialog!!.dismiss()
            }
        }
    }

    /**
     * Adds one selectable chip whose tag holds the remark id. Removal passes an Integer object, so
     * ArrayList.remove drops that id rather than an index. Submit stays enabled while at least one
     * id is selected.
     */
    private fun callAddItem(remarkDTO: RemarkDTO) {
        val view = layoutInflater.inflate(R.layout.moving_item_inflate, null)
        val itemView = view.findViewById<TextView>(R.id.itemName)
        itemView.text = remarkDTO.getRemark()
        itemView.tag = remarkDTO.getId()
        itemView.setOnClickListener {
            if (itemView.isSelected) {
                itemView.isSelected = false
                selectedfeedbacks.remove(Integer.valueOf(itemView.tag.toString()))
            } else {
                Log.d(TAG, "onClick:else ")
                itemView.isSelected = true
                selectedfeedbacks.add(Integer.valueOf(itemView.tag.toString()))
            }
            submit_button!!.isEnabled = selectedfeedbacks.size > 0
        }
        driver_rating_flow!!.addView(view)
    }

    /**
     * Form fields: the order id, the stars as a float string such as "4.0", the chosen ids as a
     * Gson JSON array such as [3,7], the free text and the my-trips source constant. The token
     * must be non-null.
     */
    @SuppressLint("NewApi")
    private fun callsubmitRating(order_id: Int, rating: Float, remarks: List<Int>, customer_remark: String) {
        val gson = Gson()
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_TOKEN] = userDTO?.userAutoToken!!
        headerParams["Accept"] = "*/*"
        val params = HashMap<String, String>()
        params[MellefenConst.KEY_RATING_ORDER_ID] = order_id.toString()
        params[MellefenConst.KEY_RATING] = rating.toString()
        params[MellefenConst.KEY_REMARK] = gson.toJson(remarks)
        params[MellefenConst.KEY_CUSTOMER_REMARK] = customer_remark
        params[MellefenConst.KEY_RATING_FROM] = MellefenConst.KEY_RATING_FROM_MYTRIPS
        SubmitRating(this, headerParams, params).executeHeader()
    }

    /**
     * Shows no wait dialog, and onPostExecute only logs the reply, so the screen keeps the stars
     * it already shows whatever the server answers.
     */
    @SuppressLint("NewApi")
    private inner class SubmitRating(private val context: Context?, hParam: HashMap<String, String>, private val params: HashMap<String, String>) : Volley() {

        private val hParams: HashMap<String, String> = hParam

        override fun onPreExecute() {}

        override fun setParamsAndUrl() {
            headerParams = hParams
            setParams(params)
            requestMethod = Request.Method.POST
            url = Utility.getV5Url(context, MellefenConst.URL_RATING)
            // Uses the retry count set for fetched data, unlike the payment requests above, which
            // use the posted-data count.
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(resultCode: Int, result: String?) {
            Log.d(TAG, "onPostExecute:resultrating $result")
            if (context != null && !(context as Activity).isFinishing && !context.isDestroyed) {
            }
        }
    }
}
