/*
 * Screen that shows the user's wallet balance and transaction history and lets the user open a
 * recharge screen. onCreate binds the views and sends a GET request through an inner Volley
 * subclass. That subclass shows a loading dialog, sets the token header and URL, and in
 * onPostExecute acts on the status code. A 200 response is parsed with Gson. The balance is
 * written back into the session user, and the list or the empty-state layout is shown. Returning
 * from the recharge screen with a success flag sends the same request again.
 */
package net.mellefen.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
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

import net.mellefen.app.R
import net.mellefen.app.adapter.AccTransListAdapter
import net.mellefen.app.dto.MyAccountPaymentDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

import org.json.JSONObject

class AccountPaymentActivity : AppCompatActivity() {

    private var sessionManager: SessionManager? = null
    private var userDTO: UserDTO? = null
    /**
     * Only one dialog is referenced; showProgressPopup dismisses any dialog still showing before
     * it creates a new one, so repeated refreshes don't stack dialogs.
     */
    private var progressDialog: AlertDialog? = null
    private lateinit var recharge: CardView
    private lateinit var amount_textview: TextView
    private lateinit var paytm_textview: TextView
    private lateinit var back: ImageView
    private lateinit var trip_listview: ListView
    private lateinit var transactionList: LinearLayout
    private lateinit var notransactionLayout:LinearLayout
    private var adapter: AccTransListAdapter? = null
    private var paymentDetailsDTO: MyAccountPaymentDTO? = null
    private val gson = Gson()

    companion object {
        private val TAG = "MakePaymentActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_payment)

        val context: Context = this@AccountPaymentActivity

        sessionManager = SessionManager(context)
        userDTO = sessionManager!!.userDetails

        amount_textview = findViewById(R.id.amount_textview)
        paytm_textview = findViewById(R.id.paytm_textview)
        back = findViewById(R.id.back)
        trip_listview = findViewById(R.id.trip_listview)
        recharge = findViewById(R.id.recharge)
        transactionList = findViewById(R.id.transactionList)
        notransactionLayout = findViewById(R.id.notransactionLayout)

        // Sent after all views are bound, because the response handler writes straight into them.
        callGetMyAccountPaymentSummary(context)


        // Pressing this button gives the caller the same result as the system back in
        // onBackPressed: RESULT_OK with INTENT_PAYMENT set to false.
        back.setOnClickListener {
            val intent = Intent()
            intent.putExtra(MellefenConst.INTENT_PAYMENT, false)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        recharge.setOnClickListener {
            startActivityForResult(Intent(this@AccountPaymentActivity, AccountAddPaymentActivity::class.java), MellefenConst.ACCOUNT_ADD_PAYMENT_ACT)
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(MellefenConst.INTENT_PAYMENT, false)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "requestCode: $requestCode resultCode:$resultCode data:$data")

        when (requestCode) {
            MellefenConst.ACCOUNT_ADD_PAYMENT_ACT -> {
                // The summary is reloaded only when the result is RESULT_OK and the extra exists
                // and is true. Because hasExtra is checked first, the default of true is never
                // used. For example, a cancelled recharge leaves the screen as it was.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE) && data.getBooleanExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, true)) {
                    callGetMyAccountPaymentSummary(this@AccountPaymentActivity)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun callGetMyAccountPaymentSummary(context: Context) {
        val hParam = HashMap<String, String>()
        // Needs a user in the session; the saved auth token is sent as a header with each request.
        hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        hParam["Accept"] = "*/*"
        val getTripReminderDetails = GetMyAccountPaymentSummary(context, hParam)
        getTripReminderDetails.executeHeader()
    }

    /**
     * Inner class, so its callbacks can reach the activity's dialog helpers, views and session.
     */
    private inner class GetMyAccountPaymentSummary(private val context: Context, hParam: HashMap<String, String>) : Volley() {
        private val hParams: Map<String, String>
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

        /**
         * The dialog is hidden first on every path. Status 000 closes the screen and shows a
         * cannot-reach-server toast. Status 401 logs the user out and opens LoginActivity, but
         * this activity is not finished. On any other non-200 status the server's "message" is
         * preferred over "non_field_errors", with a generic text as fallback, and the screen then
         * finishes. For example, a 500 with an empty body shows "500 " plus the server-error text
         * and then closes. A 200 with a null body leaves the screen with no data shown.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "onPostExecute:result $response")
            hideProgressBar()
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                if (response != null) {
                    try {
                        Log.d(TAG, "onPostExecute:result $response")
                        // A malformed body or a missing field that hits a !! in callupdateListView
                        // is caught here: a generic toast is shown and the screen stays open.
                        callupdateListView(response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Utility.displayToast(this@AccountPaymentActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                finish()
                Utility.displayToast(this@AccountPaymentActivity, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(this@AccountPaymentActivity, getString(R.string.invalid_session), Toast.LENGTH_LONG)
                sessionManager!!.logoutUser()
                val intent = Intent(this@AccountPaymentActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                if (response != null && !response.equals("", ignoreCase = true)) {
                    try {
                        val obj = JSONObject(response)
                        var error_msg = getString(R.string.something_went_wrong)
                        if (obj.has("message")) {
                            error_msg = obj.getString("message")
                        } else if (obj.has("non_field_errors")) {
                            error_msg = obj.getString("non_field_errors")
                        }
                        Utility.displayToast(this@AccountPaymentActivity, error_msg, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Utility.displayToast(this@AccountPaymentActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }
                } else
                    Utility.displayToast(this@AccountPaymentActivity, "$statusCode ${getString(R.string.server_error)}", Toast.LENGTH_LONG)
                finish()
            }
        }

        init {
            hParams = hParam
        }
    }

    private fun showProgressPopup(context: Context, showText: String) {
        progressDialog?.apply { if (isShowing) dismiss() }
        val builder = AlertDialog.Builder(context)
        val view = layoutInflater.inflate(R.layout.loading_dialog, null)
        val msg_text = view.findViewById<TextView>(R.id.loading_msg)
        msg_text.text = showText
        builder.setCancelable(false)
        builder.setView(view)
        progressDialog = builder.create()
        progressDialog?.show()
    }

    private fun hideProgressBar() {
        // The dismiss is skipped when the activity is finishing or destroyed, for example when it
        // was closed while the request was still in flight.
        if(!isFinishing && !isDestroyed) {
            progressDialog?.apply {
                if(isShowing) {
                    dismiss()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun callupdateListView(mytripresult: String?) {

        paymentDetailsDTO = gson.fromJson(mytripresult, MyAccountPaymentDTO::class.java)

        val availableAmt = paymentDetailsDTO!!.available_balance

        // Writing the balance back to the session user lets other screens that read SessionManager
        // see the new balance.
        userDTO?.wallet_available_balance = availableAmt
        sessionManager?.setUserDetails(userDTO)

        // The currency-symbol string is put in front of the balance, which is formatted to two
        // decimals.
        amount_textview.text = getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(availableAmt)

        adapter = AccTransListAdapter(this@AccountPaymentActivity, R.layout.mytrans_list_layout, paymentDetailsDTO!!.transaction_info!!)
        trip_listview.adapter = adapter

        // True when there is at least one transaction; that shows the list container, and
        // otherwise the empty-state layout is shown.
        val isTransInfoZero = paymentDetailsDTO!!.transaction_info!!.count() > 0

        if (isTransInfoZero) {
            transactionList.visibility = View.VISIBLE
            notransactionLayout.visibility = View.GONE
        } else {
            transactionList.visibility = View.GONE
            notransactionLayout.visibility = View.VISIBLE
        }
    }


}
