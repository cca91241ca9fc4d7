/*
 * Starts card, wallet and gateway payments for a booking and reports each final outcome to a
 * PaymentStatus listener, passing back the Bundle given to the constructor unchanged. Each public
 * call* method begins one provider flow: Cashfree and Paytm fetch server data before opening the
 * SDK, Razorpay opens Checkout directly, PayFast hands off to an activity, and the in-app wallet
 * debits through the server. Network steps are inner Volley subclasses whose onPreExecute shows
 * the one shared progress dialog and whose onPostExecute hides it and passes the result to the
 * next step. Status codes other than 200 all end in otherStatusCode. The session user is loaded
 * once at construction, and every flow reads its token and contact details from that copy.
 */
package net.mellefen.app.networkCall

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.android.volley.Request
import com.cashfree.pg.CFPaymentService
import com.google.gson.Gson
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.razorpay.Checkout

import net.mellefen.app.R
import net.mellefen.app.activity.AccountAddPaymentActivity
import net.mellefen.app.activity.PayfastActivity
import net.mellefen.app.activity.PaytmActivity
import net.mellefen.app.dto.CashFreeResponseModel
import net.mellefen.app.dto.CashFreeTokenModel
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

import org.json.JSONObject

import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * mContext must be an Activity because init casts it. paymentResponse receives every success or
 * failure reported here, and bundle is the value handed back with each report.
 */
class PaymentCall(private val paymentResponse: PaymentStatus, private val mContext: Context, private val bundle: Bundle) {

    /**
     * Every log line in the class uses this tag, whichever provider is running.
     */
    val TAG = "PaytmWalletBalanceAPICall"

    private val gson = Gson()
    /**
     * This placeholder is replaced in init by mContext cast to Activity, so a non-Activity context
     * throws ClassCastException at construction. Dialogs, strings and startActivityForResult all
     * go through it.
     */
    private var activity = Activity()
    private var sessionManager: SessionManager?
    private var progressDialog: AlertDialog? = null
    /**
     * Set in callPaytmMethod to the production PaytmPGService before a transaction starts.
     */
    private var paytmService: PaytmPGService? = null
    /**
     * Snapshot of the session user. The wallet debit writes an updated balance into it and saves
     * it back to the session.
     */
    private var userModel: UserDTO?

    init {
        sessionManager = SessionManager(mContext)
        // A non-null user is a precondition for every payment path, because each one dereferences
        // userModel with !! to read the token or contact fields.
        userModel = sessionManager!!.userDetails
        activity = mContext as Activity
    }

    /**
     * Requests share one dialog field. An earlier dialog that is still showing is dismissed before
     * the reference is overwritten, so it cannot stay on screen with nothing left to close it.
     */
    private fun showProgressPopup() {

        if (progressDialog != null) {
            if (progressDialog!!.isShowing)
                progressDialog?.dismiss()

        }

        val builder = AlertDialog.Builder(mContext)

        // A null root is passed because the AlertDialog supplies the container, and the annotation
        // silences the lint warning about that.
        @SuppressLint("InflateParams")
        val v = activity.layoutInflater.inflate(R.layout.loading_dialog, null)
        val loadingMsg = v.findViewById<TextView>(R.id.loading_msg)
        loadingMsg.text = mContext.getString(R.string.please_wait)
        builder.setView(v)
        // Not cancelable, so the user cannot dismiss the spinner while a payment request is in
        // flight.
        builder.setCancelable(false)
        progressDialog = builder.create()
        if (progressDialog != null)
            progressDialog?.show()
    }

    private fun hideProgressBar() {

        // Skipped when the activity is finishing or destroyed, so no dismiss call is made on a
        // window that is going away.
        if (!activity.isFinishing && !activity.isDestroyed)

            if (progressDialog != null) {
                if (progressDialog!!.isShowing)
                    progressDialog?.dismiss()
            }
    }
    ////////////////////////// CASH FREE ///////////////////////////

