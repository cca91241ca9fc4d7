/*
 * Lets a signed-in user top up their in-app wallet by an amount that is typed in or built from
 * quick-add chips. Payment goes through one of three gateways: a Payfast screen started for
 * result, Razorpay checkout, or Paytm. Paytm either withdraws from the wallet when a Paytm session
 * exists or runs a server-signed Paytm transaction. Each pay click regenerates order_key and
 * parses addAmount, and the later asynchronous callbacks read these two fields, so every flow has
 * to start from a click. The inner Volley request classes report gateway results to the backend;
 * on success they copy the returned available_balance into the session user and finish with
 * INTENT_ADD_PAYMENT_RESPONSE true, while backing out returns RESULT_OK with that extra false.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.android.volley.Request
import com.google.gson.Gson
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import net.mellefen.app.R
import net.mellefen.app.adapter.AccTransListAdapter
import net.mellefen.app.dto.MyAccountPaymentDTO
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility
import org.json.JSONObject

/**
 * Serves as the Razorpay PaymentResultListener, so checkout.open reports back through
 * onPaymentSuccess or onPaymentError. It is also the APICallSuccess receiver for the Paytm wallet
 * balance lookup, which answers in responseCall.
 */
class AccountAddPaymentActivity : AppCompatActivity(), PaymentResultListener, PaytmWalletBalanceAPICall.APICallSuccess {

    private var paymentDetailsDTO: MyAccountPaymentDTO? = null
    private lateinit var paytm_textview: TextView
    private var adapter: AccTransListAdapter? = null
    private lateinit var trip_listview: ListView
    private lateinit var amount_textview: TextView
    private lateinit var back: ImageView
    private lateinit var paytm_layout: androidx.cardview.widget.CardView
    private lateinit var cardpayment_layout: androidx.cardview.widget.CardView
    /**
     * The single progress dialog shared by every request in this class; each showProgressPopup
     * call replaces it and hideProgressBar closes it.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Amount in whole units, parsed from amtEditText on the last pay click. Every gateway step
     * reads it afterwards, and Razorpay multiplies it by 100.
     */
    private var addAmount: Int = 0
    private val gson = Gson()
    private val orderKeyList = ArrayList<String>()
    /**
     * Random alphanumeric key, regenerated on each pay click before the amount is parsed. It
     * serves as the Payfast order key, both Razorpay key arguments, the Paytm checksum ORDER_ID
     * and the wallet withdrawal number.
     */
    private var order_key: String? = ""
    private lateinit var paymentModeLayout: LinearLayout
    private lateinit var pay_button_layout: LinearLayout
    private lateinit var pay_button_mzansigo: LinearLayout
    private lateinit var makePayButton: Button
    private lateinit var paytmBgLayout: RelativeLayout
    private lateinit var balanceAmtText: TextView
    /**
     * Paytm wallet balance that checkEnoughAmt compares against; it is loaded from the session in
     * onCreate and reloaded in responseCall after a successful refresh.
     */
    private var paytmUserWalletDTO: PaytmUserWalletDTO? = null
    private lateinit var addressTitleTextView: TextView
    private lateinit var paytmService: PaytmPGService
    /**
     * Amount handed in by the starting screen under INTENT_FROM_BWALLET_AMOUNT; 0 when the extra
     * is absent.
     */
    private var addBalanceFromPreScreen = 0
    /**
     * Running total for the quick-add chips. It is re-seeded from the text field before each chip
     * tap, so hand edits are kept.
     */
    private var walletAddMoney = 0
    private lateinit var text300: TextView
    private lateinit var text500: TextView
    private lateinit var text1000: TextView
    private lateinit var amtEditText: EditText
    private lateinit var sessionManager: SessionManager
    /**
     * Snapshot of the session user taken in onCreate. After a successful top-up its wallet balance
     * is updated in place and saved back to the session, and the payment flows dereference it with
     * !!, so they require a signed-in session.
     */
    private var userDTO : UserDTO? = null

