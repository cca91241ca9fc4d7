/*
 * Signup screen that collects a name, an email and, when none came in the intent, a mobile number,
 * then registers the user. The mobileNo passed in decides three things: whether the mobile field
 * is shown, which number is checked and sent, and which number is forwarded to
 * VerificationActivity. When the accounts permission is already granted, the email field suggests
 * addresses from device accounts and from login history. A valid form posts the registration
 * through the inner RegisterService, whose onPostExecute re-enables the form and either opens
 * verification on 200 or shows a toast chosen by status code.
 */
package net.mellefen.app.signup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat

import com.android.volley.Request

import net.mellefen.app.MyApplication
import net.mellefen.app.R
import net.mellefen.app.activity.LocationBaseActivity
import net.mellefen.app.activity.VerificationActivity
import net.mellefen.app.adapter.AutoCompleteAdapterLoginHis
import net.mellefen.app.databinding.ActivityUserInfoInputBinding
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DBHelper
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility

import org.json.JSONException
import org.json.JSONObject

class UserInfoInputActivity : LocationBaseActivity() {
    private lateinit var binding: ActivityUserInfoInputBinding
    private val helper = DBHelper.getInstance()
    private var loginHis = ArrayList<String>()
    private var mobileNo = ""
    private var name = ""
    private var email = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserInfoInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become empty strings, so every later check on these fields uses isBlank
        // rather than null tests.
        mobileNo = intent.getStringExtra(MellefenConst.KEY_MOBILE).orEmpty()
        name = intent.getStringExtra(MellefenConst.KEY_NAME).orEmpty()
        email = intent.getStringExtra(MellefenConst.KEY_EMAIL).orEmpty()

        // Suggestions load only when the permission is already held; on a request, nothing here
        // loads them afterwards.
        if (!Utility.checkPermissionStatus(this, Manifest.permission.GET_ACCOUNTS)) {
            Utility.requestPermissionWOPopup(this, Manifest.permission.GET_ACCOUNTS, MellefenConst.ACCOUNTS_PERMISSION_REQ_CODE)
        } else {
            loadEmail()
        }

        // With no number passed in, the user must type one. In that case the name and email arrive
        // prefilled, and the email is locked.
        if (mobileNo.isBlank()) {
            binding.cvMobileNo.visibility = View.VISIBLE
            binding.etName.setText(name)
            binding.etEmail.setText(email)
            binding.etEmail.isEnabled = false
        }

        binding.btnContinue.setOnClickListener {
            if (isValidated()) {
                // Disabling the button stops duplicate submissions until onPostExecute turns it
                // back on, whatever the status.
                binding.btnContinue.isEnabled = false
                binding.progressBar.visibility = View.VISIBLE
                register(this)
            }
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is marked and focused. For example,
     * a blank name together with a bad email flags only the name. The mobile checks apply only
     * when no number was passed in, and the number must be exactly 10 characters long, so "98765"
     * fails.
     */
    private fun isValidated(): Boolean {
        when {
            binding.etName.text.isBlank() -> {
                binding.etName.error = getString(R.string.error_name_missing)
                binding.etName.requestFocus()
                return false
            }

            binding.etEmail.text.isBlank() -> {
                binding.etEmail.error = getString(R.string.error_email_missing)
                binding.etEmail.requestFocus()
                return false
            }

            !Patterns.EMAIL_ADDRESS.matcher(binding.etEmail.text.toString()).matches() -> {
                binding.etEmail.error = getString(R.string.error_email_invalid)
                binding.etEmail.requestFocus()
                return false
            }
            mobileNo.isBlank() && binding.etMobileNo.text.isBlank() -> {
                binding.etMobileNo.error = getString(R.string.error_mobile_no_missing)
                binding.etMobileNo.requestFocus()
                return false
            }
            mobileNo.isBlank() && binding.etMobileNo.text.toString().length != 10 -> {
                binding.etMobileNo.error = getString(R.string.error_mobile_no_invalid)
                binding.etMobileNo.requestFocus()
                return false
            }
        }
        return true
    }

    /**
     * The database is opened for reading before the history lookup and closed right after. Device
     * account emails are handed to the history lookup, and its result replaces the list given to
     * the adapter.
     */
    private fun loadEmail() {
        helper.readOpen()
        //get email id from accounts
        loginHis = Utility.getRegisterEmail(this)
        //get email id from login history
        loginHis = helper.getLoginHistory(loginHis)
        helper.closeDatabase()
        // Suggestions appear once two characters are typed.
        binding.etEmail.threshold = 2
        binding.etEmail.typeface = ResourcesCompat.getFont(this, R.font.heebo_regular)
        binding.etEmail.setAdapter(
            AutoCompleteAdapterLoginHis(
                this,
                R.layout.mail_id_autocomplete_row,
                android.R.id.text1,
                loginHis
            )
        )
    }

   /**
    * Builds the form body and sends it. The header map stays empty, so no token is attached at
    * signup.
    */
   private fun register(context: Context) {
        val hParams = HashMap<String, String>()
        val params = HashMap<String, String>()
        // With no location yet, the safe call yields null, and toString sends the literal text
        // "null" for both coordinates.
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        // The version name is a fixed string, while the version code is read from the installed
        // package at runtime.
        params["app_version"] = "9.11.8"
        params["app_code"] =
            Utility.getAppVersionCode(MyApplication.instance!!.applicationContext).toString()

        params[MellefenConst.KEY_NAME] = binding.etName.text.toString().trim()
        params[MellefenConst.KEY_EMAIL] = binding.etEmail.text.toString().trim()

        // The same choice between the typed and the passed-in number is made again in
        // onPostExecute, so the verified number matches the one that was registered.
        if (mobileNo.isBlank()) {
            params[MellefenConst.KEY_MOBILE] = binding.etMobileNo.text.toString()
        } else {
            params[MellefenConst.KEY_MOBILE] = mobileNo
        }
        RegisterService(context, params, hParams).executeHeader()
    }

    private inner class RegisterService internal constructor(
        private val context: Context?,
        params: HashMap<String, String>,
        hParams: HashMap<String, String>
    ) :
        Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        override fun onPreExecute() {

        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hParams)
            this.setUrl(
                Utility.getV6Url(
                    context,
                    MellefenConst.URL_REGISTER
                )
            )
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.NORMAL
        }

