/*
 * Holds process-wide app state: the cached cart, city info, saved addresses, item categories,
 * cancellation reasons and the free-delivery threshold. It also has helpers that build query URLs
 * and send feedback, logout, FCM-registration and booking-cancellation requests. Each call* method
 * puts the user token in a header map and the form fields in a post map, then runs a private
 * Volley subclass through executeHeader(). Its onPreExecute shows the single shared
 * progressDialog, setParamsAndUrl sets method, URL, retries and priority, and onPostExecute hides
 * the dialog and branches on the status code. locationChecker separately asks Play Services
 * whether high-accuracy location settings are met.
 */
package net.mellefen.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.volley.Request
import com.facebook.login.LoginManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.firebase.auth.FirebaseAuth
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.CancellationReasonDTO
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.ItemsDTO
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.fragments.BookingCancellationFragment
import net.mellefen.app.fragments.FeedbackFragment
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import org.json.JSONObject

object StaticClass {

    /**
     * Log tag used in the response and logout log lines below.
     */
    private val TAG = StaticClass::class.java.simpleName
    /**
     * Post-parameter name for the FCM token sent by callSaveFcmService.
     */
    private val KEY_REGISTRATION_ID = "registration-id"
    /**
     * The only progress dialog in the app-wide object, shared by every request, so a new popup
     * replaces any one already showing.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Null means the cart was never loaded, which differs from an empty list; isCartItemCached and
     * addCartItem depend on that difference.
     */
    private var cartItemsList: ArrayList<StoreFrontItemDTO>? = null

    var minAmountForFreeDelivery: Double = 0.0
    /**
     * Starts at -1 and is never changed in this file.
     */
    var basketIdOfCart: Int = -1
    var cityInfo: CityInfoDTO? = null
    var savedLocations: ArrayList<AddressInfoDTO> = ArrayList()
    var itemCategoryList: ArrayList<ItemsDTO> = ArrayList()
    var cancellationReasonList: ArrayList<CancellationReasonDTO> = ArrayList()

    /**
     * Not read or written anywhere in this file.
     */
    var isTrackingActivityShown: Boolean = false

    /**
     * Dismisses any visible popup first so that at most one is on screen. The context must be an
     * Activity, because the cast throws ClassCastException for any other Context.
     * setCancelable(false) means back presses and outside taps do not close the dialog, so only
     * hideProgressBar or a later showProgressPopup removes it.
     */
    private fun showProgressPopup(context: Context, showText: String) {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }

