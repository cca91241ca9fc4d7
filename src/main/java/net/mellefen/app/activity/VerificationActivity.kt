/*
 * Verifies a phone number by one-time code, then loads shared data before opening the main screen.
 * The code comes from four single-digit fields or from a broadcast message, and is posted with the
 * mobile number and the last known location. A countdown drives a progress bar and a timer label;
 * when it ends, a resend link requests a fresh code and restarts the same timer. A successful
 * check becomes a login session. Three token-authenticated requests then run side by side, each
 * storing its result in StaticClass and setting its own flag; the main screen opens only when all
 * three are set, and any failure restores the Verify button.
 */
package net.mellefen.app.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.android.volley.Request
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.mellefen.app.MyApplication
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityVerificationBinding
import net.mellefen.app.dto.CancellationReasonDTO
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.ItemsDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.DBHelper
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.util.ValidateUtil

import org.json.JSONObject

/**
 * Every request body reads currentLocation from LocationBaseActivity. As an OnFocusChangeListener
 * it handles focus for whatever views it is attached to.
 */
class VerificationActivity : LocationBaseActivity(), View.OnFocusChangeListener {
    companion object {
        private val TAG = "VerificationActivity"
    }

    /**
     * Holds the code extracted by ReceiverMessageOTP. While it is non-null, the next timer tick or
     * a Verify click submits it in place of the typed digits; it is cleared once used and in
     * onPause.
     */
    private var autoReadOTP: String? = null
    /**
     * Holds the seconds left on the progress bar. Each tick takes one off, and the resend link
     * sets it back to the full limit before restarting the timer, so the bar and the timer label
     * count down together.
     */
    var progressStatus = MellefenConst.AUTOVERIFY_OTP_TIMELIMIT_SECONDS // To show progress

