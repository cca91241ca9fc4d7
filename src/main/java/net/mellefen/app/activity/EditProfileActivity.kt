/*
 * Loads the signed-in user's stored profile into an edit form, lets the user turn on business
 * status with a legal name and GSTIN, and sends the changes to the update-profile endpoint.
 * onCreate fills the fields from the SessionManager record. The save button validates the form,
 * copies the field text back into that same userDTO object, and passes it to an inner Volley
 * request. A 200 reply rewrites the session from userDTO and finishes with RESULT_OK. A 401 logs
 * the user out and opens the login screen, and any other code shows a toast.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.volley.Request
import net.mellefen.app.R
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility
import net.mellefen.app.util.ValidateUtil
import org.json.JSONObject

class EditProfileActivity : AppCompatActivity() {

    private lateinit var edit_email_auto: EditText
    private lateinit var edit_name: EditText
    private lateinit var edit_legal_name: EditText
    private lateinit var edit_gstin: EditText
    private lateinit var edit_business_user_checkbox: CheckBox
    private lateinit var edit_business_user_layout: LinearLayout
    private lateinit var saveButton: Button
    private lateinit var sessionManager: SessionManager
    /**
     * This object is shared by onCreate, SaveEditInfo and the reply handler. SaveEditInfo changes
     * it in place before sending, so after a failed request it still holds the unsaved edits. A
     * 200 reply reassigns it from sessionManager.userDetails.
     */
    private lateinit var userDTO: UserDTO
    /**
     * Stays null until the first request. Each showProgressPopup call builds a new dialog and
     * overwrites this reference.
     */
    private var progressDialog: AlertDialog? = null

    companion object {
        private val TAG = "EditProfileActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        val context = this

        Utility.callCleverTapPush(context, MellefenConst.UPDATE_PROFILE_SCREEN)

        sessionManager = SessionManager(context)
        // The !! throws if the session has no stored user, so this screen may only be opened while
        // logged in.
        userDTO = sessionManager.userDetails!!

        edit_email_auto = findViewById(R.id.edit_email_auto) as EditText
        edit_name = findViewById(R.id.edit_name) as EditText
        edit_legal_name = findViewById(R.id.edit_legal_name) as EditText
        edit_gstin = findViewById(R.id.edit_gstin) as EditText
        edit_business_user_checkbox = findViewById(R.id.edit_business_user_checkbox) as CheckBox
        edit_business_user_layout = findViewById(R.id.edit_business_user_layout) as LinearLayout
        saveButton = findViewById(R.id.saveButton) as Button

        edit_business_user_checkbox.visibility = View.VISIBLE
        // Access to change only one time.
        if (userDTO.is_business_user) {
            edit_business_user_checkbox.isChecked = true
            edit_business_user_checkbox.isClickable = false
            edit_business_user_checkbox.setTextColor(ContextCompat.getColor(context, R.color.color_FFA5B0B2));

            if (userDTO.gstin.equals("", ignoreCase = true)) {
                edit_business_user_layout.visibility = View.VISIBLE
            }
            edit_legal_name.setText(userDTO.legal_name)
            edit_legal_name.setTextColor(ContextCompat.getColor(context, R.color.color_FFA5B0B2));

            edit_gstin.setTextColor(ContextCompat.getColor(context, R.color.color_FFA5B0B2));
            edit_gstin.setText(userDTO.gstin)
            edit_business_user_layout.visibility = View.VISIBLE

            // The fields stay in the form while unfocusable. isFormValid still checks them because
            // the box is ticked, so stored values that fail the validators block every save.
            edit_legal_name.isFocusable = false
            edit_gstin.isFocusable = false
        }


        edit_email_auto.setText(userDTO.emailId)
        edit_email_auto.setTextColor(ContextCompat.getColor(context, R.color.color_FFA5B0B2));
        // The email is read-only. SaveEditInfo copies it back into userDTO, but
        // callUpdateProfileService never sends it.
        edit_email_auto.isFocusable = false

        edit_name.setText(userDTO.userName)

        // This only shows or hides the business fields. Unticking hides them but keeps their text,
        // and isFormValid then skips them.
        edit_business_user_checkbox.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                edit_business_user_layout.visibility = View.VISIBLE
            } else {
                edit_business_user_layout.visibility = View.GONE
            }
        }

        saveButton.setOnClickListener { SaveEditInfo() }
    }

    private fun SaveEditInfo() {
        if (isFormValid()) {
            Log.d(TAG, "SaveEditInfo:hello ")
            // The trim predicate drops leading and trailing characters up to the space code, which
            // covers spaces, tabs and newlines. For example, "  Ana\t" becomes "Ana".
            userDTO.emailId = edit_email_auto.text.toString().trim { it <= ' ' }
            userDTO.userName = edit_name.text.toString().trim { it <= ' ' }

            // When the box is unticked, is_business_user, legal_name and gstin keep the values
            // loaded from the session, and those old values are still sent.
            if (edit_business_user_checkbox.isChecked){
                userDTO.is_business_user = true
                userDTO.legal_name = edit_legal_name.text.toString().trim { it <= ' ' }
                userDTO.gstin = edit_gstin.text.toString().trim { it <= ' ' }
            }
            Log.d(TAG, "SaveEditInfo: " + userDTO.userName);
            Log.d(TAG, "SaveEditInfo: " + userDTO.legal_name);
            Log.d(TAG, "SaveEditInfo: " + userDTO.gstin);

            callUpdateProfileService(userDTO)
        }
    }

    private fun callUpdateProfileService(userDTO: UserDTO) {
        // These entries go as request headers: the session token and the mobile flag. The form
        // values travel separately in params.
        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken
        hParams[MellefenConst.KEY_MOBILE] = "true"

        val params = HashMap<String, String>()
        params[MellefenConst.KEY_NAME] = userDTO.userName
        // The Boolean is sent as the text "true" or "false".
        params[MellefenConst.KEY_IS_BUSINESS_USER] = userDTO.is_business_user.toString()
        params[MellefenConst.KEY_LEGAL_NAME] = userDTO.legal_name
        params[MellefenConst.KEY_GSTIN] = userDTO.gstin

        val url = Utility.getV5Url(this, MellefenConst.URL_UPDATE_PROFILE)

        val updateProfileService = UpdateProfileService(this, params, hParams, url)
        updateProfileService.executeHeader()
    }

    private fun isFormValid(): Boolean {
        // Legal name and GSTIN are validated whenever the box is ticked. Otherwise only the
        // display name is checked.
        return if (edit_business_user_checkbox.isChecked) {
            (ValidateUtil.isName(edit_name, true, MellefenConst.KEY_NAME_MSG)
                    && ValidateUtil.isName(edit_legal_name, true, MellefenConst.KEY_LEGAL_NAME_MSG)
                    && ValidateUtil.isGSTNumber(edit_gstin, true, MellefenConst.KEY_GST_MSG))
        } else ValidateUtil.isName(edit_name, true, MellefenConst.KEY_NAME_MSG)
    }

    /**
     * Declared inner so it can call finish, setResult and the dialog helpers, and can reassign the
     * activity's userDTO.
     */
    private inner class UpdateProfileService(private val context: Context?, private val params: HashMap<String, String>, private val hParams: HashMap<String, String>, private val requestUrl: String) : Volley() {

        override fun onPreExecute() {
            // The progress dialog is not attached to an activity that is finishing or already
            // destroyed.
            if (context != null && !isFinishing && !isDestroyed) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            setParams(params)
            setHeaderParams(hParams)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            // A 200 reply saves the edited userDTO as the session user, so other screens reading
            // SessionManager see the new values. An exception here is only printed, which leaves
            // the activity open with no message.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    sessionManager.createLoginSession(userDTO)
                    userDTO = sessionManager.userDetails!!

                    val mIntent = Intent()
                    setResult(Activity.RESULT_OK, mIntent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@EditProfileActivity, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                val errorMessage = getString(R.string.invalid_session)
                Utility.displayToast(this@EditProfileActivity, errorMessage, Toast.LENGTH_LONG)
                // The session is cleared before the login screen opens. finish drops this screen
                // from the back stack.
                sessionManager.logoutUser()
                val mIntent = Intent(this@EditProfileActivity, LoginActivity::class.java)
                startActivity(mIntent)
                finish()
            } else {
                // The toast text is taken from "message", then "non_field_errors", and falls back
                // to the generic server error. If the body is not a JSON object, the exception is
                // printed and the generic server error is shown.
                if (response != null && !response.equals("", ignoreCase = true)) {
                    try {
                        val jsonObject = JSONObject(response)

                        var errorMessage = getString(R.string.server_error)

                        // "message" wins over "non_field_errors". If the value is a JSON array,
                        // getString returns its JSON text, so the toast can read like ["Invalid
                        // GSTIN"].
                        if (jsonObject.has("message")) {
                            errorMessage = jsonObject.getString("message")
                        } else if (jsonObject.has("non_field_errors")) {
                            errorMessage = jsonObject.getString("non_field_errors")
                        }

                        Utility.displayToast(this@EditProfileActivity, errorMessage, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Utility.displayToast(this@EditProfileActivity, getString(R.string.server_error), Toast.LENGTH_LONG)
                    }

                } else {
                    // An empty body gets the status code as a prefix. For example, a 500 shows
                    // "500 " followed by the generic server error text.
                    Utility.displayToast(this@EditProfileActivity, statusCode.toString() + " " + getString(R.string.server_error), Toast.LENGTH_LONG)
                }
            }
        }
    }


    /**
     * The dialog cannot be cancelled, so the user waits until onPostExecute hides it.
     */
    private fun showProgressPopup() {
        val builder = AlertDialog.Builder(this)
        val mInflater = layoutInflater
        val mView = mInflater.inflate(R.layout.loading_dialog, null)

        val loading_msg = mView.findViewById(R.id.loading_msg) as TextView
        loading_msg.text = getString(R.string.please_wait)

        builder.setCancelable(false)
        builder.setView(mView)
        progressDialog = builder.create()
        progressDialog?.show()
    }

    private fun hideProgressBar() {
        // The null check covers a request whose onPreExecute skipped the dialog. The lifecycle
        // checks avoid dismissing a dialog on a window that is going away.
        if (!isFinishing && !isDestroyed && progressDialog != null) {

            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }
}