    companion object {
        private const val TAG = "MakePaymentActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_addmoney)

        sessionManager = SessionManager(this)
        userDTO = sessionManager?.userDetails

        amtEditText = findViewById(R.id.amtEditText)
        text300 = findViewById(R.id.text300)
        text500 = findViewById(R.id.text500)
        text1000 = findViewById(R.id.text1000)

        // Each chip adds its value to whatever number is in the field. With "200" typed, tapping
        // 500 shows 700; with the field empty, two taps on 300 show 300 and then 600.
        text300.setOnClickListener {
            getAmtEditValue()
            walletAddMoney += 300
            updateEditText()
        }

        text500.setOnClickListener {
            getAmtEditValue()
            walletAddMoney += 500
            updateEditText()
        }

        text1000.setOnClickListener {
            getAmtEditValue()
            walletAddMoney += 1000
            updateEditText()
        }

        amount_textview = findViewById(R.id.amount_textview)
        paytm_textview = findViewById(R.id.paytm_textview)
        back = findViewById(R.id.back)
        paytm_layout = findViewById(R.id.paytm_layout)
        cardpayment_layout = findViewById(R.id.cardpayment_layout)
        trip_listview = findViewById(R.id.trip_listview)

        // The cached Paytm balance is shown only when a Paytm session exists and a balance DTO was
        // stored; otherwise paytm_textview keeps its layout text.
        if (sessionManager.isPaytmLoggedIn) {
            val walletBalanceDTO = sessionManager.paytmWalletBalanceDTO
            paytmUserWalletDTO = walletBalanceDTO
            if (walletBalanceDTO != null) {
                val strtotalBalance = getString(R.string.Rs) + walletBalanceDTO.totalBalance
                paytm_textview.text = strtotalBalance
            }
        }
        // Backing out reports RESULT_OK with INTENT_ADD_PAYMENT_RESPONSE false, the same as
        // onBackPressed, so the caller tells a top-up from a cancel by the extra and not by the
        // result code.
        back.setOnClickListener {
            val intent = Intent()
            intent.putExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, false)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        addressTitleTextView = findViewById(R.id.addressTitleTextView)
        paytmBgLayout = findViewById(R.id.paytmBgLayout)
        balanceAmtText = findViewById(R.id.balanceAmtText)

        // Shows the app wallet balance stored with the session user, not the Paytm balance.
        val div = getString(R.string.available_balance) + " " + getString(R.string.Rs) + "" + sessionManager.userDetails?.wallet_available_balance

        balanceAmtText.text = div

        pay_button_mzansigo= findViewById(R.id.pay_button_mzansigo)
        paymentModeLayout = findViewById(R.id.paymentModeLayout)
        pay_button_layout = findViewById(R.id.pay_button_layout)
        makePayButton = findViewById(R.id.makePayButton)
        // Payfast route: the amount goes to PayfastActivity for result. The backend is notified
        // only later, from onActivityResult through onPayFastSuccess.
        makePayButton.setOnClickListener {
            if (amtEditText.text.toString().equals("", true).not()) {
                order_key = Utility.randomAlphaNumericString()
                // toIntOrNull rejects decimals and non-digits such as "12.5", flags the field and
                // returns early, which leaves addAmount at its previous value; order_key has
                // already been replaced by then.
                addAmount = amtEditText?.text.toString().toIntOrNull() ?: run { amtEditText.error = getString(R.string.enter_amt); return@setOnClickListener }
                Log.d(TAG, "amount: $addAmount")
                val intent = Intent(this@AccountAddPaymentActivity, PayfastActivity::class.java)
                intent.putExtra(MellefenConst.INTENT_ORDER_KEY, order_key)
                // Price is sent as a Double (250 becomes 250.0), with an empty order id and
                // INTENT_ADD_MONEY set to true.
                intent.putExtra(MellefenConst.INTENT_ORDER_PRICE, addAmount.toDouble())
                intent.putExtra(MellefenConst.INTENT_ORDER_ID, "")
                intent.putExtra(MellefenConst.INTENT_ADD_MONEY, true)
                startActivityForResult(intent, MellefenConst.PAYFAST_REQUEST_CODE)
            } else {
                amtEditText.error = getString(R.string.enter_amt)
            }
        }
        // This screen shows only the generic pay button and the payment-mode cards; the other pay
        // button stays hidden.
        pay_button_mzansigo.visibility = View.GONE
        paymentModeLayout.visibility = View.VISIBLE
        pay_button_layout.visibility = View.VISIBLE
        // Razorpay route: the amount is validated here, then checkLoginDetails opens checkout, and
        // the outcome arrives in onPaymentSuccess or onPaymentError.
        cardpayment_layout.setOnClickListener {
            if (amtEditText.text.toString().equals("", true).not()) {
                order_key = Utility.randomAlphaNumericString()
                addAmount = amtEditText?.text.toString().toIntOrNull() ?: run { amtEditText.error = getString(R.string.enter_amt); return@setOnClickListener }
                // checkLoginDetails parses the same text again; it cannot fail there because
                // toIntOrNull has just accepted it.
                checkLoginDetails(amtEditText?.text.toString())
            } else {
                amtEditText.error = getString(R.string.enter_amt)
            }
        }

        // Paytm route, first branch: with a Paytm session the wallet balance is refreshed and,
        // through responseCall and checkEnoughAmt, money is withdrawn from that wallet. Without a
        // session, the server is asked for a checksum and GetCheckSumValue then opens the Paytm
        // payment screen.
        paytm_layout.setOnClickListener {
            if (amtEditText.text.toString().equals("", true).not()) {
                order_key = Utility.randomAlphaNumericString()
                addAmount = amtEditText?.text.toString().toIntOrNull() ?: run { amtEditText.error = getString(R.string.enter_amt); return@setOnClickListener }
                if (sessionManager.isPaytmLoggedIn) {
                    callGetUpdatedWalletBalance(true)
                } else {
                    val hParam = HashMap<String, String>()
                    // Needs a signed-in session: the user's token goes in the header, and their
                    // email serves as both CUST_ID and EMAIL.
                    hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
                    val params = HashMap<String, String>()
                    try {
                        val jsonObject = JSONObject()
                        // The order fields are wrapped in a "data" object, using order_key as
                        // ORDER_ID and as the callback URL suffix, plus ADD_BALANCE "true".
                        val data = JSONObject()
                        data.put("MID", getString(R.string.paytm_mid))
                        data.put("ORDER_ID", order_key)
                        data.put("CUST_ID", userDTO!!.emailId)
                        data.put("INDUSTRY_TYPE_ID", getString(R.string.paytm_industry_type_id))
                        data.put("CHANNEL_ID", getString(R.string.paytm_channel_id))
                        data.put("TXN_AMOUNT", "" + addAmount)
                        data.put("WEBSITE", getString(R.string.paytm_website))
                        data.put("CALLBACK_URL", getString(R.string.paytm_callback_url) + order_key!!)
                        data.put("EMAIL", userDTO!!.emailId)
                        // The mobile number is normalized by Utility.getValidMobileNumber, as in
                        // the other Paytm and Payfast requests here.
                        data.put("MOBILE_NO", Utility.getValidMobileNumber(userDTO!!.phoneNum))
                        data.put("ADD_BALANCE", "true")
                        jsonObject.put("data", data)

                        // An error while building the JSON is only printed: no request is sent and
                        // the user sees nothing.
                        GetCheckSumValue(hParam, params, this, jsonObject.toString()).executeHeaderBodyPost()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                amtEditText.error = getString(R.string.enter_amt)
            }
        }

        // A positive pre-filled amount is added to the running total and shown, so 150 from the
        // previous screen puts "150" in the field. Zero or a missing extra leaves the field
        // untouched.
        addBalanceFromPreScreen = intent.getIntExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, 0)

        if (addBalanceFromPreScreen > 0) {
            walletAddMoney += addBalanceFromPreScreen
            updateEditText()
        }
    }

    /**
     * Seeds walletAddMoney from the field. Empty or non-numeric text such as "abc" counts as 0, so
     * the next chip tap replaces the text with the chip value alone.
     */
    private fun getAmtEditValue() {
        if (amtEditText.text.toString().equals("", true).not()) {
            walletAddMoney = amtEditText.text.toString().toIntOrNull() ?: 0
        } else walletAddMoney = 0
    }

    private fun updateEditText() {
        amtEditText.setText("" + walletAddMoney)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, false)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Runs after PayfastActivity reports success. It posts the amount, order_key as item name, the
     * user's phone, email and name, and ADD_BALANCE true to the Payfast endpoint;
     * PaymentSuccessService then stores the new balance and closes the screen.
     */
    fun onPayFastSuccess() {
        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        val params = HashMap<String, String>()
        params[MellefenConst.PAYFAST_AMOUNT] = addAmount.toString()
        params[MellefenConst.PAYFAST_ITEM_NAME] = order_key.toString()
        params[MellefenConst.PAYFAST_CELL_NUMBER] = Utility.getValidMobileNumber(userDTO!!.phoneNum)
        params[MellefenConst.PAYFAST_EMAIL] = userDTO!!.emailId
        params[MellefenConst.PAYFAST_NAME] = userDTO!!.userName
        params[MellefenConst.KEY_ADD_BALANCE] = "true"
        PaymentSuccessService(params, hParams, this@AccountAddPaymentActivity,
                Utility.getPaymentUrl(this@AccountAddPaymentActivity, MellefenConst.PAYFAST_API_URL)).executeHeader()
    }

    /**
     * Only PAYFAST_REQUEST_CODE is handled here; every other request code, including PAYTM_ACT
     * from checkEnoughAmt, goes to the superclass. Success is signalled by a RESULT_OK reply that
     * carries INTENT_PAYFAST_SUCCESS; any other reply does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "requestCode: " + requestCode + " resultCode:" + resultCode + " data:" + data)
        if (requestCode == MellefenConst.PAYFAST_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data!!.hasExtra(MellefenConst.INTENT_PAYFAST_SUCCESS)
                Log.d(TAG, "requestCode:" + result + "resultCode:" + data.extras!!.getBoolean(MellefenConst.INTENT_PAYFAST_SUCCESS))
                if (data.hasExtra(MellefenConst.INTENT_PAYFAST_SUCCESS)) {
                    onPayFastSuccess()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * verify checksum to start paytm
     */
    private fun verifyCheckSum(checkSum: String, paytmOrderId: String) {
        val hParam = HashMap<String, String>()
        hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        val params = HashMap<String, String>()
        try {
            val jsonObject = JSONObject()
            val data = JSONObject()
            data.put("MID", getString(R.string.paytm_mid))
            data.put("ORDER_ID", paytmOrderId)
            data.put("CUST_ID", userDTO!!.emailId)
            data.put("INDUSTRY_TYPE_ID", getString(R.string.paytm_industry_type_id))
            data.put("CHANNEL_ID", getString(R.string.paytm_channel_id))
            data.put("TXN_AMOUNT", "" + addAmount)
            data.put("WEBSITE", getString(R.string.paytm_website))
            data.put("CALLBACK_URL", getString(R.string.paytm_callback_url) + paytmOrderId)
            data.put("EMAIL", userDTO!!.emailId)
            data.put("MOBILE_NO", Utility.getValidMobileNumber(userDTO!!.phoneNum))
            jsonObject.put("data", data)
            jsonObject.put("checksum", checkSum)
            VerifyCheckSumValue(hParam, params, this@AccountAddPaymentActivity, jsonObject.toString(), checkSum, paytmOrderId).executeHeaderBodyPost()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * call paytm method
     */
    private fun callPaytmMethod(checkSum: String, paytmOrderId: String) {
        // Builds the Paytm order from the server-issued paytmOrderId and checksum. The callback
        // URL ends with that same id, and TXN_AMOUNT is the whole-unit addAmount as text.
        val params = HashMap<String, String>()
        params["MID"] = getString(R.string.paytm_mid)
        params["ORDER_ID"] = paytmOrderId
        params["CUST_ID"] = userDTO!!.emailId
        params["INDUSTRY_TYPE_ID"] = getString(R.string.paytm_industry_type_id)
        params["CHANNEL_ID"] = getString(R.string.paytm_channel_id)
        params["TXN_AMOUNT"] = "" + addAmount
        params["WEBSITE"] = getString(R.string.paytm_website)
        params["CALLBACK_URL"] = getString(R.string.paytm_callback_url) + paytmOrderId
        params["EMAIL"] = userDTO!!.emailId
        params["MOBILE_NO"] = Utility.getValidMobileNumber(userDTO!!.phoneNum)
        params["CHECKSUMHASH"] = checkSum

        val Order = PaytmOrder(params)
        // Uses the Paytm production environment, initialized with the order before the transaction
        // screen starts.
        paytmService = PaytmPGService.getProductionService()

        paytmService.initialize(Order, null)

        paytmService.startPaymentTransaction(this, true, true,
                object : PaytmPaymentTransactionCallback {
                    override fun someUIErrorOccurred(inErrorMessage: String) {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }

                    // Only a transaction response moves the flow on, to callVerifyService, which
                    // judges it by RESPCODE. Every other callback ends the flow with a toast and
                    // leaves this screen open.
                    override fun onTransactionResponse(inResponse: Bundle) {
                        Log.d(TAG, "Payment Transaction : $inResponse")
                        callVerifyService(inResponse)
                    }

                    override fun networkNotAvailable() {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.no_internet), Toast.LENGTH_LONG)
                    }

                    override fun clientAuthenticationFailed(inErrorMessage: String) {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.paytm_auth_failed), Toast.LENGTH_LONG)
                    }

                    override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                        Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }

                    override fun onBackPressedCancelTransaction() {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.paytm_payment_cancelled), Toast.LENGTH_LONG)
                    }

                    override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                        Log.d(TAG, "Payment Transaction Failed $inErrorMessage")
                        Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                }
        )
    }

    /**
     * call paytm verify services
     */
    private fun callVerifyService(inResponse: Bundle) {
        // Only a RESPCODE of "01" (compared ignoring case) counts as success; anything else shows
        // payment_failed.
        val status = inResponse.getString("RESPCODE")
        if (status!!.equals("01", true)) {
            val hParam = HashMap<String, String>()
            hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
            // ADD_BALANCE is written into the Paytm response bundle before it is turned into JSON,
            // so the request body holds the gateway fields plus this flag.
            inResponse.putString("ADD_BALANCE", "true")
            val params = HashMap<String, String>()
            val txnBody = Utility.bundleToJson(inResponse)
            PaytmPaymentSuccessService(params, this@AccountAddPaymentActivity, txnBody, hParam).executeHeaderBodyPost()

        } else {
            Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.payment_failed), Toast.LENGTH_LONG)
        }
    }

    private fun checkLoginDetails(amt: String?) {
        val activity = this@AccountAddPaymentActivity
        val checkout = Checkout().apply { }
        try {
            // Razorpay checkout takes the amount in hundredths of the unit, so "250" becomes
            // "25000"; onPaymentSuccess applies the same factor.
            val amount = "" + amt?.toInt()!! * 100
            val razorObj = Utility.getPaymentJson(activity, amount, userDTO!!, order_key!!,
                    order_key!!, MellefenConst.RAZORPAY_TYPE_BOOKING)
            // Sets the app launcher icon as the image shown in the checkout.
            checkout.setImage(R.drawable.ic_launcher)
            Log.d(TAG, "checkLoginDetails: " + razorObj!!)
            checkout.open(activity, razorObj)
        } catch (e: Exception) {
            // A failure while building or opening checkout is only printed.
            e.printStackTrace()
        }
    }

    /**
     * Razorpay success: reports order_key, the gateway payment id and addAmount times 100 (250
     * gives 25000) to the transaction-status endpoint. PaymentSuccessService then finishes the
     * flow.
     */
    override fun onPaymentSuccess(razorpay_payment_id: String) {
        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        val params = HashMap<String, String>()
        params[MellefenConst.RAZORPAY_BKEY] = order_key!!
        params[MellefenConst.RAZORPAY_TID] = razorpay_payment_id
        Log.d(TAG, "onPaymentSuccess: $addAmount")
        params[MellefenConst.RAZORPAY_AMT] = "" + addAmount * 100
        val url = Utility.getV5Url(this@AccountAddPaymentActivity, MellefenConst.URL_MY_ACC_TRANSACTION_RAZORPAY_STATUS)
        PaymentSuccessService(params, hParams, this@AccountAddPaymentActivity, url).executeHeader()
    }

    override fun onPaymentError(code: Int, response: String) {
        // Shows the gateway's response text unchanged; the 0 given as duration equals
        // Toast.LENGTH_SHORT.
        Utility.displayToast(this, response, 0)
    }

    private fun callGetMyAccountPaymentSummary(context: Context) {
        val hParam = HashMap<String, String>()
        hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        hParam["Accept"] = "*/*"
        GetMyAccountPaymentSummary(context, hParam).executeHeader()
    }

    private inner class GetMyAccountPaymentSummary(private val context: Context, private val hParams: Map<String, String>)
        : Volley() {

        override fun onPreExecute() {
            showProgressPopup(context, getString(R.string.please_wait))
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.GET)
            setUrl(Utility.getV5Url(context, MellefenConst.URL_MY_ACC_TRANSACTION))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, result: String?) {
            Log.d(TAG, "onPostExecute:result " + result)
            hideProgressBar()
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    if (result != null) {
                        Log.d(TAG, "onPostExecute:result " + result)
                        paymentDetailsDTO = gson.fromJson("{\"available_balance\":2200.0,\"transaction_info\":[{\"number\":\"AZ12SD\", \"completed_at\":\"2019-11-19 12:35\",\"total_payable\":800.0, \"id\":4,\"payment_status\":\"Debit\",\"order_payment_status\":\"Hold\"},{\"number\":\"AZ12SD\", \"completed_at\":\"2019-11-19'T'12:35:12+5.30\",\"total_payable\":1250.0, \"id\":3,\"payment_status\":\"Debit\",\"order_payment_status\":\"Hold\"},{\"number\":\"AZ12SD\", \"completed_at\":\"2019-11-16'T'12:35:12+5.30\",\"total_payable\":750.0, \"id\":2,\"payment_status\":\"Debit\",\"order_payment_status\":\"Paid\"},{\"number\":\"AAA1234rfgh\", \"completed_at\":\"2019-11-15'T'12:35:12+5.30\",\"total_payable\":5000.0, \"id\":1,\"payment_status\":\"Credit\",\"order_payment_status\":\"\"}]}",
                                MyAccountPaymentDTO::class.java)
                        if (userDTO != null) {
                            userDTO?.wallet_available_balance = paymentDetailsDTO!!.available_balance
                        }
                        if (sessionManager != null) {
                            sessionManager.setUserDetails(userDTO)
                        }
                        val balanceAmount = getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(paymentDetailsDTO!!.available_balance)
                        amount_textview.text = balanceAmount
                        adapter = AccTransListAdapter(this@AccountAddPaymentActivity, R.layout.mytrans_list_layout, paymentDetailsDTO!!.transaction_info!!)
                        trip_listview.adapter = adapter

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                finish()
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_LONG)
                sessionManager.logoutUser()
                val intent = Intent(this@AccountAddPaymentActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                if (result != null && !result.equals("", true)) {
                    try {
                        val errorObj = JSONObject(result)
                        var message = getString(R.string.something_went_wrong)
                        if (errorObj.has("message")) {
                            message = errorObj.getString("message")
                        } else if (errorObj.has("non_field_errors")) {
                            message = errorObj.getString("non_field_errors")
                        }
                        Utility.displayToast(this@AccountAddPaymentActivity, message, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    val message = statusCode.toString() + " " + getString(R.string.server_error)
                    Utility.displayToast(this@AccountAddPaymentActivity, message, Toast.LENGTH_LONG)

                }
                finish()
            }
        }
    }


    /**
     * progress pop up
     */
    private fun showProgressPopup(context: Context, showText: String) {

        // Any dialog still showing is dismissed before the reference is replaced, so only one
        // progress dialog is tracked and hideProgressBar can close it.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.loading_dialog, null)
        val textLoadingMsg = view.findViewById<TextView>(R.id.loading_msg)
        textLoadingMsg.text = showText
        // Not cancelable, so the user cannot dismiss it while a request runs; only hideProgressBar
        // closes it.
        builder.setCancelable(false)
        builder.setView(view)
        progressDialog = builder.create()
        if (progressDialog != null) {
            progressDialog!!.show()
        }

    }

    private fun hideProgressBar() {
        // Dismissal is skipped once the activity is finishing or destroyed.
        if (isFinishing.not() && !isDestroyed) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }


    /**
     * paytm payment success service
     */
    private inner class PaytmPaymentSuccessService(private val params: Map<String, String>, private val context: Context?, private val bodyStr: String, private val requestHeaderParams: Map<String, String> ) : Volley() {
        /**
         * The progress dialog appears only while the activity is alive; the cast requires the
         * context to be an Activity.
         */
        override fun onPreExecute() {
            if (context != null && (context as Activity).isFinishing.not() && (context as Activity).isDestroyed.not()) {
                showProgressPopup(context, getString(R.string.please_wait))
            }
        }

        /**
         * POSTs the Paytm response JSON (bodyStr), with the session token header, to the
         * PAYTM_API_URL endpoint.
         */
        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(requestHeaderParams)
            setBodyJson(bodyStr)
            setUrl(Utility.getPaytmUrl(context, MellefenConst.PAYTM_API_URL))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $result")

            // A 200 reply must also carry a true status field. The body is then read as
            // MyAccountPaymentDTO for its available_balance, and a missing or non-boolean status
            // throws and is only printed.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(result!!)
                    val success = jsonObject.getBoolean(MellefenConst.STATUS)
                    if (success) {
                        // store the updated wallet balance
                        val paymentDTO = gson.fromJson(result, MyAccountPaymentDTO::class.java)
                        if (userDTO != null) {
                            userDTO?.wallet_available_balance = paymentDTO!!.available_balance
                        }
                        if (sessionManager != null) {
                            sessionManager.setUserDetails(userDTO)
                        }
                        val intent = Intent()
                        // A true result extra tells the caller that the wallet was topped up.
                        intent.putExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        Utility.displayToast(context!!, context.getString(R.string.add_payment_success), Toast.LENGTH_LONG)
                    } else {
                        Utility.displayToast(context!!, context.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                // SERVICE_VOLLEY_000 is shown as an unreachable server, and the screen stays open.
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                // A 403 ends the app session through Utility.sessionLogout.
                Utility.sessionLogout(this@AccountAddPaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (result != null && !result.equals("", true)) {
                    // Any other status shows the raw response body as the message, or server_error
                    // when the body is null or empty.
                    Utility.displayToast(this@AccountAddPaymentActivity, result, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * payment success service
     */

    private inner class PaymentSuccessService(private val params: Map<String, String>, private val hparams: Map<String, String>, private val context: Context?, private val requestUrl: String) : Volley() {
        override fun onPreExecute() {
            // The progress dialog appears only while the activity is alive; the cast requires the
            // context to be an Activity.
            if (context != null && (context as Activity).isFinishing.not() && (context as Activity).isDestroyed.not()) {
                showProgressPopup(context, getString(R.string.please_wait))
            }
        }

        /**
         * Sends form params and the token header to the URL chosen by the caller: the Payfast API
         * for Payfast, or the Razorpay status URL for Razorpay.
         */
        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hparams)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $result")
            Log.d(TAG, "Response from PaymentSuccess service: $statusCode")
            // A 200 reply still needs status true before the returned available_balance is copied
            // into the session user. A parse failure here is shown to the user as
            // something_went_wrong.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(result)
                    val success = jsonObject.getBoolean(MellefenConst.STATUS)
                    if (success) {
                        // store the updated wallet balance
                        val paymentDTO = gson.fromJson(result, MyAccountPaymentDTO::class.java)
                        if (userDTO != null) {
                            userDTO?.wallet_available_balance = paymentDTO!!.available_balance
                        }
                        if (sessionManager != null) {
                            sessionManager.setUserDetails(userDTO)
                        }
                        // Shows the toast first, then sets result true and finishes.
                        Utility.displayToast(context!!, context.getString(R.string.add_payment_success), Toast.LENGTH_LONG)
                        val intent = Intent()
                        intent.putExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        Utility.displayToast(context!!, context.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    Utility.displayToast(context!!, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@AccountAddPaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (result != null && !result.equals("", true)) {
                    Utility.displayToast(this@AccountAddPaymentActivity, result, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }

        }
    }


    /**
     * get checksum value class
     */
    private inner class GetCheckSumValue(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?, var bodyData: String) : Volley() {

        override fun onPreExecute() {
            // The progress dialog appears only while the activity is alive.
            if (context != null && (context as Activity).isFinishing.not() && (context as Activity).isDestroyed.not()) {
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setBodyJson(bodyData)
            // The JSON body holds the order fields and goes to URL_GENERATE_CHECKSUM.
            setUrl(Utility.getPaytmUrl(context, MellefenConst.URL_GENERATE_CHECKSUM))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * Expects data.checksum and data.paytm_order_id, and the server's order id, not order_key,
         * is what Paytm receives in callPaytmMethod. A 200 reply without a data object ends
         * silently, with only the progress dialog hidden.
         */
        override fun onPostExecute(statusCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $result")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has("data")) {
                        val data = jsonObject.getJSONObject("data")
                        val checkSumValue = data.getString("checksum")
                        val paytmOrderId = data.getString("paytm_order_id")
                        callPaytmMethod(checkSumValue, paytmOrderId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@AccountAddPaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (result != null && !result.equals("", true)) {
                    Utility.displayToast(this@AccountAddPaymentActivity, result, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * verify checksum
     */
    private inner class VerifyCheckSumValue(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?, var bodyData: String, var checkSum: String, var paytmOrderId: String) : Volley() {

        override fun onPreExecute() {
            if (context != null && (context as Activity).isFinishing.not() && (context as Activity).isDestroyed.not()) {
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setBodyJson(bodyData)
            setUrl(Utility.getPaytmUrl(context, MellefenConst.URL_VERIFY_CHECKSUM))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $result")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(result!!)
                    if (jsonObject.has("data")) {
                        val data = jsonObject.getJSONObject("data")
                        val status = data.getBoolean("status")
                        if (status) {
                            callPaytmMethod(checkSum, paytmOrderId)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@AccountAddPaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (result != null && !result.equals("", true)) {
                    Utility.displayToast(this@AccountAddPaymentActivity, result, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Check Enough Amt from paytm
     */
    private fun checkEnoughAmt() {
        // An equal balance counts as enough: with totalBalance 500, an addAmount of 500 goes ahead
        // and 501 opens the low-balance dialog. paytmUserWalletDTO must be set; responseCall
        // reloads it just before calling this.
        if (paytmUserWalletDTO!!.totalBalance >= addAmount) {
            val hParams = HashMap<String, String>()
            hParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
            val params = HashMap<String, String>()
            // The withdrawal request carries order_key as the number, the whole-unit amount as the
            // price and ADD_BALANCE true.
            params[MellefenConst.KEY_NUMBER] = order_key!!
            params[MellefenConst.KEY_PRICE] = addAmount.toString()
            params[MellefenConst.KEY_ADD_BALANCE] = "true"
            PayPatymWallentOldTrip(hParams, params, this@AccountAddPaymentActivity).executeHeader()
        } else {
            val alertDialog = AlertDialog.Builder(this)
            // The message joins lowbalance_info, the Rs string with the amount appended, and
            // lowbalance_info1, with spaces between them.
            val message = getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + addAmount + " " + getString(R.string.lowbalance_info1)
            alertDialog.setMessage(message).setCancelable(false)
                    .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                        dialog.dismiss()
                        // Yes opens PaytmActivity, flagged as coming from this popup.
                        // onActivityResult passes its PAYTM_ACT result to the superclass, so
                        // nothing here resumes afterwards; No only closes the dialog.
                        val intent = Intent(this@AccountAddPaymentActivity, PaytmActivity::class.java)
                        intent.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, true)
                        startActivityForResult(intent, MellefenConst.PAYTM_ACT)
                    }
                    .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                        dialog.dismiss()
                    }
            val alertDialog1 = alertDialog.create()
            alertDialog1.show()
        }
    }

    /**
     * Paytm wallet payment of Old Trips
     */
    private inner class PayPatymWallentOldTrip(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?) : Volley() {

        override fun onPreExecute() {
            // The progress dialog appears only while the activity is alive.
            if (context != null && (context as Activity).isFinishing.not() && (context as Activity).isDestroyed.not()) {
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            // Form-encoded POST to URL_PAYTM_WITHDRAW, with no JSON body.
            setUrl(Utility.getPaytmUrl(context, MellefenConst.URL_PAYTM_WITHDRAW))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, result: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $result")

            // Success handling matches PaymentSuccessService: status must be true,
            // available_balance is copied into the session user, and the screen finishes with
            // result true. A parse failure is only printed.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(result)
                    val success = jsonObject.getBoolean(MellefenConst.STATUS)
                    if (success) {
                        // store the updated wallet balance
                        val paymentDTO = gson.fromJson(result, MyAccountPaymentDTO::class.java)
                        if (userDTO != null) {
                            userDTO?.wallet_available_balance = paymentDTO!!.available_balance
                        }
                        if (sessionManager != null) {

                            sessionManager.setUserDetails(userDTO)
                        }
                        Utility.displayToast(context!!, context!!.getString(R.string.add_payment_success), Toast.LENGTH_LONG)
                        val intent = Intent()
                        intent.putExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        Utility.displayToast(context!!, context!!.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@AccountAddPaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (result != null && !result.equals("", true)) {
                    Utility.displayToast(this@AccountAddPaymentActivity, result, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(this@AccountAddPaymentActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * get updated wallet balance
     */
    private fun callGetUpdatedWalletBalance(isCheckEnoughAmt: Boolean) {
        // Uses the stored Paytm access token DTO. The CHECK_AMT flag put in the bundle is read in
        // responseCall to choose between checking the amount and simply closing.
        val accessTokenDTO = sessionManager.patymUserDetails
        val bundle = Bundle()
        bundle.putBoolean(MellefenConst.CHECK_AMT, isCheckEnoughAmt)

        val paytmWalletBalanceAPICall = PaytmWalletBalanceAPICall(this, this, bundle)
        paytmWalletBalanceAPICall.callGetWalletBalance(accessTokenDTO)
        // The progress dialog is shown after the balance call is issued; responseCall hides it.
        showProgressPopup(this, getString(R.string.please_wait))
    }

    /**
     * The progress dialog is hidden first, whatever the outcome.
     */
    override fun responseCall(success: Boolean, bundle: Bundle) {
        hideProgressBar()
        if (success) {
            // With CHECK_AMT true, which is the only value this class passes, the newly stored
            // balance is loaded before checkEnoughAmt compares it.
            if (bundle.getBoolean(MellefenConst.CHECK_AMT)) {
                paytmUserWalletDTO = sessionManager.paytmWalletBalanceDTO
                checkEnoughAmt()
            }else{
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        } else {
            // A failed balance lookup ends the Paytm session and closes the screen with an empty
            // RESULT_OK intent, so the caller finds no INTENT_ADD_PAYMENT_RESPONSE extra.
            sessionManager.logoutPaytmUser()
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }
}
