/*
 * Lets a signed-in user settle unpaid orders. onCreate fetches the summary, fills the total, trip
 * count and list, and derives order_key and orderKeyList, which the payment routes reuse. A tap
 * starts one of four routes: Razorpay Checkout by card, a PayfastActivity round trip, a Paytm SDK
 * transaction preceded by a server checksum request, or a direct wallet withdrawal when the cached
 * Paytm balance covers the amount. Each route posts its outcome to a server through an inner
 * Volley subclass and closes the screen with RESULT_OK once that server reports success. All
 * requests share one progress dialog, and paymentDetailsDTO stays null until the summary arrives.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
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
import net.mellefen.app.adapter.PaymentListAdapter
import net.mellefen.app.dto.PaymentDetailsDTO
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
 * Acts as its own Razorpay PaymentResultListener and as the APICallSuccess listener for
 * PaytmWalletBalanceAPICall, so card payment results and wallet-balance replies arrive as
 * callbacks on this activity.
 */
class MakePaymentActivity : AppCompatActivity(), PaymentResultListener,
    PaytmWalletBalanceAPICall.APICallSuccess {

    /**
     * Source of the logged-in user, the Paytm login flag and the cached wallet balance; created in
     * onCreate before anything else reads it, so the !! uses elsewhere depend on onCreate having
     * run.
     */
    private var sessionManager: SessionManager? = null
    private var back: ImageView? = null
    private var amount_textview: TextView? = null
    private var paytm_textview: TextView? = null
    private var paytm_layout: CardView? = null
    private var trip_listview: ListView? = null
    private var trip_number_textview: TextView? = null
    private var cardpayment_layout: CardView? = null
    private var pay_button_mzansigo: LinearLayout? = null
    private var pay_button_layout: LinearLayout? = null
    private var makePayButton: Button? = null
    /**
     * Comma-joined numbers of every unpaid order, built by generateOrderKey. It is sent as
     * ORDER_ID in the checksum request, as RAZORPAY_BKEY after a card payment and as KEY_NUMBER in
     * the wallet withdrawal. It stays empty until the summary has loaded.
     */
    private var order_key: String? = ""
    private var adapter: PaymentListAdapter? = null
    /**
     * Holds the service for the Paytm transaction started in callPaytmMethod; each new transaction
     * replaces it.
     */
    private var paytmService: PaytmPGService? = null
    /**
     * The single loading dialog shared by every request. showProgressPopup replaces it and
     * hideProgressBar dismisses whichever one is current, so overlapping requests share one dialog
     * and the first reply hides it.
     */
    private var progressDialog: AlertDialog? = null
    private var userDTO: UserDTO? = null
    /**
     * Cached wallet balance copied from the session; checkEnoughAmt reads it again so the
     * comparison uses whatever the last balance call stored.
     */
    private var paytmUserWalletDTO: PaytmUserWalletDTO? = null
    private val gson = Gson()
    /**
     * Parsed result of GetPaymentSummary. It is null until that request succeeds, and every
     * payment route reads pending_amount or unpaid_orders from it.
     */
    private var paymentDetailsDTO: PaymentDetailsDTO? = null
    /**
     * Order numbers grouped into comma-separated chunks of at most 255 characters and handed to
     * the Razorpay options builder. Only generateOrderKey fills it, and that runs once for each
     * summary load.
     */
    private val orderKeyList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_payment)

        val context: Context = this

        sessionManager = SessionManager(context)
        // This user supplies the token header, email, phone and name for every request, so the
        // session must hold one.
        userDTO = sessionManager!!.userDetails

        amount_textview = findViewById(R.id.amount_textview)
        paytm_textview = findViewById(R.id.paytm_textview)
        back = findViewById(R.id.back)
        paytm_layout = findViewById(R.id.paytm_layout)
        cardpayment_layout = findViewById(R.id.cardpayment_layout)
        trip_number_textview = findViewById(R.id.trip_number_textview)
        trip_listview = findViewById(R.id.trip_listview)

        // Started before the listeners are wired. The reply arrives later on its callback and is
        // the only place that fills paymentDetailsDTO, order_key and orderKeyList.
        callGetPaymentSummary(context)
        // Shows the cached wallet balance only when a Paytm login exists and a balance was stored;
        // otherwise the label keeps its layout text.
        if (sessionManager!!.isPaytmLoggedIn) {
            paytmUserWalletDTO = sessionManager!!.paytmWalletBalanceDTO

            if (paytmUserWalletDTO != null)
                paytm_textview!!.text = getString(
                    R.string.Rs
                ) + paytmUserWalletDTO!!.totalBalance
        }

        // Returns INTENT_PAYMENT false with RESULT_OK so the caller can tell a plain exit from a
        // completed payment. The success paths return a RESULT_OK intent without that extra.
        back!!.setOnClickListener {
            val intent = Intent()
            intent.putExtra(MellefenConst.INTENT_PAYMENT, false)
            setResult(RESULT_OK, intent)
            finish()
        }

        pay_button_mzansigo = findViewById(R.id.pay_button_mzansigo)
        pay_button_layout = findViewById(R.id.pay_button_layout)
        makePayButton = findViewById(R.id.makePayButton)

        // Pays only the first unpaid order through PayfastActivity, passing its number,
        // total_payable and id. The result comes back in onActivityResult under
        // PAYFAST_REQUEST_CODE. With no summary yet, or an empty list, the tap does nothing.
        makePayButton!!.setOnClickListener {
            if ((paymentDetailsDTO?.unpaid_orders?.size ?: 0) > 0) {
                val intent = Intent(this@MakePaymentActivity, PayfastActivity::class.java)
                intent.putExtra(
                    MellefenConst.INTENT_ORDER_KEY,
                    paymentDetailsDTO!!.unpaid_orders!![0].number
                )
                intent.putExtra(
                    MellefenConst.INTENT_ORDER_PRICE,
                    paymentDetailsDTO!!.unpaid_orders!![0].total_payable
                )
                intent.putExtra(MellefenConst.INTENT_ORDER_ID, paymentDetailsDTO!!.unpaid_orders!![0].id)
                startActivityForResult(intent, MellefenConst.PAYFAST_REQUEST_CODE)
            }
        }

        // Sets which of the two pay button rows is visible; pay_button_mzansigo stays hidden on
        // this screen.
        pay_button_mzansigo!!.visibility = View.GONE
        pay_button_layout!!.visibility = View.VISIBLE

        // Card payments open Razorpay Checkout for the whole pending amount.
        cardpayment_layout!!.setOnClickListener { checkLoginDetails() }
        // A user already logged in to Paytm first refreshes the wallet balance and, through
        // responseCall and checkEnoughAmt, may pay straight from the wallet. Any other user gets a
        // checksum request to the server, which starts a Paytm SDK transaction.
        paytm_layout!!.setOnClickListener {
            if (sessionManager!!.isPaytmLoggedIn) {
                callGetUpdatedWalletBalance(true)
            } else {
                // params stays empty; the token header authenticates the call and the JSON body
                // carries the order fields.
                val headerParams = HashMap<String, String>()
                headerParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
                val params = HashMap<String, String>()

                try {
                    val requestJson = JSONObject()
                    val dataJson = JSONObject()
                    // These fields match the ones callPaytmMethod later passes to PaytmOrder,
                    // except for ORDER_ID and CALLBACK_URL. Here they use order_key; the
                    // transaction uses the order id the server returns.
                    dataJson.put("MID", getString(R.string.paytm_mid))
                    dataJson.put("ORDER_ID", order_key)
                    dataJson.put("CUST_ID", userDTO!!.emailId)
                    dataJson.put("INDUSTRY_TYPE_ID", getString(R.string.paytm_industry_type_id))
                    dataJson.put("CHANNEL_ID", getString(R.string.paytm_channel_id))
                    // pending_amount is a Double, so toString sends a value such as 150.5 rather
                    // than a two-decimal string.
                    dataJson.put("TXN_AMOUNT", paymentDetailsDTO!!.pending_amount.toString())
                    dataJson.put("WEBSITE", getString(R.string.paytm_website))
                    dataJson.put(
                        "CALLBACK_URL",
                        getString(R.string.paytm_callback_url) + order_key!!
                    )
                    dataJson.put("EMAIL", userDTO!!.emailId)
                    dataJson.put(
                        "MOBILE_NO", Utility.getValidMobileNumber(
                            userDTO!!.phoneNum
                        )
                    )

                    requestJson.put("data", dataJson)

                    val getCheckSumValue = GetCheckSumValue(
                        headerParams, params, context,
                        requestJson.toString()
                    )
                    getCheckSumValue.executeHeaderBodyPost()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Returns the same INTENT_PAYMENT false result as the back image before the default handling
     * closes the screen.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(MellefenConst.INTENT_PAYMENT, false)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
        finish()
    }

    /**
     * Runs after PayfastActivity reports back. Posts the first unpaid order's id, total_payable
     * and number, with the user's phone, email and name, to the payment URL through
     * PaymentSuccessService. Does nothing when the list is empty.
     */
    fun onPayFastSuccess() {
        if (paymentDetailsDTO!!.unpaid_orders!!.size > 0) {
            val params = HashMap<String, String>()
            params[MellefenConst.PAYFAST_M_PAYMENT_ID] =
                paymentDetailsDTO!!.unpaid_orders!![0].id
            // Values are turned into strings by concatenation with an empty string, because the
            // map holds only strings.
            params[MellefenConst.PAYFAST_AMOUNT] = "" + paymentDetailsDTO!!.unpaid_orders!![0].total_payable
            params[MellefenConst.PAYFAST_ITEM_NAME] = "" + paymentDetailsDTO!!.unpaid_orders!![0].number
            params[MellefenConst.PAYFAST_CELL_NUMBER] = "" + Utility.getValidMobileNumber(
                userDTO!!.phoneNum
            )
            params[MellefenConst.PAYFAST_EMAIL] = userDTO!!.emailId
            params[MellefenConst.PAYFAST_NAME] = userDTO!!.userName

            PaymentSuccessService(
                params, this,
                Utility.getPaymentUrl(
                    this,
                    MellefenConst.PAYFAST_API_URL
                )
            ).execute()
        }
    }

    /**
     * Only PAYFAST_REQUEST_CODE is handled here. Other request codes, including PAYTM_ACT from the
     * low-balance dialog, go to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "requestCode: $requestCode resultCode:$resultCode data:$data")
        if (requestCode == MellefenConst.PAYFAST_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d(
                    TAG, "requestCode:" + data!!.hasExtra(
                        MellefenConst.INTENT_PAYFAST_SUCCESS
                    ) + "resultCode:" +
                            data.extras!!.getBoolean(MellefenConst.INTENT_PAYFAST_SUCCESS)
                )
                // The server is told of the payment only when the success extra is present; a
                // result without it ends the route silently.
                if (data.hasExtra(MellefenConst.INTENT_PAYFAST_SUCCESS))
                    onPayFastSuccess()
            }
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Walks unpaid_orders once and builds two things. order_key joins every number with commas and
     * has no length limit. first collects numbers into a chunk, which is moved to orderKeyList
     * before it would pass 255 characters. Example: numbers A1, B2 and C3 give order_key A1,B2,C3
     * and one chunk A1,B2,C3. If a chunk already holds 250 characters and the next number has 10,
     * then 250 + 1 + 10 = 261 exceeds 255. The 250-character chunk is stored and a new chunk
     * starts with that number.
     */
    private fun generateOrderKey() {
        Log.d(TAG, "generateOrderKey: " + paymentDetailsDTO!!.unpaid_orders!!.size)
        // order numbers are grouped into comma-separated chunks of at most 255 characters
        var first: String? = ""
        for (i in 0 until paymentDetailsDTO!!.unpaid_orders!!.size) {
            // An empty first marks the start of the walk, so the first number seeds both the chunk
            // and order_key without a leading comma.
            if (first!!.equals("", ignoreCase = true)) {
                first = paymentDetailsDTO!!.unpaid_orders!![i].number
                order_key = paymentDetailsDTO!!.unpaid_orders!![i].number
            } else {
                if ((first + "," + paymentDetailsDTO!!.unpaid_orders!![i].number).length > 255) {
                    orderKeyList.add(first)
                    first = paymentDetailsDTO!!.unpaid_orders!![i].number
                } else {
                    first = first + "," + paymentDetailsDTO!!.unpaid_orders!![i].number
                }

                // order_key grows with every order, wherever the chunk split falls.
                order_key = order_key + "," + paymentDetailsDTO!!.unpaid_orders!![i].number
            }
        }

        // Stores the last open chunk, but only when it is at most 255 characters long. With no
        // unpaid orders the loop never runs, and this stores the still-empty chunk.
        if (first!!.length < 256) {
            orderKeyList.add(first)
        }

        Log.d(TAG, "generateOrderKey: " + order_key!!)
    }

    /**
     * Builds the PaytmOrder from the checksum and order id that GetCheckSumValue returned, then
     * starts the transaction. Only onTransactionResponse carries the flow on, to
     * callVerifyService. Every other callback shows a toast and ends the attempt without posting
     * anything to the server.
     */
    private fun callPaytmMethod(checkSum: String, paytmOrderId: String) {
        val params = HashMap<String, String>()
        params["MID"] = getString(R.string.paytm_mid)
        params["ORDER_ID"] = paytmOrderId
        params["CUST_ID"] = userDTO!!.emailId
        params["INDUSTRY_TYPE_ID"] = getString(R.string.paytm_industry_type_id)
        params["CHANNEL_ID"] = getString(R.string.paytm_channel_id)
        params["TXN_AMOUNT"] = paymentDetailsDTO!!.pending_amount.toString()
        params["WEBSITE"] = getString(R.string.paytm_website)
        // The callback URL ends with the server's order id, matching the ORDER_ID in the same map.
        params["CALLBACK_URL"] = getString(R.string.paytm_callback_url) + paytmOrderId
        params["EMAIL"] = userDTO!!.emailId
        params["MOBILE_NO"] = Utility.getValidMobileNumber(
            userDTO!!.phoneNum
        )
        params["CHECKSUMHASH"] = checkSum

        val order = PaytmOrder(params)
        // Each call creates and initializes a fresh production service for this order.
        paytmService = PaytmPGService.getProductionService()
        paytmService!!.initialize(order, null)

        paytmService!!.startPaymentTransaction(this, true, true,
            object : PaytmPaymentTransactionCallback {
                // Passes the SDK's response bundle to callVerifyService, which checks RESPCODE
                // before asking the server to confirm.
                override fun onTransactionResponse(inResponse: Bundle) {
                    Log.d(TAG, "Payment Transaction : $inResponse")
                    callVerifyService(inResponse)
                }

                override fun networkNotAvailable() {
                    Log.d(TAG, "UI Error Occur.")
                    Utility.displayToast(
                        this@MakePaymentActivity, getString(
                            R.string.no_internet
                        ), Toast.LENGTH_LONG
                    )
                }

                override fun clientAuthenticationFailed(inErrorMessage: String) {
                    Log.d(TAG, "UI Error Occur.")
                    Utility.displayToast(
                        this@MakePaymentActivity, getString(
                            R.string.paytm_auth_failed
                        ), Toast.LENGTH_LONG
                    )
                }

                override fun someUIErrorOccurred(inErrorMessage: String) {
                    Log.d(TAG, "UI Error Occur.")
                    Utility.displayToast(
                        this@MakePaymentActivity, getString(
                            R.string.something_went_wrong
                        ), Toast.LENGTH_LONG
                    )
                }

                override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                    Utility.displayToast(
                        this@MakePaymentActivity, getString(
                            R.string.something_went_wrong
                        ), Toast.LENGTH_LONG
                    )
                }

                // Leaving the SDK page and a cancelled transaction show different toasts, but both
                // keep this screen open for another try.
                override fun onBackPressedCancelTransaction() {
                    Log.d(TAG, "UI Error Occur.")
                    Utility.displayToast(
                        this@MakePaymentActivity, getString(
                            R.string.paytm_payment_cancelled
                        ), Toast.LENGTH_LONG
                    )
                }

                override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                    Log.d(TAG, "Payment Transaction Failed $inErrorMessage")
                    Utility.displayToast(
                        this@MakePaymentActivity, getString(
                            R.string.payment_failed
                        ), Toast.LENGTH_LONG
                    )
                }
            })
    }

    /**
     * Requests a checksum for the Paytm order by posting the request JSON, with the token header,
     * to the checksum URL. On 200 it reads data.checksum and data.paytm_order_id and hands them to
     * callPaytmMethod. A reply without data, or JSON that does not parse, is only logged.
     */
    private inner class GetCheckSumValue(
        var hParams: HashMap<String, String>,
        var params: HashMap<String, String>,
        var context: Context?,
        var bodyData: String
    ) : Volley() {

        override fun onPreExecute() {
            // Skips the dialog when the activity is finishing or destroyed, so no dialog is
            // attached to a window that is going away.
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed)
                showProgressPopup(
                    context!!, getString(
                        R.string.please_wait
                    )
                )
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setBodyJson(bodyData)
            setUrl(Utility.getPaytmUrl(context, MellefenConst.URL_GENERATE_CHECKSUM))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")

            // Status handling shared by the POST requests: 000 shows the cannot-reach-server
            // toast, 403 ends the session through Utility.sessionLogout, 500 shows a server error,
            // and any other code shows the raw body.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val responseJson = JSONObject(response)
                    if (responseJson.has("data")) {
                        val jsonObject = responseJson.getJSONObject("data")
                        val checkSumValue = jsonObject.getString("checksum")
                        val paytm_order_id = jsonObject.getString("paytm_order_id")
                        callPaytmMethod(checkSumValue, paytm_order_id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(
                        R.string.cant_reach_server
                    ), Toast.LENGTH_SHORT
                )
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(
                        R.string.invalid_session
                    ), Toast.LENGTH_SHORT
                )
                Utility.sessionLogout(this@MakePaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MakePaymentActivity, getString(
                    R.string.server_error
                ), Toast.LENGTH_SHORT)
            } else {

                // Uses the response body itself as the message. It falls back to the server_error
                // string when the body is null or empty.
                if (response != null && !response.equals("", ignoreCase = true))
                    Utility.displayToast(this@MakePaymentActivity, response, Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@MakePaymentActivity, getString(
                        R.string.server_error
                    ), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Confirms a Paytm transaction by posting the SDK response, converted to JSON, with the token
     * header. A true STATUS in the reply closes the screen with RESULT_OK; false shows the failure
     * toast and keeps the screen open.
     */
    private inner class PaytmPaymentSuccessService(
        private val params: HashMap<String, String>,
        private val context: Context?,
        private val bodyStr: String,
        private val requestHeaderParams: HashMap<String, String>
    ) : Volley() {

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed)
                showProgressPopup(
                    context, getString(
                        R.string.please_wait
                    )
                )
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(requestHeaderParams)
            setBodyJson(bodyStr)
            // Uses the same getPaytmUrl base as the checksum and withdraw requests.
            setUrl(Utility.getPaytmUrl(context, MellefenConst.PAYTM_API_URL))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {

            hideProgressBar()

            Log.d(TAG, "Response from PaymentSuccess service: $response")

            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {

                    val responseJson = JSONObject(response)
                    // STATUS must be present and boolean. A missing key throws and lands in the
                    // catch, which only logs it.
                    if (responseJson.getBoolean(MellefenConst.STATUS)) {
                        val intent = Intent()
                        setResult(RESULT_OK, intent)
                        finish()
                        Utility.displayToast(
                            context!!, context.getString(
                                R.string.payment_success
                            ), Toast.LENGTH_LONG
                        )
                    } else {
                        Utility.displayToast(
                            context!!, context.getString(
                                R.string.payment_failed
                            ), Toast.LENGTH_LONG
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(
                        R.string.cant_reach_server
                    ), Toast.LENGTH_SHORT
                )
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(
                        R.string.invalid_session
                    ), Toast.LENGTH_SHORT
                )
                Utility.sessionLogout(this@MakePaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MakePaymentActivity, getString(
                    R.string.server_error
                ), Toast.LENGTH_SHORT)
            } else {

                if (response != null && !response.equals("", ignoreCase = true))
                    Utility.displayToast(this@MakePaymentActivity, response, Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@MakePaymentActivity, getString(
                        R.string.server_error
                    ), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Only a RESPCODE of 01 is sent to the server for confirmation; any other code shows the
     * failure toast. RESPCODE must be in the bundle, because a missing one throws before any
     * check.
     */
    private fun callVerifyService(inResponse: Bundle) {
        val responseCode = inResponse.getString("RESPCODE")!!
        if (responseCode.equals("01", ignoreCase = true)) {
            val headerParams = HashMap<String, String>()
            headerParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
            val params = HashMap<String, String>()
            // The whole SDK bundle becomes the request body, so the server receives every field
            // the SDK returned.
            val bodyStr = Utility.bundleToJson(inResponse)
            val paytmPaymentSuccessService = PaytmPaymentSuccessService(
                params, this, bodyStr,
                headerParams
            )
            paytmPaymentSuccessService.executeHeaderBodyPost()
        } else {
            Utility.displayToast(
                this@MakePaymentActivity, getString(
                    R.string.payment_failed
                ), Toast.LENGTH_LONG
            )
        }
    }

    /**
     * Opens Razorpay Checkout for the full pending amount and passes orderKeyList so the options
     * cover every unpaid order chunk. The result comes back through onPaymentSuccess or
     * onPaymentError on this activity. Any exception, including a null summary, is only logged.
     */
    private fun checkLoginDetails() {
        val co = Checkout()
        try {
            val amt = paymentDetailsDTO!!.pending_amount
            // amount in the smallest currency unit
            val finalAmt = Math.round(amt * 100).toInt()

            val options = Utility.getBulkPaymentJson(
                this, "" + finalAmt, userDTO!!,
                orderKeyList, MellefenConst.RAZORPAY_TYPE_BOOKING
            )

            co.setImage(R.drawable.ic_launcher)
            Log.d(TAG, "checkLoginDetails: " + options!!)
            co.open(this, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reports a completed card payment by sending order_key, the payment id and the amount in the
     * smallest unit to the payment endpoint. The amount is computed the same way as in
     * checkLoginDetails, so the two agree. With no summary, nothing is sent.
     */
    override fun onPaymentSuccess(razorpay_payment_id: String) {
        if (paymentDetailsDTO != null) {
            val params = HashMap<String, String>()
            // Sends the full comma-joined order_key, not the chunks given to the checkout.
            params[MellefenConst.RAZORPAY_BKEY] = order_key!!
            params[MellefenConst.RAZORPAY_TID] = razorpay_payment_id

            val amt = paymentDetailsDTO!!.pending_amount
            Log.d(TAG, "onPaymentSuccess: $amt")
            val amount = Math.round(amt * 100).toInt()

            params[MellefenConst.RAZORPAY_AMT] = "" + amount
            PaymentSuccessService(
                params, this,
                Utility.getV5Url(this, MellefenConst.RAZORPAY_API_URL)
            ).execute()
        }
    }

    /**
     * Shows the checkout's response text as it is; the screen stays open for another try.
     */
    override fun onPaymentError(code: Int, response: String) {
        Utility.displayToast(this, response, Toast.LENGTH_SHORT)
    }

    /**
     * Loads the unpaid-orders summary with the token header. onCreate is its only caller.
     */
    private fun callGetPaymentSummary(context: Context) {
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        // The Accept header allows any response type, but onPostExecute still parses the body as
        // JSON.
        headerParams["Accept"] = "*/*"
        GetPaymentSummary(context, headerParams).executeHeader()
    }

    /**
     * Posts a payment outcome as form params, with no token header, to the URL the caller chooses.
     * Both the card route and the PayfastActivity route use it. A true STATUS shows success and
     * finishes with RESULT_OK.
     */
    private inner class PaymentSuccessService(
        private val params: HashMap<String, String>,
        private val context: Context?,
        private val requestUrl: String
    ) : Volley() {

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed)
                showProgressPopup(
                    context, getString(
                        R.string.please_wait
                    )
                )
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()

            Log.d(TAG, "Response from PaymentSuccess service: $response")
            Log.d(TAG, "Response from PaymentSuccess service: $statusCode")

            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {

                    val responseJson = JSONObject(response)
                    if (responseJson.getBoolean(MellefenConst.STATUS)) {
                        Utility.displayToast(
                            context!!, context.getString(
                                R.string.payment_success
                            ), Toast.LENGTH_LONG
                        )
                        val intent = Intent()
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        Utility.displayToast(
                            context!!, context.getString(
                                R.string.payment_failed
                            ), Toast.LENGTH_LONG
                        )
                    }

                } catch (e: Exception) {
                    // Unlike the other POST requests, a reply that cannot be read here is reported
                    // to the user, not just logged.
                    Utility.displayToast(
                        context!!, context.getString(
                            R.string.something_went_wrong
                        ), Toast.LENGTH_LONG
                    )
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(
                        R.string.cant_reach_server
                    ), Toast.LENGTH_SHORT
                )
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(
                        R.string.invalid_session
                    ), Toast.LENGTH_SHORT
                )
                Utility.sessionLogout(this@MakePaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MakePaymentActivity, getString(
                    R.string.server_error
                ), Toast.LENGTH_SHORT)
            } else {

                if (response != null && !response.equals("", ignoreCase = true))
                    Utility.displayToast(this@MakePaymentActivity, response, Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@MakePaymentActivity, getString(
                        R.string.server_error
                    ), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Fetches and shows the unpaid-orders summary. A 200 reply is parsed with Gson into
     * paymentDetailsDTO, which fills the amount, trip count and list and then feeds
     * generateOrderKey. A parse failure closes the screen, and so does any status other than 200
     * and 401. A 401 logs the user out and opens LoginActivity.
     */
    private inner class GetPaymentSummary(
        private val context: Context,
        hParam: HashMap<String, String>
    ) : Volley() {
        private val hParams: Map<String, String> = hParam

        override fun onPreExecute() {
            // Shows the dialog without the finishing check that the POST requests use.
            showProgressPopup(
                context, getString(
                    R.string.please_wait
                )
            )
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.GET)
            setUrl(Utility.getV5Url(context, MellefenConst.URL_UNPAID))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "onPostExecute:result $response")
            hideProgressBar()
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                // A 200 with a null body does nothing more, so the views keep their layout
                // defaults and no order key is built.
                if (response != null) {
                    try {
                        Log.d(TAG, "onPostExecute:result $response")
                        paymentDetailsDTO = gson.fromJson(
                            response,
                            PaymentDetailsDTO::class.java
                        )
                        val amt = getString(
                            R.string.Rs
                        ) + Utility.getDoubleWithTwoDigitDecimal(paymentDetailsDTO!!.pending_amount)
                        amount_textview!!.text = amt

                        // The count is the size of unpaid_orders, so it matches the rows the
                        // adapter shows.
                        val no_of_trips = "No. of trips : " + paymentDetailsDTO!!.unpaid_orders!!.size
                        trip_number_textview!!.text = no_of_trips


                        // The adapter gets the unpaid_orders list itself. A summary without that
                        // list throws and reaches the catch, which closes the screen.
                        adapter = PaymentListAdapter(
                            this@MakePaymentActivity, R.layout.unpaid_list_layout,
                            paymentDetailsDTO!!.unpaid_orders!!
                        )

                        trip_listview!!.adapter = adapter

                        // Only an exact 0.0 opens the dialog; 0.01 still offers the payment
                        // options. The dialog cannot be cancelled, and its OK button exits with
                        // INTENT_PAYMENT false, like the back button.
                        if (paymentDetailsDTO!!.pending_amount == 0.0) {
                            // show popup amount 0
                            val builder = AlertDialog.Builder(this@MakePaymentActivity)
                            builder.setMessage("No Pending Amount!")
                            builder.setCancelable(false)
                            builder.setPositiveButton(
                                "OK"
                            ) { _, _ ->
                                val intent = Intent()
                                intent.putExtra(MellefenConst.INTENT_PAYMENT, false)
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                            builder.show()
                        }

                        // Runs right after the dialog is shown, because showing it does not wait
                        // for the user.
                        generateOrderKey()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Utility.displayToast(
                            this@MakePaymentActivity,
                            getString(R.string.something_went_wrong), Toast.LENGTH_LONG
                        )
                        finish()
                    }

                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                // Without a summary there is nothing to pay, so an unreachable server closes the
                // screen.
                finish()
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(
                        R.string.cant_reach_server
                    ), Toast.LENGTH_LONG
                )
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                // This request reacts to 401, while the POST requests react to 403. The session is
                // cleared and LoginActivity is started, but this screen is not finished here.
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(
                        R.string.invalid_session
                    ), Toast.LENGTH_LONG
                )
                sessionManager!!.logoutUser()
                val intent = Intent(this@MakePaymentActivity, LoginActivity::class.java)
                startActivity(intent)

            } else {
                // Uses a message field first, then non_field_errors, then the generic text. A body
                // that is not JSON is only logged, and no toast appears.
                if (response != null && !response.equals("", ignoreCase = true)) {
                    try {
                        val responseJson = JSONObject(response)
                        var message = getString(
                            R.string.something_went_wrong
                        )
                        if (responseJson.has("message"))
                            message = responseJson.getString("message")
                        else if (responseJson.has("non_field_errors"))
                            message = responseJson.getString("non_field_errors")

                        Utility.displayToast(this@MakePaymentActivity, message, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else
                    Utility.displayToast(
                        this@MakePaymentActivity, statusCode.toString() + " "
                                + getString(
                            R.string.server_error
                        ), Toast.LENGTH_LONG
                    )

                // Every other status ends the screen after the message toast.
                finish()
            }
        }
    }

    /**
     * Dismisses any dialog still showing before replacing the field, so at most one of the dialogs
     * tracked here is on screen. The dialog cannot be cancelled and shows showText in loading_msg.
     */
    private fun showProgressPopup(context: Context, showText: String) {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
        val dialogBuilder = AlertDialog.Builder(context)

        val layoutView = layoutInflater.inflate(R.layout.loading_dialog, null)
        dialogBuilder.setCancelable(false)
        val txt = layoutView.findViewById<TextView>(R.id.loading_msg)
        txt.text = showText
        dialogBuilder.setView(layoutView)
        progressDialog = dialogBuilder.create()
        if (progressDialog != null) {
            progressDialog!!.show()
        }
    }

    private fun hideProgressBar() {
        // Skipped while the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed)
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog?.dismiss()
                }
            }
    }

    /**
     * Decides whether the wallet covers the bill, using the balance the session holds after the
     * refresh that led here. Example: a balance of 200 against a pending 150.5 withdraws from the
     * wallet; a balance of 100 shows the low-balance dialog, whose yes button opens PaytmActivity.
     * Returns at once if the summary has not loaded.
     */
    private fun checkEnoughAmt() {
        if (paymentDetailsDTO == null) return
        paytmUserWalletDTO = sessionManager!!.paytmWalletBalanceDTO
        // paytmUserWalletDTO must be non-null here. The comparison is >=, so a balance equal to
        // the amount pays.
        if (paytmUserWalletDTO!!.totalBalance >= paymentDetailsDTO!!.pending_amount) {
            val headerParams = HashMap<String, String>()
            headerParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
            val params = HashMap<String, String>()
            // Withdraws the full pending amount against all unpaid orders, joined in order_key.
            params[MellefenConst.KEY_NUMBER] = order_key!!
            params[MellefenConst.KEY_PRICE] = paymentDetailsDTO!!.pending_amount.toString()

            val payPatymWallentOldTrip = PayPatymWallentOldTrip(headerParams, params, this@MakePaymentActivity)
            payPatymWallentOldTrip.executeHeader()
        } else {
            // The amount appears unformatted, so 150.5 shows as 150.5 rather than with two
            // decimals.
            val alertMsg = (getString(R.string.lowbalance_info) + " " + getString(R.string.Rs)
                    + paymentDetailsDTO!!.pending_amount + " " + getString(R.string.lowbalance_info1))
            val builder = AlertDialog.Builder(this@MakePaymentActivity)
            builder.setMessage(alertMsg).setCancelable(false)
                .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    dialog.dismiss()
                    val intent =
                        Intent(this@MakePaymentActivity,
                            PaytmActivity::class.java)
                    intent.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, true)
                    startActivityForResult(intent, MellefenConst.PAYTM_ACT)
                }
                .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                    dialog.dismiss()
                }

            val alert = builder.create()
            alert.show()
        }
    }

    /**
     * Starts a wallet balance request and then shows the loading dialog, which responseCall hides.
     * isCheckEnoughAmt goes in the bundle as CHECK_AMT. It is true when the user is about to pay,
     * and false after a wallet payment, so that the refreshed balance just closes the screen.
     */
    private fun callGetUpdatedWalletBalance(isCheckEnoughAmt: Boolean) {
        val patymUserDetails = sessionManager!!.patymUserDetails
        val bundle = Bundle()
        bundle.putBoolean(MellefenConst.CHECK_AMT, isCheckEnoughAmt)
        PaytmWalletBalanceAPICall(
            this, this,
            bundle
        ).callGetWalletBalance(patymUserDetails)
        showProgressPopup(
            this, getString(
                R.string.please_wait
            )
        )
    }

    /**
     * Continues the wallet route. Success with CHECK_AMT checks the balance; success without it
     * finishes with RESULT_OK. A failed balance call logs the Paytm user out and also finishes
     * with RESULT_OK and no extras.
     */
    override fun responseCall(success: Boolean, bundle: Bundle) {
        hideProgressBar()
        if (success) {
            if (bundle.getBoolean(MellefenConst.CHECK_AMT)) {
                checkEnoughAmt()
            } else {
                setResult(RESULT_OK, Intent())
                finish()
            }
        } else {
            sessionManager!!.logoutPaytmUser()
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * Pays from the Paytm wallet by posting order_key and the pending amount, with the token
     * header, to the withdraw URL. A true STATUS refreshes the wallet balance with the check flag
     * off, and the screen then closes through responseCall. A false STATUS only shows the failure
     * toast.
     */
    private inner class PayPatymWallentOldTrip(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?) : Volley() {

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed)
                showProgressPopup(
                    context!!, getString(
                        R.string.please_wait
                    )
                )
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setUrl(Utility.getPaytmUrl(context, MellefenConst.URL_PAYTM_WITHDRAW))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.getBoolean(MellefenConst.STATUS)) {
                        // The success toast appears while the balance refresh runs; the screen
                        // closes when responseCall receives the refreshed balance.
                        callGetUpdatedWalletBalance(false)
                        Utility.displayToast(
                            context!!, context!!.getString(R.string.payment_success),
                            Toast.LENGTH_LONG
                        )
                    } else {
                        Utility.displayToast(
                            context!!, context!!.getString(R.string.payment_failed),
                            Toast.LENGTH_LONG
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(R.string.cant_reach_server),
                    Toast.LENGTH_SHORT
                )
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(R.string.invalid_session),
                    Toast.LENGTH_SHORT
                )
                Utility.sessionLogout(this@MakePaymentActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(
                    this@MakePaymentActivity,
                    getString(R.string.server_error),
                    Toast.LENGTH_SHORT
                )
            } else {

                if (response != null && !response.equals("", ignoreCase = true))
                    Utility.displayToast(
                        this@MakePaymentActivity,
                        response,
                        Toast.LENGTH_SHORT
                    )
                else
                    Utility.displayToast(
                        this@MakePaymentActivity,
                        getString(R.string.server_error),
                        Toast.LENGTH_SHORT
                    )
            }
        }
    }

    companion object {
        private const val TAG = "MakePaymentActivity"
    }
}
