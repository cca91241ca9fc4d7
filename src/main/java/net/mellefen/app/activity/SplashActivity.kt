/*
 * Runs the launch screen: it holds entry behind a one-time terms acceptance, waits for network and
 * a location, then routes to booking tracking, the login screen or the home screen. onCreate
 * resets once-only help showcases on a remote-config day interval, saves install-link analytics,
 * and either shows the terms dialog or starts the inherited location permission check. The
 * overridden hooks locationFetched and networkStatusChanged start the routing, and
 * isAppInitialised makes it run once unless a step clears it so a later call can retry. For a
 * logged-in user three requests start, and each parsed response sets its own flag before calling
 * checkAndLaunchHomeScreen, which opens the home screen only after all three are set.
 */
package net.mellefen.app.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

import me.toptas.fancyshowcase.FancyShowCaseView

import net.mellefen.app.MyApplication
import net.mellefen.app.R
import net.mellefen.app.databinding.LayoutPermissionDialogBinding
import net.mellefen.app.dto.CancellationReasonDTO
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.ItemsDTO
import net.mellefen.app.extensions.openChromeBrowser
import net.mellefen.app.extensions.showToast
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

import org.json.JSONObject

/**
 * Extends LocationBaseActivity, which supplies canRequestPermission, currentLocation and
 * checkLocationPermission used below.
 */
class SplashActivity : LocationBaseActivity() {

    /**
     * Only read in this class; nothing here fetches or activates it, so getString and getBoolean
     * return whatever the shared instance already holds.
     */
    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * Each of these three flags becomes true only when its own response parses, and
     * checkAndLaunchHomeScreen needs all three to be true.
     */
    private var cityInfoFetched = false
    private var itemCategoryFetched = false
    private var cancellationReasonsFetched = false
    /**
     * Guards locationFetched so routing starts once; it is set back to false when there is no
     * network, when no location is found, or when city info fails to parse.
     */
    private var isAppInitialised = false
    private var noNetLayout: RelativeLayout? = null

    /**
     * Held in a field so the confirm and cancel listeners can dismiss the same dialog they were
     * created with.
     */
    private var ipDialog: Dialog? = null
    /**
     * Kept so a new update prompt first dismisses one that is still showing.
     */
    private var updateAlertDialog: AlertDialog? = null

    /**
     * Shared object; this activity clears its prevSelectedCity and hands it the resolved location.
     */
    private val singletonObject = SingletonObject.getSingletonObject()
    private var termsDialog: AlertDialog? = null
    private lateinit var sessionManager: SessionManager

    /**
     * url and pageTitle stay empty unless the launching intent carries those keys; they are always
     * forwarded to the home screen.
     */
    private var url = ""
    private var pageTitle = ""
    /**
     * Null only when the intent has no extras at all; with extras but no "bundle" key it becomes
     * an empty string.
     */
    private var bundelStr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView; requestWindowFeature throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        Utility.callCleverTapPush(this, MellefenConst.SPLASH_SCREEN)
        setContentView(R.layout.activity_splash)
        // Blocks routing until the terms are accepted; networkStatusChanged checks this flag
        // before calling locationFetched.
        canRequestPermission = false
        firebaseRemoteConfig = Firebase.remoteConfig
        sessionManager = SessionManager(this)