    fun callGetCFToken(orderNumber: String, price: Double) {
        // First step of the Cashfree flow. The auth token goes in a header, the order id goes both
        // as a parameter and as the URL suffix, and the response continues in cashFreePayment.
        val hParams: HashMap<String, String> = HashMap()
        hParams[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
        val params: HashMap<String, String> = HashMap()
        params[MellefenConst.KEY_ORDER_ID] = "" + orderNumber

        GetCashFreeTokenService(params, hParams, orderNumber, price).executeHeader()
    }

    /**
     * Fetches the Cashfree order token and vendor split list for one order, keeping the order
     * number and price so they can be attached to the parsed response.
     */
    private inner class GetCashFreeTokenService(val params: HashMap<String, String>, val hParams: HashMap<String, String>, val orderNumber: String, val price: Double) : Volley() {

        override fun onPreExecute() {
            if (!activity.isFinishing && !activity.isDestroyed)
                showProgressPopup()
        }

        override fun setParamsAndUrl() {

            // 0 is the value of Volley's Request.Method.GET.
            requestMethod = 0
            setParams(params)
            setHeaderParams(hParams)
            // The order number is appended straight to the token endpoint path.
            setUrl(Utility.getCashFreeUrl(activity, MellefenConst.URL_CF_TOKEN + orderNumber))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $response")
            Log.d(TAG, "Response from PaymentSuccess service: $statusCode")
            // The response carries the token and vendorSplit, but not the order number or price,
            // so those are copied in from the constructor before the SDK step.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                val model = gson.fromJson(response, CashFreeTokenModel::class.java)
                model.order_number = orderNumber
                model.price = price
                cashFreePayment(model)
            } else {
                otherStatusCode(statusCode, response)
            }
        }
    }

    /**
     * Builds the parameter map that CFPaymentService expects and opens the Cashfree payment
     * screen, using the token fetched by GetCashFreeTokenService.
     */
    private fun cashFreePayment(cashFreeTokenModel: CashFreeTokenModel) {

        val params: MutableMap<String, String> = HashMap()

        val notifyUrl = Utility.getCashFreeUrl(activity,MellefenConst.URL_CF_CAPTURE)
        params["appId"] = activity.getString(R.string.cashfree_app_id)
        params["orderId"] = "" + cashFreeTokenModel.order_number
        // Built with "" + Double, so a price of 499.0 is sent as "499.0".
        params["orderAmount"] = "" + cashFreeTokenModel.price
        params["orderNote"] = mContext.getString(R.string.label_store_front_order)
        params["customerName"] = userModel!!.userName
        params["customerPhone"] = userModel!!.phoneNum
        params["customerEmail"] = userModel!!.emailId
        // This is the same capture endpoint that onCashFreeSuccess posts to after the SDK returns.
        params["notifyUrl"] = notifyUrl

        val vendorSplit = cashFreeTokenModel.vendorSplit

        // vendorSplit must be non-null, because !! throws otherwise. An empty list simply leaves
        // the vendorSplit key out of params.
        if(vendorSplit!!.size >0) {
            val vendorSplitList = gson.toJson(cashFreeTokenModel.vendorSplit)
            // The split list is serialized to JSON and then Base64-encoded by Utility before being
            // passed as one string parameter.
            val encodeStr = Utility.getBase64EncodeValue(activity,vendorSplitList)
            params["vendorSplit"] = encodeStr
        }

        for ((key, value) in params) {
            Log.d("CFSKDSample", "$key $value")
        }

        val cfPaymentService = CFPaymentService.getCFPaymentServiceInstance()
        cfPaymentService.setOrientation(0)
        // Control passes to the Cashfree SDK. This class does not receive the SDK result itself;
        // onCashFreeSuccess is the entry point to call with the parsed response.
        cfPaymentService.doPayment(activity, params, cashFreeTokenModel.token, "PROD", "#ffffff", "#000000", false)
    }

