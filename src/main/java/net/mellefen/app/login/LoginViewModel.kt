/*
 * Signs a user in, either by mobile number or through Google, and routes them on from the server's
 * answer. validateCustomer and socialLoginService each post to the server through a Volley
 * subclass, and its onPostExecute picks the next screen. For a registered social user, the session
 * is stored first. Then three lookups run at once: cancellation reasons, city info and item
 * categories. Each one caches its parsed result in StaticClass and sets its own flag in this
 * ViewModel. checkAndLaunchHomeScreen opens MainActivity only once all three flags are true. init
 * must run before a social login, because the session is read back through sessionManager.
 */
package net.mellefen.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.Request
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.mellefen.app.MyApplication
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.VerificationActivity
import net.mellefen.app.dto.CancellationReasonDTO
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.ItemsDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.signup.UserInfoInputActivity
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import org.json.JSONObject

class LoginViewModel : ViewModel(), GoogleApiClient.OnConnectionFailedListener {

    val TAG = "LoginViewModel"
    /**
     * Set to true at the start of every ValidateCustomer response, success or failure, so
     * observers know a new attempt may be made.
     */
    var canRetryLogin = MutableLiveData<Boolean>()
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Stays null until init is called; the safe calls below then skip saving the session, and the
     * registered social path returns early.
     */
    private var sessionManager: SessionManager? = null
    /**
     * Forwarded as an extra to the next screen. validateCustomer stores the entered number here,
     * while socialLoginService clears it, so a new social user reaches sign-up with an empty
     * mobile value.
     */
    private var mobileNo = ""
    /**
     * These three flags are set only by the matching service handlers after a successful parse,
     * and together they gate the launch of the home screen.
     */
    private var cityInfoFetched = false
    private var itemCategoryFetched = false
    private var cancellationReasonsFetched = false

    fun init(context: Context){
        this.sessionManager = SessionManager(context)
    }

