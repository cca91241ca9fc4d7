/*
 * Collects a six-digit one-time code typed into six single-character boxes and posts it, with the
 * current sign-in state, to a remote sign-in endpoint. On acceptance it stores the returned wallet
 * user in the session, posts that user to the app's own server, and finishes with RESULT_OK. The
 * phone number and the first state come from intent extras. A resend path posts a fresh sign-in
 * request, and its reply replaces the stored state for the next verify. A 60-second countdown runs
 * in the progress area; when it ends, or when a verify is sent, that area is hidden and the resend
 * button is shown. Each request is a Volley subclass that opens a blocking dialog before sending
 * and maps the status code to toasts afterward.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.gson.Gson

import net.mellefen.app.R
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_AUTHORIZATION
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_CLIENTID
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_EMAIL
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_INTENT_SUCCESS
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_MESSAGE
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_OTP
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_PHONE
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_RESPONSE_TYPE
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_SCOPE
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_STATE
import net.mellefen.app.util.MellefenConst.KEY_PAYTM_STATUS
import net.mellefen.app.util.MellefenConst.KEY_TOKEN
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_000
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_200
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_403
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_500
import net.mellefen.app.util.MellefenConst.URL_PAYTM_SIGNIN
import net.mellefen.app.util.MellefenConst.URL_PAYTM_SIGNIN_OTP
import net.mellefen.app.util.MellefenConst.URL_SAVE_PAYTM_USER_DETAILS
import net.mellefen.app.util.MellefenConst.VALUE_PAYTM_FAILURE
import net.mellefen.app.util.MellefenConst.VALUE_PAYTM_SUCCESS
import net.mellefen.app.util.MellefenConst.VALUE_PAYTM_TOKEN
import net.mellefen.app.util.MellefenConst.VALUE_PAYTM_WALLET
import net.mellefen.app.util.MellefenConst.VOLLEY_RETRY_POSTDATA
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility
import net.mellefen.app.util.ValidateUtil

import org.json.JSONObject

/**
 * The activity is itself the focus listener, so one instance handles focus for all six code boxes.
 */
class PaytmOTPVerifyActivity : AppCompatActivity(), View.OnFocusChangeListener {

    private val TAG = "PaytmOTPVerifyActivity"
    /**
     * Read from the intent extra. It is shown as the instruction text, sent in the resend body,
     * used in toasts, and written as customer_mobile of the stored user.
     */
    private var phoneNum : String? = null
    /**
     * Starts as the intent extra and is replaced whenever a resend reply reports success. Each
     * verify sends its current value.
     */
    private var paytmState : String? = null
    /**
     * The session user. It supplies the email for the resend body and the token header for the
     * save call.
     */
    private var userDTO: UserDTO? = null
    private lateinit var et_firstNumber: EditText
    private lateinit var et_secondNumber: EditText
    private lateinit var et_thirdNumber: EditText
    private lateinit var et_fourthNumber: EditText
    private lateinit var et_fiveNumber: EditText
    private lateinit var et_sixNumber: EditText