        val alertDialogBuilder = AlertDialog.Builder(context)
        val inflater = (context as Activity).layoutInflater
        val dialogView = inflater.inflate(R.layout.loading_dialog, null)
        (dialogView.findViewById(R.id.loading_msg) as TextView).text = showText
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setView(dialogView)
        progressDialog = alertDialogBuilder.create()
        progressDialog?.show()
    }

    /**
     * Does nothing for a null context or for an Activity that is finishing or destroyed; in those
     * cases the dialog is left as it is.
     */
    private fun hideProgressBar(context: Context?) {
        if (context != null) {
            val activity = context as Activity
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Becomes true the first time cartItems is read, even if the list stays empty.
     */
    val isCartItemCached: Boolean
        get() = cartItemsList != null

    /**
     * Linear scan comparing product_id; returns false when the cart was never created.
     */
    fun isProductInCart(id: Int): Boolean {
        if (cartItemsList != null) {
            for (dto in cartItemsList!!) {
                if (dto.product_id == id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the first entry whose product_id matches, or null when there is no match or no cart
     * list yet.
     */
    fun getStoreFrontItemById(id: Int): StoreFrontItemDTO? {
        if (cartItemsList != null) {
            for (dto in cartItemsList!!) {
                if (dto.product_id == id) {
                    return dto
                }
            }
        }
        return null
    }

    /**
     * Creates the list lazily, so reading this property also makes isCartItemCached true. It
     * returns the live cached list, so callers who change it change the cache.
     */
    val cartItems: ArrayList<StoreFrontItemDTO>
        get() {
            if (cartItemsList == null) {
                cartItemsList = ArrayList()
            }
            return cartItemsList!!
        }


    /**
     * Drops the item without adding it if cartItems has not yet been read, because the list is
     * still null. The duplicate check uses StoreFrontItemDTO's equals.
     */
    fun addCartItem(storeFrontItemDTO: StoreFrontItemDTO) {
        if (cartItemsList != null && !cartItemsList!!.contains(storeFrontItemDTO)) {
            cartItemsList!!.add(storeFrontItemDTO)
        }
    }


    /**
     * Appends each map entry as key=value after a "?". The first entry is added right after the
     * "?" and later ones after "&". The first-entry test compares the growing string with baseUrl,
     * ignoring case. Example: if getV5Url gives U, the map {city=5, page=2} gives U?city=5&page=2
     * or U?page=2&city=5, because HashMap order is unspecified. An empty map gives U? with a
     * trailing "?".
     */
    fun getFormatedUrl(
        context: Context,
        hashMap: HashMap<String, String>,
        URL: String
    ): String {
        var url = URL
        url = Utility.getV5Url(context, url)
        val baseUrl = "$url?"
        url = baseUrl
        val it = hashMap.entries.iterator()
        while (it.hasNext()) {
            val pair = it.next() as Map.Entry<*, *>
            val key = pair.key as String
            val value = pair.value as String
            if (url.equals(baseUrl, ignoreCase = true)) {
                url = "$url$key=$value"
            } else {
                url = "$url&$key=$value"
            }
        }
        return url
    }

    /**
     * Same building steps as getFormatedUrl, but the prefix comes from Utility.getV6Url.
     */
    fun getFormatedV6Url(
        context: Context,
        hashMap: HashMap<String, String>,
        URL: String
    ): String {
        var url = URL
        url = Utility.getV6Url(context, url)
        val baseUrl = "$url?"
        url = baseUrl
        val it = hashMap.entries.iterator()
        while (it.hasNext()) {
            val pair = it.next() as Map.Entry<*, *>
            val key = pair.key as String
            val value = pair.value as String
            if (url.equals(baseUrl, ignoreCase = true)) {
                url = "$url$key=$value"
            } else {
                url = "$url&$key=$value"
            }
        }
        return url
    }

    
    /**
     * Sends the feedback text as a POST field with the user's token header. The fragment is told
     * of success in FeedBackServiceVolley.onPostExecute.
     */
    fun callFeedBackService(
        context: Context,
        userDTO: UserDTO,
        feedbackStr: String,
        feedbackFragment: FeedbackFragment
    ) {
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken
        val postParams = HashMap<String, String>()
        postParams[MellefenConst.KEY_FEEDBACK] = feedbackStr
        FeedBackServiceVolley(context, postParams, headerParams, feedbackFragment).executeHeader()
    }

    /**
     * If the stored FCM id is present, logout goes through the server request and the local
     * sign-out happens in LogoutServiceVolley.onPostExecute. When the key is missing, getString
     * returns the single-space default, which is not null, so the request is still sent with " "
     * as the id.
     */
    fun callLogoutService(context: Context, userDTO: UserDTO) {
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken
        val fcm_id = GoogleServicesUtil.getFCMPreferences(context)
            .getString("registration_id", " ")
        if (fcm_id != null) {
            val postParams = HashMap<String, String>()
            postParams[MellefenConst.KEY_FCMID] = fcm_id
            LogoutServiceVolley(context, postParams, headerParams, fcm_id, userDTO).executeHeader()
        } else {
            // Otherwise signs out locally with no server call, using the same steps
            // LogoutServiceVolley runs after its response.
            val sp_o_auth = context.getSharedPreferences("O_AUTH", 0)
            android.util.Log.d(TAG, "GOOGLELOGINN: " + MellefenConst.KEY_SOCIAL_GOOGLE)

            // Signs out of the social provider matching loginType, compared ignoring case. Google
            // sign-out needs the MainActivity, so it is skipped for any other context.
            if (userDTO.loginType.equals(MellefenConst.KEY_SOCIAL_FACEBOOK, ignoreCase = true)) {
                val mLoginManager = LoginManager.getInstance()
                mLoginManager.logOut()
            } else if (userDTO.loginType.equals(MellefenConst.KEY_SOCIAL_GOOGLE, ignoreCase = true)) {
                if (context is MainActivity) {
                    context.signOutFromGoogle()
                }
            }

            // MainActivity runs its own logout screen flow, and the "O_AUTH" preferences are
            // cleared after it. Other contexts sign out of Firebase, clear the session, and open
            // LoginActivity with NEW_TASK|CLEAR_TASK so the back stack is removed.
            if (context is MainActivity) {
                context.logoutAndShowLoginPage()
                val editor = sp_o_auth.edit()
                editor.clear()
                editor.apply()
            } else {
                FirebaseAuth.getInstance().signOut()
                SessionManager(context).logoutUser()
                val intent = Intent(context, LoginActivity::class.java)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                context.startActivity(intent)
                (context as Activity).finish()
            }
        }
    }


    /**
     * The token header is added only while the session is logged in, so the FCM id can be
     * registered before login. The device type field is always sent.
     */
    fun callSaveFcmService(context: Context, userDTO: UserDTO, fcmId: String) {
        val headerParams = HashMap<String, String>()
        if (SessionManager(context).isLoggedIn) {
            headerParams[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken
        }
        val postParams = HashMap<String, String>()
        postParams[KEY_REGISTRATION_ID] = fcmId
        postParams[MellefenConst.DEVICE_TYPE] = MellefenConst.CLIENT_TYPE
        SaveFCMServiceVolley(context, postParams, headerParams, userDTO).executeHeader()
    }

    /**
     * Runs without a progress popup and ignores the response. requestMethod is not set here, so
     * the base class default applies.
     */
    private class SaveFCMServiceVolley(
        private val context: Context,
        private val params: HashMap<String, String>, private val hParams: HashMap<String, String>,
        private val userDTO: UserDTO
    ) : Volley() {

        override fun onPreExecute() {}

        override fun setParamsAndUrl() {
            setParams(params)
            setHeaderParams(hParams)
            setUrl(Utility.getV5Url(context, MellefenConst.URL_FCM_PUT))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, result: String?) {

        }
    }

    private class LogoutServiceVolley(
        private val context: Context,
        private val params: HashMap<String, String>, private val hParams: HashMap<String, String>,
        private val fcm_id: String, private val userDTO: UserDTO
    ) : Volley() {

        /**
         * Shows the popup only while the Activity is alive, because showProgressPopup would
         * otherwise attach a dialog to a dead window.
         */
        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                val value = context.getString(R.string.please_wait)
                showProgressPopup(context, value)
            }
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            setParams(params)
            setHeaderParams(hParams)
            setUrl(Utility.getV5Url(context, MellefenConst.URL_LOGOUT))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * The local sign-out below runs whatever statusCode is, so the user is logged out even
         * when the server request fails or cannot be reached.
         */
        override fun onPostExecute(statusCode: Int, result: String?) {
            Log.d(TAG, "logout response: $result")
            hideProgressBar(context)
            val sp_o_auth = context.getSharedPreferences("O_AUTH", 0)

            if (userDTO.loginType.equals(MellefenConst.KEY_SOCIAL_FACEBOOK, ignoreCase = true)) {
                val mLoginManager = LoginManager.getInstance()
                mLoginManager.logOut()
            } else if (userDTO.loginType.equals(MellefenConst.KEY_SOCIAL_GOOGLE, ignoreCase = true)) {
                if (context is MainActivity) {
                    context.signOutFromGoogle()
                }
            }

            if (context is MainActivity) {
                context.logoutAndShowLoginPage()
                val editor = sp_o_auth.edit()
                editor.clear()
                editor.apply()
            } else {
                FirebaseAuth.getInstance().signOut()
                SessionManager(context).logoutUser()
                val intent = Intent(context, LoginActivity::class.java)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                context.startActivity(intent)
                (context as Activity).finish()
            }
        }
    }

    /**
     * The fragment is nullable, and showSuccess is skipped when it is null.
     */
    private class FeedBackServiceVolley(
        private val context: Context,
        private val params: HashMap<String, String>,
        private val hParams: HashMap<String, String>,
        private val feedbackFragment: FeedbackFragment?
    ) : Volley() {

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                val value = context.getString(R.string.please_wait)
                showProgressPopup(context, value)
            }
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            setParams(params)
            setHeaderParams(hParams)
            setUrl(Utility.getV5Url(context, MellefenConst.URL_FEEDBACK))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * Branches on statusCode. 200 reports success. 000 shows cant_reach_server. 403 shows
         * invalid_session and ends the session through Utility.sessionLogout. 500 shows
         * server_error. Any other code shows the raw response body, or server_error when the body
         * is null or empty.
         */
        override fun onPostExecute(statusCode: Int, result: String?) {
            Log.d(TAG, "Response from Feedback service: " + result)
            hideProgressBar(context)
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                feedbackFragment?.showSuccess()
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(context, context.getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(context, context.getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(context)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (result != null && !result.equals("", ignoreCase = true)) {
                    Utility.displayToast(context, result, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Asks for high-accuracy updates every 10000 ms with a fastest interval of 10000/10 = 1000 ms.
     * Play Services then checks whether the device's current location settings can satisfy that
     * request.
     */
    fun locationChecker(activity: Activity) {

        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = (10000 / 10).toLong()

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        // Asks Play Services to always show the resolution dialog, without the option to never
        // show it again.
        builder.setAlwaysShow(true)


        val client = LocationServices.getSettingsClient(activity)
        val task = client.checkLocationSettings(builder.build())

        task.addOnCompleteListener { task1 ->
            try {
                // Success does nothing. On failure getResult rethrows the error as ApiException,
                // whose status code chooses the reaction below.
                task1.getResult(ApiException::class.java)

            } catch (exception: ApiException) {

                when (exception.statusCode) {
                    // The settings cannot be fixed from a dialog, so the activity is closed.
                    // Status codes other than the two handled here are ignored.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Log.d("locationChecker", "SETTINGS_CHANGE_UNAVAILABLE")
                        activity.finish()
                    }

                    // Location settings are not satisfied, but could be fixed by showing the
                    // user a dialog.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        // The system settings dialog reports its result to the activity's
                        // onActivityResult under LOCATION_CHECKER_REQUEST.
                        val resolvable = exception as ResolvableApiException
                        resolvable.startResolutionForResult(activity, MellefenConst.LOCATION_CHECKER_REQUEST)
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    } catch (e: ClassCastException) {
                        // Ignore the error.
                    }
                }
            }
        }


    }

    /**
     * Sends the booking id, a fixed cancel action, the chosen reason and the free-text reason as
     * POST fields with the user's token header.
     */
    fun callCancellationService(
        context: Context,
        userDTO: UserDTO,
        bookingId: String,
        reason: String,
        otherReason: String,
        cancellationFragment: BookingCancellationFragment
    ) {
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken
        val postParams = HashMap<String, String>()
        postParams[MellefenConst.KEY_BOOKINGID] = bookingId
        postParams[MellefenConst.KEY_BOOKING_ACTION] = MellefenConst.CANCEL_BOOKING
        postParams[MellefenConst.KEY_CANCELLATION_REASON] = reason
        postParams[MellefenConst.KEY_OTHER_CANCELLATION_REASON] = otherReason
        CancellationServiceVolley(context,  postParams, headerParams, cancellationFragment).executeHeader()
    }

    private class CancellationServiceVolley(
        private val context: Context,
        private val params: HashMap<String, String>, private val hParams: HashMap<String, String>,
        private val cancellationFragment: BookingCancellationFragment
    ) : Volley() {

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                val value = context.getString(R.string.please_wait)
                showProgressPopup(context, value)
            }
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            setParams(params)
            setHeaderParams(hParams)
            setUrl(Utility.getV5Url(context, MellefenConst.URL_BOOKING_STATUS_UPDATE))
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * On HTTP 200 the body must be a JSON object with an int under STATUS. Only an inner
         * status of 200 shows the "message" field and calls bookingCancelDone(). Any other inner
         * status shows the server_error text, a space and that status, for example "... 404".
         * Invalid JSON or a missing field goes to the catch block. A 200 with an empty or null
         * body shows nothing and does not notify the fragment. Non-200 codes are handled the same
         * way as in FeedBackServiceVolley.
         */
        override fun onPostExecute(statusCode: Int, result: String?) {
            Log.d(TAG, "Response from CancellationServiceVolley service: " + result)
            hideProgressBar(context)
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                if (result != null && !result.equals("", ignoreCase = true)) {
                    try {
                        val `object` = JSONObject(result)
                        val status = `object`.getInt(MellefenConst.STATUS)
                        if (status == 200) {
                            Utility.displayToast(context, `object`.getString("message"), Toast.LENGTH_LONG)
                            cancellationFragment.bookingCancelDone()
                        } else {
                            Utility.displayToast(context, context.getString(R.string.server_error) + " " + status, Toast.LENGTH_LONG)
                        }
                    } catch (e: Exception) {
                        Utility.displayToast(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                        e.printStackTrace()
                    }

                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(context, context.getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(context, context.getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(context)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                if (result != null && !result.equals("", ignoreCase = true)) {
                    Utility.displayToast(context, result, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT)
                }
            }
        }
    }
}
