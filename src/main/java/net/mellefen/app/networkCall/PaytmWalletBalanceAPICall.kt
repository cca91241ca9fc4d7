/*
 * Fetches a Paytm user's wallet balance and reports the outcome through an APICallSuccess
 * callback. callGetWalletBalance builds the headers from the user's access token and a JSON body
 * holding the paytm_mid string resource, then hands both to the inner Volley subclass. That
 * subclass posts to the paytm_balance_url resource and parses the reply in onPostExecute. A
 * successful reply is stored in SessionManager as the wallet DTO before the callback runs. The
 * Bundle given to the constructor is never read, only handed back with each result.
 */
package net.mellefen.app.networkCall

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import com.android.volley.Request
import com.google.gson.Gson

import net.mellefen.app.R
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

import org.json.JSONObject

class PaytmWalletBalanceAPICall(private val apiResponse: APICallSuccess, private val mContext: Context, private val bundle: Bundle) {

    val TAG = "PaytmWalletBalanceAPICall"
    private val gson : Gson = Gson()
    /**
     * Holds the parsed wallet on success, and is told to log out the Paytm user when the reply
     * carries a 403 statusCode.
     */
    private var sessionManager : SessionManager? = SessionManager(mContext)

    fun callGetWalletBalance(paytmUserDTO: PaytmUserDTO) {
        val oauthMap: HashMap<String, String> = HashMap()
        oauthMap["Content-Type"] = "application/json"
        // The non-null assertion sits outside the try block, so a null access_token throws to the
        // caller instead of reaching the catch below.
        oauthMap[MellefenConst.KEY_PAYTM_SSOTOKEN] = paytmUserDTO.access_token!!

        // Stays empty but is still passed to setParams.
        val params : HashMap<String, String> = HashMap()

        try {
            val payload = JSONObject()
            val jsonRequest = JSONObject()

            jsonRequest.put(MellefenConst.KEY_PAYTM_MID, mContext.getString(R.string.paytm_mid))
            payload.put(MellefenConst.KEY_PAYTM_REQUEST, jsonRequest)
            // Produces a nested body shaped like {KEY_PAYTM_REQUEST: {KEY_PAYTM_MID: mid}}.
            val message = payload.toString()

            PaytmWalletBalanceService(oauthMap, params, mContext, message).executeHeaderBodyPost()

        } catch (e: Exception) {
            // A failure here only prints the trace, so responseCall is never invoked and the
            // caller gets no result.
            e.printStackTrace()
        }
    }

    private inner class PaytmWalletBalanceService internal constructor(internal var hParams: HashMap<String, String>,
                                                                       internal var params: HashMap<String, String>,
                                                                       internal var context: Context?,
                                                                       internal var bodyData: String)
        : Volley() {

        override fun onPreExecute() {
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setBodyJson(bodyData)
            setUrl(context!!.getString(R.string.paytm_balance_url))
            // The retry count comes from the shared constant for posted data.
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * Every status branch ends by calling responseCall, with true only on a 200 reply whose
         * status matches VALUE_PAYTM_SUCCESS.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "Response: $response")
            when (statusCode) {
                MellefenConst.SERVICE_VOLLEY_200 -> {
                    try {
                        // A null or non-JSON body throws here and is handled by the catch, which
                        // shows the generic toast and reports false.
                        val responseJson = JSONObject(response)
                        if (responseJson.has(MellefenConst.KEY_PAYTM_STATUS)) {

                            if (responseJson.getString(MellefenConst.KEY_PAYTM_STATUS).equals(MellefenConst.VALUE_PAYTM_SUCCESS, ignoreCase = true)) {
                                // A missing or non-object "response" field throws and ends in the
                                // same catch path.
                                val walletBalance = responseJson.getJSONObject("response").toString()
                                // Gson maps the inner response object alone, not the outer status
                                // wrapper, onto PaytmUserWalletDTO.
                                val paytmUserWalletDTO = gson.fromJson(walletBalance, PaytmUserWalletDTO::class.java)

                                sessionManager!!.paytmWalletBalanceDTO = paytmUserWalletDTO
                                apiResponse.responseCall(true, bundle)
                            } else {
                                // getString also turns a numeric 403 into "403", so either form
                                // logs the user out. No toast is shown in that case, but false is
                                // still reported at the end of the branch.
                                if (responseJson.has("statusCode") && responseJson.getString("statusCode").equals("403", ignoreCase = true)) {
                                    sessionManager!!.logoutPaytmUser()
                                } else {
                                    if (responseJson.has(MellefenConst.KEY_PAYTM_STATUS_MESSAGE)) {
                                        val responsemsg = responseJson.getString(MellefenConst.KEY_PAYTM_STATUS_MESSAGE)
                                        Utility.displayToast(context, responsemsg, Toast.LENGTH_LONG)
                                    } else {
                                        Utility.displayToast(context, context!!.getString(R.string.unable_to_fetch_your_wallet_balance), Toast.LENGTH_LONG)
                                    }
                                }
                                apiResponse.responseCall(false, bundle)
                            }
                        } else {
                            Utility.displayToast(context, context!!.getString(R.string.unable_to_fetch_your_wallet_balance), Toast.LENGTH_LONG)
                            apiResponse.responseCall(false, bundle)
                        }
                    } catch (e: Exception) {
                        Utility.displayToast(context, context!!.getString(R.string.unable_to_fetch_your_wallet_balance), Toast.LENGTH_LONG)
                        apiResponse.responseCall(false, bundle)
                        e.printStackTrace()
                    }

                }
                MellefenConst.SERVICE_VOLLEY_000 -> {
                    Utility.displayToast(context, context!!.getString(R.string.unable_to_fetch_your_wallet_balance), Toast.LENGTH_LONG)
                    apiResponse.responseCall(false, bundle)
                }
                MellefenConst.SERVICE_VOLLEY_500 -> {
                    Utility.displayToast(context, context!!.getString(R.string.unable_to_fetch_your_wallet_balance), Toast.LENGTH_LONG)
                    apiResponse.responseCall(false, bundle)
                }
                else -> {
                    // For any other status code, a non-empty raw response body is shown to the
                    // user as the toast text.
                    if (!response.isNullOrEmpty())
                        Utility.displayToast(context, response, Toast.LENGTH_LONG)
                    else
                        Utility.displayToast(context, context!!.getString(R.string.unable_to_fetch_your_wallet_balance), Toast.LENGTH_LONG)
                    apiResponse.responseCall(false, bundle)
                }
            }
        }
    }

    /**
     * Callers implement this to receive the success flag together with their original Bundle.
     */
    interface APICallSuccess {
        fun responseCall(success: Boolean, bundle: Bundle)
    }

}