    private lateinit var binding: ActivityVerificationBinding
    private var receiverMessageOTP: ReceiverMessageOTP? = null
    /**
     * Stays empty when the launching intent has no mobile extra; it is shown on screen and sent
     * with both the resend and the validate requests.
     */
    private var mobileNo = ""
    private var sessionManager: SessionManager? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Each of these three flags is set by its own fetch on success and is never cleared here, so
     * checkAndLaunchHomeScreen opens the main screen only after all three responses have arrived,
     * in whatever order.
     */
    private var cityInfoFetched = false
    private var itemCategoryFetched = false
    private var cancellationReasonsFetched = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this, MellefenConst.VERIFY_SCREEN)

        // Falls back to an empty string, so mobileNo is never null for the requests below.
        mobileNo = intent.getStringExtra(MellefenConst.KEY_MOBILE) ?: ""

        sessionManager = SessionManager(this)
        binding.tvMobileNo.text = getString(R.string.countryCode) + " " + mobileNo // concatenating country code with mobile no
        binding.progressBar.indeterminateDrawable.setColorFilter(
            resources.getColor(R.color.white),
            PorterDuff.Mode.SRC_ATOP
        )
        // progressTintList exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.progressBarOtp.progressTintList = ColorStateList.valueOf(resources.getColor(R.color.primary_color))
        }
        // To enable progrees to stops when in time completed
        binding.progressBarOtp.progress = MellefenConst.AUTOVERIFY_OTP_TIMELIMIT_SECONDS
        // Max and progress both start at the limit, so the bar begins full and loses one step per
        // tick.
        binding.progressBarOtp.max = MellefenConst.AUTOVERIFY_OTP_TIMELIMIT_SECONDS

        val et1 = binding.etFirstOtpDigit
        et1.addTextChangedListener(GenericTextWatcher(et1))
        val et2 = binding.etSecondOtpDigit
        et2.addTextChangedListener(GenericTextWatcher(et2))
        val et3 = binding.etThirdOtpDigit
        et3.addTextChangedListener(GenericTextWatcher(et3))
        val et4 = binding.etFourthOtpDigit
        et4.addTextChangedListener(GenericTextWatcher(et4))

        // This listener is attached before countDownTimer is assigned below, but it runs only on a
        // click after onCreate has returned, by which time the timer exists. Calling start again
        // replays the full countdown from the limit.
        binding.tvResend.setOnClickListener {
            progressStatus = MellefenConst.AUTOVERIFY_OTP_TIMELIMIT_SECONDS
            binding.tvTimeRemainingLabel.visibility = View.VISIBLE
            binding.tvTimer.visibility = View.VISIBLE
            binding.progressBarOtp.visibility = View.VISIBLE
            binding.llResend.visibility = View.GONE
            countDownTimer?.start()
            resendOtp()
        }

        // To enable the count down in seconds and as per progress, its value changes
        countDownTimer = object : CountDownTimer(
            MellefenConst.AUTOVERIFY_OTP_TIMELIMIT_SECONDS * 1000L,
            1000
        ) {
            // Ticks come about one second apart for the whole limit, and each one updates the bar,
            // the label and the auto-read check.
            override fun onTick(millisUntilFinished: Long) {
                val timeLeft = millisUntilFinished / 1000
                binding.progressBarOtp.progress = --progressStatus
                // Pads the seconds to two digits: 7 seconds left gives 00:07 and 42 gives 00:42.
                // The minutes part is fixed, so the label reads correctly only while the limit
                // stays below 60 seconds.
                binding.tvTimer.text =
                    "00:" + if (timeLeft < 10) "0$timeLeft" else timeLeft.toString()
                // Checking for an auto-read code on each tick means a code received by the
                // broadcast is submitted within about a second. After onFinish no more ticks run,
                // so a code that arrives later waits until Verify is pressed.
                if (autoReadOTP != null) {
                    verifyOTP()
                }
            }

            // Only swaps the timer views for the resend link; the typed digits and any pending
            // auto-read code are left as they are.
            override fun onFinish() {
                showOtpResendOption()
            }
        }.start()

        // To auto read messages on time using SMS Retrieval Api
        val mClient = SmsRetriever.getClient(this)
        // Starts SMS Retriever listening for a matching message. In this class the message text
        // itself is read only through the broadcast handled by ReceiverMessageOTP.
        mClient.startSmsRetriever()

        binding.ivBack.setOnClickListener { finish() }

        binding.btnVerify.setOnClickListener { verifyOTP() }
        networkStatusChanged()
    }

    // Method shows resend view after count down timer & resets the timer view back
    private fun showOtpResendOption() {
        binding.tvTimeRemainingLabel.visibility = View.GONE
        binding.tvTimer.visibility = View.GONE
        binding.progressBarOtp.visibility = View.GONE
        binding.llResend.visibility = View.VISIBLE

    }

    /**
     * Method get called when network status has changed
     */
    override fun networkStatusChanged() {
        Utility.isNetworkAvailable(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks that would otherwise keep updating the views and calling
        // verifyOTP after the activity is gone.
        countDownTimer?.cancel()
        // Removes the receiver instance registered by the latest onResume.
        unregisterReceiver(receiverMessageOTP)
    }

    /**
     * Casts the view to EditText, so this listener must only be attached to text fields. When a
     * field gains focus its text is replaced by the single escaped character, which drops any
     * digit it held.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            (v as EditText).setText("\u200e")
        }

    }

    // Class to handle tap to next editText&go back of the otp( here otpDigit means digits in otp)
    private inner class GenericTextWatcher(private val editText: EditText) : TextWatcher {
        init {
            // Handles the delete key itself. A box holding exactly one character is cleared in
            // place; otherwise focus moves to its left neighbour, so repeated deletes walk back
            // from the fourth box to the first.
            editText.setOnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editText.text.length == 1)
                        editText.setText("")
                else {
                        Log.d(TAG, "delete press: " + editText.nextFocusLeftId)
                        // A nextFocusLeftId of -1 means the layout sets no left neighbour, so the
                        // first box keeps focus.
                        if (editText.nextFocusLeftId != -1) {
                            val editTextBack = editText.focusSearch(View.FOCUS_LEFT)
                            editText.clearFocus()
                            editTextBack.requestFocus()
                        }
                    }
                    // Returning true consumes the key-down, so the default delete handling does
                    // not also run on the box.
                    return@setOnKeyListener true
                }
                false
            }
        }

        //Whenever there will be change in text
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Runs when a box reaches exactly one character. If the next box is still empty, focus
            // jumps to it; if it is filled, the keyboard is hidden. The last box has no right
            // neighbour, so it drops focus and hides the keyboard. Typing 1, 2, 3, 4 in a row
            // therefore fills all four boxes without any taps.
            if (s.length == 1) {
                if (editText.nextFocusRightId != -1) {
                    val editTextNext = editText.focusSearch(View.FOCUS_RIGHT)
                    // The right neighbour found by focusSearch is cast to EditText, so the
                    // layout's right-focus chain must lead only to the other digit boxes.
                    if ((editTextNext as EditText).text.length != 1) {
                        editText.clearFocus()
                        editTextNext.requestFocus()
                    } else {
                        Utility.hideKeyboard(this@VerificationActivity, editTextNext)
                    }
                } else {
                    editText.clearFocus()
                    Utility.hideKeyboard(this@VerificationActivity, editText)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Recomputed after every edit in any of the four boxes, so Verify is enabled only
            // while none of them is blank; clearing a single box disables it again.
            binding.btnVerify.isEnabled = !(binding.etFirstOtpDigit.text.isBlank() || binding.etSecondOtpDigit.text.isBlank()
                    || binding.etThirdOtpDigit.text.isBlank() || binding.etFourthOtpDigit.text.isBlank())
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears any code read so far when the activity leaves the foreground, so that code is not
        // carried over and submitted by a later tick.
        autoReadOTP = null
    }

    override fun onResume() {
        super.onResume()
        // Unregistering the previous instance first keeps exactly one receiver registered, however
        // many times the activity resumes.
        receiverMessageOTP?.let { unregisterReceiver(it) }
        receiverMessageOTP = ReceiverMessageOTP()
        val intentFilter = IntentFilter(MellefenConst.MESSAGE_RECEIVED_INTENT_FILTER)
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a flag states whether the receiver is exported; RECEIVER_NOT_EXPORTED
            // keeps other apps from sending to it.
            registerReceiver(receiverMessageOTP, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiverMessageOTP, intentFilter)
        }
    }

    // Takes the auto read otp or the entered digits and sends them for validation
    private fun verifyOTP() {
        var otpStr = ""
        // An auto-read code takes priority over typed digits. Typed digits are first checked by
        // ValidateUtil.isOTP across the four fields, and nothing is sent if that check fails.
        if (autoReadOTP == null) { // user enter Otp
            if (!ValidateUtil.isOTP(
                    binding.etFirstOtpDigit, binding.etSecondOtpDigit,
                    binding.etThirdOtpDigit, binding.etFourthOtpDigit, true
                )
            ) {
                return
            }

            // The trim with it <= ' ' strips spaces and control characters at both ends of each
            // box, so the four boxes join into a string such as 1234.
            val otpDigit1 = binding.etFirstOtpDigit.text.toString().trim { it <= ' ' }
            val otpDigit2 = binding.etSecondOtpDigit.text.toString().trim { it <= ' ' }
            val otpDigit3 = binding.etThirdOtpDigit.text.toString().trim { it <= ' ' }
            val otpDigit4 =
                binding.etFourthOtpDigit.text.toString().trim { it <= ' ' } //concatenating otp digits from user input
            otpStr = otpDigit1 + otpDigit2 + otpDigit3 + otpDigit4

        } else { // auto read otp
            // Cleared right after it is copied, so the next tick does not submit the same code
            // again while this request is in flight.
            otpStr = autoReadOTP!!
            autoReadOTP = null
        }
        validateOtp(currentLocation, otpStr)
    }

    // Method resend otp request
    private fun resendOtp() {
        // No header values are set because no session token exists before the code has been
        // validated.
        val sParams = HashMap<String, String>()
        val params = HashMap<String, String>()

        // With no known location the ?. chain gives a null Double, and toString turns it into the
        // text null, so the request still carries both keys.
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        params["app_code"] =
            Utility.getAppVersionCode(MyApplication.instance!!.applicationContext)
                .toString()
        params["mobile"] = mobileNo

        // Shows toasts only on failure; a success response changes nothing on screen, because the
        // resend click has already restarted the countdown.
        ValidateCustomer(this, params, sParams).executeHeader()

    }

    private fun fetchData() {
        // The button stays disabled with the spinner showing until checkAndLaunchHomeScreen
        // finishes the activity or a fetch fails.
        binding.btnVerify.isEnabled = false
        binding.btnVerify.text = ""
        binding.progressBar.visibility = View.VISIBLE
        // The three requests go out together, and their responses may arrive in any order. Each
        // success calls checkAndLaunchHomeScreen, and only the last of the three finds all flags
        // set.
        fetchCityInfo()
        fetchCancellationReasons()
        fetchItemCategory()
    }

    /**
     * Undoes the busy state set by fetchData and validateOtp. Each fetch calls it on any failure,
     * so one failed request lets the user press Verify again, which repeats the validation and all
     * three fetches.
     */
    private fun resetVerifyButton() {
        binding.btnVerify.isEnabled = true
        binding.btnVerify.text = getString(R.string.label_verify)
        binding.progressBar.visibility = View.GONE
    }

    // Runs CityInfoService
    private fun fetchCityInfo() {
        val sParams = HashMap<String, String>()
        // Both force-unwraps need a stored session. ValidateOtp calls fetchData only when
        // userDetails is non-null, and the session token goes into the header map under the token
        // key.
        val userCustomerDTO = sessionManager!!.userDetails
        sParams[MellefenConst.KEY_TOKEN] = userCustomerDTO!!.userAutoToken

        val params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        params["app_code"] =
            Utility.getAppVersionCode(MyApplication.instance!!.applicationContext)
                .toString()

        // The same params map is passed to CityInfoService both as request params and to its URL
        // builder.
        CityInfoService(sParams, params, this).executeHeaderBodyPost()
    }

    // Runs CancellationReasonsService
    private fun fetchCancellationReasons() {
        val sParams = HashMap<String, String>()
        val userCustomerDTO = sessionManager!!.userDetails
        sParams[MellefenConst.KEY_TOKEN] = userCustomerDTO!!.userAutoToken

        val params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        params["app_code"] =
            Utility.getAppVersionCode(MyApplication.instance!!.applicationContext)
                .toString()

        CancellationReasonsService(sParams, params, this).executeHeaderBodyPost()
    }

    // Runs to fetch Item Category List
    private fun fetchItemCategory() {
        val sParams = HashMap<String, String>()
        val userCustomerDTO = sessionManager!!.userDetails
        sParams[MellefenConst.KEY_TOKEN] = userCustomerDTO!!.userAutoToken

        val params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        params["app_code"] =
            Utility.getAppVersionCode(MyApplication.instance!!.applicationContext)
                .toString()

        ItemCategoryService(sParams, params, this).executeHeaderBodyPost()

    }

    private fun checkAndLaunchHomeScreen() {
        // Called after every successful fetch, and does nothing while any flag is false. For
        // example, once city info and cancellation reasons are done with items still pending, the
        // second call returns without launching, and the items response triggers the launch later.
        if (cityInfoFetched && itemCategoryFetched && cancellationReasonsFetched) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and removes the earlier
            // activities, so Back from the main screen does not return here; finish() also ends
            // this instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }

    // Runs Validate otp service
    private fun validateOtp(location: Location?, otpStr: String) {
        // The busy state lasts until ValidateOtp.onPostExecute restores the button, whatever the
        // response code.
        binding.btnVerify.isEnabled = false
        binding.btnVerify.text = ""
        binding.progressBar.visibility = View.VISIBLE

        val sParams = HashMap<String, String>()
        val params = HashMap<String, String>()

        params["latitude"] = location?.latitude.toString()
        params["longitude"] = location?.longitude.toString()
        params["app_version"] = "9.11.8"
        params["app_code"] =
            Utility.getAppVersionCode(MyApplication.instance!!.applicationContext)
                .toString()
        params["otp"] = otpStr
        params["mobile"] = mobileNo

        ValidateOtp(this, params, sParams).executeHeader()
    }

    private fun createLoginSession(context: Context?, data: JSONObject) {
        val userCustomerDTO = UserDTO()
        val loggedData = JSONObject(data.toString())
        // Only the logged copy loses the token and personal fields; data still holds them for the
        // parsing below.
        loggedData.remove("mAuthToken") // keep the auth token out of crash logs
        loggedData.remove("email")
        loggedData.remove("mobile")
        loggedData.remove("name")
        loggedData.remove("legal_name")
        loggedData.remove("wallet_available_balance")
        // Only the stripped copy goes to the crash log; the fields left in it, such as customer_id
        // and is_business_user, are still written.
        FirebaseCrashlytics.getInstance().log("is message:" + loggedData)
        try {
            // Each getX call throws when its key is missing or holds the wrong type. One absent
            // field, such as legal_name, therefore skips both the session and the email insert and
            // lands in the catch below.
            userCustomerDTO.customer_id = data.getInt("customer_id")

            val name = data.getString("name")
            userCustomerDTO.userName = name
            FirebaseCrashlytics.getInstance().setUserId(" customer id:" + userCustomerDTO.customer_id)

            val mAuthToken = data.getString("mAuthToken")
            userCustomerDTO.userAutoToken = mAuthToken

            val email = data.getString("email")
            userCustomerDTO.emailId = email

            val legalName = data.getString("legal_name")
            userCustomerDTO.legal_name = legalName

            userCustomerDTO.is_business_user = data.getBoolean("is_business_user")

            val mobile = data.getString("mobile")
            userCustomerDTO.phoneNum = mobile

            userCustomerDTO.loginType = ""
            userCustomerDTO.profilePhoto = ""
            userCustomerDTO.socialLoginId = ""

            userCustomerDTO.wallet_available_balance =
                    data.getDouble("wallet_available_balance")

            // The session is stored only after every field has parsed, so a partly parsed response
            // never becomes a session.
            sessionManager?.createLoginSession(userCustomerDTO)
            // The email joins the login history that sign-up suggests emails from.
            DBHelper.getInstance().apply { writeOpen(); insertLoginUserName(email); closeDatabase() }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e.fillInStackTrace())
            Log.e(TAG, "Exception while parsing the response in Login service: ${e.printStackTrace()}")

            // On failure a short error toast is shown. Context here is the activity that
            // ValidateOtp passes in, and it must not be null for getString.
            val errorMsg = context!!.getString(R.string.unexpected_error_msg)
            Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
        }

    }

    // Requests a new otp for the mobile number
    private inner class ValidateCustomer(
        private val context: Context?,
        params: HashMap<String, String>,
        hParams: HashMap<String, String>
    ) : Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            setParams(params)
            headerParams = hParams
            // POSTs the params to the validate-customer endpoint with VOLLEY_RETRY_POSTDATA
            // retries and immediate priority; the headers are the empty map built by resendOtp.
            url = Utility.getV6Url(context, MellefenConst.URL_VALIDATE_CUSTOMER)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {}

        override fun onPostExecute(resCode: Int, resMsg: String?) {
            // A 200 needs no action. Each failure code maps to its own message, and 403 also ends
            // the session through Utility.sessionLogout. Any other code shows the server's text if
            // it is non-empty, otherwise the generic server error.
            if (resCode == MellefenConst.SERVICE_VOLLEY_200) {
                // onOtpSent
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_000) {
                val errorMsg = context!!.getString(R.string.cant_reach_server)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)

            } else if (resCode == MellefenConst.SERVICE_VOLLEY_403) {
                val errorMsg = context!!.getString(R.string.invalid_session)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
                Utility.sessionLogout(context)

            } else if (resCode == MellefenConst.SERVICE_VOLLEY_401) {
                val errorMsg = context!!.getString(R.string.login_error_msg)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_500) {
                val errorMsg = context!!.getString(R.string.server_error)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
            } else if (resMsg != null && !resMsg.equals("", ignoreCase = true)) {
                Utility.displayToast(context, resMsg, Toast.LENGTH_SHORT)
            } else {
                val errorMsg = context!!.getString(R.string.server_error)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
            }
        }
    }

    // Validates the otp and creates the login session on success
    private inner class ValidateOtp(
        private val context: Context?,
        params: HashMap<String, String>,
        hParams: HashMap<String, String>
    ) : Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            setParams(params)
            headerParams = hParams
            url = Utility.getV6Url(context, MellefenConst.URL_VALIDATE_OTP)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {}

        override fun onPostExecute(resCode: Int, resMsg: String?) {
            // The button is restored before any branch, so it is usable again after every outcome;
            // on success fetchData sets the busy state once more.
            binding.btnVerify.isEnabled = true
            binding.btnVerify.text = getString(R.string.label_verify)
            binding.progressBar.visibility = View.GONE

            if (resCode == MellefenConst.SERVICE_VOLLEY_200) {
                // resMsg is parsed as a JSON object holding the customer fields that
                // createLoginSession reads.
                val data = JSONObject(resMsg)
                createLoginSession(context, data)
                // fetchData reads the token from userDetails, so it starts only when the session
                // manager returns user details after createLoginSession.
                if (sessionManager?.userDetails != null) fetchData()

            } else if (resCode == MellefenConst.SERVICE_VOLLEY_000) {
                val errorMsg = context!!.getString(R.string.cant_reach_server)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_403) {
                val errorMsg = context!!.getString(R.string.invalid_session)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
                Utility.sessionLogout(context)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_401) {
                val errorMsg = context!!.getString(R.string.login_error_msg)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_500) {
                val errorMsg = context!!.getString(R.string.server_error)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
            } else if (resMsg != null && !resMsg.equals("", ignoreCase = true)) {
                Utility.displayToast(context, resMsg, Toast.LENGTH_SHORT)
            } else {
                val errorMsg = context!!.getString(R.string.server_error)
                Utility.displayToast(context, errorMsg, Toast.LENGTH_SHORT)
            }
        }
    }


    private inner class CityInfoService(
        var hParams: HashMap<String, String>,
        var params: HashMap<String, String>,
        var context: Context?
    ) : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            headerParams = hParams
            setParams(params)
            // For these GET requests the URL comes from StaticClass.getFormatedV6Url, which
            // receives the same map that is given to setParams.
            url = StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_CITY_INFO)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {}

        override fun onPostExecute(resCode: Int, resMsg: String?) {
            // Any non-200 code restores Verify before the matching message is shown, and a 200
            // that fails to parse restores it in the catch. Either way the busy state does not
            // outlast a failed request.
            if (resCode != MellefenConst.SERVICE_VOLLEY_200) resetVerifyButton()
            if (resCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    // The result is stored on StaticClass before the flag is set, so the value is
                    // already in place when checkAndLaunchHomeScreen can launch.
                    val cityInfoDTO = Gson().fromJson(resMsg, CityInfoDTO::class.java)
                    StaticClass.cityInfo = cityInfoDTO
                    cityInfoFetched = true
                    checkAndLaunchHomeScreen()
                } catch (exception: Exception) {
                    resetVerifyButton()
                    exception.also {
                        Firebase.crashlytics.apply {
                            recordException(it)
                            // The raw response is attached as a custom key, so the recorded
                            // exception shows the body that failed to parse; a null body is stored
                            // as empty.
                            setCustomKey("Verify CityInfo", resMsg ?: "")
                        }
                    }
                }
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_000) {
                val errorMsg = getString(R.string.cant_reach_server)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_403) {
                val errorMsg = getString(R.string.invalid_session)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@VerificationActivity)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_500) {
                val errorMsg = getString(R.string.server_error)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            } else if (resMsg != null && !resMsg.equals("", ignoreCase = true)) {
                Utility.displayToast(this@VerificationActivity, resMsg, Toast.LENGTH_SHORT)
            } else {
                val errorMsg = getString(R.string.server_error)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            }
        }
    }

    internal inner class CancellationReasonsService(
        var hParams: HashMap<String, String>,
        var params: HashMap<String, String>,
        var context: Context?
    ) : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            headerParams = hParams
            setParams(params)
            url = StaticClass.getFormatedV6Url(
                context!!, params, MellefenConst.URL_CANCELLATION_REASONS
            )
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {}

        override fun onPostExecute(resCode: Int, resMsg: String?) {
            if (resCode != MellefenConst.SERVICE_VOLLEY_200) resetVerifyButton()
            if (resCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    // The TypeToken carries the full generic type, which erasure would otherwise
                    // lose, so Gson builds CancellationReasonDTO elements rather than generic
                    // maps.
                    val cancellationReasons = Gson().fromJson<ArrayList<CancellationReasonDTO>>(
                        resMsg, object : TypeToken<ArrayList<CancellationReasonDTO>>() {}.type
                    )
                    StaticClass.cancellationReasonList = cancellationReasons
                    cancellationReasonsFetched = true
                    checkAndLaunchHomeScreen()
                } catch (exception: Exception) {
                    resetVerifyButton()
                    exception.also {
                        Firebase.crashlytics.apply {
                            recordException(it)
                            setCustomKey("Verify CancelReason", resMsg ?: "")
                        }
                    }
                }
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_000) {
                val errorMsg = getString(R.string.cant_reach_server)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_403) {
                val errorMsg = getString(R.string.invalid_session)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@VerificationActivity)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_500) {
                val errorMsg = getString(R.string.server_error)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            } else if (resMsg != null && !resMsg.equals("", ignoreCase = true)) {
                Utility.displayToast(this@VerificationActivity, resMsg, Toast.LENGTH_SHORT)
            } else {
                val errorMsg = getString(R.string.server_error)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            }
        }
    }


    internal inner class ItemCategoryService(
        var hParams: HashMap<String, String>,
        var params: HashMap<String, String>,
        var context: Context?
    ) : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            headerParams = hParams
            setParams(params)
            url = StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_ITEM_CATEGORY)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {}

        override fun onPostExecute(resCode: Int, resMsg: String?) {
            if (resCode != MellefenConst.SERVICE_VOLLEY_200) resetVerifyButton()
            if (resCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    // The same TypeToken approach yields a list of ItemsDTO elements.
                    val itemCategoryList = Gson().fromJson<ArrayList<ItemsDTO>>(
                        resMsg, object : TypeToken<ArrayList<ItemsDTO>>() {}.type
                    )
                    StaticClass.itemCategoryList = itemCategoryList
                    itemCategoryFetched = true
                    // Whichever of the three services succeeds last triggers the launch, here or
                    // in one of its two siblings.
                    checkAndLaunchHomeScreen()
                } catch (exception: Exception) {
                    resetVerifyButton()
                    exception.also {
                        Firebase.crashlytics.apply {
                            recordException(it)
                            setCustomKey("Verify Items", resMsg ?: "")
                        }
                    }
                }
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_000) {
                val errorMsg = getString(R.string.cant_reach_server)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_403) {
                val errorMsg = getString(R.string.invalid_session)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@VerificationActivity)
            } else if (resCode == MellefenConst.SERVICE_VOLLEY_500) {
                val errorMsg = getString(R.string.server_error)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            } else if (resMsg != null && !resMsg.equals("", ignoreCase = true)) {
                Utility.displayToast(this@VerificationActivity, resMsg, Toast.LENGTH_SHORT)
            } else {
                val errorMsg = getString(R.string.server_error)
                Utility.displayToast(this@VerificationActivity, errorMsg, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Registered in onResume. It only stores the extracted code and leaves submission to the timer
     * tick or the Verify button.
     */
    private inner class ReceiverMessageOTP : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == MellefenConst.MESSAGE_RECEIVED_INTENT_FILTER) {
                // Reads the message text from the message extra; a missing or empty extra leaves
                // autoReadOTP unchanged.
                val message = intent.getStringExtra("message")
                if (!message.isNullOrEmpty()) {
                    // Takes four characters starting two places after the first colon, which skips
                    // the colon and one space. For "Code: 1234" the colon is at index 4, so start
                    // is 6, end is 10, and the code is 1234.
                    val start = message.indexOf(":") + 2
                    val end = message.indexOf(":") + 6
                    // The bound check skips messages too short to hold four characters after the
                    // colon; substring would otherwise throw an exception for them.
                    if (end <= message.length) {
                        autoReadOTP = message.substring(start, end)
                    }
                }
            }
        }
    }
}