        // A stored value of 0L is treated as never recorded, so the else branch only starts the
        // clock without resetting any showcase.
        val lastShowcaseViewTime = sessionManager.lastShowcaseViewTime
        if (lastShowcaseViewTime != 0L) {
            // default days interval is used when the remote config value is blank
            var daysInterval = MellefenConst.HELP_TEXT_DAYS_INTERVAL
            Log.d(TAG, "firebaseRemoteConfig.getBoolean(MellefenConst.KEY_UPDATE_REQUIRED): " + firebaseRemoteConfig.getString(MellefenConst.KEY_HELP_TEXT_DAYS_INTERVAL))
            if (firebaseRemoteConfig.getString(MellefenConst.KEY_HELP_TEXT_DAYS_INTERVAL).isNotBlank()) {
                val daysIntervalString = firebaseRemoteConfig.getString(MellefenConst.KEY_HELP_TEXT_DAYS_INTERVAL)
                Log.d(TAG, "firebaseRemoteConfig daysInterval: $daysIntervalString")
                // The remote value must be an integer; toInt throws NumberFormatException on any
                // other non-blank text.
                daysInterval = daysIntervalString.toInt()
            }
            // When the interval has passed, for example 7 days, the stored time becomes now, so
            // the next reset is measured from this launch and every once-only showcase can show
            // again.
            if (Utility.isDaysComplete(sessionManager.lastShowcaseViewTime, daysInterval)) {
                sessionManager.setLastShowcaseViewTime(Date().time)
                FancyShowCaseView.resetAllShowOnce(this)
            }
        } else {
            sessionManager.setLastShowcaseViewTime(Date().time)
        }
        // Cleared on every launch so no earlier city choice carries into this session.
        singletonObject.prevSelectedCity = ""

        noNetLayout = findViewById(R.id.no_internet_layout)

        // Both keys are matched in one pass over the extras; toString on a null value stores the
        // text "null".
        if (intent.extras != null) {
            bundelStr = intent.extras!!.getString("bundle", "")
            for (key in intent.extras!!.keySet()) {
                Log.d(TAG, "intent.extras key - $key")
                if (key == MellefenConst.INTENT_URL)
                    url = intent.extras!![key].toString()
                if (key == MellefenConst.INTENT_PAGE_TITLE) {
                    pageTitle = intent.extras!![key].toString()
                    Log.d(TAG, "intent.extras key $pageTitle")
                }
            }
        }

        // Started before the terms check, so install details are looked up even if the user later
        // declines the terms.
        getAppInstallAnalytics()