    /**
     * enableAutoManage ties the client to the LoginActivity's lifecycle and sends connection
     * failures to this ViewModel's onConnectionFailed. The cast throws ClassCastException for any
     * other context.
     */
    private fun initGoogleSignIn(context: Context, clientId: String) {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build()
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by signInOptions.
        mGoogleApiClient = GoogleApiClient.Builder(context)
                .enableAutoManage((context as LoginActivity) , this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build()
        mGoogleApiClient!!.connect()

    }

    /**
     * Requests an ID token for clientId and the email address, then starts Google's sign-in
     * screen. The result comes back to the calling activity under MellefenConst.RC_SIGN_IN.
     */
    fun signInWithGoogle(activity: Activity , clientId: String) {

        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(activity , signInOptions)
        val signInIntent = mGoogleSignInClient.signInIntent
        activity.startActivityForResult(signInIntent, MellefenConst.RC_SIGN_IN)
    }

    /**
     * Turns a signed-in Google account into a social login call, with the ID token sent as the
     * access token. A null account throws at acct!! and is only logged, so no request is made; a
     * missing name, email or token is sent as an empty string.
     */
    fun getProfileInformation(context: Context, currentLocation: Location?, acct: GoogleSignInAccount?) {
        try {
            var name = acct!!.displayName
            name = name ?: ""
            val email = acct.email ?: ""
            val id = acct.idToken ?: ""
            socialLoginService(context, currentLocation, MellefenConst.KEY_SOCIAL_GOOGLE,
                    name, email, id)

        } catch (e: Exception) {
            Log.e(TAG, "Exception while fetching the profile information: $e")
        }

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * Copies the login response into a UserDTO and saves it through sessionManager. If any
     * expected key is missing or has the wrong type, JSONException lands in the catch: a toast is
     * shown and nothing is saved, which later shows up as a null userDetails.
     */
    private fun createLoginSession(context: Context?, response: JSONObject?) {

        val userDTO = UserDTO()
        try {
            userDTO.customer_id = response!!.getInt("customer_id")
            userDTO.userName = response.getString("name")
            // Tags later crash reports with the customer's id.
            FirebaseCrashlytics.getInstance().setUserId(" customer id:" + userDTO.customer_id)
            userDTO.userAutoToken = response.getString("mAuthToken")
            userDTO.emailId = response.getString("email")
            userDTO.legal_name = response.getString("legal_name")
            userDTO.is_business_user = response.getBoolean("is_business_user")

            /* Fetch and save phone number */
            userDTO.phoneNum = response.getString("mobile")
            // A response does not fill these three fields, so they are stored empty.
            userDTO.loginType = ""
            userDTO.profilePhoto = ""
            userDTO.socialLoginId = ""
            userDTO.wallet_available_balance = response.getDouble("wallet_available_balance")
            sessionManager?.createLoginSession(userDTO)

        } catch (tr: Exception) {
            Log.e(TAG, "Exception while parsing the response in Login service", tr)
            Utility.displayToast(context, context!!.getString(R.string.unexpected_error_msg), Toast.LENGTH_SHORT)
        }

    }

    /**
     * Needs a saved session, since the auth token is read with !! from userDetails. With a null
     * location, both coordinates are sent as the text "null", because toString is called on the
     * null Double?.
     */
    private fun fetchCityInfo(currentLocation: Location?, context: Context?) {
        val hParams: HashMap<String, String?> = HashMap()
        hParams[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken
        val params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        val instance = MyApplication.instance!!
        params["app_code"] = Utility.getAppVersionCode(instance.applicationContext).toString()
        val cityInfoService = CityInfoService(hParams, params, context)
        cityInfoService.executeHeaderBodyPost()
    }

    /**
     * Builds the same token header and location/version parameters as fetchCityInfo, but for the
     * cancellation reasons endpoint.
     */
    private fun fetchCancellationReasons(currentLocation: Location?, context: Context?) {
        val hParams: HashMap<String, String?> = HashMap()
        hParams[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken
        val params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        val instance = MyApplication.instance!!
        params["app_code"] = Utility.getAppVersionCode(instance.applicationContext).toString()
        val cityInfoService = CancellationReasonsService(hParams, params, context)
        cityInfoService.executeHeaderBodyPost()
    }

    /**
     * Same request shape as fetchCityInfo, aimed at the item category endpoint.
     */
    private fun fetchItemCategory(currentLocation: Location?, context: Context?) {
        val hParams: HashMap<String, String?> = HashMap()
        hParams[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken
        val params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        val instance = MyApplication.instance!!
        params["app_code"] = Utility.getAppVersionCode(instance.applicationContext).toString()
        val itemCategoryService = ItemCategoryService(hParams, params, context)
        itemCategoryService.executeHeaderBodyPost()
    }

    /**
     * Called after each lookup succeeds, so whichever response arrives last opens the home screen.
     * For example, if city info and item categories return first, both checks fail; when
     * cancellation reasons then sets the third flag, MainActivity starts and the login activity
     * finishes.
     */
    private fun checkAndLaunchHomeScreen(activity: Activity) {
        if (cityInfoFetched && itemCategoryFetched && cancellationReasonsFetched){
            val intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Sends the provider's profile data and token with the current coordinates. The header marks
     * the request as coming from mobile, and KEY_FIREBASE_LOGIN is sent as "false".
     */
    fun socialLoginService(context: Context, currentLocation: Location?, socialType: String,
                       name: String, email: String, accessToken: String) {

        mobileNo = ""
        val hParams: HashMap<String, String?> = HashMap()
        hParams[MellefenConst.KEY_MOBILE] = "true"
        val params = HashMap<String, String>()
        params[MellefenConst.KEY_NAME] = name
        params[MellefenConst.KEY_EMAIL] = email
        params[MellefenConst.KEY_ACCESS_TOKEN] = accessToken
        params[MellefenConst.KEY_LATITUDE] = currentLocation?.latitude.toString()
        params[MellefenConst.KEY_LONGITUDE] = currentLocation?.longitude.toString()
        params[MellefenConst.KEY_FIREBASE_LOGIN] = "false"

        SocialLoginServiceVolley(context, currentLocation, name, email, socialType, params, hParams).executeHeader()
    }

    /**
     * Posts a social login and handles its answer. Every failure branch signs out of Google, but
     * only when the context is a MainActivity.
     */
    private inner class SocialLoginServiceVolley(private val context: Context?, private val currentLocation: Location?,
                                                 private val name: String, private val email: String,
                                                 private val socialType: String, private val params: Map<String, String>,
                                                 private val hParams: Map<String, String?>) : Volley() {

        public override fun setParamsAndUrl() {
            requestMethod = 1
            setParams(params)
            headerParams = hParams
            // Any socialType other than KEY_SOCIAL_FACEBOOK goes to the Google login URL.
            val url = if (socialType == MellefenConst.KEY_SOCIAL_FACEBOOK) MellefenConst.URL_FB_LOGIN else MellefenConst.URL_GOOGLE_LOGIN
            setUrl(Utility.getV6Url(context, url))
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        public override fun onPreExecute() {}

        public override fun onPostExecute(statusCode: Int, _response: String?) {
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                val response = JSONObject(_response)
                // A registered user gets a session and the three lookups. An unregistered user is
                // sent to sign-up with the name and email already filled in.
                if (response.getBoolean("is_registered")) {
                    createLoginSession(context, response)
                    // Stops here if the session could not be saved or init was never called,
                    // because each fetch dereferences userDetails with !!.
                    if (sessionManager?.userDetails == null) return
                    // All three fetches and the launch check cast context to Activity, so a social
                    // login must start from an activity.
                    fetchCancellationReasons(currentLocation, context as Activity)
                    fetchCityInfo(currentLocation, context)
                    fetchItemCategory(currentLocation, context)
                    // Opens the home screen at once only if all three flags are already true from
                    // an earlier run; otherwise the service callbacks do it.
                    checkAndLaunchHomeScreen(context as Activity)

                } else {
                    // mobileNo is empty here, because socialLoginService cleared it.
                    val intent = Intent(context, UserInfoInputActivity::class.java)
                    intent.putExtra(MellefenConst.KEY_MOBILE, mobileNo)
                    intent.putExtra(MellefenConst.KEY_NAME, name)
                    intent.putExtra(MellefenConst.KEY_EMAIL, email)
                    context?.startActivity(intent)
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                if (context is MainActivity){
                    context.signOutFromGoogle()
                }
                Utility.displayToast(context, context!!.getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                if (context is MainActivity){
                    context.signOutFromGoogle()
                }
                Utility.displayToast(context, context!!.getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                // A rejected session also clears the local session, beyond the toast.
                Utility.sessionLogout(context)

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                if (context is MainActivity){
                    context.signOutFromGoogle()
                }
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (_response != null && !_response.equals("", ignoreCase = true)) {
                if (context is MainActivity){
                    context.signOutFromGoogle()
                }
                Log.d(TAG, "FBLOGIN ERROR " + _response + " " + statusCode)
                Utility.displayToast(context, _response, Toast.LENGTH_SHORT)
            } else {
                if (context is MainActivity){
                    context.signOutFromGoogle()
                }
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            }

        }
    }

    /**
     * Keeps the number in mobileNo so the response handler can pass it on. No header values are
     * sent for this request.
     */
    fun validateCustomer(context: Context, mobileNo: String, currentLocation: Location?) {
        this.mobileNo = mobileNo
        val hParams: HashMap<String, String?> = HashMap()
        val params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        val instance = MyApplication.instance!!
        params["app_code"] = Utility.getAppVersionCode(instance.applicationContext).toString()
        params["mobile"] = mobileNo
        val validateCustomer: ValidateCustomer = ValidateCustomer(context, params, hParams)
        validateCustomer.executeHeader()
    }

    /**
     * Checks whether a mobile number belongs to an existing customer. Known numbers go to
     * VerificationActivity, unknown ones to sign-up, and both screens get the number.
     */
    private inner class ValidateCustomer(private val context: Context?, private val params: Map<String, String>,
                                         private val hParams: Map<String, String?>) : Volley() {
        public override fun setParamsAndUrl() {
            requestMethod = 1
            setParams(params)
            headerParams = hParams
            setUrl(Utility.getV6Url(context, MellefenConst.URL_VALIDATE_CUSTOMER))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        public override fun onPreExecute() {}
        public override fun onPostExecute(statusCode: Int, response: String?) {
            canRetryLogin.value = true
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                val jsonObject = JSONObject(response)
                if (jsonObject.getBoolean("is_registered")) {
                    val i = Intent(context, VerificationActivity::class.java)
                    i.putExtra(MellefenConst.KEY_MOBILE, mobileNo)
                    context?.startActivity(i)
                } else {
                    val intent = Intent(context, UserInfoInputActivity::class.java)
                    intent.putExtra(MellefenConst.KEY_MOBILE, mobileNo)
                    context?.startActivity(intent)
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(context, context!!.getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(context, context!!.getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(context)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(context, context!!.getString(R.string.login_error_msg), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(context, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            }

        }

    }

    /**
     * Class to fetch and parse the Cancellation Reason List
     */

    inner class CancellationReasonsService internal constructor(
        var hParams: HashMap<String, String?>,
        var params: HashMap<String, String>,
        var context: Context?) : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = 0
            headerParams = hParams
            setParams(params)
            // The query URL is built from params by StaticClass.getFormatedV6Url, which needs a
            // non-null context.
            setUrl(StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_CANCELLATION_REASONS))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {}
        /**
         * On success, the JSON array replaces StaticClass.cancellationReasonList. If parsing
         * fails, the exception and the raw body go to Crashlytics and the flag stays false, so
         * this login cannot reach the home screen.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val gson = Gson()
                    val type = object : TypeToken<ArrayList<CancellationReasonDTO>>() {}.type
                    StaticClass.cancellationReasonList = gson.fromJson(response, type)
                    cancellationReasonsFetched = true
                    checkAndLaunchHomeScreen(context as Activity)
                } catch (e: Exception){
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.setCustomKey("Login CancelReason", response ?: "")
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(context, context!!.getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(context, context!!.getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                // Unlike the other branches, this cast needs context to be an Activity.
                Utility.sessionLogout(context as Activity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(context, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Fetches the city details for the user's location and caches them in StaticClass.cityInfo.
     */
    private inner class CityInfoService internal constructor(var hParams: HashMap<String, String?>, var params: HashMap<String, String>, var context: Context?) : Volley() {

        public override fun setParamsAndUrl() {
            requestMethod = 0
            headerParams = hParams
            setParams(params)
            setUrl(StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_CITY_INFO))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        public override fun onPreExecute() {}
        public override fun onPostExecute(statusCode: Int, response: String?) {
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val gson = Gson()
                    // The whole body is parsed as one CityInfoDTO object, not as a list as the
                    // other two lookups do.
                    StaticClass.cityInfo = gson.fromJson(response, CityInfoDTO::class.java)
                    cityInfoFetched = true
                    checkAndLaunchHomeScreen(context as Activity)
                }catch (e: Exception){
                    FirebaseCrashlytics.getInstance().recordException(e)
                    FirebaseCrashlytics.getInstance().setCustomKey("Login CityInfo", response ?: "")
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(context, context!!.getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(context, context!!.getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(context as Activity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(context, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }

    }

    /**
     * Fetches the item categories and caches them in StaticClass.itemCategoryList, completing the
     * third flag checked by checkAndLaunchHomeScreen.
     */
    inner class ItemCategoryService internal constructor(
        var hParams: HashMap<String, String?>,
        var params: HashMap<String, String>,
        var context: Context?) : Volley() {

        public override fun setParamsAndUrl() {
            requestMethod = 0
            headerParams = hParams
            setParams(params)
            setUrl(StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_ITEM_CATEGORY))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        public override fun onPreExecute() {}
        public override fun onPostExecute(statusCode: Int, response: String?) {
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val gson = Gson()
                    // Both the list and its elements are declared nullable, so the parsed list may
                    // hold null entries.
                    val type = object : TypeToken<ArrayList<ItemsDTO?>?>() {}.type
                    StaticClass.itemCategoryList = gson.fromJson(response, type)
                    itemCategoryFetched = true
                    checkAndLaunchHomeScreen(context as Activity)
                }  catch (e: Exception){
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.setCustomKey("Login Items", response ?: "")
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(context, context!!.getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(context, context!!.getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                // Here the context only needs to be non-null, not an Activity, when the session is
                // logged out.
                Utility.sessionLogout(context!!)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(context, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(context, context!!.getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }

    }
}
