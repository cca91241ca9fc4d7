package net.mellefen.app.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.mellefen.app.R
import net.mellefen.app.dto.FareBreakup
import net.mellefen.app.dto.GoogleDistanceRowsDTO
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.Utility
import org.json.JSONException
import org.json.JSONObject

// This file holds one section of the BookingConfirmationActivity class: the wallet and
// tip callbacks, the progress popup, and the volley requests for distance, booking and fare.
// Members it uses that are declared in other sections:
//   fun showPendingPaymentAlert()
//   private fun updateFareDetails()
//   private fun updateGoogleEstimateFare(googleDistanceRowsDTOList: ArrayList<GoogleDistanceRowsDTO>)
//   private fun updateManualEstimateFare()
//   private fun hideProgressBar()
//   private fun checkEnoughAmt()
class BookingConfirmationActivity : LocationBaseActivity(),
    PaytmWalletBalanceAPICall.APICallSuccess,
    TipBottomSheetDialogFragment.TipInterface,
    RatePackageDialogFragment.PackageSelectionCallback{
    companion object {
        private val TAG = BookingConfirmationActivity::class.java.simpleName
    }

    private var fareBreakup: ArrayList<FareBreakup>? = null
    private val singletonObject = SingletonObject.getSingletonObject()

    //ui related
    private var bookingDoneDialog: Dialog? = null
    private var progressDialog: AlertDialog? = null
    private var addTipLayout: LinearLayout? = null
    private var tipAddedLayout: LinearLayout? = null
    private var addedTipText: TextView? = null
    private var bookingIdTextView: TextView? = null

    // user and session
    private var userDTO: UserDTO? = null
    private var paytmUserDTO: PaytmUserDTO? = null
    private var sessionManager: SessionManager? = null

    //fare related
    private var tipAmount : Int = 0
    private var discount : Double = 0.0
    private var fareEstimateLow : Double = 0.0
    private var beforeCouponFareEstimate : Double = 0.0


    /**
     * The result comes back under the PAYTM_ACT request code. The extra tells PaytmActivity it was
     * opened from the payment popup.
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

    private fun callGetUpdatedWalletBalance(isCheckEnoughAmt: Boolean) {
        val bundle = Bundle()
        // The flag travels in the bundle and comes back unchanged in responseCall, so that
        // callback knows whether to run checkEnoughAmt.
        bundle.putBoolean(MellefenConst.CHECK_AMT, isCheckEnoughAmt)
        val callBack = PaytmWalletBalanceAPICall(this, this, bundle)
        // paytmUserDTO must be set before this call, or the non-null assertion throws.
        callBack.callGetWalletBalance(paytmUserDTO!!)
        showProgressPopup(this, getString(R.string.please_wait))
    }

    private fun showProgressPopup(context: Context, showText: String) {
        // Any dialog still showing is dismissed before the reference is replaced. Otherwise it
        // would stay on screen with nothing left to dismiss it.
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
        // The popup cannot be closed with back or an outside tap, so it stays until
        // hideLoadingProgressBar runs.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(popupView)
        progressDialog = dialogBuilder.create()
        if (progressDialog != null) {
            progressDialog!!.show()
        }
    }

    private fun hideLoadingProgressBar()  {
        // Skips the dismiss once the activity is finishing or destroyed, because the dialog's
        // window may already be detached by then.
        if (isFinishing || isDestroyed) return
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * The popup is hidden and the flag is set whatever the outcome. The balance check runs only on
     * success, and only when the request was started with CHECK_AMT true.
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
        // The tip is truncated, not rounded, so 49.9 becomes 49. A null tip throws here.
        tipAmount = tip!!.toInt()
        addTipLayout!!.visibility = View.GONE
        tipAddedLayout!!.visibility = View.VISIBLE
        addedTipText!!.text = getString(R.string.Rs) + tipAmount
        // Recomputes the shown fare so it includes the new tip.
        updateFareDetails()
    }

    override fun callContinueButtonClick() {
        //  not required
    }

    // distance service api call
    inner class GetDistanceService(params: HashMap<String, String>, hParams: HashMap<String, String>, urlStr: String) : Volley() {

        private val params: Map<String, String>
        private val hParams: Map<String, String>
        private val urlStr: String

        init {
            this.urlStr = urlStr
            this.params = params
            this.hParams = hParams
        }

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

        override fun onPostExecute(statusCode: Int, response: String?) {
            // Called first so that every outcome, including parse failures, clears the progress
            // indicator.
            hideProgressBar()
            Log.d(TAG, "response: " + response)
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    val jsonArray = jsonObject.getJSONArray("rows").toString()
                    // A TypeToken is needed because the generic list type is erased at runtime.
                    val listType = object : TypeToken<ArrayList<GoogleDistanceRowsDTO>>() {}.type
                    val gson = Gson()
                    val googleDistanceRowsDTOList = gson.fromJson<ArrayList<GoogleDistanceRowsDTO>>(jsonArray, listType)
                    // Only the first row's first element is checked. An empty row list, an empty
                    // element list or a status other than "OK" all fall back to the manual
                    // estimate.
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

    private inner class ConfirmBookingService
    (params: HashMap<String, String>, hParams: HashMap<String, String>, bodyJson: String) : Volley() {
        private val params: Map<String, String>
        private val hParams: Map<String, String>

        init {
            // The body is stored at construction, before setParamsAndUrl runs.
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

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "response: " + response)
            Log.d(TAG, "response: $statusCode")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    // A missing status key throws JSONException, which is handled by the generic
                    // error toast below.
                    val status = jsonObject.getString(MellefenConst.KEY_STATUS)

                    if (status.equals(MellefenConst.STATUS_PASS, ignoreCase = true)) {
                        val messageObj = jsonObject.getJSONObject(MellefenConst.KEY_MESSAGE)
                        val walletBalance = messageObj.getDouble("wallet_available_balance")
                        // The new wallet balance is saved to the session before the confirmation
                        // dialog is shown.
                        userDTO!!.wallet_available_balance = walletBalance
                        sessionManager!!.setUserDetails(userDTO)
                        val bookingId = getString(R.string.booking_id) + " " + messageObj.getString("friendly_id")
                        bookingIdTextView!!.text = bookingId
                        bookingDoneDialog!!.show()
                        // The install details are cleared only after a successful booking.
                        sessionManager?.installDetailsMap = null
                    } else if (status.equals(MellefenConst.STATUS_UNAUTHORIZED, ignoreCase = true)) {
                        Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                        Utility.sessionLogout(this@BookingConfirmationActivity)
                    } else if (jsonObject.has(MellefenConst.KEY_MESSAGE)&&
                            jsonObject.getJSONObject(MellefenConst.KEY_MESSAGE).has("failure_message")){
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
                showPendingPaymentAlert()
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@BookingConfirmationActivity, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@BookingConfirmationActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    //UpdateFare
    inner class GetFareDetails(params: HashMap<String, String>, hParams: HashMap<String, String>, bodyJson: String) : Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        init {
            setBodyJson(bodyJson)
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hParams)
            url = Utility.getV6Url(this@BookingConfirmationActivity, MellefenConst.URL_GET_FARE)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {
          // no need
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "response: " + response)
            Log.d(TAG, "response: $statusCode")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    // The fields are assigned in order. If a later key is missing, the earlier
                    // fields keep their new values, but updateFareDetails is not called.
                    fareEstimateLow = jsonObject.getDouble("total_payable")
                    val listType = object : TypeToken<ArrayList<FareBreakup>>() {}.type
                    val gson = Gson()
                    fareBreakup = gson.fromJson(jsonObject.getJSONArray("fare_breakup").toString(), listType)
                    beforeCouponFareEstimate = jsonObject.getDouble("before_discount")
                    discount = jsonObject.getDouble("discount")
                    updateFareDetails()
                } catch (e: JSONException) {
                    Log.e(TAG, "Exception while parsing the response from CreateBooking service: $e")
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