        // Acceptance is kept in the session, so the dialog appears on each launch until it is
        // accepted once.
        if (sessionManager.isTermsAccepted) {
            canRequestPermission = true
            checkLocationPermission()
        } else {
            showTermsDialog()
        }
    }

    /**
     * Shows a terms dialog that cannot be cancelled; accepting needs the checkbox to be ticked and
     * continues to the permission check, and declining finishes the activity.
     */
    private fun showTermsDialog() {
        // Dismisses any earlier instance so at most one terms dialog exists.
        if (termsDialog != null) {
            termsDialog?.dismiss()
            termsDialog = null
        }

        val binding = LayoutPermissionDialogBinding.inflate(LayoutInflater.from(this@SplashActivity))
        val privacyPolicyStr = SpannableString(getString(R.string.terms_of_use_and_privacy))

        // Matching ignores case, and every match gets its own span, so a phrase that appears twice
        // yields two links.
        val p = Pattern.compile("(Privacy Policy)", Pattern.CASE_INSENSITIVE)
        val m = p.matcher(privacyPolicyStr)

        while (m.find()) {
            try {
                // onClick is overridden to open the span's URL through the openChromeBrowser
                // extension; getURL returns the policy URL passed to the constructor.
                privacyPolicyStr.setSpan(object : URLSpan(getString(R.string.privacy_policy_url)) {
                    override fun onClick(widget: View) {
                        openChromeBrowser(getURL())
                    }
                }, m.start(), m.end(), 0)
            } catch (e: Exception) {
                Log.e(TAG, "FindText failed " + e.message)
            }
        }

        binding.textTerms.setText(privacyPolicyStr, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the spans are drawn but never receive clicks.
        binding.textTerms.movementMethod = LinkMovementMethod.getInstance()

        binding.btnPositive.setOnClickListener {
            // An unticked box only shows a toast and leaves the dialog open.
            if (binding.checkTerms.isChecked) {
                termsDialog?.dismiss()
                termsDialog = null
                // Saved before the permission check, so a later launch skips the dialog even if
                // this one stops partway.
                sessionManager.isTermsAccepted = true
                canRequestPermission = true
                checkLocationPermission()
            } else {
                val message = getString(R.string.content_privacy_policy)
                showToast(message)
            }
        }

        binding.btnNegative.setOnClickListener {
            termsDialog?.dismiss()
            termsDialog = null
            // Declining saves nothing, so the dialog shows again on the next launch.
            finish()
        }

        termsDialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .create()
        // Neither back nor outside taps close it; the two buttons are the only ways out.
        termsDialog?.setCancelable(false)
        termsDialog?.setCanceledOnTouchOutside(false)
        termsDialog?.show()
    }

    // Reads the UTM parameters and source details of the dynamic link the app was installed from and saves them in the session
    private fun getAppInstallAnalytics() {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                pendingDynamicLinkData?.let {
                    val deepLink = it.link
                    val installAnalyticsMap = HashMap<String, String>()
                    // A missing query parameter becomes an empty string, so every key is present
                    // in the saved map.
                    installAnalyticsMap["utm_campaign"] = deepLink?.getQueryParameter("utm_campaign") ?: ""
                    installAnalyticsMap["utm_medium"] = deepLink?.getQueryParameter("utm_medium") ?: ""
                    installAnalyticsMap["utm_source"] = deepLink?.getQueryParameter("utm_source") ?: ""

                    // Repeats the three UTM values, adds source fields and the open time, and is
                    // stored as one JSON string under extra_data.
                    val extraDataMap = HashMap<String, String>()
                    extraDataMap["utm_campaign"] = deepLink?.getQueryParameter("utm_campaign") ?: ""
                    extraDataMap["utm_medium"] = deepLink?.getQueryParameter("utm_medium") ?: ""
                    extraDataMap["utm_source"] = deepLink?.getQueryParameter("utm_source") ?: ""
                    extraDataMap["source_desc"] = deepLink?.getQueryParameter("source_desc") ?: ""
                    extraDataMap["source_title"] = deepLink?.getQueryParameter("source_title") ?: ""
                    // The open time is when the link was resolved on this launch, in the ISO form
                    // DateFormaterUtil produces.
                    extraDataMap["source_open_time"] = DateFormaterUtil.getDateToISODateTimeFormat(Date())
                    extraDataMap["source_url"] = deepLink?.getQueryParameter("source_url") ?: ""
                    // The cast lets the String map go to JSONObject's Map constructor.
                    val json = JSONObject(extraDataMap as Map<Any, Any>?)
                    installAnalyticsMap["extra_data"] = json.toString()

                    sessionManager.setInstallDetailsMap(installAnalyticsMap)
                }
            }
            .addOnFailureListener {
                // A failed lookup is only logged and leaves any saved install details unchanged.
                Log.d(TAG, it.message.toString())
            }
    }

    /**
     * Lets a change in connectivity retry the routing, but only after the terms are accepted; the
     * isAppInitialised guard in locationFetched stops a second run once routing has started.
     */
    override fun networkStatusChanged() {
        if (canRequestPermission)
            locationFetched()
    }

    /**
     * checking network is available or not
     * if not available then displaying network error layout
     * otherwise opening tracking for a booking link, or fetching the user location and calling next activity
     */
    override fun locationFetched() {
        if (!isAppInitialised) {
            // Set first so any further call returns at once; it is cleared again right away if
            // there is no network.
            isAppInitialised = true

            if (!Utility.isNetworkAvailable(this)) {
                isAppInitialised = false
                noNetLayout!!.visibility = View.VISIBLE
            } else {
                noNetLayout!!.visibility = View.GONE

                // A deep-link URI takes priority over the push-notification extra and over normal
                // startup.
                val appLinkData = intent.data

                // The path needs at least two segments, and the second is the booking id; for
                // example a path /track/AB123 yields AB123.
                if (appLinkData != null && appLinkData.pathSegments.size >= 2) {
                    Log.d(TAG, "Calling track fragment as user clicked on track link received by SMS")
                    val bookingId = appLinkData.pathSegments[1]
                    Log.d(TAG, "Booking ID from track link: $bookingId")
                    startTracking(bookingId)
                } else if (intent.hasExtra(MellefenConst.KEY_TRACK_BOOKING_FROM_FCM)) {
                    Log.d(TAG, "Calling track fragment as a result of FCM invocation")
                    val bookingId = intent.getStringExtra(MellefenConst.KEY_TRACK_BOOKING_FROM_FCM)
                    if (bookingId != null)
                        startTracking(bookingId)
                } else {
                    fetchUserLocation()
                }
            }
        }
    }

    /**
     * handling the splash timer
     */
    private fun callLoginActivity() {
        // Waits SPLASH_TIME_OUT, 2000 ms, before opening login and finishing, so the splash stays
        // visible about two seconds.
        Handler().postDelayed({
            val i = Intent(this@SplashActivity, LoginActivity::class.java)
            startActivity(i)
            finish()
        }, SPLASH_TIME_OUT.toLong())
    }

    // check if location is available or not
    // if available then checking for an app update
    private fun fetchUserLocation() {

        // When the base activity already has a location, the update check runs straight away.
        if (currentLocation != null) {
            Log.d(TAG, "Location from FusedLocationApi was not null. Location: $currentLocation")
            val latitude = currentLocation!!.latitude.toString()
            val longitude = currentLocation!!.longitude.toString()

            checkUpdateFromFirebase()

        } else {

            Log.d(TAG, "Location from FusedLocationApi was null. Fetching from LocationManager")
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            try {
                // The network provider's last fix is the fallback; a SecurityException is caught
                // and logged, and the location stays null.
                currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            } catch (e: SecurityException) {
                Log.e(TAG, "Exception while fetching location from Location Manager: $e")
            }

            if (currentLocation == null) {
                Log.d(TAG, "LocationManager returned null. Retrying to fetch location")
                // Nothing is retried here; clearing the flag leaves the next locationFetched or
                // networkStatusChanged call to try again.
                isAppInitialised = false
            } else {
                checkUpdateFromFirebase()
            }
        }
    }

    /**
     * Chooses between the update prompt, the login screen and the home-screen data load, based on
     * remote config and login state.
     */
    private fun checkUpdateFromFirebase() {

        // Stored before any branch so the screens opened next can read the location from the
        // singleton.
        singletonObject.currentLocation = currentLocation

        if (firebaseRemoteConfig.getBoolean(MellefenConst.KEY_UPDATE_REQUIRED)) {

            /**
             * To Show Update
             */
            val currentVersionCodeString = firebaseRemoteConfig.getString(MellefenConst.KEY_CURRENT_VERSION)

            Log.d(TAG, "firebaseRemoteConfig currentVersionCodeString: $currentVersionCodeString")
            // Must parse as an integer; for example a remote 120 against an installed 118 shows
            // the update popup, while an installed 120 or higher continues as if no update were
            // required.
            val currentVersionCode = currentVersionCodeString.toInt()
            Log.d(TAG, "firebaseRemoteConfig currentVersionCode: $currentVersionCode")
            val installedAppVersionCode = Utility.getAppVersionCode(this)
            Log.d(TAG, "firebaseRemoteConfig installedAppVersionCode: $installedAppVersionCode")

            if (installedAppVersionCode < currentVersionCode)
                showAppUpdatePopup()
            else {
                // Logged-in users start the three fetches; the direct checkAndLaunchHomeScreen
                // call opens the home screen only if all three flags are already set.
                if (sessionManager.isLoggedIn) {
                    fetchData()
                    checkAndLaunchHomeScreen()
                } else {
                    callLoginActivity()
                }
            }

        } else {
            if (sessionManager.isLoggedIn) {
                fetchData()
                checkAndLaunchHomeScreen()
            } else {
                callLoginActivity()
            }
        }
    }

    /**
     * Each response handler sets its own flag, so the success that completes the set, in whatever
     * order they arrive, opens the home screen.
     */
    private fun fetchData() {
        fetchCityInfo()
        fetchCancellationReasons()
        fetchItemCategory()
    }

    private fun startTracking(bookingNumber: String) {
        val trackingIntent = Intent(this@SplashActivity, TrackingActivity::class.java)
        // The explicit cast picks the Serializable overload of putExtra, so the trips-model extra
        // is present but null and the receiver gets only the order id.
        trackingIntent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, null as Serializable?)
        trackingIntent.putExtra(MellefenConst.INTENT_ORDER_ID, bookingNumber)
        startActivity(trackingIntent)
        // Finishing takes the splash out of the back stack.
        finish()
    }

    private fun checkAndLaunchHomeScreen() {
        // Called after each successful parse; it does nothing until the last of the three flags is
        // set.
        if (cityInfoFetched && itemCategoryFetched && cancellationReasonsFetched) {
            val mainActivity = Intent(this@SplashActivity, MainActivity::class.java)
            mainActivity.putExtra(MellefenConst.KEY_IS_FROM_SPLASH, true)
            mainActivity.putExtra(MellefenConst.INTENT_URL, url)
            mainActivity.putExtra(MellefenConst.INTENT_PAGE_TITLE, pageTitle)
            // bundle is forwarded only when the intent had extras, and it may be an empty string.
            if (bundelStr != null) {
                mainActivity.putExtra("bundle", bundelStr)
            }
            // With CLEAR_TOP and SINGLE_TOP, a home screen already running in the task has the
            // activities above it cleared and receives this intent instead of being stacked again.
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(mainActivity)
            finish()
        }
    }

    /**
     * Sends the session token as a header and the location plus app version details as parameters
     * to the city info endpoint.
     */
    private fun fetchCityInfo() {

        var hParams = HashMap<String, String>()
        // userDetails must be non-null; this path runs only after isLoggedIn returned true.
        hParams[MellefenConst.KEY_TOKEN] = sessionManager.userDetails!!.userAutoToken

        var params = HashMap<String, String>()

        // Without a location these become the text "null", because toString on a null Double?
        // returns it.
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        // app_code is the installed version code, read through the application context.
        params["app_code"] = Utility.getAppVersionCode(MyApplication.instance!!.applicationContext).toString()

        val cityInfoService = CityInfoService(hParams, params, this)
        cityInfoService.executeHeaderBodyPost()
    }

    /**
     * Request wrapper: setParamsAndUrl sets the method, headers, parameters and URL, and
     * onPostExecute handles the status; as an inner class it sets the activity's flags directly.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class CityInfoService internal constructor(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?)
        : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            headerParams = hParams
            this.setParams(params)
            // context!! needs a non-null context; fetchCityInfo passes the activity.
            setUrl(StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_CITY_INFO))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE

        }

        override fun onPreExecute() {}
        override fun onPostExecute(statusCode: Int, response: String?) {

            /**
             * on success the city info is stored and the home screen is launched
             * once all splash data has been fetched
             */
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {

                try {
                    val gson = Gson()
                    // A body that does not fit CityInfoDTO throws into the catch; a null body
                    // makes Gson return null, which is still stored and counted as fetched.
                    val cityInfoObject = gson.fromJson(response, CityInfoDTO::class.java)
                    // Kept in a static holder so later screens read it without another request.
                    StaticClass.cityInfo = cityInfoObject
                    cityInfoFetched = true

                    checkAndLaunchHomeScreen()
                } catch (e: Exception) {

                    // The exception is reported to Crashlytics, with the raw response saved under
                    // a custom key.
                    val crashlytics = Firebase.crashlytics
                    crashlytics.recordException(e)
                    crashlytics.setCustomKey("Splash CityInfo", if (response != null) { response } else { "" })
                    Utility.displayToast(this@SplashActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                    // Lets a later location or network callback run the flow again.
                    isAppInitialised = false
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000)
                // Status 000 and the other non-200 branches only show a toast; the flag stays
                // false, so this response never opens the home screen.
                Utility.displayToast(this@SplashActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@SplashActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                // A 403 ends the session through Utility.sessionLogout after the toast.
                Utility.sessionLogout(this@SplashActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500)
                Utility.displayToast(this@SplashActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            else {
                // Any other status shows the response body itself as the message, or the generic
                // server error when the body is null or empty.
                if (response == null || response.equals("", ignoreCase = true))
                    Utility.displayToast(this@SplashActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@SplashActivity, response, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun fetchCancellationReasons() {

        var hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = sessionManager.userDetails!!.userAutoToken

        var params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        params["app_code"] = Utility.getAppVersionCode(MyApplication.instance!!.applicationContext).toString()

        val cancellationReasonsService = CancellationReasonsService(hParams, params, this)
        cancellationReasonsService.executeHeaderBodyPost()
    }

    /**
     * Same shape as CityInfoService, but for cancellation reasons; here a parse failure is only
     * reported to Crashlytics, with no toast and no change to isAppInitialised.
     */
    @SuppressLint("StaticFieldLeak")
    inner class CancellationReasonsService internal constructor(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?)
        : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            headerParams = hParams
            this.setParams(params)
            setUrl(StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_CANCELLATION_REASONS))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE

        }

        override fun onPreExecute() {}
        override fun onPostExecute(statusCode: Int, response: String?) {

            /**
             * on success the cancellation reasons are stored and the home screen is launched
             * once all splash data has been fetched
             */
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val gson = Gson()
                    // The TypeToken subclass keeps the generic element type at runtime, so Gson
                    // builds CancellationReasonDTO items rather than plain maps.
                    val cancellationReasonsType = object : TypeToken<ArrayList<CancellationReasonDTO>>() {}.type
                    val cancellationReasonList = gson.fromJson<ArrayList<CancellationReasonDTO>>(response, cancellationReasonsType)
                    // Replaces any list held in the static field from an earlier launch.
                    StaticClass.cancellationReasonList = cancellationReasonList
                    cancellationReasonsFetched = true

                    checkAndLaunchHomeScreen()
                } catch (e: Exception) {
                    val crashlytics = Firebase.crashlytics
                    crashlytics.recordException(e)
                    crashlytics.setCustomKey("Splash CancelReason", if (response != null) { response } else { "" })
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000)
                // The error statuses are handled exactly as in CityInfoService.
                Utility.displayToast(this@SplashActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@SplashActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@SplashActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500)
                Utility.displayToast(this@SplashActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            else {
                if (response == null || response.equals("", ignoreCase = true))
                    Utility.displayToast(this@SplashActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@SplashActivity, response, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun fetchItemCategory() {

        var hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = sessionManager.userDetails!!.userAutoToken

        var params = HashMap<String, String>()
        params["latitude"] = currentLocation?.latitude.toString()
        params["longitude"] = currentLocation?.longitude.toString()
        params["app_version"] = "9.11.8"
        params["app_code"] = Utility.getAppVersionCode(MyApplication.instance!!.applicationContext).toString()

        val itemCategoryService = ItemCategoryService(hParams, params, this)
        itemCategoryService.executeHeaderBodyPost()
    }

    /**
     * Loads item categories the same way and stores the parsed list in
     * StaticClass.itemCategoryList.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ItemCategoryService internal constructor(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?)
        : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            headerParams = hParams
            this.setParams(params)
            setUrl(StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_ITEM_CATEGORY))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE

        }

        override fun onPreExecute() {}
        override fun onPostExecute(statusCode: Int, response: String?) {

            /**
             * on success the item categories are stored and the home screen is launched
             * once all splash data has been fetched
             */
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {

                try {
                    val gson = Gson()
                    // Same TypeToken technique, here for ItemsDTO elements.
                    val itemsType = object : TypeToken<ArrayList<ItemsDTO>>() {}.type
                    val itemsDTOMap = gson.fromJson<ArrayList<ItemsDTO>>(response, itemsType)
                    StaticClass.itemCategoryList = itemsDTOMap
                    itemCategoryFetched = true

                    checkAndLaunchHomeScreen()
                } catch (e: Exception) {
                    val crashlytics = Firebase.crashlytics
                    crashlytics.recordException(e)
                    crashlytics.setCustomKey("Splash Items", if (response != null) { response } else { "" })
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000)
                Utility.displayToast(this@SplashActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@SplashActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                // After logout nothing more happens in this handler, and itemCategoryFetched stays
                // false.
                Utility.sessionLogout(this@SplashActivity)


            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500)
                Utility.displayToast(this@SplashActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            else {
                if (response == null || response.equals("", ignoreCase = true))
                    Utility.displayToast(this@SplashActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                else
                    Utility.displayToast(this@SplashActivity, response, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Shows an update prompt that cannot be cancelled; OK opens the store listing for this package
     * and Cancel finishes the activity, so neither button reaches login or home from here.
     */
    private fun showAppUpdatePopup() {
        // Showing a dialog on a finishing or destroyed activity throws a window token error, so
        // the prompt is skipped then.
        if (!this@SplashActivity.isFinishing && !this@SplashActivity.isDestroyed) {

            // An older prompt that is still visible is dismissed first so two never stack.
            if (updateAlertDialog != null) {
                if (updateAlertDialog!!.isShowing) {
                    updateAlertDialog!!.dismiss()
                }
            }

            val localBuilder = AlertDialog.Builder(this)
            localBuilder.setTitle(R.string.update_title)
            localBuilder.setMessage(R.string.update_msg)
            localBuilder.setCancelable(false)
            localBuilder.setIcon(R.drawable.ic_launcher)
            localBuilder
                .setPositiveButton(
                    R.string.ok_common
                ) { dialog, which ->

                        dialog.dismiss()
                        val appPackageName = packageName
                        // The store app's scheme is tried first; if no activity handles it,
                        // ActivityNotFoundException leads to the web listing instead.
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$appPackageName")
                                )
                            )
                        } catch (localActivityNotFoundException: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "https://play.google.com/store/apps/details?id=$appPackageName"
                                    )
                                )
                            )
                        }


                }
            localBuilder.setNegativeButton(
                R.string.cancel
            ) { dialog, which ->
                dialog.dismiss()
                // Cancel finishes the activity, which ends the launch.
                finish()
            }
            updateAlertDialog = localBuilder.create()
            updateAlertDialog!!.show()
        }
    }

    /**
     * Lets a server address be entered and saved in the session as ipAdd, then continues to login.
     */
    private fun showIpPopUp() {
        ipDialog = Dialog(this, R.style.AlertDialogTheme)

        ipDialog!!.setTitle("Enter new ip address")
        ipDialog?.setCancelable(false)
        ipDialog!!.setContentView(R.layout.ip_address_entry)

        val tvCancel = ipDialog!!.findViewById<View>(R.id.tv_cancel) as TextView
        val tvConfirm = ipDialog!!.findViewById<View>(R.id.tv_confirm) as TextView
        val etIp = ipDialog!!.findViewById<View>(R.id.ip_edit) as EditText
        val etPort = ipDialog!!.findViewById<View>(R.id.ip_port) as EditText
        val etMyIp = ipDialog!!.findViewById<View>(R.id.my_test_server) as EditText

        tvCancel.setOnClickListener {
            // Cancel saves an empty address before going on to login.
            sessionManager.ipAdd = ""
            ipDialog!!.dismiss()
            callLoginActivity()
        }

        tvConfirm.setOnClickListener {
            // If either the ip or the port is empty, the third field is saved as a whole address;
            // with all three empty, Confirm does nothing and the dialog stays open.
            if (etIp.text.toString().equals("", ignoreCase = true) || etPort.text.toString().equals("", ignoreCase = true)) {
                if (!etMyIp.text.toString().equals("", ignoreCase = true)) {
                    sessionManager.ipAdd = etMyIp.text.toString()
                    ipDialog!!.dismiss()

                    callLoginActivity()
                }
            } else {
                // The address is the http scheme, then the ip text, a colon and the port text;
                // neither field is checked.
                val ip = "http://" + etIp.text + ":" + etPort.text
                sessionManager.ipAdd = ip
                ipDialog!!.dismiss()

                callLoginActivity()
            }
        }
        // Listeners are set either way, but the dialog is shown only while the activity is alive.
        if (!this@SplashActivity.isFinishing && !this@SplashActivity.isDestroyed) {
            ipDialog!!.show()
        }
    }

    companion object {
        /**
         * Tag used for every log line in this activity.
         */
        private val TAG = "SplashActivity"

        private val SHOW_START_BUTTON = 1
        private val STATUS_UNAUTHORISED = 2
        private val VERIFICATION_PENDING = 3
        private val STATUS_VERIFIED = 4
        private val ERROR = 5
        private val SHOW_FORCE_UPDATE = 6

        /**
         * Duration of wait
         */
        private val SPLASH_TIME_OUT = 2000
    }
}
