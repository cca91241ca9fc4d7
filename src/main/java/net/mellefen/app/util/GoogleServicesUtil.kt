/*
 * Wraps Google Play Services availability checks and storage of a messaging registration token in
 * the private SharedPreferences file GMO_AUTH. storeRegistrationId saves the token together with
 * the current app version code. getRegistrationId returns the token only while that version still
 * matches, so a token is found again only if it was written through storeRegistrationId.
 */
package net.mellefen.app.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import net.mellefen.app.R

object GoogleServicesUtil {

    /**
     * constants
     */
    private val TAG = "FCMDemo"
    /**
     * Request code handed to getErrorDialog for the resolution dialog.
     */
    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    private val PROPERTY_REG_ID = "registration_id"
    private val PROPERTY_APP_VERSION = "appVersion"

    /**
     * Function to check if Google Play Services is available on the device.
     */
    fun checkPlayServices(activity: Activity): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        // Any result other than SUCCESS returns false, whether a dialog, a toast or nothing is
        // shown. Nothing is shown once the activity is finishing or destroyed.
        if (result != ConnectionResult.SUCCESS) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                if (googleAPI.isUserResolvableError(result)) {
                    val dialog = googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST)
                    dialog?.show()
                } else {
                    android.util.Log.e(TAG, "Play services is not supported on this device")
                    val message = activity.getString(R.string.play_service_not)
                    Utility.displayToast(activity, message, 1)
                }
            }
            return false
        }
        return true
    }

    /**
     * Retrieves the device's current registration_id, or an empty string if none exists
     * or the app version has changed.
     */
    fun getRegistrationId(activity: Activity, context: Context): String {
        val prefs = getFCMPreferences(context)
        val registrationId = prefs.getString(PROPERTY_REG_ID, "")!!
        android.util.Log.d("this is regristratio id", "this is regrestratio id " + registrationId)
        if (registrationId.isEmpty()) {
            android.util.Log.d(TAG, "Registration not found.")
            return ""
        }
        // Checks if the application was updated; if so, an empty string is returned since the
        // existing regID is not guaranteed to work with the new app version.
        val registered_version = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE)
        val currentVersion = Utility.getAppVersionCode(activity)
        if (registered_version != currentVersion) {
            android.util.Log.d(TAG, "App version changed.")
            return ""
        }
        return registrationId
    }

    /**
     * @return Application's SharedPreferences.
     */
    fun getFCMPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("GMO_AUTH", Context.MODE_PRIVATE)
    }

    fun sendRegistrationIdToBackend(context: Context, regId: String) {
        val session = SessionManager(context)
        // userDetails!! throws NullPointerException when the session has no user details.
        StaticClass.callSaveFcmService(context, session.userDetails!!, regId)
    }

    fun storeRegistrationId(context: Context, regId: String) {
        val prefs = getFCMPreferences(context)
        val appVersion = Utility.getAppVersionCode(context)
        android.util.Log.d(TAG, "Saving regId on app version $appVersion")
        val editor = prefs.edit()
        // Token and version are written through one editor so getRegistrationId finds them as a
        // pair; apply writes to disk asynchronously.
        editor.putString(PROPERTY_REG_ID, regId)
        editor.putInt(PROPERTY_APP_VERSION, appVersion)
        editor.apply()
    }
}
