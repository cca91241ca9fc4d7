/*
 * Base activity that walks a fixed chain before handing a location to subclasses: fine-location
 * permission, then both GPS and network providers enabled, then the last known location, falling
 * back to a one-shot update request. Each resume and each provider or mode change broadcast
 * restarts the chain at the permission check. The two popup flags stop repeated prompts while one
 * is still open. Refusing the GPS prompt or cancelling the permission dialog restarts the app at
 * SplashActivity in a cleared task. Subclasses react through the locationFetched and
 * networkStatusChanged hooks.
 */
package net.mellefen.app.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import net.mellefen.app.R
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.GoogleServicesUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

/**
 * Base activity for location functionalities.
 */
abstract class LocationBaseActivity : AppCompatActivity() {
    private val TAG = "LocationBaseActivity"
    /**
     * Lives for the whole activity: registered in onCreate and unregistered in onDestroy, so
     * network changes are reported even while paused.
     */
    private var receiverNetworkStateChange: ReceiverNetworkStateChange? = null
    /**
     * Replaced with a new instance on every onResume and unregistered in onPause, so it only
     * listens while the activity is in the foreground.
     */
    private var receiverLocationStateChange: ReceiverLocationStateChange? = null
    /**
     * Stays null until locInitialise runs. callRequestLocation dereferences it with !!, so it must
     * only be reached after locInitialise, as it is here through the lastLocation success
     * listener.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * May remain null when the cached last location is empty and no update has arrived yet.
     */
    var currentLocation: Location? = null
    /**
     * Non-null only while an update request is outstanding. This lets callRequestLocation skip
     * registering a second request.
     */
    private var mlocationCallback: LocationCallback? = null
    /**
     * When false, onResume skips the whole permission and location chain.
     */
    protected var canRequestPermission = true
    /**
     * Set while a permission request or its follow-up dialog is pending, so that onResume and the
     * provider receiver do not stack further requests.
     */
    var isLocationPopupVisible = false
    /**
     * Set while the provider prompt is open, and cleared in onActivityResult for
     * LOCATION_CHECKER_REQUEST.
     */
    var isGPSPopupVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        GoogleServicesUtil.checkPlayServices(this)