    private lateinit var tv_instruction: TextView
    /**
     * Holds the dialog most recently created by showProgressPopup. hideProgressBar can only
     * dismiss this one.
     */
    private var progressDialog: AlertDialog? = null
    private val gson = Gson()
    private lateinit var sessionManager: SessionManager
    private lateinit var progressLayout: LinearLayout
    private lateinit var verfiyButton: Button
    private lateinit var resendButton: Button
    private lateinit var close: ImageView
    /**
     * Holds at most one running timer, because startCountDown cancels the previous one before
     * replacing it.
     */
    private var countdownTimer: CountDownTimer? = null
    private lateinit var donut_progress: DonutProgress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_paytm_otp_verify)
        Log.d(TAG, "onCreateView: rootview")

        sessionManager = SessionManager(this)
        userDTO = sessionManager.userDetails
        phoneNum = intent.getStringExtra(KEY_PAYTM_PHONE)
        paytmState = intent.getStringExtra(KEY_PAYTM_STATE)

        tv_instruction = findViewById(R.id.tv_instruction)
        tv_instruction.text = phoneNum

        resendButton = findViewById(R.id.resendButton)
        progressLayout = findViewById(R.id.ll_progress)
        close = findViewById(R.id.close)
        et_firstNumber = findViewById(R.id.et_firstNumber)
        et_secondNumber = findViewById(R.id.et_secondNumber)
        et_thirdNumber = findViewById(R.id.et_thirdNumber)
        et_fourthNumber = findViewById(R.id.et_fourthNumber)
        et_fiveNumber = findViewById(R.id.et_fiveNumber)
        et_sixNumber = findViewById(R.id.et_sixNumber)

        // Seeding every box with the marker sets up the empty state, length 1, that the delete
        // handling and the focus moves expect.
        et_firstNumber.setText("\u200E")
        et_secondNumber.setText("\u200E")
        et_thirdNumber.setText("\u200E")
        et_fourthNumber.setText("\u200E")
        et_fiveNumber.setText("\u200E")
        et_sixNumber.setText("\u200E")

        // Each box gets its own watcher bound to it. The watcher's constructor also installs that
        // box's delete-key listener.
        et_firstNumber.addTextChangedListener(GenericTextWatcher(et_firstNumber))
        et_secondNumber.addTextChangedListener(GenericTextWatcher(et_secondNumber))
        et_thirdNumber.addTextChangedListener(GenericTextWatcher(et_thirdNumber))
        et_fourthNumber.addTextChangedListener(GenericTextWatcher(et_fourthNumber))
        et_fiveNumber.addTextChangedListener(GenericTextWatcher(et_fiveNumber))
        et_sixNumber.addTextChangedListener(GenericTextWatcher(et_sixNumber))

        // Gaining focus resets a box to the marker, so tapping a filled box clears its digit.
        et_firstNumber.onFocusChangeListener = this
        et_secondNumber.onFocusChangeListener = this
        et_thirdNumber.onFocusChangeListener = this
        et_fourthNumber.onFocusChangeListener = this
        et_fiveNumber.onFocusChangeListener = this
        et_sixNumber.onFocusChangeListener = this

        verfiyButton = findViewById(R.id.verfiyButton)
        donut_progress = findViewById(R.id.donut_progress)
        // The countdown starts as soon as the screen opens, without any resend.
        startCountDown()

        verfiyButton.setOnClickListener {
            // All six boxes and a true flag go to ValidateUtil.isOTP. On false the click stops
            // here, and any feedback to the user comes from ValidateUtil.
            if (!ValidateUtil.isOTP(et_firstNumber, et_secondNumber, et_thirdNumber, et_fourthNumber,
                    et_fiveNumber, et_sixNumber, true)) {
                return@setOnClickListener
            }
            var digit1 = et_firstNumber.text.toString().replace("\u200E", "")
            digit1 = digit1.trim { it <= ' ' }
            var digit2 = et_secondNumber.text.toString().replace("\u200E", "")
            digit2 = digit2.trim { it <= ' ' }
            var digit3 = et_thirdNumber.text.toString().replace("\u200E", "")
            digit3 = digit3.trim { it <= ' ' }
            var digit4 = et_fourthNumber.text.toString().replace("\u200E", "")
            digit4 = digit4.trim { it <= ' ' }
            var digit5 = et_fiveNumber.text.toString().replace("\u200E", "")
            digit5 = digit5.trim { it <= ' ' }
            var digit6 = et_sixNumber.text.toString().replace("\u200E", "")
            digit6 = digit6.trim { it <= ' ' }

            // The digits join left to right, so boxes holding 1, 2, 3, 4, 5 and 6 give "123456".
            val otp = digit1 + digit2 + digit3 + digit4 + digit5 + digit6
            val hParams = HashMap<String, String>()
            hParams["Content-Type"] = "application/json"
            hParams["cache-control"] = "no-cache"
            // The header value is "Basic " followed by whatever Utility.getAuthorization returns.
            // Of the three requests, only verify sends this header.
            hParams[KEY_PAYTM_AUTHORIZATION] = "Basic " + Utility.getAuthorization(this)
            val params = HashMap<String, String>()
            try {
                // Sending a code stops the countdown and shows resend right away, as onFinish
                // would, so a new code can be requested if this one is rejected.
                if (countdownTimer != null) {
                    countdownTimer!!.cancel()
                    resendButton.visibility = View.VISIBLE
                    progressLayout.visibility = View.GONE
                }
                // The body carries the code and the current paytmState, which a successful resend
                // may have replaced.
                val jsonValue = JSONObject()
                jsonValue.put(KEY_PAYTM_OTP, otp)
                jsonValue.put(KEY_PAYTM_STATE, paytmState)
                val mBodyData = jsonValue.toString()

                // If the state extra was absent and no resend has succeeded, paytmState!! throws.
                // The catch below then only prints the stack trace, and no request is sent.
                PaytmOTPVerifyService(hParams, params, this, mBodyData, paytmState!!).executeHeaderBodyPost()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The boxes are cleared, the progress area is shown and the timer restarts before the
        // request is built, so they change even when building the request fails.
        resendButton.setOnClickListener {
            et_firstNumber.setText("\u200E")
            et_secondNumber.setText("\u200E")
            et_thirdNumber.setText("\u200E")
            et_fourthNumber.setText("\u200E")
            et_fiveNumber.setText("\u200E")
            et_sixNumber.setText("\u200E")
            progressLayout.visibility = View.VISIBLE
            startCountDown()

            val hParams = HashMap<String, String>()
            hParams["Content-Type"] = "application/json"
            val params = HashMap<String, String>()
            try {
                val jsonValue = JSONObject()
                // If the session user is null this throws, the catch prints it and nothing is
                // sent, but the timer has already restarted.
                jsonValue.put(KEY_PAYTM_EMAIL, userDTO!!.emailId)
                jsonValue.put(KEY_PAYTM_PHONE, phoneNum)
                jsonValue.put(KEY_PAYTM_CLIENTID, getString(R.string.paytm_client_id))
                jsonValue.put(KEY_PAYTM_SCOPE, VALUE_PAYTM_WALLET)
                jsonValue.put(KEY_PAYTM_RESPONSE_TYPE, VALUE_PAYTM_TOKEN)
                val mBodyData = jsonValue.toString()

                // On success the reply's state overwrites paytmState, so the next verify sends the
                // new state.
                PaytmSignUpService(hParams, params, this, mBodyData, phoneNum!!).executeHeaderBodyPost()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
        close.setOnClickListener {
            finish()
        }
    }

    /**
     * Pairs a text watcher with a key listener for one box, so focus moves right when a digit is
     * typed and left when delete is pressed in an empty box.
     */
    private inner class GenericTextWatcher : TextWatcher {

        private var editText: EditText

        constructor(view: View) {
            editText = view as EditText
            // This sets the box's only key listener and replaces any listener installed before it.
            editText.setOnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    // At length 2 (marker plus digit) delete resets the box to the marker and
                    // focus stays. At length 1, focus moves to the left neighbour if one is
                    // configured.
                    if (editText.text.length == 2) {
                        editText.setText("\u200E")
                    } else {
                        Log.d(TAG, "delete press: " + editText.nextFocusLeftId)
                        // A nextFocusLeftId of -1 (View.NO_ID) means no left neighbour, so delete
                        // in the empty first box does nothing.
                        if (editText.nextFocusLeftId != -1) {
                            // When the left box gains focus, onFocusChange resets it to the
                            // marker. One delete in an empty box therefore moves left and also
                            // clears the previous digit.
                            val focusView = editText.focusSearch(View.FOCUS_LEFT)
                            editText.clearFocus()
                            focusView.requestFocus()
                        }
                    }
                    // Every delete key-down is consumed, so the default deletion never removes the
                    // marker. Delete key-up and all other keys pass through.
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * Only length 2 triggers a move. Marker resets give length 1 and are ignored, and any
         * other length leaves focus where it is.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (editText.text.length == 2) {
                // If the right neighbour is already filled, the keyboard is hidden and focus
                // stays. Otherwise focus moves right, for example from box 3 to an empty box 4.
                if (editText.nextFocusRightId != -1) {
                    val focusView = editText.focusSearch(View.FOCUS_RIGHT)
                    // The cast requires the right neighbour found by focusSearch to be an
                    // EditText.
                    if ((focusView as EditText).text.length == 2) {
                        Utility.hideKeyboard(this@PaytmOTPVerifyActivity, focusView)
                    } else {
                        focusView.requestFocus()
                    }
                } else {
                    // The last box has no right neighbour, so filling it drops focus and hides the
                    // keyboard.
                    editText.clearFocus()
                    Utility.hideKeyboard(this@PaytmOTPVerifyActivity, editText)
                }
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * The timer runs 60000 ms with 1000 ms ticks. The previous timer is cancelled first, so
     * repeated resends never leave two timers writing to the donut.
     */
    private fun startCountDown() {
        countdownTimer?.cancel()
        // Ticks report whole seconds by integer division, so 42500 ms left shows as 42.
        countdownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // DonutProgress draws its progress as its text, so this shows the seconds left.
                donut_progress.progress = (millisUntilFinished/1000).toInt()
            }
            // When the countdown ends, the resend button is shown and the progress area hidden.
            // The boxes are left untouched.
            override fun onFinish() {
                resendButton.visibility = View.VISIBLE
                progressLayout.visibility = View.GONE
            }
        }.start()
    }


    /**
     * Called only from a verify reply that is not a failure. It serializes the wallet user, with
     * customer_mobile already set, using a new Gson instance and posts it with the session user's
     * token.
     */
    private fun saveUserDetailsAPI(paytmUserDTO : PaytmUserDTO) {
        val hParams = HashMap<String, String>()
        // This line is outside the try, so a null session user throws into the caller. In the
        // verify flow that exception lands in the catch of the verify service's onPostExecute.
        hParams[KEY_TOKEN] = userDTO!!.userAutoToken
        val params = HashMap<String, String>()
        try {
            val mBodyData = Gson().toJson(paytmUserDTO)
            // The phone number is passed into the parameter named state.
            PaytmSaveUserDetailsService(hParams, params, this, mBodyData, phoneNum!!).executeHeaderBodyPost()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Cancelling the timer stops ticks from updating views after the activity is destroyed.
     */
    override fun onDestroy() {
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }

    /**
     * Paytm SignUp webservice
     */
    private inner class PaytmSignUpService(var hParams: HashMap<String, String>,
                                          var params: HashMap<String, String>,
                                          var context: Context?,
                                          var bodyData: String,
                                          var phoneNum: String) : Volley() {

        /**
         * The blocking dialog is shown only when the context is a live Activity. The cast requires
         * every caller to pass an Activity.
         */
        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        /**
         * Sends a POST with a JSON body to the paytm_base_url resource plus the sign-in path, with
         * VOLLEY_RETRY_POSTDATA retries and immediate priority.
         */
        override fun setParamsAndUrl() {
            headerParams = hParams
            requestMethod = Request.Method.POST
            setParams(params)
            setBodyJson(bodyData)
            url = getString(R.string.paytm_base_url) + URL_PAYTM_SIGNIN
            setMaxReTry(VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        /**
         * The dialog is dismissed first, whatever the outcome. Status codes are then checked in
         * this order: 200, 000, 403, 500, then any other.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)

                    // A 200 reply with a success status (case-insensitive) stores the new state.
                    // Any other status shows the server's message or a generic error. A missing
                    // status, or a body that cannot be parsed, gives no state change.
                    if (jsonObject.has(KEY_PAYTM_STATUS)) {
                        val status = jsonObject.getString(KEY_PAYTM_STATUS)
                        if (status.equals(VALUE_PAYTM_SUCCESS, ignoreCase = true)) {
                            // If the state key is missing, getString throws. The catch prints it,
                            // the toast is skipped, and paytmState keeps its old value.
                            paytmState = jsonObject.getString(KEY_PAYTM_STATE)
                            Utility.displayToast(this@PaytmOTPVerifyActivity, getString(R.string.paytm_verification_alert) + phoneNum,
                                Toast.LENGTH_SHORT)
                        } else {
                            // takeIf returns null when there is no message key, and the elvis
                            // branch then shows the generic server-error toast.
                            jsonObject.takeIf { it.has(KEY_PAYTM_MESSAGE) }
                                ?.getString(KEY_PAYTM_MESSAGE)?.let {
                                    Utility.displayToast(this@PaytmOTPVerifyActivity, it, Toast.LENGTH_SHORT)
                                } ?: run {
                                    Utility.displayToast(
                                        this@PaytmOTPVerifyActivity,
                                        getString(R.string.server_error),
                                        Toast.LENGTH_SHORT
                                    )
                                }
                        }
                    } else {
                        Utility.displayToast(
                            this@PaytmOTPVerifyActivity,
                            getString(R.string.server_error),
                            Toast.LENGTH_SHORT
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == SERVICE_VOLLEY_000) {
                // The 000 status constant maps to the can't-reach-server toast.
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.cant_reach_server),
                    Toast.LENGTH_SHORT
                )
            } else if (statusCode == SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.invalid_session),
                    Toast.LENGTH_SHORT
                )
                // A 403 ends the app session through Utility.sessionLogout after the toast.
                Utility.sessionLogout(this@PaytmOTPVerifyActivity)
            } else if (statusCode == SERVICE_VOLLEY_500) {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.server_error),
                    Toast.LENGTH_SHORT
                )
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                // Any other code with a non-empty body shows the raw body as the toast. A null or
                // empty body falls through to the generic error.
                Utility.displayToast(this@PaytmOTPVerifyActivity, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.server_error),
                    Toast.LENGTH_SHORT
                )
            }
        }
    }


    /**
     * Paytm OTP Verify webservice
     */
    private inner class PaytmOTPVerifyService(var hParams: HashMap<String, String>,
                                              var params: HashMap<String, String>,
                                              var context: Context?,
                                              var bodyData: String,
                                              var state: String) : Volley() {

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            headerParams = hParams
            requestMethod = Request.Method.POST
            setParams(params)
            setBodyJson(bodyData)
            // The verify request goes to the sign-in OTP path under the same base URL. Its dialog
            // and status mapping match the sign-up service.
            url = getString(R.string.paytm_base_url) + URL_PAYTM_SIGNIN_OTP
            setMaxReTry(VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)

                    if (jsonObject.has(KEY_PAYTM_STATUS)) {
                        val status = jsonObject.getString(KEY_PAYTM_STATUS)
                        // Only an explicit failure status stops the flow. Any other status, or no
                        // status at all, counts as acceptance, and the whole body is parsed as the
                        // user.
                        if (status.equals(VALUE_PAYTM_FAILURE, ignoreCase = true)) {
                            jsonObject.takeIf { it.has(KEY_PAYTM_MESSAGE) }
                                ?.getString(KEY_PAYTM_MESSAGE)?.let {
                                    Utility.displayToast(this@PaytmOTPVerifyActivity, it, Toast.LENGTH_SHORT)
                                } ?: run {
                                    Utility.displayToast(
                                        this@PaytmOTPVerifyActivity,
                                        getString(R.string.server_error),
                                        Toast.LENGTH_SHORT
                                    )
                                }
                        } else {
                            // This local userDTO shadows the activity's session-user field.
                            val userDTO = gson.fromJson(response, PaytmUserDTO::class.java)
                            // customer_mobile is overwritten with this screen's phone number
                            // before the user is stored.
                            userDTO.customer_mobile = phoneNum
                            // The session is stored before the save call, so it stays stored even
                            // if the save then fails.
                            sessionManager.createPaytmLoginSession(userDTO)
                            // The save call opens its own dialog after this service's dialog has
                            // been dismissed.
                            saveUserDetailsAPI(userDTO)
                        }
                    } else {
                        val userDTO = gson.fromJson(response, PaytmUserDTO::class.java)
                        userDTO.customer_mobile = phoneNum
                        sessionManager.createPaytmLoginSession(userDTO)
                        saveUserDetailsAPI(userDTO)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.cant_reach_server),
                    Toast.LENGTH_SHORT
                )
            } else if (statusCode == SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.invalid_session),
                    Toast.LENGTH_SHORT
                )
                Utility.sessionLogout(this@PaytmOTPVerifyActivity)
            } else if (statusCode == SERVICE_VOLLEY_500) {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.server_error),
                    Toast.LENGTH_SHORT
                )
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@PaytmOTPVerifyActivity, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.server_error),
                    Toast.LENGTH_SHORT
                )
            }
        }
    }


    /**
     * Save Paytm User Details webservice
     */
    private inner class PaytmSaveUserDetailsService(var hParams: HashMap<String, String>,
                                                    var params: HashMap<String, String>,
                                                    var context: Context?,
                                                    var bodyData: String,
                                                    var state: String) : Volley() {

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            headerParams = hParams
            requestMethod = Request.Method.POST
            setParams(params)
            setBodyJson(bodyData)
            // Unlike the other two services, this URL is built by Utility.getPaytmUrl and not from
            // the paytm_base_url resource.
            url = Utility.getPaytmUrl(this@PaytmOTPVerifyActivity, URL_SAVE_PAYTM_USER_DETAILS)
            setMaxReTry(VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            // Any 200 counts as success, whatever the body contains. Other codes only show a toast
            // and leave the screen open with the session already stored.
            if (statusCode == SERVICE_VOLLEY_200) {
                try {
                    val resultIntent = Intent()
                    resultIntent.putExtra(KEY_PAYTM_INTENT_SUCCESS, true)
                    // The caller receives RESULT_OK with the KEY_PAYTM_INTENT_SUCCESS extra set to
                    // true.
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.cant_reach_server),
                    Toast.LENGTH_SHORT
                )
            } else if (statusCode == SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.invalid_session),
                    Toast.LENGTH_SHORT
                )
                Utility.sessionLogout(this@PaytmOTPVerifyActivity)
            } else if (statusCode == SERVICE_VOLLEY_500) {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.server_error),
                    Toast.LENGTH_SHORT
                )
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@PaytmOTPVerifyActivity, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(
                    this@PaytmOTPVerifyActivity,
                    getString(R.string.server_error),
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    // Progress Bar methods
    private fun showProgressPopup(context: Context, showText: String) {
        // Builds a dialog that cannot be cancelled, with the loading layout and the given message,
        // and stores it in progressDialog, replacing any earlier reference.
        val alertdialogbuilder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.loading_dialog, null)
        val loading_msg = dialogView.findViewById<TextView>(R.id.loading_msg)
        loading_msg.text = showText
        alertdialogbuilder.setCancelable(false)
        alertdialogbuilder.setView(dialogView)
        progressDialog = alertdialogbuilder.create()
        progressDialog?.show()
    }

    /**
     * Does nothing while the activity is finishing or destroyed, and dismisses the stored dialog
     * only if it is showing.
     */
    private fun hideProgressBar() {
        if (!isFinishing && !isDestroyed) {
            if (progressDialog != null && progressDialog!!.isShowing()) {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Gaining focus resets a box to the marker, clearing any digit. Losing focus leaves the box's
     * text as it is.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if(hasFocus) {
            (v as EditText).setText("\u200E")
        }
    }

}
