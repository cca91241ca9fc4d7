/*
 * Collects a contact person for a chosen address, or names that address and saves it to the
 * server, depending on the title passed in the launching intent. onCreate reads the
 * AddressInfoDTO, title and address text from the intent, fills the fields and hides or shows the
 * save-location block to match the mode. In contact mode the "done" button returns the edited
 * address to the caller under "selAddress". In save mode callSaveLocationService posts it through
 * the inner Volley subclass, whose onPostExecute refreshes StaticClass.savedLocations before
 * returning the same result. Picking a contact runs a READ_CONTACTS check, then the system picker,
 * then parseContactUri, which fills the name and mobile fields.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.mellefen.app.R
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.util.ValidateUtil

/**
 * Overrides networkStatusChanged from LocationBaseActivity and also calls it once at the end of
 * onCreate, so the no-internet overlay is correct from the first frame.
 */
class AddContactSaveLocationActivity : LocationBaseActivity() {

    private val TAG = AddContactSaveLocationActivity::class.java.simpleName
    private lateinit var addressTextView: TextView
    private var titleTextView: TextView? = null
    private lateinit var nameTitleEditText: EditText
    private lateinit var contactNamEditText: EditText
    private lateinit var contactMobile: EditText
    private lateinit var applyAllCheckbox: CheckBox
    private lateinit var savedLocationLayout: LinearLayout
    private lateinit var contactImg: ImageView
    private lateinit var done: TextView
    /**
     * Filled from the intent in onCreate and then changed in place (contact, name,
     * isSavedLocation) before being put back into the result intent.
     */
    private lateinit var addressDTO: AddressInfoDTO
    /**
     * Compared case-insensitively with the add_contact_person and edit_contact strings; a match
     * selects contact mode, anything else selects save-location mode.
     */
    private lateinit var title: String
    private lateinit var sessionManager: SessionManager
    private var progressDialog: AlertDialog? = null
    private lateinit var noNetLayout: RelativeLayout
    /**
     * Set only when the picker returns a URI; reading it before a successful pick throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uriContact: Uri
    /**
     * Its applyContactName and applyContactNum outlive this activity, so a contact applied to all
     * is offered again the next time the screen opens.
     */
    private val singletonObject = SingletonObject.singletonObject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addcontact_savelocation)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        done = findViewById(R.id.done)
        sessionManager = SessionManager(this@AddContactSaveLocationActivity)

        // The `!!` and cast throw if the activity is started without extras or without an
        // AddressInfoDTO under INTENT_SELECTED_ADDRESS.
        addressDTO = intent.extras!!
                .getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        // Falls back to the save_location_title string, which selects save-location mode.
        title = intent.extras!!
                .getString(MellefenConst.INTENT_TITLE, this.getString(R.string.save_location_title))
        titleTextView = findViewById(R.id.titleTextView)
        titleTextView?.text = title

        val address = intent.extras!!
                .getString(MellefenConst.INTENT_ADDRESS, "")
        addressTextView = findViewById(R.id.addressTextView)
        addressTextView.text = address

        nameTitleEditText = findViewById(R.id.nameTitleEditText)
        contactNamEditText = findViewById(R.id.contactNamEditText)
        contactMobile = findViewById(R.id.contactMobile)
        applyAllCheckbox = findViewById(R.id.applyAllCheckbox)

        savedLocationLayout = findViewById(R.id.savedLocationLayout)
        contactImg = findViewById(R.id.contactImg)
        contactImg.setOnClickListener {
            val readContactPermissionCheck =
                    Utility.checkPermissionStatus(this@AddContactSaveLocationActivity,
                            android.Manifest.permission.READ_CONTACTS)
            if (readContactPermissionCheck) {
                openPickContactIntent()
            } else {
                Utility.requestPermission(this@AddContactSaveLocationActivity,
                        android.Manifest.permission.READ_CONTACTS,
                        MellefenConst.READ_CONTACTS_PERM_REQ_CODE)
            }

        }
        // A stored "apply to all" contact wins over the address's own contact and keeps the
        // checkbox ticked; otherwise the box starts unticked.
        if (!singletonObject.applyContactName.equals("")) {
            contactNamEditText.setText(singletonObject.applyContactName)
            contactMobile.setText(singletonObject.applyContactNum)
            applyAllCheckbox.isChecked = true
        } else {
            applyAllCheckbox.isChecked = false
            if (addressDTO != null) {
                // Only non-empty values are copied, so an empty name or mobile leaves the field as
                // the layout defines it.
                if (!addressDTO.contact.name.equals("")) {
                    contactNamEditText.setText(addressDTO.contact.name)
                }
            }
            if (addressDTO != null) {
                if (!addressDTO.contact.mobile.equals("")) {
                    contactMobile.setText(addressDTO.contact.mobile)
                }
            }
        }

        done.setOnClickListener {
            Log.d(TAG, "name: " + contactNamEditText.text)
            // Contact mode requires both name and mobile; each empty field gets an inline error
            // and the click stops there.
            if (title.equals(getString(R.string.add_contact_person), ignoreCase = true) || title.equals(getString(R.string.edit_contact), ignoreCase = true)) {

                if (contactNamEditText.text.toString().equals("", ignoreCase = true)) {
                    contactNamEditText.error = getString(R.string.field_required)
                    return@setOnClickListener
                } else if (contactMobile.text.toString().equals("", ignoreCase = true)) {
                    contactMobile.error = getString(R.string.field_required)
                    return@setOnClickListener
                } else if (ValidateUtil.isPhoneNumber(contactMobile, true)) {
                    // The checkbox either stores this contact for later screens or clears the
                    // shared values, so unticking it also forgets an earlier "apply to all"
                    // choice.
                    val bl =  applyAllCheckbox.isChecked
                    if(bl) {
                        singletonObject.applyContactName = contactNamEditText.text.toString()
                        singletonObject.applyContactNum = contactMobile.text.toString()
                    }else{
                        singletonObject.applyContactName = ""
                        singletonObject.applyContactNum = ""
                    }
                    val addressContact = AddressContact()
                    addressContact.name = contactNamEditText.text.toString()
                    addressContact.mobile = contactMobile.text.toString()
                    // A fresh AddressContact replaces the old one rather than editing it, so no
                    // other field of the previous contact is carried over.
                    addressDTO.contact = addressContact

                    val intent = Intent()
                    // The caller reads the edited address under the "selAddress" key, the same key
                    // used after a successful save.
                    intent.putExtra("selAddress", addressDTO)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            } else {

                // Save-location mode only requires the title; the contact fields are validated
                // with isPhoneNumber's second argument set to false.
                if (nameTitleEditText.text.toString().equals("", ignoreCase = true)) {
                    nameTitleEditText.error = getString(R.string.field_required)
                    return@setOnClickListener
                } else if (ValidateUtil.isPhoneNumber(contactMobile, false)) {
                    val addressContact = AddressContact()
                    addressContact.name = contactNamEditText.text.toString()
                    addressContact.mobile = contactMobile.text.toString()
                    addressDTO.contact = addressContact
                    if (!nameTitleEditText.text.toString().equals("")) {
                        addressDTO.name = nameTitleEditText.text.toString()
                        // The `!!` throws if SessionManager has no stored user; the result is only
                        // set later, in onPostExecute.
                        callSaveLocationService(this@AddContactSaveLocationActivity,
                                sessionManager.userDetails!!, addressDTO)
                    }
                }
            }

        }

        // The same title test as the done handler, so the visible fields always match the checks
        // applied on "done".
        if (title.equals(getString(R.string.add_contact_person), ignoreCase = true) || title.equals(getString(R.string.edit_contact), ignoreCase = true)) {
            Utility.callCleverTapPush(this@AddContactSaveLocationActivity,MellefenConst.ADD_CONTACT_SCREEN)
            savedLocationLayout.visibility = View.GONE
            applyAllCheckbox.visibility = View.VISIBLE
        } else {
            Utility.callCleverTapPush(this@AddContactSaveLocationActivity,MellefenConst.SAVE_ADDRESS_SCREEN)
            savedLocationLayout.visibility = View.VISIBLE
            applyAllCheckbox.visibility = View.GONE
        }

        // Must be assigned before networkStatusChanged runs, because that method reads this
        // lateinit field.
        noNetLayout = findViewById(R.id.no_internet_layout) as RelativeLayout
        networkStatusChanged()

    }

    private fun openPickContactIntent() {
        // Let the user pick a phone number from the contacts
        val contactPickerIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // Setting the Phone content type makes the picker return a phone-data URI, which is why
        // parseContactUri can read Phone.NUMBER straight from it.
        contactPickerIntent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(contactPickerIntent, MellefenConst.REQUEST_CODE_PICK_CONTACTS)
    }

    override fun networkStatusChanged() {
        // Only toggles the overlay; the fields stay editable while offline.
        if (!Utility.isNetworkAvailable(this)) {
            noNetLayout.visibility = View.VISIBLE
        } else {
            noNetLayout.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == MellefenConst.READ_CONTACTS_PERM_REQ_CODE) {

            // On denial the popup is shown only when no rationale is due, i.e. the user chose not
            // to be asked again; a plain denial does nothing, and an empty result array (cancelled
            // request) falls through both branches.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val isRationalShow = Utility.shouldShowPermissionRationale(this@AddContactSaveLocationActivity,
                        android.Manifest.permission.READ_CONTACTS)
                if (!isRationalShow) {
                    // permission denied and never ask me selected
                    val msg = getString(R.string.call_per_read_contact_setting)
                    showPermissionNeedPopup(true, msg)
                }

            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant reopens the picker, so the tap that asked for permission still ends in a
                // contact pick.
                openPickContactIntent()
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }

    /**
     * isGoSetting chooses between opening app settings and asking again without the system
     * rationale; this activity only calls it with true.
     */
    private fun showPermissionNeedPopup(isGoSetting: Boolean, msg: String) {
        val dialog =
                AlertDialog.Builder(this@AddContactSaveLocationActivity).setTitle(getString(R.string.per_title))
                        .setMessage(msg).setCancelable(false)
                        .setIcon(R.drawable.ic_launcher)
                        .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                            if (isGoSetting) {
                                Utility.goToSettings(this@AddContactSaveLocationActivity)
                            } else {
                                Utility.requestPermissionWOPopup(this@AddContactSaveLocationActivity,
                                        android.Manifest.permission.READ_CONTACTS,
                                        MellefenConst.READ_CONTACTS_PERM_REQ_CODE)
                            }
                        }
                        .setNegativeButton(getString(android.R.string.cancel)) { dialog, which ->
                            dialog.dismiss()
                        }
                        .create()

        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Ignores other request codes and cancelled picks, so the fields keep their current
        // values.
        if (requestCode == MellefenConst.REQUEST_CODE_PICK_CONTACTS && resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "Response: $intent")

            val result = intent?.data
            // Get the URI that points to the selected contact
            if (result != null) {
                uriContact = result

                // Exceptions are swallowed, so a query failing midway can leave the name set while
                // the mobile field still holds its old value.
                try {
                    parseContactUri(result)
                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * Reads the first row of uriContact without checking moveToFirst, so an empty cursor throws on
     * getString. Example: "0 98765-43210" loses its first character, then spaces and dashes,
     * giving "9876543210".
     */
    private fun retrieveContactNumber() {
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)

        // Query the phone number of the picked contact
        val cursorPhone = contentResolver.query(uriContact, projection, null, null, null)

        if (cursorPhone != null) {
            cursorPhone.moveToFirst()

            var phoneNumber = cursorPhone.getString(cursorPhone.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER))
            cursorPhone.close()

            if (phoneNumber != null) {
                // At most one prefix rule applies; the "+91" branch uses replace, which removes
                // every occurrence in the string, not only the leading one.
                if (phoneNumber.startsWith("0")) {
                    phoneNumber = phoneNumber.substring(1, phoneNumber.length)
                }else if(phoneNumber.startsWith("+91")){
                    phoneNumber = phoneNumber.replace("+91", "")
                }
                phoneNumber = phoneNumber.replace(" ", "")
                phoneNumber = phoneNumber.replace("-", "")
                contactMobile.setText(phoneNumber)
            } else {
                contactMobile.setText("")
            }

        } else {
            contactMobile.setText("")
        }
    }


    /**
     * Reads the display name and number from the first row of the picked phone-data URI. Example:
     * "+91 (987) 654-3210" becomes " (987) 654-3210", then spaces, dashes and parentheses are
     * removed, giving "9876543210".
     */
    private fun parseContactUri(contactUri: Uri) {
        val cArra = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        val cursor = contentResolver.query(
                contactUri,
                cArra,
                null,
                null,
                null
        )

        // No cursor or no row clears both fields, so a stale contact is not left next to a new
        // pick.
        if (cursor != null && cursor.moveToFirst()) {
            val name = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            Log.d(TAG,"Contact Name: $name")
            contactNamEditText?.setText(name)
            var phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))

            // A null or empty number clears the mobile field but keeps the name just read.
            if (phoneNumber != null && phoneNumber.isNotEmpty()) {
                if (phoneNumber.startsWith("0")) {
                    phoneNumber = phoneNumber.substring(1, phoneNumber.length)
                }else if(phoneNumber.startsWith("+91")){
                    phoneNumber = phoneNumber.replace("+91", "")
                }

                contactMobile?.setText(phoneNumber.replace(" ", "").replace("-", "").replace("(", "").replace(")", ""))
            } else {
                contactMobile?.setText("")
            }
        } else {
            contactNamEditText?.setText(null)
            contactMobile?.setText(null)
        }
        // Closed on every path, including the no-row path.
        cursor?.close()
    }


    override fun onPause() {
        super.onPause()
    }


    /**
     * The token goes in the request headers and the address fields go in the body; the `!!` on
     * address, latitude and longitude throws if the DTO lacks them, before any dialog is shown.
     */
    private fun callSaveLocationService(context: Context, userDetails: UserDTO,
                                        addressDTO: AddressInfoDTO) {
        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = userDetails.userAutoToken

        val params = HashMap<String, String>()
        params[MellefenConst.KEY_NAME] = addressDTO.name
        params[MellefenConst.KEY_LINE_4] = addressDTO.address!!.line4
        params[MellefenConst.KEY_LINE_3] = addressDTO.address!!.line3
        params[MellefenConst.KEY_LINE_1] = addressDTO.address!!.line1
        params[MellefenConst.KEY_POST_CODE] = addressDTO.address!!.postcode
        params[MellefenConst.KEY_COUNTRY_CODE] = addressDTO.address!!.country
        params[MellefenConst.KEY_LATITUDE] = addressDTO.geopoint.latitude!!.toString()
        params[MellefenConst.KEY_LONGITUDE] = addressDTO.geopoint.longitude!!.toString()
        params[MellefenConst.KEY_CONTACT_NAME] = addressDTO.contact.name
        params[MellefenConst.KEY_CONTACT_MOBILE] = addressDTO.contact.mobile

        // The non-cancelable dialog blocks the screen until onPostExecute hides it, which it does
        // first for every status code.
        showProgressBar()
        val sERviceVolley = SaveLocationerviceVolley(context, params, hParams, userDetails)
        sERviceVolley.executeHeader()
    }

    /**
     * Each call builds a new dialog and replaces progressDialog, so hideProgressBar dismisses only
     * the latest one.
     */
    private fun showProgressBar() {
        val builder = AlertDialog.Builder(this@AddContactSaveLocationActivity)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.loading_dialog, null)
        val messageTxt = dialogView.findViewById<View>(R.id.loading_msg) as TextView
        messageTxt.text = getString(R.string.please_wait)
        builder.setCancelable(false)
        // set the custom layout
        builder.setView(dialogView)
        progressDialog = builder.create()
        if (progressDialog != null)
            progressDialog!!.show()
    }

    private fun hideProgressBar() {
        progressDialog?.dismiss()
    }

    /**
     * An inner class, so its callbacks can use the activity's addressDTO, setResult and finish
     * directly.
     */
    internal inner class SaveLocationerviceVolley
    (private val context: Context, params: HashMap<String, String>,
     hParams: HashMap<String, String>, private val sesUserDTO: UserDTO) : Volley() {
        private val params: Map<String, String>
        private val hParams: Map<String, String>

        init {
            this.params = params
            this.hParams = hParams
        }

        // Sends a POST at immediate priority to the save-location path resolved by
        // Utility.getV5Url, retrying up to VOLLEY_RETRY_POSTDATA times.
        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            setParams(params)
            headerParams = hParams
            url = Utility.getV5Url(context, MellefenConst.URL_SAVE_LOCATION)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "response: " + response)
            // A 200 with a body is parsed as the full list of saved addresses, which replaces the
            // cached list wholesale rather than appending.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                if (!response.equals("", ignoreCase = true)) {
                    try {
                        val jGson = Gson()
                        val collectionType = object : TypeToken<ArrayList<AddressInfoDTO>>() {}.type
                        val addressInfoArrayList = jGson.fromJson<ArrayList<AddressInfoDTO>>(response, collectionType)
                        StaticClass.savedLocations.clear()
                        StaticClass.savedLocations.addAll(addressInfoArrayList)
                        Utility.displayToast(this@AddContactSaveLocationActivity,
                                getString(R.string.address_save_success),
                                Toast.LENGTH_LONG)

                         // Marks the returned address as saved so the caller can tell it apart
                         // from an address that was only edited.
                         addressDTO.isSavedLocation = true
                        val intent = Intent()
                        intent.putExtra("selAddress", addressDTO)
                        setResult(Activity.RESULT_OK, intent)
                        finish()

                    } catch (e: Exception) {
                        // A body that fails to parse leaves the screen open, and the cached list
                        // is untouched if parsing failed before the clear.
                        Utility.displayToast(this@AddContactSaveLocationActivity, getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT)
                        e.printStackTrace()
                    }

                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@AddContactSaveLocationActivity, getString(R.string.cant_reach_server),
                        Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                // A 403 is treated as an expired session: after the toast the user is logged out.
                Utility.displayToast(this@AddContactSaveLocationActivity, getString(R.string.invalid_session),
                        Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@AddContactSaveLocationActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@AddContactSaveLocationActivity, getString(R.string.server_error),
                        Toast.LENGTH_SHORT)
            } else {
                // For any other status a non-empty body is shown to the user as-is, otherwise a
                // generic server error.
                if (response != null && !response.equals("", ignoreCase = true)) {
                    Utility.displayToast(this@AddContactSaveLocationActivity, response, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(this@AddContactSaveLocationActivity, getString(R.string.server_error),
                            Toast.LENGTH_SHORT)
                }
            }
        }

        // Left empty because callSaveLocationService already shows the progress dialog before
        // executing.
        override fun onPreExecute() {}
    }

}