    /**
     * Only an exact, case-sensitive "SUCCESS" txStatus is forwarded to the capture endpoint. Any
     * other status only shows a toast and never calls paymentResponse. Each field is stringified
     * with "" +, so a null field is sent as "null".
     */
    fun onCashFreeSuccess(cashFreeResponseModel: CashFreeResponseModel) {

        if (cashFreeResponseModel.txStatus == "SUCCESS") {
            val params: HashMap<String, String> = HashMap()
            params[MellefenConst.CF_ORDER_AMT] = "" + cashFreeResponseModel.orderAmount
            params[MellefenConst.CF_ORDER_ID] = "" + cashFreeResponseModel.orderId
            params[MellefenConst.CF_PAYMENT_MODE] = "" + cashFreeResponseModel.paymentMode
            params[MellefenConst.CF_REF_ID] = "" + cashFreeResponseModel.referenceId
            params[MellefenConst.CF_TXMSG] = "" + cashFreeResponseModel.txMsg
            params[MellefenConst.CF_TXSTATUS] = "" + cashFreeResponseModel.txStatus
            params[MellefenConst.CF_TXTIME] = "" + cashFreeResponseModel.txTime
            params[MellefenConst.CF_TYPE] = "" + cashFreeResponseModel.type
            params[MellefenConst.CF_SIGNATURE] = "" + cashFreeResponseModel.signature

            val cashFreeUrl = Utility.getCashFreeUrl(activity,MellefenConst.URL_CF_CAPTURE)
            // executeHeader is used, and PaymentSuccessService adds the token header itself in
            // setParamsAndUrl.
            PaymentSuccessService(params, cashFreeUrl).executeHeader()

        } else {
            Utility.displayToast(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
        }
    }

    ////////////////////////// RAZOR PAY ///////////////////////////
    fun callRazorPay(orderKey: String, amt: Double) {
        // A new Checkout is created on each call, and any result is delivered outside this class;
        // onRazorPaySuccess is where a payment id comes back in.
        val co = Checkout()
        // Checkout takes the amount in hundredths of the currency unit, so 250.75 becomes 25075.
        // roundToInt rounds to the nearest whole hundredth after multiplying.
        val total = (amt * 100).roundToInt()
        try {
            // orderKey fills both order arguments. Any exception while building the options or
            // opening Checkout is only printed, and paymentResponse is not called.
            val options = Utility.getPaymentJson(mContext, "" + total, userModel!!, orderKey, orderKey, MellefenConst.RAZORPAY_TYPE_BOOKING)
            co.setImage(R.drawable.ic_launcher)
            co.open(activity, options!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Confirms a Razorpay payment with the server. The amount is converted to hundredths exactly
     * as in callRazorPay so both sides agree; for example, 99.999 becomes 10000.
     */
    fun onRazorPaySuccess(razorpay_payment_id: String?, orderKey: String, amt: Double) {
        val params: HashMap<String, String> = HashMap()
        params[MellefenConst.RAZORPAY_BKEY] = orderKey
        // The payment id must be non-null, because !! throws otherwise.
        params[MellefenConst.RAZORPAY_TID] = razorpay_payment_id!!
        params[MellefenConst.RAZORPAY_AMT] = "" + (amt * 100).roundToInt()

        val apiUrl = Utility.getV5Url(mContext, MellefenConst.RAZORPAY_API_URL)
        val paymentSuccessService = PaymentSuccessService(params, apiUrl)
        // This uses execute() rather than executeHeader(), but the token header is still attached
        // inside PaymentSuccessService.setParamsAndUrl when a user is present.
        paymentSuccessService.execute()
    }

    ////////////////////////// WALLET PAY ///////////////////////////
    fun callWalletPay(orderKey: String, amt: Double) {

        // The balance is read fresh from the session, not from userModel. A balance exactly equal
        // to amt counts as enough.
        if (sessionManager!!.userDetails!!.wallet_available_balance >= amt) {
            val hParams: HashMap<String, String> = HashMap()
            hParams[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
            val params: HashMap<String, String> = HashMap()
            params[MellefenConst.KEY_NUMBER] = orderKey
            PayFromMellefenWalletTrip(hParams, params).executeHeader()
        } else {
            // Shortfall to top up. For example, amt 150.0 with a balance of 120.4 gives 29.6,
            // which ceil turns into 30 when passed to the top-up screen.
            val balance = amt - sessionManager!!.userDetails!!.wallet_available_balance
            // The message quotes the full amt, while the intent extra carries the rounded-up
            // shortfall.
            val displayMsg = mContext.getString(R.string.lowbalance_info) + " " + mContext.getString(R.string.Rs) + amt + " " + mContext.getString(R.string.b_lowbalance_info1)

            val builder = AlertDialog.Builder(mContext)

            builder.setMessage(displayMsg)
                    .setCancelable(false)
                    .setPositiveButton(mContext.getString(R.string.yes)) { dialog, _ ->
                        dialog.dismiss()
                        val intent = Intent(mContext, AccountAddPaymentActivity::class.java)
                        intent.putExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, ceil(balance).toInt())
                        // The top-up result comes back to the activity's onActivityResult under
                        // ACCOUNT_PAYMENT_ACT, and nothing here retries the payment afterwards.
                        activity.startActivityForResult(intent, MellefenConst.ACCOUNT_PAYMENT_ACT)
                    }
                    .setNegativeButton(mContext.getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
            val alert11 = builder.create()
            alert11.show()
        }
    }

    /**
     * POSTs the order number to the wallet withdraw endpoint. Only the order key is sent, so the
     * amount charged is decided by the server.
     */
    private inner class PayFromMellefenWalletTrip(internal var hParams: HashMap<String, String>, internal var params: HashMap<String, String>) : Volley() {

        override fun onPreExecute() {
            if (!activity.isFinishing && !activity.isDestroyed)
                showProgressPopup()
        }

        override fun setParamsAndUrl() {

            // The headers are assigned directly to headerParams here, while other requests call
            // setHeaderParams.
            headerParams = hParams
            // 1 is the value of Volley's Request.Method.POST.
            requestMethod = 1
            setParams(params)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setUrl(Utility.getV5Url(mContext,MellefenConst.URL_MELLEFEN_WALLET_WITHDRAW))
            setPriority(Request.Priority.IMMEDIATE)

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonResponse = JSONObject(response!!)
                    // On a true status, the server's new available_balance is stored in userModel
                    // and persisted, so the next callWalletPay check sees the reduced balance.
                    if (jsonResponse.getBoolean(MellefenConst.STATUS)) {
                        val balance = jsonResponse.getDouble("available_balance")
                        userModel!!.wallet_available_balance = balance
                        sessionManager!!.setUserDetails(userModel!!)
                        Utility.displayToast(mContext, mContext.getString(R.string.payment_success), Toast.LENGTH_LONG)
                        paymentResponse.responseCall(true, bundle)
                    } else {
                        Utility.displayToast(mContext, mContext.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                        paymentResponse.responseCall(false, bundle)
                    }

                } catch (e: Exception) {
                    // A missing or unparseable body is reported as a failed payment.
                    e.printStackTrace()
                    paymentResponse.responseCall(false, bundle)
                }

            } else {
                otherStatusCode(statusCode, response)
            }

        }

    }

    ////////////////////////// PAYFAST PAY ///////////////////////////
    fun callPayFastPay(orderKey: String, totalPay: Double) {

        val intent = Intent(mContext, PayfastActivity::class.java)
        // The order id is sent empty; the order key and price identify the payment for
        // PayfastActivity.
        intent.putExtra(MellefenConst.INTENT_ORDER_ID, "")
        intent.putExtra(MellefenConst.INTENT_ORDER_KEY, orderKey)
        intent.putExtra(MellefenConst.INTENT_ORDER_PRICE, totalPay)
        activity.startActivityForResult(intent, MellefenConst.PAYFAST_REQUEST_CODE)
    }

    ////////////////////////// PAYTM PAY ///////////////////////////
    fun callPaytmPay(orderKey: String, amt: Double) {

        // There are three outcomes: logged in with enough balance debits the wallet; logged in
        // with too little prompts a top-up; not logged in runs the checksum, verify and SDK chain.
        if (sessionManager!!.isPaytmLoggedIn) {
            if (sessionManager!!.paytmWalletBalanceDTO.totalBalance >= amt) {

                val hParams: HashMap<String, String> = HashMap()
                hParams[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
                val params: HashMap<String, String> = HashMap()
                params[MellefenConst.KEY_NUMBER] = orderKey
                // The price is sent as Double.toString, for example "250.0".
                params[MellefenConst.KEY_PRICE] = amt.toString()
                PayPatymWallentOldTrip(hParams, params).executeHeader()

            } else {
                // This message also shows the full amount, and accepting it opens PaytmActivity
                // with a flag saying it came from this prompt.
                val balance = amt
                val displayMsg = mContext.getString(R.string.lowbalance_info) + " " + mContext.getString(R.string.Rs) + balance + " " + mContext.getString(R.string.lowbalance_info1)
                val builder = AlertDialog.Builder(mContext)
                builder.setMessage(displayMsg)
                        .setCancelable(false)
                        .setPositiveButton(mContext.getString(R.string.yes)) { dialog, _ ->
                            dialog.dismiss()
                            val intent = Intent(mContext, PaytmActivity::class.java)
                            intent.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, true)
                            activity.startActivityForResult(intent, MellefenConst.PAYTM_ACT)

                        }
                        .setNegativeButton(mContext.getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
                val alert11 = builder.create()
                alert11.show()
            }
        } else {
            // Not logged in to Paytm: the transaction fields go to the server for a checksum, then
            // to verifyCheckSum, and then to the Paytm SDK in callPaytmMethod.
            val hParams: HashMap<String, String> = HashMap()
            hParams[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
            val params: HashMap<String, String> = HashMap()

            try {
                val postData = JSONObject()
                val body = JSONObject()
                body.put("MID", mContext.getString(R.string.paytm_mid))
                body.put("ORDER_ID", orderKey)
                body.put("CUST_ID", userModel!!.emailId)
                body.put("INDUSTRY_TYPE_ID", mContext.getString(R.string.paytm_industry_type_id))
                body.put("CHANNEL_ID", mContext.getString(R.string.paytm_channel_id))
                body.put("TXN_AMOUNT", amt.toString())
                body.put("WEBSITE", mContext.getString(R.string.paytm_website))
                // The callback URL is the configured base with the order key appended.
                body.put("CALLBACK_URL", mContext.getString(R.string.paytm_callback_url) + orderKey)
                body.put("EMAIL", userModel!!.emailId)
                body.put("MOBILE_NO", Utility.getValidMobileNumber(userModel!!.phoneNum))
                postData.put("data", body)
                val paramData = postData.toString()
                // The JSON string is sent as the request body; the params map is empty.
                GetCheckSumValue(hParams, params, paramData, amt).executeHeaderBodyPost()
            } catch (e: Exception) {
                // A JSON build failure is only printed, and paymentResponse is not called.
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks the server for a checksum and the order id to use with Paytm, keeping amt so the next
     * step can rebuild the same transaction fields.
     */
    private inner class GetCheckSumValue(internal var hParams: HashMap<String, String>, internal var params: HashMap<String, String>, internal var bodyData: String, internal var amt: Double) : Volley() {

        override fun onPreExecute() {
            if (!activity.isFinishing && !activity.isDestroyed)
                showProgressPopup()
        }

        override fun setParamsAndUrl() {

            headerParams = hParams
            requestMethod = 1
            setParams(params)
            setBodyJson(bodyData)
            setUrl(Utility.getPaytmUrl(mContext,MellefenConst.URL_GENERATE_CHECKSUM))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    // A null response becomes "", which fails to parse and lands in the catch.
                    val jsonResponse = JSONObject(response ?: "")
                    // A body without "data" ends the flow without a toast or a paymentResponse
                    // call.
                    if (jsonResponse.has("data")) {
                        val paytmData = jsonResponse.getJSONObject("data")
                        val checkSum = paytmData.getString("checksum")
                        val paytmOrderId = paytmData.getString("paytm_order_id")
                        // From here on, the server-issued paytm_order_id replaces the original
                        // order key in every field and callback URL.
                        verifyCheckSum(checkSum, paytmOrderId, amt)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                otherStatusCode(statusCode, response)
            }

        }

    }

    /**
     * Rebuilds the same transaction body using paytmOrderId and adds the checksum at the top
     * level, so the server can confirm the checksum matches these exact values.
     */
    private fun verifyCheckSum(checkSum: String, paytmOrderId: String, amt: Double) {

        val hParams: HashMap<String, String> = HashMap()
        hParams[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
        val params: HashMap<String, String> = HashMap()

        try {
            val postData = JSONObject()
            val body = JSONObject()
            body.put("MID", mContext.getString(R.string.paytm_mid))
            body.put("ORDER_ID", paytmOrderId)
            body.put("CUST_ID", userModel!!.emailId)
            body.put("INDUSTRY_TYPE_ID", mContext.getString(R.string.paytm_industry_type_id))
            body.put("CHANNEL_ID", mContext.getString(R.string.paytm_channel_id))
            body.put("TXN_AMOUNT", amt.toString())
            body.put("WEBSITE", mContext.getString(R.string.paytm_website))
            body.put("CALLBACK_URL", mContext.getString(R.string.paytm_callback_url) + paytmOrderId)
            body.put("EMAIL", userModel!!.emailId)
            body.put("MOBILE_NO", Utility.getValidMobileNumber(userModel!!.phoneNum))
            postData.put("data", body)
            postData.put("checksum", checkSum)
            val paramData = postData.toString()
            VerifyCheckSumValue(hParams, params, paramData, checkSum, paytmOrderId, amt).executeHeaderBodyPost()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * POSTs the checksummed body to the verify endpoint and starts the SDK only when the server
     * confirms it.
     */
    private inner class VerifyCheckSumValue(internal var hParams: HashMap<String, String>, internal var params: HashMap<String, String>, internal var bodyData: String, internal var checkSum: String, internal var paytmOrderId: String, internal var amt: Double) : Volley() {

        override fun onPreExecute() {
            if (!activity.isFinishing && !activity.isDestroyed)
                showProgressPopup()
        }

        override fun setParamsAndUrl() {

            headerParams = hParams
            requestMethod = 1
            setParams(params)
            setBodyJson(bodyData)
            setUrl(Utility.getPaytmUrl(mContext,MellefenConst.URL_VERIFY_CHECKSUM))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonResponse = JSONObject(response)
                    if (jsonResponse.has("data")) {
                        val dataJson = jsonResponse.getJSONObject("data")
                        // Only a true status in data continues to the SDK. A false status or
                        // missing data stops here silently.
                        if (dataJson.getBoolean("status")) {
                            callPaytmMethod(checkSum, paytmOrderId, amt)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                otherStatusCode(statusCode, response)
            }

        }

    }

    /**
     * The field values must match those checksummed in verifyCheckSum, so a change to any field
     * here has to be made in the other two builders as well.
     */
    private fun callPaytmMethod(checkSum: String, paytmOrderId: String, amt: Double) {
        val paramMap: HashMap<String, String> = HashMap()
        paramMap["MID"] = mContext.getString(R.string.paytm_mid)
        paramMap["ORDER_ID"] = paytmOrderId
        paramMap["CUST_ID"] = userModel!!.emailId
        paramMap["INDUSTRY_TYPE_ID"] = mContext.getString(R.string.paytm_industry_type_id)
        paramMap["CHANNEL_ID"] = mContext.getString(R.string.paytm_channel_id)
        paramMap["TXN_AMOUNT"] = amt.toString()
        paramMap["WEBSITE"] = mContext.getString(R.string.paytm_website)
        paramMap["CALLBACK_URL"] = mContext.getString(R.string.paytm_callback_url) + paytmOrderId
        paramMap["EMAIL"] = userModel!!.emailId
        paramMap["MOBILE_NO"] = Utility.getValidMobileNumber(userModel!!.phoneNum)
        paramMap["CHECKSUMHASH"] = checkSum

        val Order = PaytmOrder(paramMap)
        paytmService = PaytmPGService.getProductionService()
        // Passed null as its second argument, so the order map is the only configuration given.
        paytmService!!.initialize(Order, null)

        // Every error or cancel callback shows a toast and reports false. Only
        // onTransactionResponse moves on, to server-side confirmation in callVerifyService.
        paytmService!!.startPaymentTransaction(mContext, true, true, object : PaytmPaymentTransactionCallback {

            override fun someUIErrorOccurred(inErrorMessage: String) {
                Log.d(TAG, "UI Error Occur.")
                Utility.displayToast(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                paymentResponse.responseCall(false, bundle)
            }

            override fun onTransactionResponse(inResponse: Bundle) {
                Log.d(TAG, "Payment Transaction : $inResponse")
                callVerifyService(inResponse)
            }

            override fun networkNotAvailable() {
                Log.d(TAG, "UI Error Occur.")
                Utility.displayToast(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG)
                paymentResponse.responseCall(false, bundle)
            }

            override fun clientAuthenticationFailed(inErrorMessage: String) {
                Log.d(TAG, "UI Error Occur.")
                Utility.displayToast(mContext, mContext.getString(R.string.paytm_auth_failed), Toast.LENGTH_LONG)
                paymentResponse.responseCall(false, bundle)
            }

            override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                Utility.displayToast(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                paymentResponse.responseCall(false, bundle)
            }

            override fun onBackPressedCancelTransaction() {
                Log.d(TAG, "UI Error Occur.")
                Utility.displayToast(mContext, mContext.getString(R.string.paytm_payment_cancelled), Toast.LENGTH_LONG)
                paymentResponse.responseCall(false, bundle)
            }

            override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                Log.d(TAG, "Payment Transaction Failed $inErrorMessage")
                Utility.displayToast(mContext, mContext.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                paymentResponse.responseCall(false, bundle)
            }
        })
    }

    private fun callVerifyService(inResponse: Bundle) {
        // RESPCODE must be present, because !! throws on a bundle without it.
        val responseCode = inResponse.getString("RESPCODE")!!
        // Only the code "01", compared case-insensitively, is forwarded to the server. Any other
        // code is reported as a failure straight away.
        if (responseCode.equals("01", ignoreCase = true)) {
            val headerParam: HashMap<String, String> = HashMap()
            headerParam[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
            val params: HashMap<String, String> = HashMap()
            // The whole SDK result bundle is converted to JSON by Utility and posted as the
            // request body.
            val data = Utility.bundleToJson(inResponse)
            PaytmPaymentSuccessService(params, data, headerParam).executeHeaderBodyPost()
        } else {
            Utility.displayToast(mContext, mContext.getString(R.string.payment_failed), Toast.LENGTH_LONG)
            paymentResponse.responseCall(false, bundle)
        }

    }

    /**
     * Debits the linked Paytm wallet through the server for the order number and price, and is
     * used when the stored balance covers the amount.
     */
    private inner class PayPatymWallentOldTrip(internal var hParams: HashMap<String, String>, internal var params: HashMap<String, String>) : Volley() {

        override fun onPreExecute() {
            if (!activity.isFinishing && !activity.isDestroyed)
                showProgressPopup()
        }

        override fun setParamsAndUrl() {

            headerParams = hParams
            requestMethod = 1
            setParams(params)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setUrl(Utility.getPaytmUrl(mContext,MellefenConst.URL_PAYTM_WITHDRAW))
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val strResult = JSONObject(response!!)
                    if (strResult.getBoolean(MellefenConst.STATUS)) {
                        Utility.displayToast(mContext, mContext.getString(R.string.payment_success), Toast.LENGTH_LONG)
                        paymentResponse.responseCall(true, bundle)
                    } else {
                        Utility.displayToast(mContext, mContext.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                        paymentResponse.responseCall(false, bundle)
                    }

                } catch (e: Exception) {
                    // A parse failure is only printed here, with no paymentResponse call.
                    e.printStackTrace()
                }

            } else {
                otherStatusCode(statusCode, response)
            }

        }

    }

    /**
     * Sends the Paytm SDK response JSON to the server, which gives the final success or failure
     * for the Paytm SDK path.
     */
    private inner class PaytmPaymentSuccessService(params: HashMap<String, String>, private val bodyStr: String, headerParams: HashMap<String, String>) : Volley() {

        /**
         * The constructor maps are held as read-only Map views for setParamsAndUrl.
         */
        private val params: Map<String, String> = params
        private val requestHeaderParams: Map<String, String> = headerParams

        override fun onPreExecute() {
            if (!activity.isFinishing && !activity.isDestroyed)
                showProgressPopup()
        }

        override fun setParamsAndUrl() {

            requestMethod = 1
            setParams(params)
            setHeaderParams(requestHeaderParams)
            setBodyJson(bodyStr)
            setUrl(Utility.getPaytmUrl(mContext,MellefenConst.PAYTM_API_URL))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {

            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val strResult = JSONObject(response)
                    if (strResult.getBoolean(MellefenConst.STATUS)) {
                        Utility.displayToast(mContext, mContext.getString(R.string.payment_success), Toast.LENGTH_LONG)
                        paymentResponse.responseCall(true, bundle)

                    } else {
                        Utility.displayToast(mContext, mContext.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                        paymentResponse.responseCall(false, bundle)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                otherStatusCode(statusCode, response)
            }

        }

    }


    ////////////////////////// SUCCESS RESPONSE ///////////////////////////

    private inner class PaymentSuccessService(params: HashMap<String, String>, private val requestUrl: String): Volley() {

        /**
         * Shared by the Cashfree capture and the Razorpay confirmation. The caller supplies the
         * endpoint, and both treat a true STATUS in the reply as paid.
         */
        private val params: Map<String, String> = params

        override fun onPreExecute() {
            if (!activity.isFinishing && !activity.isDestroyed)
                showProgressPopup()
        }

        override fun setParamsAndUrl() {

            requestMethod = 1
            setParams(params)
            // The token header is added only when a session user exists. Without one, the request
            // goes out without it.
            if (userModel != null){
                val headerParams : HashMap<String , String> = HashMap()
                headerParams[MellefenConst.KEY_TOKEN] = userModel!!.userAutoToken
                setHeaderParams(headerParams)
            }
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {

            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response!!)
                    if (jsonObject.getBoolean(MellefenConst.STATUS)) {
                        Utility.displayToast(mContext, mContext.getString(R.string.payment_success), Toast.LENGTH_LONG)
                        paymentResponse.responseCall(true, bundle)

                    } else {
                        Utility.displayToast(mContext, mContext.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                        paymentResponse.responseCall(false, bundle)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // A missing or unparseable body is reported as a failure.
                    paymentResponse.responseCall(false, bundle)
                }

            } else {
                otherStatusCode(statusCode, response)
            }

        }

    }

    ////////////////////////// STATUS CODE AND PAYMENT STATUS ///////////////////////////

    private fun otherStatusCode(statusCode: Int, response: String?) {
        // Handles every non-200 status: 000 means no server reply, 403 ends the session, and 500
        // shows a generic message. None of these calls paymentResponse, so listeners get no
        // outcome for them.
        if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
            Utility.displayToast(mContext, mContext.getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)

        } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
            Utility.displayToast(mContext, mContext.getString(R.string.invalid_session), Toast.LENGTH_SHORT)
            // A rejected token logs the user out through Utility.
            Utility.sessionLogout(mContext)

        } else if(statusCode == MellefenConst.SERVICE_VOLLEY_500){
            Utility.displayToast(mContext, mContext.getString(R.string.server_error), Toast.LENGTH_SHORT)
        } else {
            // Any other status shows the raw response text when there is some, and otherwise shows
            // the generic server error.
            if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(mContext, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(mContext, mContext.getString(R.string.server_error), Toast.LENGTH_SHORT)
            }

        }
    }

    /**
     * Implemented by the caller to receive the outcome together with the Bundle passed to
     * PaymentCall's constructor.
     */
    interface PaymentStatus {
        fun responseCall(success : Boolean,bundle: Bundle)
    }

}