        receiverNetworkStateChange = ReceiverNetworkStateChange()

        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT)

        this.registerReceiver(receiverNetworkStateChange, intentFilter)
    }


    /**
     * Asks for updates every 10 s, at most every 1 s, and stops after the first non-null fix. The
     * callback is reset to null after that fix, so a later call registers again.
     */
    private fun callRequestLocation() {
        // Without the permission nothing is requested and no callback is created.
        if (Utility.checkPermissionStatus(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10 * 1000)
                    .setFastestInterval((1 * 1000).toLong())

            // An existing callback means a request is already running, so a repeated call does
            // nothing.
            if (mlocationCallback == null) {
                mlocationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        super.onLocationResult(locationResult)
                        currentLocation = locationResult.lastLocation
                        Log.d(TAG, "callRequestLocation:gps " + currentLocation)
                        try {
                            // A result whose last location is null leaves the request active until
                            // a real fix arrives.
                            if (currentLocation != null) {
                                locationFetched()
                                mFusedLocationClient!!.removeLocationUpdates(this)
                                // The identity check clears the field only if it still refers to
                                // this callback.
                                if (mlocationCallback === this) mlocationCallback = null
                            }
                        } catch (e: SecurityException) {
                            e.printStackTrace()
                        }
                    }
                }
                try {
                    // A null looper delivers callbacks on the calling thread. Here that is the
                    // main thread, because the caller is the activity-bound success listener.
                    mFusedLocationClient!!.requestLocationUpdates(locationRequest, mlocationCallback!!, null)
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiverNetworkStateChange)
        // Stops any pending one-shot request so the callback does not fire after destruction.
        mlocationCallback?.let { mFusedLocationClient?.removeLocationUpdates(it) }
        mlocationCallback = null
    }

    override fun onPause() {
        super.onPause()
        // The receiver was created in onResume, which always runs before onPause.
        unregisterReceiver(receiverLocationStateChange)
    }

    override fun onResume() {
        super.onResume()

        receiverLocationStateChange = ReceiverLocationStateChange()

        val intentFilter = IntentFilter()
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        intentFilter.addAction(LocationManager.MODE_CHANGED_ACTION)
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT)

        this.registerReceiver(receiverLocationStateChange, intentFilter)

        Log.d(TAG, "In onResume method$isLocationPopupVisible")

        // Running the check on every resume also picks up a permission granted in system settings
        // while the app was in the background.
        if (canRequestPermission) {
            checkLocationPermission()
        }
    }

    protected fun checkLocationPermission() {
        GoogleServicesUtil.checkPlayServices(this)

        if (!Utility.checkPermissionStatus(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            // A request that is already showing is not repeated, since both onResume and the
            // location receiver land here.
            if (!isLocationPopupVisible) {
                isLocationPopupVisible = true
                Utility.requestPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        MellefenConst.LOCATION_PERMISSION_REQ_CODE)
            }
        } else {
            checkGPSPermission()
        }
    }

    private fun checkGPSPermission() {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Both providers must be on. With GPS on but network off, the prompt is still shown.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (!isGPSPopupVisible) {
                isGPSPopupVisible = true
                StaticClass.locationChecker(this)
            }
        } else {
            locInitialise()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "RequestCode=$requestCode, ResultCode=$resultCode")
        // Any other request code is passed to the superclass.
        if (requestCode == MellefenConst.LOCATION_CHECKER_REQUEST) {
            isGPSPopupVisible = false
            if (resultCode == Activity.RESULT_OK) {
                locInitialise()
            } else {
                // Declining to enable location sends the user back to SplashActivity instead of
                // continuing without a fix.
                callSplashActivity()
            }
            Log.d(TAG, "In checkGPSPermission 222222 isGPSPopupVisible ----> $isGPSPopupVisible")
        } else {
            Log.i(TAG, " unknown request code")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun callSplashActivity() {
        val gpsPermissionIntent = Intent(this,
                SplashActivity::class.java)
        // Combined with the other two flags, this clears the existing task so that Back cannot
        // return to this activity.
        gpsPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        gpsPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        gpsPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(gpsPermissionIntent)
        finish()
    }


    private fun locInitialise() {
        // The client is created here, on each pass through the chain, before any request uses it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        Log.d(TAG, "Current locaiton berofer onCreate: " + currentLocation)

        try {
            // The result is null when no cached fix exists, and that case falls back to an active
            // update request.
            mFusedLocationClient!!.lastLocation
                    .addOnSuccessListener(this) { location ->
                        currentLocation = location
                        Log.d(TAG, "Current locaiton berofer get(): " + currentLocation)
                        if (currentLocation == null) {
                            callRequestLocation()
                        } else {
                            locationFetched()
                        }
                    }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Log.d(TAG, "RequestCode=$requestCode, ResultCode=" + permissions.size)
        if (requestCode == MellefenConst.LOCATION_PERMISSION_REQ_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "User granted location permission. Checking whether " + "GPS is enabled or not...")
                // The flag is cleared on grant here. On denial it stays set until the dialog's
                // positive button clears it.
                isLocationPopupVisible = false
                checkGPSPermission()
            } else {
                Log.d(TAG, "User rejected location permission")

                // The dialog either asks again or sends the user to settings. In the settings
                // case, the next onResume re-runs the check.
                if (Utility.shouldShowPermissionRationale(this,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Ask the user again
                    showNeedPermissionDialog(false, getString(R.string.loc_per_msg))
                } else {
                    // Notify user once again to change the location permission from settings
                    showNeedPermissionDialog(true, getString(R.string.loc_per_msg_setting))
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Notify user about the need of location permissions and ask user to get the permissions and
     * let it be handled by [onRequestPermissionsResult] method.
     */
    private fun showNeedPermissionDialog(isGoSetting: Boolean, msg: String) {
        // The dialog cannot be cancelled, so the user must pick OK, which retries, or Cancel,
        // which restarts at SplashActivity.
        AlertDialog.Builder(this,
                R.style.AlertDialogTheme)
                .setTitle(getString(R.string.loc_per_title))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok)) { dialog, which ->
                    dialog.dismiss()
                    // Both branches clear the popup flag so that the next check is allowed to
                    // prompt again.
                    if (isGoSetting) {
                        isLocationPopupVisible = false
                        Utility.goToSettings(this)
                    } else {
                        isLocationPopupVisible = false
                        Utility.requestPermissionWOPopup(this, Manifest
                                .permission.ACCESS_FINE_LOCATION, MellefenConst
                                .LOCATION_PERMISSION_REQ_CODE)
                    }
                }
                .setNegativeButton(getString(android.R.string.cancel)) { dialog, which ->
                    dialog.dismiss()
                    callSplashActivity()
                }
                .create()
                .show()
    }

    /**
     * Called on each connectivity or Wi-Fi state broadcast. It does nothing unless a subclass
     * overrides it.
     */
    protected open fun networkStatusChanged() {}

    /**
     * Called once per successful fix, either from the cached last location or from the first
     * non-null update.
     */
    protected open fun locationFetched() {}

    private inner class ReceiverNetworkStateChange : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // The action is checked again because the filter also matches on category.
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION
                    || intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                Log.d(TAG, "Received network change broadcast: " + intent.action)
                networkStatusChanged()
            }
        }
    }

    private inner class ReceiverLocationStateChange : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION
                    || intent.action == LocationManager.MODE_CHANGED_ACTION) {
                Log.d(TAG, "Received location change broadcast: " + intent.action)
                // A provider or mode toggle restarts the chain, so turning location back on can
                // lead to another fetch and another locationFetched call.
                checkLocationPermission()
            }
        }
    }
}