        /**
         * Progress and the button are reset first, so every outcome leaves the form usable again.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            binding.progressBar.visibility = View.GONE
            binding.btnContinue.isEnabled = true
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val intent = Intent(this@UserInfoInputActivity, VerificationActivity::class.java)

                    // Verification receives the mobile number so it can proceed with the number
                    // that was just registered.
                    if (mobileNo.isBlank()) {
                        intent.putExtra(MellefenConst.KEY_MOBILE, binding.etMobileNo.text.toString())
                    } else {
                        intent.putExtra(MellefenConst.KEY_MOBILE, mobileNo)
                    }
                    startActivity(intent)
                } catch (e: JSONException) {
                    Log.e(
                        TAG,
                        "Exception while parsing the response from SignUp service:" + e.message
                    )
                    Utility.displayToast(
                        context, context!!.getString(
                            R.string.something_went_wrong
                        ), Toast.LENGTH_LONG
                    )
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    context, context!!.getString(
                        R.string.cant_reach_server
                    ), Toast.LENGTH_SHORT
                )
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    context, context!!.getString(
                        R.string.invalid_session
                    ), Toast.LENGTH_SHORT
                )
                // A 403 is treated as an invalid session, and the user is logged out after the
                // toast.
                Utility.sessionLogout(context)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_400) {
                // A non-empty 400 body is read as JSON, preferring "message", then
                // "non_field_errors", then a generic server error. If parsing fails, the raw body
                // is shown instead. An empty body shows the code followed by the server error
                // text, for example "400 " plus that text.
                if (response != null && !response.equals("", ignoreCase = true)) {
                    try {
                        val obj = JSONObject(response)
                        val errorMsg = if (obj.has("message")) {
                            obj.getString("message")
                        } else if (obj.has("non_field_errors")) {
                            obj.getString("non_field_errors")
                        } else {
                            context!!.getString(
                                R.string.server_error
                            )
                        }
                        Utility.displayToast(context, errorMsg, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        Utility.displayToast(context, response, Toast.LENGTH_LONG)
                        e.printStackTrace()
                    }
                } else {
                    Utility.displayToast(
                        context, statusCode.toString() + " " + context!!.getString(
                            R.string.server_error
                        ), Toast.LENGTH_LONG
                    )
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(
                    context, context!!.getString(
                        R.string.server_error
                    ), Toast.LENGTH_SHORT
                )
            } else {
                // For any other status, the raw body is shown when present, and the generic server
                // error otherwise.
                if (response != null && !response.equals("", ignoreCase = true)) {
                    Utility.displayToast(context, response, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(
                        context, context!!.getString(
                            R.string.server_error
                        ), Toast.LENGTH_SHORT
                    )
                }
            }
        }
    }

    companion object {
        // Log Tag
        private val TAG = UserInfoInputActivity.javaClass.simpleName
    }
}
