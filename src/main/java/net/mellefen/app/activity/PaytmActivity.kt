/*
 * Lets the user link a Paytm wallet by phone number and then add money to it. reloadView picks
 * which of two layouts to show from the session's Paytm login flag. When not linked, the phone
 * number goes to Paytm's sign-in endpoint, and a success opens the OTP screen for a result; a
 * RESULT_OK from it runs reloadView again. When linked, the wallet balance is fetched and shown
 * through responseCall. Adding money takes three steps in order: request a checksum and order id
 * from the backend, start the Paytm SDK transaction with them, then read the transaction response
 * and refresh the balance; all requests share one progress dialog.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.volley.Request
import com.facebook.login.LoginManager
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import java.util.HashMap
import java.util.Locale
import net.mellefen.app.R
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility
import org.json.JSONObject

class PaytmActivity : AppCompatActivity(), PaytmWalletBalanceAPICall.APICallSuccess {
    private val TAG = "PaytmActivity"

    /**
     * The single loading dialog that every request shows and hides; showProgressPopup replaces it
     * rather than stacking a second one.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Assigned only in the logged-in branch of reloadView, and read by the checksum, add-money and
     * balance calls, so those calls must not run before a logged-in reloadView.
     */
    private lateinit var paytmUserDTO: PaytmUserDTO
    private lateinit var toolbar: Toolbar
    private lateinit var userDTO: UserDTO
    private lateinit var sessionManager: SessionManager
    private lateinit var notConnectLayout: LinearLayout
    private lateinit var mobileEditText: EditText
    private lateinit var continueButton: Button
    /**
     * Read from the launching intent and handed back unchanged in callFinish, so the caller can
     * tell where this screen was opened from.
     */
    private var fromPaymentPopup = false
    private lateinit var connectedLayout: LinearLayout
    private lateinit var balanceAmtText: TextView
    private lateinit var amtEditText: EditText
    private lateinit var text300: TextView
    private lateinit var text500: TextView
    private lateinit var text1000: TextView
    private lateinit var addButton: Button
    private lateinit var paytmService: PaytmPGService
    /**
     * Running total for the quick-amount chips; it is reloaded from the amount field before each
     * chip adds its value, so typed edits are never lost.
     */
    private var walletAddMoney: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paytm)

        toolbar = findViewById(R.id.tool_bar)
        setSupportActionBar(toolbar)
        initActionBar()

        findViewById<ImageView>(R.id.back).setOnClickListener { callFinish() }
        fromPaymentPopup = intent.getBooleanExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, false)
        sessionManager = SessionManager(this)
        // The non-null assertion throws if the session has no user details, so this screen must
        // only be opened after login.
        userDTO = sessionManager.userDetails!!

        notConnectLayout = findViewById(R.id.notConnectLayout)
        mobileEditText = findViewById(R.id.mobileEditText)
        continueButton = findViewById(R.id.btn_continue)
        connectedLayout = findViewById(R.id.connectedLayout)

        // Prefills the field and enables Continue only when a stored phone number exists;
        // otherwise the button keeps its layout state until the user types.
        if (!userDTO.phoneNum.equals("", true)) {
            mobileEditText.setText(Utility.getValidMobileNumber(userDTO.phoneNum))
            continueButton.isEnabled = true
        }

        mobileEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit enables Continue, even one that clears the field; callConnectButton
                // then ignores an empty number.
                continueButton.isEnabled = true
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // Keyboard Done or a hardware Enter key acts like the Continue button, and returning true
        // consumes the event.
        mobileEditText.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                Log.i(TAG, "Enter pressed")
                callConnectButton()
                return@OnEditorActionListener true
            }
            false
        })
        continueButton.setOnClickListener { callConnectButton() }

        // Payment page
        balanceAmtText = findViewById(R.id.balanceAmtText)
        amtEditText = findViewById(R.id.amtEditText)

        amtEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                Log.i(TAG, "Enter pressed")
                callAddAmtButton()
                return@setOnEditorActionListener true
            }
            false
        }

        // addButton is only assigned further down in onCreate; this works because the listener
        // fires on text changes, which come later, including the setText done by the quick-amount
        // chips.
        amtEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    amtEditText.error = null
                    addButton.isEnabled = true
                } else {
                    addButton.isEnabled = false
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        text300 = findViewById(R.id.text300)
        text500 = findViewById(R.id.text500)
        text1000 = findViewById(R.id.text1000)

        // For example, with "200" in the field, tapping 500 reloads 200, adds 500 and writes "700"
        // back; with an empty field, tapping 300 gives "300".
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

        addButton = findViewById(R.id.addButton)
        addButton.setOnClickListener { callAddAmtButton() }

        reloadView()
    }

    /**
     * Checks only that the field is non-empty; the text is passed on as the amount exactly as
     * typed.
     */
    private fun callAddAmtButton() {
        if (!amtEditText.text.toString().equals("", true)) {
            callGetCheckSum(amtEditText.text.toString())
        } else {
            amtEditText.error = getString(R.string.enter_amt)
        }
    }

    private fun callConnectButton() {
        if (!mobileEditText.text.toString().equals("", true)) {
            callAPI()
        }
    }

    /**
     * Posts the e-mail, the typed phone number, the client id, the wallet scope and a token
     * response type as JSON to Paytm's sign-in endpoint; parse or build failures are only printed.
     */
    private fun callAPI() {

        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["cache-control"] = "no-cache"

        val params = HashMap<String, String>()

        try {

            val phoneNum = mobileEditText.text.toString()
            val dataObject = JSONObject()
            dataObject.put(MellefenConst.KEY_PAYTM_EMAIL, userDTO.emailId)
            dataObject.put(MellefenConst.KEY_PAYTM_PHONE, phoneNum)
            dataObject.put(MellefenConst.KEY_PAYTM_CLIENTID, getString(R.string.paytm_client_id))
            dataObject.put(MellefenConst.KEY_PAYTM_SCOPE, MellefenConst.VALUE_PAYTM_WALLET)
            dataObject.put(MellefenConst.KEY_PAYTM_RESPONSE_TYPE, MellefenConst.VALUE_PAYTM_TOKEN)
            PaytmSignUpService(headers, params, this, dataObject.toString(), phoneNum)
                    .executeHeaderBodyPost()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Volley request for the Paytm sign-in call; context is cast to Activity, so it must be an
     * Activity, and the wait dialog appears only while that Activity is alive.
     */
    private inner class PaytmSignUpService(
        var hParams: HashMap<String, String>,
        var params: HashMap<String, String>,
        var context: Context?,
        var bodyData: String,
        var phoneNum: String
    ) : Volley() {

        override fun onPreExecute() {
            context?.let {
                if (!(it as Activity).isFinishing && !it.isDestroyed) {
                    showProgressPopup(it, getString(R.string.please_wait))
                }
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setBodyJson(bodyData)
            setUrl(getString(R.string.paytm_base_url) + MellefenConst.URL_PAYTM_SIGNIN)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, serverResponse: String?) {
            // The dialog is hidden before any status check, so every outcome below, including a
            // swallowed JSON error, leaves no spinner behind.
            hideProgressBar()

            Log.d(TAG, "Response: $serverResponse")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(serverResponse)
                    if (jsonObject.has(MellefenConst.KEY_PAYTM_STATUS)) {
                        // A case-insensitive success status starts OTP verification, passing the
                        // returned state and the phone number; a missing state key throws and is
                        // caught below, and then nothing is shown.
                        if (jsonObject.getString(MellefenConst.KEY_PAYTM_STATUS).equals(MellefenConst.VALUE_PAYTM_SUCCESS, true)) {
                            val intent = Intent(this@PaytmActivity, PaytmOTPVerifyActivity::class.java)
                            intent.putExtra(MellefenConst.KEY_PAYTM_STATE, jsonObject.getString(MellefenConst.KEY_PAYTM_STATE))
                            intent.putExtra(MellefenConst.KEY_PAYTM_PHONE, phoneNum)
                            startActivityForResult(intent, MellefenConst.PAYTM_OTP_ACTIVITY)
                        } else if (jsonObject.has(MellefenConst.KEY_PAYTM_MESSAGE)) {
                            Utility.displayToast(this@PaytmActivity, jsonObject.getString(MellefenConst.KEY_PAYTM_MESSAGE), Toast.LENGTH_SHORT)
                        } else {
                            Utility.displayToast(this@PaytmActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                        }
                    } else {
                        Utility.displayToast(this@PaytmActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@PaytmActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                // Any other status shows the raw server body if it has text, or otherwise the
                // generic server error.
                if (serverResponse != null && !serverResponse.equals("", true))
                    Utility.displayToast(this@PaytmActivity, serverResponse, Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@PaytmActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.paytm_menu, menu)
        // The sign-out item is visible only while Paytm is linked; reloadView calls
        // invalidateOptionsMenu so this runs again after the state changes.
        val signout = toolbar.menu.findItem(R.id.action_sign_out)
        signout.isVisible = sessionManager.isPaytmLoggedIn
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_sign_out) {
            // Sign-out clears the Paytm session and also logs out of the Facebook login manager
            // before the screen closes.
            sessionManager.logoutPaytmUser()
            LoginManager.getInstance().logOut()
            callFinish()
        }

        // Always returns false, even after handling sign-out.
        return false
    }

    private fun initActionBar() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(false)
        supportActionBar!!.elevation = 0.0f
    }

    override fun onBackPressed() {
        callFinish()
    }

    /**
     * Back, the back arrow and sign-out all leave through here, so the result is always RESULT_OK
     * with the popup flag echoed back.
     */
    private fun callFinish() {
        val intent = Intent()
        intent.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, fromPaymentPopup)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Sets walletAddMoney from the current field so a chip tap adds to what is shown, with 0 for
     * an empty field.
     */
    private fun getAmtEditValue() {
        if (!amtEditText.text.toString().equals("", true)) {
            // Text that is not a number within Int range counts as 0, as in AccountAddPaymentActivity.
            walletAddMoney = amtEditText.text.toString().toIntOrNull() ?: 0
        } else {
            walletAddMoney = 0
        }
    }

    private fun updateEditText() {
        // Setting the text fires the amount TextWatcher, which enables the Add button and clears
        // any error.
        amtEditText.setText("" + walletAddMoney)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "requestCode: $requestCode resultCode: $resultCode data: $data")

        // Only an OK result from the OTP screen reloads the screen; a cancelled OTP leaves the
        // phone entry as it was, and other request codes go to the superclass.
        if (requestCode == MellefenConst.PAYTM_OTP_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                reloadView()
            }
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each call swaps the two layouts from the session flag and refreshes the menu; only the
     * linked branch loads the Paytm user and starts a balance fetch.
     */
    private fun reloadView() {

        if (sessionManager.isPaytmLoggedIn) {
            //logged in
            connectedLayout.visibility = View.VISIBLE
            notConnectLayout.visibility = View.GONE
            paytmUserDTO = sessionManager.patymUserDetails
            invalidateOptionsMenu()
            callGetUpdatedWalletBalance()
        } else {
            notConnectLayout.visibility = View.VISIBLE
            connectedLayout.visibility = View.GONE
            invalidateOptionsMenu()
        }
    }

    /**
     * Runs only after the checksum response; the amount is read from the field again here, and the
     * order id and checksum come from the backend.
     */
    private fun callAddBalance(orderId: String, checkSum: String) {
        Log.d(TAG, "callGetCheckSum: " + amtEditText.text)

        val context = this
        Utility.callCleverTapPush(context, MellefenConst.PAYTM_ADD_MONEY_SCREEN)
        val params = HashMap<String, String>()
        params[MellefenConst.KEY_PAYTM_MID_CAPS] = getString(R.string.paytm_mid)
        params[MellefenConst.KEY_PAYTM_REQUEST_TYPE] = MellefenConst.VALUE_PAYTM_ADD_MONEY
        params[MellefenConst.KEY_PAYTM_ORDER_ID] = orderId
        params[MellefenConst.KEY_PAYTM_CUST_ID] = userDTO.emailId
        params[MellefenConst.KEY_PAYTM_TXN_AMT] = amtEditText.text.toString()
        params[MellefenConst.KEY_PAYTM_CHANNEL_ID] = getString(R.string.paytm_channel_id)
        params[MellefenConst.KEY_PAYTM_INDUSTRY_TYPE_ID] = getString(R.string.paytm_industry_type_id)
        params[MellefenConst.KEY_PAYTM_WEBSITE] = getString(R.string.paytm_website)
        // The non-null assertion throws if the stored Paytm user has no access token.
        params[MellefenConst.KEY_PAYTM_SSO_TOKEN_CAPS] = paytmUserDTO.access_token!!
        params[MellefenConst.KEY_PAYTM_CHECKSUMHASH] = checkSum
        // The callback URL is the configured base with the order id appended, so each transaction
        // has its own callback.
        params["CALLBACK_URL"] = getString(R.string.paytm_callback_url) + orderId
        params["EMAIL"] = userDTO.emailId
        params["MOBILE_NO"] = Utility.getValidMobileNumber(userDTO.phoneNum)

        Log.d(TAG, "callAddBalance: $orderId")
        val order = PaytmOrder(params)

        // Uses the production payment service, so a transaction started here is real.
        paytmService = PaytmPGService.getProductionService()
        paytmService.initialize(order, null)

        paytmService.startPaymentTransaction(context, true, true, object : PaytmPaymentTransactionCallback {
            override fun someUIErrorOccurred(inErrorMessage: String) {
                Log.d(TAG, "UI Error Occur.")
                Utility.displayToast(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
            }

            // Only this callback continues the flow; every other callback below just shows a toast
            // and leaves the balance unchanged.
            override fun onTransactionResponse(inResponse: Bundle) {
                Log.d(TAG, "Payment Transaction : " + inResponse)
                callVerifyService(inResponse)
            }

            override fun networkNotAvailable() {
                Log.d(TAG, "UI Error Occur.")
                Utility.displayToast(context, getString(R.string.no_internet), Toast.LENGTH_LONG)
            }

            override fun clientAuthenticationFailed(inErrorMessage: String) {
                Log.d(TAG, "UI Error Occur.")
                Utility.displayToast(context, getString(R.string.paytm_auth_failed), Toast.LENGTH_LONG)
            }

            override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                Utility.displayToast(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
            }

            override fun onBackPressedCancelTransaction() {
                Log.d(TAG, "UI Error Occur.")
                Utility.displayToast(context, getString(R.string.paytm_payment_cancelled), Toast.LENGTH_LONG)
            }

            // A cancelled transaction is shown as a failed payment, with the same message whatever
            // the SDK reports.
            override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                Log.d(TAG, "Payment Transaction Failed $inErrorMessage")
                Utility.displayToast(context, getString(R.string.payment_failed), Toast.LENGTH_LONG)
            }
        })
    }

    private fun callVerifyService(inResponse: Bundle) {
        try {
            // The Bundle key is the upper-cased status key, and a missing key reads as "", which
            // falls to the else branch.
            if (inResponse.getString(MellefenConst.KEY_PAYTM_STATUS.uppercase(Locale.getDefault()), "").equals(MellefenConst.VALUE_PAYTM_TXN_SUCCESS, true)) {
                // success msg
                amtEditText.setText("")
                Utility.displayToast(this, inResponse.getString(MellefenConst.KEY_PAYTM_TXN_RES_MSG, ""), Toast.LENGTH_SHORT)
                callGetUpdatedWalletBalance()
            } else {
                // On failure the SDK's response message is shown as given and may be empty.
                Utility.displayToast(this, inResponse.getString(MellefenConst.KEY_PAYTM_TXN_RES_MSG, ""), Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utility.displayToast(this, getString(R.string.server_error), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Asks the backend to sign the add-money parameters; the order id is sent empty, and the
     * backend's reply supplies the order id used from then on.
     */
    private fun callGetCheckSum(amt: String) {

        Log.d(TAG, "callGetCheckSum: $amt")

        val headers = HashMap<String, String>()
        // Authenticates with the app user's token, not the Paytm token; the Paytm token travels in
        // the body.
        headers[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken

        val params = HashMap<String, String>()

        try {

            val dataObject = JSONObject()
            val mainObject = JSONObject()
            mainObject.put(MellefenConst.KEY_PAYTM_MID_CAPS, getString(R.string.paytm_mid))
            mainObject.put(MellefenConst.KEY_PAYTM_REQUEST_TYPE, MellefenConst.VALUE_PAYTM_ADD_MONEY)
            mainObject.put(MellefenConst.KEY_PAYTM_ORDER_ID, "")
            mainObject.put(MellefenConst.KEY_PAYTM_CUST_ID, userDTO.emailId)
            mainObject.put(MellefenConst.KEY_PAYTM_TXN_AMT, amt)
            mainObject.put(MellefenConst.KEY_PAYTM_CHANNEL_ID, getString(R.string.paytm_channel_id))
            mainObject.put(MellefenConst.KEY_PAYTM_INDUSTRY_TYPE_ID, getString(R.string.paytm_industry_type_id))
            mainObject.put(MellefenConst.KEY_PAYTM_WEBSITE, getString(R.string.paytm_website))
            mainObject.put(MellefenConst.KEY_PAYTM_SSO_TOKEN_CAPS, paytmUserDTO.access_token)
            mainObject.put("CALLBACK_URL", "" + getString(R.string.paytm_callback_url))
            mainObject.put("EMAIL", userDTO.emailId)
            mainObject.put("MOBILE_NO", Utility.getValidMobileNumber(userDTO.phoneNum))

            // The backend expects the parameters wrapped under a "data" key.
            dataObject.put("data", mainObject)
            GetCheckSumValue(headers, params, this, dataObject.toString())
                    .executeHeaderBodyPost()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Volley request for the checksum; the request URL comes from Utility.getPaytmUrl and the same
     * context rules apply as in PaytmSignUpService.
     */
    private inner class GetCheckSumValue(
        var hParams: HashMap<String, String>,
        var params: HashMap<String, String>,
        var context: Context?,
        var bodyData: String
    ) : Volley() {

        override fun onPreExecute() {
            context?.let {
                if (!(it as Activity).isFinishing && !it.isDestroyed) {
                    showProgressPopup(it, getString(R.string.please_wait))
                }
            }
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

        override fun onPostExecute(statusCode: Int, serverResponse: String?) {
            hideProgressBar()

            Log.d(TAG, "Response: $serverResponse")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(serverResponse)
                    // A 200 reply without "data" ends quietly: the dialog is already hidden and no
                    // message appears; a missing checksum or order id throws and is only printed.
                    if (jsonObject.has("data")) {

                        val data = jsonObject.getJSONObject("data")
                        val checkSum = data.getString("checksum")
                        val orderId = data.getString("paytm_order_id")

                        // Hands off to the Paytm SDK with the server-issued order id and checksum.
                        callAddBalance(orderId, checkSum)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@PaytmActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (serverResponse != null && !serverResponse.equals("", true))
                    Utility.displayToast(this@PaytmActivity, serverResponse, Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@PaytmActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * This activity is both context and listener, so the result arrives in responseCall, which
     * hides the dialog shown here.
     */
    private fun callGetUpdatedWalletBalance() {
        val callback = PaytmWalletBalanceAPICall(this@PaytmActivity, this@PaytmActivity, Bundle())
        callback.callGetWalletBalance(paytmUserDTO)
        showProgressPopup(this@PaytmActivity, getString(R.string.please_wait))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Any dialog already showing is dismissed first, so at most one loading dialog stays on
     * screen; it cannot be cancelled by the user.
     */
    private fun showProgressPopup(context: Context, showText: String) {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
        val builder = AlertDialog.Builder(context)
        // Inflates with this activity's layoutInflater whatever context is passed in.
        val view = layoutInflater.inflate(R.layout.loading_dialog, null)
        val txtLoadingMsg = view.findViewById<TextView>(R.id.loading_msg)
        txtLoadingMsg.text = showText
        builder.setCancelable(false)
        builder.setView(view)

        progressDialog = builder.create()
        if (progressDialog != null) {
            progressDialog!!.show()
        }

    }

    private fun hideProgressBar() {
        // Skips dismissal once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed)
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
    }

    private fun updateBalanceView(paytmUserWalletDTO: PaytmUserWalletDTO) {
        // Shows the total balance after the currency prefix string, with no number formatting.
        balanceAmtText.text = getString(R.string.Rs) + paytmUserWalletDTO.totalBalance
    }

    /**
     * Builds a body with the add-money parameters under "data" and the checksum beside them, then
     * posts it to the checksum verify endpoint with the app user's token.
     */
    private fun verifyCheckSum(checkSum: String, paytmOrderId: String) {
        val headers = HashMap<String, String>()
        headers[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken

        val params = HashMap<String, String>()

        try {

            val dataObject = JSONObject()
            val mainObject = JSONObject()
            mainObject.put(MellefenConst.KEY_PAYTM_MID_CAPS, getString(R.string.paytm_mid))
            mainObject.put(MellefenConst.KEY_PAYTM_REQUEST_TYPE, MellefenConst.VALUE_PAYTM_ADD_MONEY)
            mainObject.put(MellefenConst.KEY_PAYTM_ORDER_ID, paytmOrderId)
            mainObject.put(MellefenConst.KEY_PAYTM_CUST_ID, userDTO.emailId)
            mainObject.put(MellefenConst.KEY_PAYTM_TXN_AMT, "100".toDouble())
            mainObject.put(MellefenConst.KEY_PAYTM_CHANNEL_ID, getString(R.string.paytm_channel_id))
            mainObject.put(MellefenConst.KEY_PAYTM_INDUSTRY_TYPE_ID, getString(R.string.paytm_industry_type_id))
            mainObject.put(MellefenConst.KEY_PAYTM_WEBSITE, getString(R.string.paytm_website))
            mainObject.put(MellefenConst.KEY_PAYTM_SSO_TOKEN_CAPS, paytmUserDTO.access_token)

            dataObject.put("data", mainObject)
            dataObject.put("checksum", checkSum)

            VerifyCheckSumValue(headers, params, this, dataObject.toString(), checkSum, paytmOrderId)
                    .executeHeaderBodyPost()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Volley request for checksum verification; its error handling is the same as in the other two
     * request classes.
     */
    private inner class VerifyCheckSumValue(
        var hParams: HashMap<String, String>,
        var params: HashMap<String, String>,
        var context: Context?,
        var bodyData: String,
        var checkSum: String,
        var paytmOrderId: String
    ) : Volley() {

        override fun onPreExecute() {
            context?.let {
                if (!(it as Activity).isFinishing && !it.isDestroyed) {
                    showProgressPopup(it, getString(R.string.please_wait))
                }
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

        override fun onPostExecute(statusCode: Int, serverResponse: String?) {
            hideProgressBar()

            Log.d(TAG, "Response: $serverResponse")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(serverResponse)
                    if (jsonObject.has("data")) {

                        val data = jsonObject.getJSONObject("data")
                        data.getBoolean("status")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@PaytmActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@PaytmActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (serverResponse != null && !serverResponse.equals("", true))
                    Utility.displayToast(this@PaytmActivity, serverResponse, Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@PaytmActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * On success the balance is read from the session, not from data; any failure is treated as a
     * broken Paytm link, so the Paytm session is cleared and the phone entry layout comes back.
     */
    override fun responseCall(success: Boolean, data: Bundle) {
        hideProgressBar()
        if (success) {
            updateBalanceView(sessionManager.paytmWalletBalanceDTO)
        } else {
            sessionManager.logoutPaytmUser()
            reloadView()
        }
    }

}
