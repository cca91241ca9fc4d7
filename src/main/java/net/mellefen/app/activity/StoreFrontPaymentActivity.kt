/*
 * Runs the payment step for a store-front cart: the user picks cash, online, Paytm or the in-app
 * wallet, the order is posted as a shipment, and then the payment flow for the chosen mode is
 * started. onCreate reads the address, items, api key, total and slot times from Intent extras and
 * makes one orderKey, which is used for the booking, every payment call and the confirmation
 * screen. Continue leads to callBookingAPI, then ConfirmBookingService, then callPaymentAction.
 * Each path ends in showOrderConfirmationDialog, reached through responseCall, onActivityResult or
 * PaymentSuccessService. paymentMode is set by the selector listeners and read when the booking
 * body is built and the payment is dispatched.
 */
package net.mellefen.app.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request

import kotlin.math.ceil

import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityStoreFrontPaymentBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.CashFreeResponseModel
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.PaymentCall
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

import org.json.JSONArray
import org.json.JSONObject

class StoreFrontPaymentActivity : AppCompatActivity(), PaymentCall.PaymentStatus {

    private lateinit var binding: ActivityStoreFrontPaymentBinding
    private val TAG = "StoreFrontPayemntActivity"
    private var iv_toolbar_back: ImageView? = null
    private var priceTv: TextView? = null
    /**
     * Filled from Intent extras in onCreate and read only when the booking body is built.
     */
    var deliveryAddressDTO: AddressInfoDTO? = null
    var storeFrontItemList: ArrayList<StoreFrontItemDTO>? = null
    var apikey: String? = null
    private var progressDialog: AlertDialog? = null
    /**
     * Set once in onCreate and reused for awb_number, reference_number, every payment call and the
     * order id on the confirmation dialog.
     */
    private var orderKey = ""
    private var sessionManager: SessionManager? = null
    private var userModel: UserDTO? = null
    private var continueButton: Button? = null
    private var paymentCall: PaymentCall? = null
    /**
     * Stays -1.0 when the total extra is missing; otherwise it is the amount that is displayed,
     * booked and charged.
     */
    var totalPay = -1.0
    /**
     * Starts as online, matching the online selector that onCreate clicks programmatically.
     */
    var paymentMode: String = MellefenConst.PAYMENT_MODE_ONLINE
    var slotStartTime:String = ""
    var slotEndTime:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityStoreFrontPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Utility.callCleverTapPush(this, MellefenConst.STORE_FRONT_PAYMENT_SCREEN)
        // These three extras must be present: casting a null extra to a non-null type throws.
        deliveryAddressDTO = intent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        storeFrontItemList = intent.getSerializableExtra(MellefenConst.INTENT_STORE_FRONT_ITEM) as ArrayList<StoreFrontItemDTO>
        apikey = intent.getSerializableExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY) as String
        // Slot times below fall back to empty strings and are sent as they are in the booking
        // body.
        totalPay = intent.getDoubleExtra(MellefenConst.INTENT_STORE_FRONT_TOTAL_PAYABLE, -1.0)
        slotStartTime = intent.getStringExtra(MellefenConst.INTENT_STORE_FRONT_SLOT_START_TIME) ?: ""
        slotEndTime = intent.getStringExtra(MellefenConst.INTENT_STORE_FRONT_SLOT_END_TIME) ?: ""
        sessionManager = SessionManager(this)
        userModel = sessionManager!!.userDetails
        // This activity is passed both as the context and as the PaymentStatus listener, so
        // payment results come back through responseCall.
        paymentCall = PaymentCall(this, this, Bundle())

        iv_toolbar_back = findViewById(R.id.iv_toolbar_back)
        iv_toolbar_back?.setOnClickListener { finish() }
        priceTv = findViewById(R.id.tv_total_payable)
        // totalPay is a Double, so the label prints its decimal part, e.g. 250.0 after the
        // R.string.Rs prefix.
        priceTv!!.setText(getString(R.string.Rs) + totalPay)
        // Made once per screen instance, so repeated Continue taps send the same key.
        orderKey = "BH" + Utility.randomStringStoreFront()
        reloadPaymentInfo()


        binding.walletLayout.setOnClickListener {
            // Reads the stored balance on every tap, so a top-up saved to the session is seen on
            // the next tap. The wallet is selectable only when the balance covers the whole total.
            if (sessionManager!!.userDetails!!.wallet_available_balance >= totalPay) {
                binding.cashLayoutSelect.visibility = View.GONE
                binding.onlineLayoutSelect.visibility = View.GONE
                binding.paytmLayoutSelect.visibility = View.GONE
                binding.blowhornwalletLayoutSelect.visibility = View.VISIBLE
                paymentMode = MellefenConst.PAYMENT_MODE_WALLET
            } else {
                val msg = getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + totalPay + " " + getString(R.string.b_lowbalance_info1)
                val bwallet = sessionManager!!.userDetails!!.wallet_available_balance
                val builder = AlertDialog.Builder(this)
                // Shortfall to top up, e.g. total 250.5 with balance 120.0 gives 130.5, which ceil
                // turns into 131 for the top-up screen.
                val finalRequestAmount = totalPay - bwallet
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes)) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            val intent = Intent(this, AccountAddPaymentActivity::class.java)
                            intent.putExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, ceil(finalRequestAmount).toInt());
                            // The result comes back under ACCOUNT_PAYMENT_ACT, where only the
                            // balances are refreshed; the user has to tap the wallet option again
                            // to select it.
                            startActivityForResult(intent, MellefenConst.ACCOUNT_PAYMENT_ACT)
                        }
                        .setNegativeButton(
                                getString(R.string.no)
                        ) { dialogInterface, _ -> dialogInterface.dismiss() }
                val alert = builder.create()
                alert.show()
            }
        }
        // Cash needs no balance check; callPaymentAction later skips any payment call for it and
        // shows the confirmation as paid.
        binding.cashLayout.setOnClickListener {
            binding.cashLayoutSelect.visibility = View.VISIBLE
            binding.onlineLayoutSelect.visibility = View.GONE
            binding.paytmLayoutSelect.visibility = View.GONE
            binding.blowhornwalletLayoutSelect.visibility = View.GONE
            paymentMode = MellefenConst.PAYMENT_MODE_CASH
        }
        binding.paytmLayout.setOnClickListener {
            // When logged in, the Paytm option is selected only if the stored Paytm balance covers
            // the total. Otherwise a dialog offers PaytmActivity.
            if (sessionManager!!.isPaytmLoggedIn) {
                if (sessionManager!!.paytmWalletBalanceDTO.totalBalance >= totalPay) {
                    binding.cashLayoutSelect.visibility = View.GONE
                    binding.onlineLayoutSelect.visibility = View.GONE
                    binding.paytmLayoutSelect.visibility = View.VISIBLE
                    binding.blowhornwalletLayoutSelect.visibility = View.GONE
                    paymentMode = MellefenConst.PAYMENT_MODE_PAYTM
                } else {
                    val msg = getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + totalPay + " " + getString(R.string.lowbalance_info1)
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes)) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                val intent = Intent(this, PaytmActivity::class.java)
                                intent.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, true)
                                // The result comes back under PAYTM_ACT, which only refreshes the
                                // balance labels.
                                startActivityForResult(intent, MellefenConst.PAYTM_ACT)
                            }
                            .setNegativeButton(
                                    getString(R.string.no)
                            ) { dialogInterface, _ -> dialogInterface.dismiss() }
                    val alert = builder.create()
                    alert.show()
                }
            } else {
                // When not logged in, Paytm is selected with no balance check.
                binding.cashLayoutSelect.visibility = View.GONE
                binding.onlineLayoutSelect.visibility = View.GONE
                binding.paytmLayoutSelect.visibility = View.VISIBLE
                binding.blowhornwalletLayoutSelect.visibility = View.GONE
                paymentMode = MellefenConst.PAYMENT_MODE_PAYTM
            }
        }
        binding.onlineLayout.setOnClickListener {
            binding.cashLayoutSelect.visibility = View.GONE
            binding.onlineLayoutSelect.visibility = View.VISIBLE
            binding.paytmLayoutSelect.visibility = View.GONE
            binding.blowhornwalletLayoutSelect.visibility = View.GONE
            paymentMode = MellefenConst.PAYMENT_MODE_ONLINE
        }

        // Runs the online listener so that its selector is visible when the screen opens.
        binding.onlineLayout.performClick()

        continueButton = findViewById(R.id.btn_continue)
        continueButton?.setOnClickListener {
            // Each tap posts a new booking request with the same orderKey.
            callBookingAPI()
        }
    }

    /**
     * Builds the shipment order JSON and posts it. The query params map stays empty, and the
     * session token and api key go in the headers. userModel and apikey must be non-null here.
     */
    private fun callBookingAPI() {
        val params = HashMap<String, String>()
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_MOBILE] = "true"
        headerParams[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
        headerParams["api_key"] = apikey!!
        val jsonObject = JSONObject()
        try {
            jsonObject.put("awb_number",  orderKey)
            // Uses the address's contact when it exists and its name is not the empty string;
            // otherwise the logged-in user's name and phone are sent.
            if (deliveryAddressDTO?.contact != null && deliveryAddressDTO?.contact?.name != "") {
                jsonObject.put("customer_name", deliveryAddressDTO?.contact?.name)
                jsonObject.put("customer_mobile", deliveryAddressDTO?.contact?.mobile)
            } else {
                jsonObject.put("customer_name", userModel?.userName)
                jsonObject.put("customer_mobile", userModel?.phoneNum)
            }
            jsonObject.put("customer_email", userModel?.emailId)
            jsonObject.put("delivery_address", deliveryAddressDTO?.address?.line1)
            jsonObject.put("delivery_postal_code", deliveryAddressDTO?.address?.postcode)
            jsonObject.put("reference_number", orderKey)
            jsonObject.put("delivery_lat", deliveryAddressDTO?.geopoint?.latitude)
            jsonObject.put("delivery_lon", deliveryAddressDTO?.geopoint?.longitude)
            // For cash, is_cod is true and cash_on_delivery carries the full total, e.g. 250.0.
            // Every other mode sends false and 0, while total_payable always holds the full total.
            jsonObject.put("is_cod", paymentMode == MellefenConst.PAYMENT_MODE_CASH)
            if (paymentMode == MellefenConst.PAYMENT_MODE_CASH) {
                jsonObject.put("cash_on_delivery", totalPay)
            } else {
                jsonObject.put("cash_on_delivery", 0)
            }
            jsonObject.put("total_payable", totalPay)
            val itemDetails = JSONArray()
            // A null item list gives an empty item_details array.
            if (storeFrontItemList!= null) {
                for (item in storeFrontItemList!!) {
                    val itemObject = JSONObject()
                    itemObject.put("product_id", item.product_id)
                    itemObject.put("item_name", item.title)
                    itemObject.put("item_price_per_each", item.price)
                    itemObject.put("total_item_price", item.total_item_price)
                    itemObject.put("item_quantity", item.item_quantity)
                    itemObject.put("item_category", item.item_category)
                    itemObject.put("stockrecord_id", item.stockrecord_id)
                    itemObject.put("brand", item.brand)
                    itemDetails.put(itemObject)
                }
            }
            jsonObject.put("item_details", itemDetails)
            jsonObject.put("payment_mode", paymentMode)
            jsonObject.put("slot_start_date_time", slotStartTime)
            jsonObject.put("slot_end_date_time", slotEndTime)
            jsonObject.put("device_type", MellefenConst.CLIENT_TYPE)
            jsonObject.put("customer_id",userModel?.customer_id)
            // basket_id is sent only when StaticClass.basketIdOfCart is not -1.
            if (StaticClass.basketIdOfCart != -1) {
                jsonObject.put("basket_id", StaticClass.basketIdOfCart)
            }
            val BODY_JSON = jsonObject.toString()
            val confirmBookingService = ConfirmBookingService(params, headerParams, BODY_JSON)
            confirmBookingService.executeHeaderBodyPost()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Volley subclass for the booking POST. The JSON body is set in init, before the base class's
     * request setup runs.
     */
    private inner class ConfirmBookingService(private val params: Map<String, String>, private val hParams: Map<String, String>, bodyJson: String) : Volley() {
        init {
            setBodyJson(bodyJson)
        }

        /**
         * Shows a non-cancelable wait dialog, which onPostExecute dismisses before it handles the
         * status.
         */
        override fun onPreExecute() {
            showProgressPopup()
        }

        override fun setParamsAndUrl() {
            super.setRequestMethod(Request.Method.POST)
            super.setParams(params)
            super.setHeaderParams(hParams)
            super.setUrl(Utility.getShipmentUrl(this@StoreFrontPaymentActivity, MellefenConst.URL_SHIPMENT_ORDERS))
            super.setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            super.setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * Payment starts on 200, and also on 400 when the body's STATUS is "PASS". 403 shows a
         * toast and ends the session. Any status not handled by name shows the raw response text
         * when it is non-empty.
         */
        override fun onPostExecute(statusCode: Int, resultResponse: String?) {
            hideProgressBar()
            Log.d(TAG, "response: $resultResponse")
            Log.d(TAG, "response: $statusCode")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                callPaymentAction()
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@StoreFrontPaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_400) {
                try {
                    // A body that does not parse, or lacks STATUS, lands in the catch and shows
                    // the server error toast.
                    val jsonObj = JSONObject(resultResponse)
                    val status = jsonObj.getString(MellefenConst.STATUS)
                    if (status == "PASS") {
                        callPaymentAction()
                    } else {
                        Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                    }
                } catch (e: Exception) {
                    Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                    e.printStackTrace()
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (resultResponse != null && !resultResponse.equals("", ignoreCase = true)) {
                    Utility.displayToast(this@StoreFrontPaymentActivity, resultResponse, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }
        }

    }

    /**
     * pop-up progress dailog while loading
     */
    private fun showProgressPopup() {
        // Dismisses any dialog still showing, so at most one wait dialog is on screen before a new
        // one replaces the reference.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.loading_dialog, null)
        dialogView.findViewById<TextView>(R.id.loading_msg).text = getString(R.string.please_wait)
        builder.setView(dialogView)
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog?.show()
    }

    /**
     * Function to close progress popup
     */
    private fun hideProgressBar() {
        // Leaves the dialog alone once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Any result other than RESULT_OK opens the confirmation dialog marked unpaid, except for a
     * cancelled top-up or Paytm login, which leaves this screen as it is.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult requestCode: $requestCode" + "resultCode: $resultCode ")
        // Only a RESULT_OK result is dispatched by request code here.
        if (resultCode == RESULT_OK) {
            if (requestCode == MellefenConst.PAYTM_ACT) {
                // After a Paytm login or a wallet top-up, only the balance labels are refreshed;
                // the current selection is not changed.
                reloadPaymentInfo()
            } else if (requestCode == MellefenConst.ACCOUNT_PAYMENT_ACT) {
                reloadPaymentInfo()
            } else if (requestCode == MellefenConst.PAYFAST_REQUEST_CODE) {
                // Requires a non-null result Intent. When the success flag is false, nothing
                // further happens.
                val status = data!!.getBooleanExtra(MellefenConst.INTENT_PAYFAST_SUCCESS, false)
                if (status) {
                    onPayFastSuccess()
                }
            } else {
                // Any other request code is handled as an online-gateway result: its extras are
                // copied into a CashFreeResponseModel and handed to PaymentCall.
                Log.d(TAG, getString(R.string.unknow_request_code))
                super.onActivityResult(requestCode, resultCode, data)
                if (data != null) {
                    val bundle = data.extras
                    if (bundle != null) {
                        // Logs every extra that is a non-null String, to help trace the gateway
                        // response.
                        for (key in bundle.keySet()) {
                            if (bundle.getString(key) != null) {
                                Log.d(TAG, key + " : " + bundle.getString(key))
                            }
                        }
                        val cashFreeResponseModel = CashFreeResponseModel()
                        cashFreeResponseModel.orderAmount = bundle.getString(MellefenConst.CF_ORDER_AMT)
                        cashFreeResponseModel.orderId = bundle.getString(MellefenConst.CF_ORDER_ID)
                        cashFreeResponseModel.paymentMode = bundle.getString(MellefenConst.CF_PAYMENT_MODE)
                        cashFreeResponseModel.referenceId = bundle.getString(MellefenConst.CF_REF_ID)
                        cashFreeResponseModel.signature = bundle.getString(MellefenConst.CF_SIGNATURE)
                        cashFreeResponseModel.txMsg = bundle.getString(MellefenConst.CF_TXMSG)
                        cashFreeResponseModel.txStatus = bundle.getString(MellefenConst.CF_TXSTATUS)
                        cashFreeResponseModel.txTime = bundle.getString(MellefenConst.CF_TXTIME)
                        cashFreeResponseModel.type = bundle.getString(MellefenConst.CF_TYPE)
                        paymentCall!!.onCashFreeSuccess(cashFreeResponseModel)
                    }
                }
            }
        } else if (requestCode != MellefenConst.PAYTM_ACT && requestCode != MellefenConst.ACCOUNT_PAYMENT_ACT) {
            showOrderConfirmationDialog(false)
        }
    }

    /**
     * Reuses one variable for two labels: the in-app wallet balance is always shown, and the Paytm
     * balance label is hidden unless the user is logged in to Paytm.
     */
    private fun reloadPaymentInfo() {
        var balance = findViewById<TextView>(R.id.blowhornwalletBalanceId)
        balance.text = "${getString(R.string.account_balance)} ${getString(R.string.Rs)}${sessionManager!!.userDetails!!.wallet_available_balance}"
        balance = findViewById(R.id.walletBalanceId)
        if (!sessionManager!!.isPaytmLoggedIn) {
            balance.visibility = View.GONE
        } else {
            balance.visibility = View.VISIBLE
            balance.text = getString(R.string.wallet_balance) + " " + getString(R.string.Rs) + sessionManager!!.paytmWalletBalanceDTO.totalBalance
        }
    }

    /**
     * Posts form params to the PAYFAST_API_URL payment endpoint with only the token header. The
     * amount is totalPay.toString(), e.g. "250.0", and the item name is orderKey.
     */
    fun onPayFastSuccess() {
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
        val params = HashMap<String, String>()
        params[MellefenConst.PAYFAST_AMOUNT] = totalPay.toString()
        params[MellefenConst.PAYFAST_ITEM_NAME] = orderKey
        params[MellefenConst.PAYFAST_CELL_NUMBER] = Utility.getValidMobileNumber(userModel!!.phoneNum)
        params[MellefenConst.PAYFAST_EMAIL] = userModel!!.emailId
        params[MellefenConst.PAYFAST_NAME] = userModel!!.userName
        val url = Utility.getPaymentUrl(this, MellefenConst.PAYFAST_API_URL)
        val serviceCall = PaymentSuccessService(params, headerParams, this, url)
        serviceCall.execute()
    }

    /**
     * function call to PaymentSuccess api
     */
    private inner class PaymentSuccessService(private val params: Map<String, String>, private val hparams: Map<String, String>, private val context: Context?, url: String) : Volley() {
        /**
         * Taken from the constructor in the init block at the end of the class and used as the
         * POST URL.
         */
        private val requestUrl: String
        /**
         * No wait dialog is shown for this request.
         */
        override fun onPreExecute() {}
        override fun setParamsAndUrl() {
            super.setRequestMethod(Request.Method.POST)
            super.setParams(params)
            super.setHeaderParams(hparams)
            super.setUrl(requestUrl)
            super.setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            super.setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * On 200, the boolean STATUS field decides whether the confirmation is shown as paid or
         * unpaid. A body that fails to parse gives a toast instead of the dialog.
         */
        override fun onPostExecute(statusCode: Int, resultResponse: String?) {
            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $resultResponse")
            Log.d(TAG, "Status code from PaymentSuccess service: $statusCode")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(resultResponse)
                    val success = jsonObject.getBoolean(MellefenConst.STATUS)
                    showOrderConfirmationDialog(success)
                } catch (e: Exception) {
                    // Relies on the context passed in onPayFastSuccess, which is this activity.
                    Utility.displayToast(context!!, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    e.printStackTrace()
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@StoreFrontPaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (resultResponse != null && !resultResponse.equals("", ignoreCase = true)) {
                    Utility.displayToast(this@StoreFrontPaymentActivity, resultResponse, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(this@StoreFrontPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }
        }

        init {
            this.requestUrl = url
        }
    }

    /**
     * Dispatches on paymentMode: online requests a gateway token, while wallet and Paytm charge
     * directly, each with orderKey and totalPay. Cash, or any other value, skips payment and
     * confirms as paid.
     */
    private fun callPaymentAction() {
        if (paymentMode == MellefenConst.PAYMENT_MODE_ONLINE) {
            paymentCall?.callGetCFToken(orderKey, totalPay)
        } else if (paymentMode == MellefenConst.PAYMENT_MODE_WALLET) {
            paymentCall?.callWalletPay(orderKey, totalPay)
        } else if (paymentMode == MellefenConst.PAYMENT_MODE_PAYTM) {
            paymentCall?.callPaytmPay(orderKey, totalPay)
        } else {
            showOrderConfirmationDialog(true)
        }
    }

    /**
     *  Confirmation dialog after booking is success or payment is done
     * @param isPaid true if payment succeeded else false
     */
    private fun showOrderConfirmationDialog(isPaid: Boolean) {
        // Clears the shared cart before the dialog opens, so the cart is emptied whether or not
        // payment succeeded.
        Utility.callCleverTapPush(this, MellefenConst.STORE_FRONT_ORDER_CONFIRMATION_SCREEN)
        StaticClass.cartItems.clear()
        // Full-screen and not cancelable, so the user can leave only through its two buttons.
        val confirmationDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        confirmationDialog.setCancelable(false)
        confirmationDialog.setContentView(R.layout.booking_confirm_dialog)
        val trackHint = confirmationDialog.findViewById<TextView>(R.id.tv_track_hint)
        val btnAllBooking = confirmationDialog.findViewById<TextView>(R.id.btn_my_orders)
        val tvTitle = confirmationDialog.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.label_order_id)
        confirmationDialog.findViewById<TextView>(R.id.bookingIdTv).text = orderKey
        trackHint.visibility = View.VISIBLE
        btnAllBooking.visibility = View.VISIBLE
        val infoTextView = confirmationDialog.findViewById<TextView>(R.id.infoTextView)
        infoTextView.text = getString(R.string.label_order_status_hint)
        val backButton = confirmationDialog.findViewById<Button>(R.id.backButton)
        // When unpaid, the track hint is replaced with a message telling the user to pay from
        // their orders.
        if (!isPaid) {
            val bookingLabel = getString(R.string.alert_payment_failed_pay_from_my_orders)
            trackHint.text = bookingLabel
        }
        backButton.setOnClickListener {
            finish()
            val intent = Intent(this, MainActivity::class.java)
            // Clears the task so that the main screen becomes the only activity and receives
            // KEY_CONFIRMED_BOOKING.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(MellefenConst.KEY_CONFIRMED_BOOKING, true)
            startActivity(intent)
        }

        // Opens the orders list on top of the current task without clearing it.
        btnAllBooking.setOnClickListener {
            finish()
            val intent = Intent(this, MyOrdersActivity::class.java)
            intent.putExtra(MellefenConst.KEY_CONFIRMED_BOOKING, true)
            startActivity(intent)
        }
        confirmationDialog.show()
    }

    /**
     * PaymentStatus callback from PaymentCall; its result decides how the confirmation dialog is
     * marked.
     */
    override fun responseCall(success: Boolean, bundle: Bundle) {
        showOrderConfirmationDialog(success)
    }
}
