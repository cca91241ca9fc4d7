/*
 * Gathers app-wide helper functions. They build server URLs from a stored override address or the
 * base_url resource, assemble checkout JSON for the payment sheet, test booking time slots against
 * the clock, and draw map markers and static map URLs. They also format numbers, phone strings and
 * Base64 credentials. The only mutable field is the shared toast reference, so each new toast
 * cancels the one before it. The URL builders read SessionManager, and the slot checks all funnel
 * into checkTimings, which parses times through DateFormaterUtil and compares them inclusively.
 * Several helpers catch their own exceptions and return a fallback value instead of throwing.
 */
package net.mellefen.app.util

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.maps.android.PolyUtil

import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URI
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import kotlin.math.ceil
import kotlin.random.Random

import net.mellefen.app.R
import net.mellefen.app.dto.CoverageDTO
import net.mellefen.app.dto.Geometry
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.login.LoginActivity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Utility {

    private val TAG = Utility::class.java.simpleName
    /**
     * Holds the last toast shown so displayToast can cancel it before showing the next one; it is
     * null until the first call.
     */
    private var toast: Toast? = null

    /**
     * Below API 23 this trusts the legacy active NetworkInfo. From API 23 on it returns true only
     * when the active network advertises a cellular or Wi-Fi transport, so a network carrying only
     * other transports counts as unavailable. A missing active network or missing capabilities
     * also give false.
     */
    @SuppressLint("MissingPermission")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val networkInfo = manager.activeNetworkInfo
            return (networkInfo != null && networkInfo.isConnected)
        } else {
            val activeNetwork = manager.activeNetwork
            var hasTransport = false
            activeNetwork?.let {
                val networkCapabilities = manager.getNetworkCapabilities(it)
                networkCapabilities?.let {
                    hasTransport = (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) ||
                            (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                }
            }
            return hasTransport
        }
    }

    /**
     * Does nothing for a null context. Cancelling the previous toast makes rapid calls replace
     * each other rather than queue. The custom layout is inflated and the text goes into its
     * textviewToast view; duration is passed straight to Toast, e.g. Toast.LENGTH_SHORT.
     */
    fun displayToast(context: Context?, text: String, duration: Int) {
        context?.let {
            toast?.cancel()

            val view: View = LayoutInflater.from(it).inflate(R.layout.content_custom_toast, null)
            (view.findViewById(R.id.textviewToast) as TextView).text = text

            toast = Toast(it)
            toast!!.duration = duration
            toast!!.view = view
            toast!!.show()
        }
    }

    /**
     * Hide Keyboard
     */
    @SuppressLint("PrivateResource")
    fun hideKeyboard(context: Context?, view: View) {
        context?.let {
            val inputMethodService = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The token comes from the given view, so the keyboard closed is the one attached to
            // that view's window.
            val windowToken = view.windowToken
            inputMethodService.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * Starts from a fixed JSON literal holding description, logo image and INR currency. It then
     * adds amount, a display name, a prefill object with the user's email, phone and name, and a
     * notes object with booking id, key and type. If the notes literal cannot be parsed, for
     * example because bookingId contains a single quote, the exception is printed and options come
     * back without notes. Null is returned only when the first literal fails.
     */
    fun getPaymentJson(context: Context, amt: String, userDTO: UserDTO, bookingId: String, bookingKey: String, bookingType: String): JSONObject? {
        var options: JSONObject? = null
        try {
            options = JSONObject("{description: \'Payment\',image: \'http://assets.example/logo.png\',currency: \'INR\'}")
            options.put("amount", amt)
            options.put("name", "ExampleCargo")
            val prefill = JSONObject()
            // String templates turn a null field into the text null rather than leaving the key
            // out.
            prefill.put("email", "${userDTO.emailId}")
            prefill.put("contact", "${userDTO.phoneNum}")
            prefill.put("name", "${userDTO.userName}")
            options.put("prefill", prefill)
            val paymentDetail = JSONObject("{booking_id: \'" + bookingId + "\', booking_key: \'" + bookingKey + "\', type: \'" + bookingType + "\'}")
            options.put("notes", paymentDetail)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return options
    }

    /**
     * Builds the same options as getPaymentJson, but notes hold one entry per booking key plus a
     * count of the keys.
     */
    fun getBulkPaymentJson(context: Context, amt: String, userDTO: UserDTO, bookingKey: java.util.ArrayList<String>, bookingType: String): JSONObject? {
        var options: JSONObject? = null
        try {
            options = JSONObject("{description: \'Payment\',image: \'http://assets.example/logo.png\',currency: \'INR\'}")
            options.put("amount", amt)
            options.put("name", "ExampleCargo")
            val prefill = JSONObject()
            prefill.put("email", "${userDTO.emailId}")
            prefill.put("contact", "${userDTO.phoneNum}")
            prefill.put("name", "${userDTO.userName}")
            options.put("prefill", prefill)
            // Builds the inside of a JSON object by hand: the first key is booking_key and later
            // ones carry their index. For keys A, B, C the notes text is booking_key:
            // 'A',booking_key1: 'B',booking_key2: 'C', and count becomes '3'.
            var notes = "";
            val size = bookingKey.size - 1;
            for (i in 0..size) {
                if (notes.equals("", ignoreCase = true)) {
                    notes = "booking_key" + ": \'" + bookingKey[i] + "\'";
                } else {
                    notes = notes + "," + "booking_key" + i + ": \'" + bookingKey[i] + "\'";
                }
            }
            Log.d(TAG, "getBulkPaymentJson: " + notes)
            Log.d(TAG, "getBulkPaymentJson: " + bookingKey.size)
            val paymentDetail = JSONObject("{$notes, count: \'" + bookingKey.size + "\'}")
            Log.d(TAG, "getBulkPaymentJson: " + paymentDetail);
            options.put("notes", paymentDetail)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return options
    }

    @SuppressLint("PrivateResource")
    fun isOnForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var isInForeground = false
        // Scans every process the system reports. The result is true when any process at
        // foreground importance lists this app's package, and the loop keeps scanning after a
        // match.
        for (appProcess in am.runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in appProcess.pkgList) {
                    if (activeProcess == context.packageName) {
                        isInForeground = true
                    }
                }
            }
        }
        return isInForeground
    }

    fun addNewMarker(gMap: GoogleMap, latLng: LatLng, title: String, drawable: Int): Marker {
        // Anchor (0.5, 1) puts the bottom centre of the icon on latLng, so a pin-shaped drawable
        // points at the spot.
        return gMap.addMarker(MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(drawable)).anchor(.5f, 1f))!!
    }

    fun addNewMarkerStops(gMap: GoogleMap, latLng: LatLng, title: String, drawable: BitmapDescriptor): Marker {
        // Uses the same bottom-centre anchor, but takes a ready-made descriptor instead of a
        // resource id.
        return gMap.addMarker(MarkerOptions().position(latLng).title(title).icon(drawable).anchor(.5f, 1f))!!
    }

    fun addNewMarkerDrwableWithRotation(gMap: GoogleMap, latLng: LatLng, title: String, drawable: Int, rotation: Float): Marker {
        // Anchor (0.5, 0.5) centres the icon on latLng, so rotation turns it about the position
        // rather than about its base.
        return gMap.addMarker(MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(drawable)).rotation(rotation).anchor(.5f, .5f))!!
    }

    fun checkPermissionStatus(context: Context, permissionName: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(context: Activity, permissionName: String, requestCode: Int) {
        ActivityCompat.requestPermissions(context, arrayOf(permissionName), requestCode)
    }

    /**
     * Get Information, should we show a rationale for this permission
     */
    fun shouldShowPermissionRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * Goto Application root Settings
     */
    fun goToSettings(context: Activity) {
        // Opens this app's page in system settings, where permissions can be changed by hand. The
        // new-task flag is set on the intent before it is started from the given activity.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun requestPermissionWOPopup(context: Activity, permissionName: String, requestCode: Int) {
        // Issues the same runtime permission request as requestPermission.
        ActivityCompat.requestPermissions(context, arrayOf(permissionName), requestCode)
    }

    /**
     * Returns the names of device accounts that match the platform e-mail pattern, in account
     * order and without duplicates. If the account fetch throws SecurityException, the exception
     * is printed and an empty list is returned.
     */
    @SuppressLint("PrivateResource")
    fun getRegisterEmail(context: Context): ArrayList<String> {
        val googleEmailAccounts = ArrayList<String>()

        try {
            val emailPattern = Patterns.EMAIL_ADDRESS
            val accounts = AccountManager.get(context).accounts
            Log.d(TAG + " getRegisterEmail", "Accounts fetched: " + accounts.size)
            for (account in accounts) {
                Log.d(TAG + " getRegisterEmail", "Account: " + account.name)
                if (emailPattern.matcher(account.name).matches()) {

                    val possibleEmail = account.name
                    Log.d(TAG + " getRegisterEmail", "E-mail account: " + account.name)
                    if (!googleEmailAccounts.contains(possibleEmail)) {
                        googleEmailAccounts.add(possibleEmail)
                    }
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

        return googleEmailAccounts
    }

    /**
     * From API 28 the long version code is narrowed to Int, keeping its low 32 bits; earlier
     * releases read the int field. Returns 0 when the package cannot be found.
     */
    fun getAppVersionCode(context: Context): Int {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return if (Build.VERSION.SDK_INT >= 28) {
                pInfo?.longVersionCode!!.toInt()
            } else {
                pInfo?.versionCode!!
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return 0
        }

    }

    /**
     * Returns an empty string when the package cannot be found.
     */
    fun getAppVersionName(context: Context): String {
        var version = ""
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = pInfo!!.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return version
    }

    /**
     * Accepts exactly 15 characters: two digits, five letters, four digits, one letter, then one
     * digit 1-9 or letter, an uppercase Z, and one letter or digit. matches() needs the whole
     * string to fit, so leading or trailing spaces fail.
     */
    fun validateGSTNumber(gst_number: String): Boolean {
        return java.util.regex.Pattern.compile("[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[1-9A-Za-z]{1}[Z]{1}[0-9a-zA-Z]{1}").matcher(gst_number).matches()
    }

    /**
     * Returns an empty string for a null context or for an activity that is finishing or
     * destroyed. Otherwise a non-empty stored ipAdd is used as the host in place of the base_url
     * resource. For endPoint trips with no override, the result is base_url, then PATH_PREFIX_V5,
     * then trips.
     */
    fun getV5Url(context: Context?, endPoint: String): String {
        context?.also {
            if (it is Activity && (it.isFinishing || it.isDestroyed)) {
                return ""
            }
            val sessionManager = SessionManager(it)
            if (sessionManager.ipAdd.equals("", ignoreCase = true)) {
                Log.d(TAG, "In getUrl method. URL: " + it.getString(R.string.base_url))
                return it.getString(R.string.base_url) + MellefenConst.PATH_PREFIX_V5 + endPoint
            } else {
                return sessionManager.ipAdd + MellefenConst.PATH_PREFIX_V5 + endPoint
            }
        } ?: run {
            return ""
        }
    }

    /**
     * Follows the same rules as getV5Url, with PATH_PREFIX_V6 between the host and endPoint.
     */
    fun getV6Url(context: Context?, endPoint: String): String {
        context?.let {
            if (it is Activity && (it.isFinishing || it.isDestroyed)) {
                return ""
            }
            val sessionManager = SessionManager(it)
            if (sessionManager.ipAdd.equals("", ignoreCase = true)) {
                Log.d(TAG, "In getUrl method. URL: " + it.getString(R.string.base_url))
                return it.getString(R.string.base_url) + MellefenConst.PATH_PREFIX_V6 + endPoint
            } else {
                return sessionManager.ipAdd + MellefenConst.PATH_PREFIX_V6 + endPoint
            }

        } ?: run {
            return ""
        }
    }

    /**
     * Adds no path prefix. Unlike the V5 and V6 builders it tests ipAdd with isNullOrBlank, so an
     * override made only of spaces also falls back to base_url.
     */
    fun getUrl(context: Context?, endPoint: String): String {
        context?.also {
            if (it is Activity && (it.isFinishing || it.isDestroyed)) {
                return ""
            }
            val sessionManager = SessionManager(it)
            if (sessionManager.ipAdd.isNullOrBlank()) {
                Log.d(TAG, "In getUrl method. URL: " + context.getString(R.string.base_url))
                return context.getString(R.string.base_url) + endPoint
            } else {
                return "${sessionManager.ipAdd}$endPoint"
            }
        } ?: run {
            return ""
        }
    }

    /**
     * Works like getUrl, except the override is skipped only when it is exactly empty, so a blank
     * override is used as the host.
     */
    fun getShipmentUrl(context: Context?, endPoint: String): String {
        context?.also {
            if (it is Activity && (it.isFinishing || it.isDestroyed)) {
                return ""
            }
            val sessionManager = SessionManager(it)
            if (sessionManager.ipAdd.equals("", ignoreCase = true)) {
                Log.d(TAG, "In getUrl method. URL: " + it.getString(R.string.base_url))
                return it.getString(R.string.base_url) + endPoint
            } else {
                return sessionManager.ipAdd + endPoint
            }
        } ?: run {
            return ""
        }
    }

    /**
     * Takes a non-null context and has no lifecycle check, so it builds a URL even for a finishing
     * activity.
     */
    fun getPaymentUrl(context: Context, endPoint: String): String {
        val sessionManager = SessionManager(context)
        if (sessionManager.ipAdd.equals("", ignoreCase = true)) {
            Log.d(TAG, "In getUrl method. URL: " + context.getString(R.string.base_url))
            return context.getString(R.string.base_url) + endPoint
        } else {
            return sessionManager.ipAdd + endPoint
        }
    }

    /**
     * The context must be an Activity: the cast runs before any other check and throws
     * ClassCastException for other contexts. PAYTM_PATH_PREFIX is inserted between the host and
     * endPoint.
     */
    fun getPaytmUrl(context: Context?, endPoint: String): String {
        context?.also {
            val activity = it as Activity
            if (activity.isFinishing || activity.isDestroyed) {
                return ""
            }
            val sessionManager = SessionManager(it)
            if (sessionManager.ipAdd.equals("", ignoreCase = true)) {
                Log.d(TAG, "In getUrl method. URL: " + activity.getString(R.string.base_url))
                return activity.getString(R.string.base_url) + MellefenConst.PAYTM_PATH_PREFIX + endPoint
            } else {
                return sessionManager.ipAdd + MellefenConst.PAYTM_PATH_PREFIX + endPoint
            }
        } ?: run {
            return ""
        }
    }

    /**
     * Has the same Activity requirement as getPaytmUrl, with CASH_FREE_PATH_PREFIX as the path
     * segment.
     */
    fun getCashFreeUrl(context: Context?, endPoint: String): String {
        context?.also {
            val activity = it as Activity
            if (activity.isFinishing || activity.isDestroyed) {
                return ""
            }
            val sessionManager = SessionManager(it)
            if (sessionManager.ipAdd.equals("", ignoreCase = true)) {
                Log.d(TAG, "In getUrl method. URL: " + activity.getString(R.string.base_url))
                return activity.getString(R.string.base_url) + MellefenConst.CASH_FREE_PATH_PREFIX + endPoint
            } else {
                return sessionManager.ipAdd + MellefenConst.CASH_FREE_PATH_PREFIX + endPoint
            }
        } ?: run {
            return ""
        }
    }

    /**
     * distance is in metres. Dividing by 1000 and by VEHICLE_AVG_SPEED gives travel time at that
     * speed, which the two time constants then scale into the returned unit.
     */
    fun getETA(distance: Double): Double {
        val distInKM = distance / 1000.0
        var time = distInKM / MellefenConst.VEHICLE_AVG_SPEED
        val DEBUG_TAG = "showAvaialableVehicle"

        Log.d(TAG, "$DEBUG_TAG:time1 $time")
        time = time * MellefenConst.TIME_IN_MIN * MellefenConst.TIME_CONVERSION_FACTOR
        Log.d(TAG, "$DEBUG_TAG:time2 $time")

        // Rounds up to two decimals and enforces a floor of 1.0: 3.141 becomes 3.15, while 0.4
        // becomes 1.0.
        val etaTime = ceil(time * 100) / 100.0
        var min = 1.0
        if (etaTime > min) {
            min = etaTime
        }
        return min
    }

    /**
     * context must be non-null, and must be an Activity when isShowToast is true. The location is
     * tested against each city coverage entry in order, using the pickup outline when isPickup is
     * true and the dropoff outline otherwise. The first entry whose polygon contains it is
     * returned, or null if none does.
     */
    fun checkAreaCoverage(context: Context?, location: Location, isPickup: Boolean, isShowToast: Boolean): CoverageDTO? {
        val sessionManager = SessionManager(context!!)
        var covered = false
        var coverageDTO: CoverageDTO? = null

        // With no city info loaded the list is empty, so the result is null and, if requested, the
        // not-covered toast is shown.
        val coverageList = StaticClass.cityInfo?.coverage ?: arrayListOf()

        for (i in 0 until coverageList.size) {
            // A failing entry, such as a point whose null coordinate makes !! throw, is printed
            // and skipped, and the search goes on with the next entry.
            try {
                val list = ArrayList<LatLng>()

                var coverGeometry = coverageList[i].dropoff
                if (isPickup) coverGeometry = coverageList[i].pickup

                for (j in 0 until coverGeometry.size) {
                    list.add(LatLng(coverGeometry[j].latitude!!, coverGeometry[j].longitude!!))
                }

                // geodesic true makes polygon edges follow great circles instead of straight lines
                // on the map projection.
                var isCovered = PolyUtil.containsLocation(LatLng(location.latitude, location.longitude), list, true)
                Log.d("Poly all city", "location: $isCovered")
                if (isCovered) {
                    coverageDTO = coverageList[i]
                    covered = true
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        Log.d("Poly 2222", "location: $covered")
        // The toast is posted through runOnUiThread, so this check can be called off the main
        // thread.
        if (!covered && isShowToast) {
            (context as Activity).runOnUiThread {
                var msg = context.resources.getString(R.string.notCover)
                displayToast(context, msg, Toast.LENGTH_SHORT)
            }
        }
        Log.d("Poly after close db", "location: $covered")
        return coverageDTO
    }

    /**
     * Targets the hour slot one ahead when the minute is 30 or less, and two ahead otherwise: at
     * 14:20 it looks for t 15, at 14:45 for t 16. No wrap is applied, so 23:45 looks for 25. Only
     * the array under key 0 is read, and the matching slot counts as open when its status string
     * is empty. No match gives false, while any parse error gives true.
     */
    fun isNowAvailable(allBookingSlots: JSONObject): Boolean {
        val hour24hrs = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val minutes = Calendar.getInstance().get(Calendar.MINUTE)
        var currentTime: Int
        if (minutes <= 30) {
            currentTime = hour24hrs + 1
        } else {
            currentTime = hour24hrs + 2
        }
        android.util.Log.d("Time", currentTime.toString() + "")
        try {
            val array: JSONArray = allBookingSlots.getJSONArray("0")
            for (i in 0 until array.length()) {
                val bookingSlot = array.getJSONObject(i)
                val time = bookingSlot.getInt("t")
                val status = bookingSlot.getString("status")
                android.util.Log.d("Time", time.toString() + " : " + status)
                if (time == currentTime) {
                    return status.isEmpty()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
        return false
    }

    /**
     * Draws the text onto a copy of the drawable bitmap
     */
    fun drawTextToBitmap(gContext: Context, gResId: Int, gText: String): Bitmap {
        // Text size is 20 density-independent pixels converted to pixels and truncated, e.g. 60 px
        // at density 3.
        val resources = gContext.resources
        val scale = resources.displayMetrics.density
        // decodeResource returns null for a resource it cannot decode, and the !! on the next line
        // then throws.
        var bitmap: Bitmap? = BitmapFactory.decodeResource(resources, gResId)

        val config = bitmap!!.config
        // A null config falls back to ARGB_8888 for the mutable copy.
        val bitmapConfig = config ?: Bitmap.Config.ARGB_8888
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true)

        val canvas = Canvas(bitmap!!)
        // new antialised Paint
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // text color
        paint.color = Color.WHITE
        // text size in pixels
        paint.textSize = (20 * scale).toInt().toFloat()
        // text shadow
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE)

        // draw text to the Canvas center
        val bounds = Rect()
        // Centres the text from its measured bounds, shifted 3 px left and 6 px up, with y as the
        // baseline. For a 100x60 bitmap and 40x14 text bounds, x = 27 and y = 31.
        paint.getTextBounds(gText, 0, gText.length, bounds)
        var x = (bitmap.width - bounds.width()) / 2 - 3
        var y = (bitmap.height + bounds.height()) / 2 - 6

        canvas.drawText(gText, x.toFloat(), y.toFloat(), paint)

        return bitmap
    }

    /**
     * Builds a Static Maps request with a dropoff marker, then a pickup marker, then one marker
     * per stop. Each icon is chosen by whether that point's status equals STATUS_PENDING. pickup,
     * dropoff, their status and location, and each stop's status and location must be non-null, or
     * !! throws.
     */
    fun getStaticMapURL(myTripsModel: MyTripsModel, isCompletedTrip: Boolean, context: Context): String {
        var iconPickUp = "https://goo.gl/1y98Qj";
        if (myTripsModel.pickup!!.status!!.equals(MellefenConst.STATUS_PENDING, ignoreCase = true)) {
            iconPickUp = "https://goo.gl/KS9jwT";
        }

        var iconDrop = "https://goo.gl/caYg6v";
        if (myTripsModel.dropoff!!.status!!.equals(MellefenConst.STATUS_PENDING, ignoreCase = true)) {
            iconDrop = "https://goo.gl/zMKPhc";
        }

        var mapImageURL = "https://maps.googleapis.com/maps/api/staticmap?&size=640x400&markers=icon:$iconDrop|${myTripsModel.dropoff!!.location!!.latitude},${myTripsModel.dropoff!!.location!!.longitude}&markers=icon:$iconPickUp|${myTripsModel.pickup!!.location!!.latitude},${myTripsModel.pickup!!.location!!.longitude}"


        for (stopLocation in myTripsModel!!.stops) {
            var iconStop = "https://goo.gl/AR4Y8i";
            if (stopLocation.status!!.equals(MellefenConst.STATUS_PENDING, ignoreCase = true)) {
                iconStop = "https://goo.gl/AM4n3g";
            }

            mapImageURL = "$mapImageURL&markers=icon:$iconStop|${stopLocation.location!!.latitude},${stopLocation.location!!.longitude}";
        }

        // Joins route_info points into one path parameter: points (12.5, 77.6) and (12.6, 77.7)
        // give &path=12.5,77.6|12.6,77.7. An empty route leaves it empty.
        var pathMarker = ""; // for route path drawing

        for (geometry in myTripsModel.route_info) {
            if (pathMarker.equals("", ignoreCase = true)) {
                pathMarker = "&path=" + geometry.latitude + "," + geometry.longitude;
            } else {
                pathMarker = pathMarker + "|" + geometry.latitude + "," + geometry.longitude;
            }
        }

        // route path & pickup route icons
        if (!isCompletedTrip) {
            // A trip still in progress gets an extra marker at the last route point before the
            // path is appended; a completed trip gets only the path. Nothing is added when the
            // route is empty.
            if (myTripsModel.route_info.size > 0) {
                val geometry: Geometry = myTripsModel.route_info[myTripsModel.route_info.size - 1]
                mapImageURL = mapImageURL + "&markers=icon:https://goo.gl/u8NQJL|" + geometry.latitude + "," + geometry.longitude
                mapImageURL = mapImageURL + pathMarker;
            }
        } else if (myTripsModel.route_info.size > 0) {
            mapImageURL = mapImageURL + pathMarker;
        }

        // scale=2 asks for double pixel density on the 640x400 image; the key is read from the
        // google_maps_key resource.
        mapImageURL = "$mapImageURL&scale=2&key=${context.getString(R.string.google_maps_key)}"

        return mapImageURL
    }

    /**
     * BigDecimal(value) keeps the exact binary value of the double, so HALF_UP works on that value
     * rather than the decimal literal. round(2.675, 2) gives 2.67 because 2.675 is stored slightly
     * below. Negative places throw IllegalArgumentException.
     */
    fun round(value: Double, places: Int): Double {
        if (places < 0) throw IllegalArgumentException()

        var bd = BigDecimal(value)
        bd = bd.setScale(places, RoundingMode.HALF_UP)
        return bd.toDouble()
    }

    /**
     * A lastTime of zero or less means no earlier time is recorded, and it counts as complete.
     * Otherwise days are added as calendar days, and the result stays false until that moment has
     * passed. With lastTime two days ago and days 3, it returns false.
     */
    fun isDaysComplete(lastTime: Long, days: Int): Boolean {
        var isDaysComplete = true
        if (lastTime > 0) {
            val cal = Calendar.getInstance()
            cal.timeInMillis = lastTime
            cal.add(Calendar.DAY_OF_MONTH, days)

            val caltime = Date(cal.time.time)

            if (caltime.time >= Date().time) {
                isDaysComplete = false
            }
        }
        return isDaysComplete
    }

    /**
     * When user details are stored, the logout is handed to StaticClass.callLogoutService. Without
     * them, it signs out of Firebase, clears the session, starts LoginActivity in a fresh task and
     * finishes the caller, which must therefore be an Activity.
     */
    fun sessionLogout(context: Context) {
        val sessionManager = SessionManager(context)
        val userDTO = sessionManager.userDetails
        if (userDTO != null) {
            StaticClass.callLogoutService(context, userDTO)
        } else {
            FirebaseAuth.getInstance().signOut()
            sessionManager.logoutUser()
            val loginIntent = Intent(context, LoginActivity::class.java)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(loginIntent)
            (context as Activity).finish()
        }
    }

    /**
     * Parses the three strings with DateFormaterUtil.getTimeFromString. It returns true when
     * selectedTime lies within fromTime to endtime with both ends included: for 09:00 to 18:00,
     * 18:00 passes and 18:01 fails. fromTime and endtime must be non-null, or the log lines throw;
     * a ParseException gives false.
     */
    fun checkTimings(fromTime: String?, endtime: String?, selectedTime: String): Boolean {
        Log.d(TAG, "isAvailable fromTime: " + fromTime!!)
        Log.d(TAG, "isAvailable endtime: " + endtime!!)
        Log.d(TAG, "isAvailable selectedTime: $selectedTime")
        try {
            val date1 = DateFormaterUtil.getTimeFromString(fromTime)
            val date2 = DateFormaterUtil.getTimeFromString(endtime)
            val selectedDate = DateFormaterUtil.getTimeFromString(selectedTime)
            Log.d(TAG, "isAvailable selectedDate.after(date1): " + selectedDate.after(date1))
            Log.d(TAG, "isAvailable selectedDate.before(date2): " + selectedDate.before(date2))
            if (selectedDate.after(date1) || selectedDate == date1) {
                if (selectedDate.before(date2) || selectedDate == date2) {
                    // Available
                    return true
                }
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Checks the current HH:mm time. Any closed-hours window that contains it makes the slot
     * unavailable; otherwise the slot's own from-to window decides.
     */
    fun isNowAvailable(timeSlotDTO: TimeSlotDTO): Boolean {
        val endtime = timeSlotDTO.to
        val fromTime = timeSlotDTO.from
        val selectedTime = DateFormaterUtil.getCurrentTime("HH:mm")

        if (timeSlotDTO.closed_hours_details.size > 0) {
            for (closedHrDto in timeSlotDTO.closed_hours_details) {
                if (checkTimings(closedHrDto.from, closedHrDto.to, selectedTime)) {
                    return false
                }
            }
        }

        return checkTimings(fromTime, endtime, selectedTime)
    }

    /**
     * datePostionPaser 0 means the selected date is today. Then selectedTime must also fall
     * between the current time and the slot end, so earlier times today are rejected. On both
     * branches, closed-hours windows are checked first and reject selectedTime if any one contains
     * it.
     */
    fun isLaterAvailable(datePostionPaser: Int, selectedTime: String, timeSlotDTO: TimeSlotDTO): Boolean {
        val fromTime = timeSlotDTO.from
        val endtime = timeSlotDTO.to

        if (datePostionPaser == 0) {
            // today date
            var c = Calendar.getInstance()
            val minute = c.get(Calendar.MINUTE)
            val hour = c.get(Calendar.HOUR_OF_DAY)
            var currentTime = "$hour:$minute"
            if (timeSlotDTO.closed_hours_details.size > 0) {
                for (closedHrDto in timeSlotDTO.closed_hours_details) {
                    if (checkTimings(closedHrDto.from, closedHrDto.to, selectedTime)) {
                        return false
                    }
                }
            }

            return checkTimings(currentTime, endtime, selectedTime) && checkTimings(fromTime, endtime, selectedTime)
        } else {
            if (timeSlotDTO.closed_hours_details.size > 0) {
                for (closedHrDto in timeSlotDTO.closed_hours_details) {
                    if (checkTimings(closedHrDto.from, closedHrDto.to, selectedTime)) {
                        return false
                    }
                }
            }

            return checkTimings(fromTime, endtime, selectedTime)
        }
    }

    /**
     * Returns the index of the first card flagged default_contract, or 0 when none is flagged or
     * the list is empty.
     */
    fun getDefaultContractPosition(vehicleRateCardDTOList: java.util.ArrayList<VehicleRateCardDTO>): Int {
        for (i in 0 until vehicleRateCardDTOList.size) {
            if (vehicleRateCardDTOList[i].default_contract) {
                return i
            }
        }
        return 0
    }

    fun isAbsoluteUrl(urlStr: String): Boolean {
        try {
            Log.d(TAG, "Yes, i am urlStr! :" + urlStr)
            val uri = URI(urlStr)
            if (uri.isAbsolute) {
                Log.d(TAG, "Yes, i am absolute! :" + urlStr)
                return true
            } else {
                Log.d(TAG, "Ohh noes, it's a relative URI! :" + urlStr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Absolute URLs are returned unchanged. A relative one is appended to the stored ipAdd, or to
     * base_url when that override is empty, and the parts are joined exactly as given, with no
     * slash inserted.
     */
    fun getAbsoluteUrl(context: Context, urlStr: String): String {
        if (isAbsoluteUrl(urlStr)) {
            return urlStr;
        }
        var baseUrl = context.getString(R.string.base_url) + urlStr

        val sessionManager = SessionManager(context)
        if (!sessionManager.ipAdd.equals("", ignoreCase = true)) {
            baseUrl = sessionManager.ipAdd + urlStr
        }
        return baseUrl
    }

    /**
     * Location.distanceTo returns metres as a Float, and dividing by 1000 gives kilometres: 1534 m
     * becomes about 1.534.
     */
    fun getDistance(previousLocation: LatLng, currentTruckGeoPoint: LatLng): Double {
        val locationA = Location("locationA")
        locationA.latitude = previousLocation.latitude
        locationA.longitude = previousLocation.longitude

        val locationB = Location("locationB")
        locationB.latitude = currentTruckGeoPoint.latitude
        locationB.longitude = currentTruckGeoPoint.longitude

        val distance = locationA.distanceTo(locationB)
        return (distance / 1000).toDouble()
    }

    /**
     * Gives the same measurement without the unit change, widened from Float to Double.
     */
    fun getDistanceInMeter(previousLocation: LatLng, currentTruckGeoPoint: LatLng): Double {
        val locationA = Location("locationA")
        locationA.latitude = previousLocation.latitude
        locationA.longitude = previousLocation.longitude

        val locationB = Location("locationB")
        locationB.latitude = currentTruckGeoPoint.latitude
        locationB.longitude = currentTruckGeoPoint.longitude

        return locationA.distanceTo(locationB).toDouble()
    }

    /**
     * This method removes +91 and spaces from the number
     * @param userMobileNumFrom input need to validate
     */
    fun getValidMobileNumber(userMobileNumFrom: String): String {
        // Removes every +91, not only a leading one, and then all whitespace: +91 98765 43210
        // becomes 9876543210.
        if (userMobileNumFrom.contains("+91")) {
            val userMobileNum = userMobileNumFrom.replace("+91", "")
            return userMobileNum.replace("\\s+".toRegex(), "")
        } else {
            return userMobileNumFrom.replace("\\s+".toRegex(), "")
        }
    }

    /**
     * This method replaces +27 with 0 (or +9190 with 09) and removes spaces from the number
     * @param userMobileNumFrom input need to validate
     */
    fun getValidPayfastMobileNumber(userMobileNumFrom: String): String {
        // +27 is checked first, and each +27 becomes 0: +27 82 123 4567 becomes 0821234567. A +91
        // number changes only where the characters +9190 appear together, which become 09.
        // Otherwise +91 stays and only whitespace is removed.
        if (userMobileNumFrom.contains("+27")) {
            val userMobileNum = userMobileNumFrom.replace("+27", "0")
            return userMobileNum.replace("\\s+".toRegex(), "")
        } else if (userMobileNumFrom.contains("+91")) {
            val userMobileNum = userMobileNumFrom.replace("+9190", "09")
            return userMobileNum.replace("\\s+".toRegex(), "")
        } else {
            return userMobileNumFrom.replace("\\s+".toRegex(), "")
        }
    }

    /**
     * This method prefixes the country code when the number does not contain it
     * and then removes spaces from the number
     * @param userMobileNumFrom input need to validate
     * @param countryCode
     */
    fun getValidCountryCodeMobileNumber(userMobileNumFrom: String, countryCode: String): String {
        // contains matches anywhere, so a number that already holds the code is returned as is,
        // spaces included. Otherwise the code is prefixed and all whitespace removed: code +27 and
        // 82 123 4567 give +27821234567.
        if (userMobileNumFrom.contains(countryCode)) {
            return userMobileNumFrom
        } else {
            val userMobileNum = countryCode + userMobileNumFrom
            return userMobileNum.replace("\\s+".toRegex(), "")
        }
    }

    /**
     * This method convert the bundle (Key, value) to Json
     */
    fun bundleToJson(bundle: Bundle): String {
        val json = JSONObject()
        val keys = bundle.keySet()
        for (key in keys) {
            try {
                // A value that JSONObject.put rejects, such as a NaN double, throws JSONException,
                // and that key is left out of the result.
                json.put(key, bundle.get(key))
            } catch (e: JSONException) {
            }

        }
        return json.toString()
    }

    /**
     * Builds the Base64 encoded Paytm client credentials
     */
    fun getAuthorization(context: Context): String {

        // Joins client id and secret with a colon and encodes the UTF-8 bytes. Flag 2 is
        // Base64.NO_WRAP, so the output has no line breaks, and trim drops any trailing spaces or
        // control characters.
        val authString = context.getString(R.string.paytm_client_id) + ":" + context.getString(R.string.paytm_secret_id)
        val data = authString.toByteArray(charset("UTF-8"))

        val encodeToString: String = Base64.encodeToString(data, 2).trim { it <= ' ' }

        return encodeToString
    }

    /**
     * Encodes str as UTF-8 Base64 without line wrapping, the same way getAuthorization encodes its
     * credentials.
     */
    fun getBase64EncodeValue(context: Context, str: String): String {
        Log.d(TAG, "str: $str")
        val data = str.toByteArray(charset("UTF-8"))
        val base64 = Base64.encodeToString(data, 2)
        Log.d(TAG, "authStr 64: " + base64.trim { it <= ' ' })

        val value: String = Base64.encodeToString(data, 2).trim { it <= ' ' }

        return value
    }

    /**
     * Keeps at most one decimal and drops a zero fraction: 2.0 becomes 2, and 2.46 becomes 2.5.
     */
    fun getDoubleWithoutZero(value: Double): String {
        val format = DecimalFormat("#.#")
        val doubleString = format.format(value)
        return doubleString
    }

    fun callCleverTapPush(context: Context?, screenEvent: String) {
        // getDefaultInstance can return null, and then no event is sent; the overloads below
        // follow the same null check.
        var cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
        if (cleverTapDefaultInstance != null)
            cleverTapDefaultInstance.pushEvent(screenEvent)
    }

    fun callCleverTapPush(context: Context, screenEvent: String, extraParameters: HashMap<String, Any>) {
        var cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
        if (cleverTapDefaultInstance != null)
            cleverTapDefaultInstance.pushEvent(screenEvent, extraParameters)
    }

    fun callCleverTapProfile(context: Context, profileParameter: HashMap<String, Any>) {
        var cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
        if (cleverTapDefaultInstance != null)
            cleverTapDefaultInstance.pushProfile(profileParameter)
    }

    fun callCleverTapFacebookProfile(context: Context, profileParameter: JSONObject) {
        CleverTapAPI.getDefaultInstance(context)
    }

    fun callCleverTapLocation(context: Context, currentLoc: Location) {
        var cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
        if (cleverTapDefaultInstance != null)
            cleverTapDefaultInstance.setLocation(currentLoc)
    }

    fun getURLEncode(url: String): String {
        Log.d(TAG, "getURLEncode: $url")
        // Applies form encoding: spaces become + and characters such as / and : become percent
        // escapes.
        return URLEncoder.encode(url, "UTF-8")
    }

    /**
     * Formats to at most two decimals, then pads a single decimal with a zero. 3.5 becomes 3.50
     * and 3.456 becomes 3.46, while 3.0 stays 3 because the format drops the fraction.
     */
    fun getDoubleWithTwoDigitDecimal(value: Double): String {
        val format = DecimalFormat("#.##")
        var doubleString = format.format(value)

        val dotIndex = doubleString.contains(".");
        if (dotIndex) {
            if (doubleString.indexOf(".") == (doubleString.length - 2)) {
                doubleString += "0"
            }
        }

        return doubleString
    }


    /**
     * Picks 4 characters uniformly from the 36 uppercase letters and digits with kotlin.random,
     * then appends DateFormaterUtil.getOrderNumberDate. That gives 36^4 = 1,679,616 possible
     * prefixes per date string.
     */
    fun randomAlphaNumericString(): String {
        val allowedChars = (('A'..'Z') + ('0'..'9'))
        val orderNumberDate = DateFormaterUtil.getOrderNumberDate();
        return (1..4)
                .map { Random.nextInt(0, allowedChars.size) }
                .map(allowedChars::get)
                .joinToString("") + orderNumberDate
    }

    /**
     * Uses the same scheme with 8 random characters, about 2.8 trillion prefixes per date string.
     */
    fun randomStringStoreFront(): String {
        val allowedChars = (('A'..'Z') + ('0'..'9'))
        val orderNumberDate = DateFormaterUtil.getOrderNumberDate();
        return (1..8)
                .map { Random.nextInt(0, allowedChars.size) }
                .map(allowedChars::get)
                .joinToString("") + orderNumberDate
    }
}
