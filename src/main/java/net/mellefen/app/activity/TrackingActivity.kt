/*
 * Shows a live view of one booking: a map with pickup, stop and drop markers plus the truck's
 * route, and a scrollable list of the same addresses with their status, distances and contacts.
 * onCreate chooses a REST endpoint, GetCurrentBookingServiceVolley fetches the trip, and loadView
 * fills every view and calls setUpMap, which draws the map and starts listening to the driver's
 * position in Firebase Realtime Database. Each position that passes the time and accuracy checks
 * goes to updateDriverLocation, which moves the truck marker, extends globalTruckPath and advances
 * the progress bar through updateProgressBar. Broadcasts with CHANGESTATE_ACTION carry an updated
 * trip as JSON and rerun loadView, which clears and redraws the map and the list.
 */
package net.mellefen.app.activity

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Property
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.volley.Request
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.razorpay.PaymentResultListener
import com.squareup.picasso.Picasso
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.listener.DismissListener
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import net.mellefen.app.R
import net.mellefen.app.dto.FirebaseLocationDTO
import net.mellefen.app.dto.MyTripsAddressModel
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.extensions.getAppCompatDrawable
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.services.FirebaseMessagingReceiver
import net.mellefen.app.util.MellefenConst.ADDRESS_TYPE_DROP
import net.mellefen.app.util.MellefenConst.ADDRESS_TYPE_PICKUP
import net.mellefen.app.util.MellefenConst.ADDRESS_TYPE_STOP
import net.mellefen.app.util.MellefenConst.BOOKING_ARRIVED_AT_PICKUP
import net.mellefen.app.util.MellefenConst.BOOKING_DRIVER_ACCEPTED
import net.mellefen.app.util.MellefenConst.BOOKING_STATUS_DONE
import net.mellefen.app.util.MellefenConst.INTENT_MY_TRIPS_MODEL
import net.mellefen.app.util.MellefenConst.INTENT_ORDER_ID
import net.mellefen.app.util.MellefenConst.INTENT_RELOAD_CURRENT_LIST
import net.mellefen.app.util.MellefenConst.KEY_STATUS
import net.mellefen.app.util.MellefenConst.KEY_TOKEN
import net.mellefen.app.util.MellefenConst.PHONE_PERMISSION_REQ_CODE
import net.mellefen.app.util.MellefenConst.RAZORPAY_AMT
import net.mellefen.app.util.MellefenConst.RAZORPAY_BKEY
import net.mellefen.app.util.MellefenConst.RAZORPAY_TID
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_000
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_200
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_403
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_500
import net.mellefen.app.util.MellefenConst.STATUS_PASS
import net.mellefen.app.util.MellefenConst.STATUS_PENDING
import net.mellefen.app.util.MellefenConst.STATUS_UNAUTHORIZED
import net.mellefen.app.util.MellefenConst.TRACKING_MAP_SCREEN
import net.mellefen.app.util.MellefenConst.URL_CURRENT_BOOKING
import net.mellefen.app.util.MellefenConst.URL_ORDER
import net.mellefen.app.util.MellefenConst.VOLLEY_RETRY_GETDATA
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility
import net.mellefen.app.util.Utility.callCleverTapPush
import net.mellefen.app.util.Utility.getDistance
import net.mellefen.app.util.Utility.round
import net.mellefen.app.util.polylineanim.CarMoveAnim
import net.mellefen.app.widget.LatLngInterpolator
import org.json.JSONObject

/**
 * Of the callbacks these interfaces bring, onMapReady drives the drawing and onPaymentError shows
 * a toast, while onSkipped, onDismiss, onFinish and onCancel have empty bodies.
 */
class TrackingActivity : AppCompatActivity(), OnMapReadyCallback, PaymentResultListener, DismissListener, GoogleMap.CancelableCallback {
    private var addressIcon: ImageView? = null
    private var fromToTextView: TextView? = null
    private var kmsTextView: TextView? = null
    private var driverNameTextView: TextView? = null
    private var driverMobileTextView: TextView? = null
    private var driverMobile_layout: LinearLayout? = null
    private var vehicleNameTextView: TextView? = null
    private var vehicleNumTextView: TextView? = null
    private var vehicleIcon: ImageView? = null
    private var nextStopText: TextView? = null
    private var reachedPickupTime: TextView? = null
    private var titleTextView: TextView? = null

    private var stopsLayout: LinearLayout? = null
    private var kmsTimeView: TextView? = null
    private var back: ImageView? = null
    private var addressSheet: LinearLayout? = null
    private var progressBar: ProgressBar? = null

    private var databaseFb: FirebaseDatabase? = null
    private var myRef: DatabaseReference? = null
    private var valueEventListener: ValueEventListener? = null

    private var mapLayout: RelativeLayout? = null
    private var listLayout: ScrollView? = null
    private var listIcon: ImageView? = null

    private var mAuth: FirebaseAuth? = null
    private var googleMap: GoogleMap? = null
    private var userDTO: UserDTO? = null
    private var myTripsModel: MyTripsModel? = null
    private var progressDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Timestamp of the last accepted driver position. It is null until the first fix arrives, and
     * that first fix is accepted without any time or accuracy check.
     */
    private var previousGpsTime: Date? = null
    /**
     * Position the truck marker held just before its latest move. It is the start point for both
     * the marker animation and the distance added to the progress bar.
     */
    private var previousLoc: LatLng? = null
    /**
     * Drawable for the truck marker. loadView switches it between the loaded and unloaded images,
     * and it is read only when a new truck marker is created.
     */
    private var truckIcon = R.drawable.mellefen_track_truck_unloaded
    /**
     * Points of the truck's route. setUpMap replaces them with route_info when that list is
     * non-empty, and each accepted fix appends one point. The last point is where the truck marker
     * is placed after a redraw.
     */
    private var globalTruckPath: ArrayList<LatLng> = ArrayList()
    /**
     * Heading in degrees of the latest movement, computed in updateDriverLocation. It is applied
     * only when a truck marker is created, not to a marker that already exists.
     */
    private var rotation = 0.0
    private var truckMarker: Marker? = null
    /**
     * Running distance for the current phase of the trip. loadView seeds it from
     * pickup_distance_done or finished_distance, and updateProgressBar adds each movement to it.
     */
    private var travelledDistance: Double = 0.0
    private lateinit var receiver: ReceiverStateChange
    private lateinit var mNotificationManager: NotificationManager
    private lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking)
        callCleverTapPush(this, TRACKING_MAP_SCREEN)
        sessionManager = SessionManager(this)
        // When no session exists userDTO stays null, and callGetCurrentBookingService then sends
        // the request without the token header.
        if (sessionManager.isLoggedIn)
            userDTO = sessionManager.userDetails

        // getting the reference of the views from their respective ids
        back = findViewById(R.id.back)
        // With a trip loaded, back returns a result to the caller through
        // callReloadCurrentBookingList. Without one the activity simply closes.
        back!!.setOnClickListener {
            if (myTripsModel != null)
                callReloadCurrentBookingList()
            else
                finish()
        }
        mapLayout = findViewById(R.id.mapLayout)
        listLayout = findViewById(R.id.listLayout)
        listIcon = findViewById<View>(R.id.listIcon) as ImageView
        titleTextView = findViewById<View>(R.id.titleTextView) as TextView
        nextStopText = findViewById<View>(R.id.nextStopText) as TextView
        addressIcon = findViewById<View>(R.id.addressIcon) as ImageView
        fromToTextView = findViewById<View>(R.id.fromToTextView) as TextView
        kmsTextView = findViewById<View>(R.id.kmsTextView) as TextView
        driverNameTextView = findViewById<View>(R.id.driverNameTextView) as TextView
        driverMobileTextView = findViewById<View>(R.id.driverMobileTextView) as TextView
        vehicleNameTextView = findViewById<View>(R.id.vehicleNameTextView) as TextView
        vehicleNumTextView = findViewById<View>(R.id.vehicleNumTextView) as TextView
        driverMobile_layout = findViewById<View>(R.id.driverMobile_layout) as LinearLayout
        vehicleIcon = findViewById<View>(R.id.vehicleIcon) as ImageView
        progressBar = findViewById<View>(R.id.progressBar) as ProgressBar
        reachedPickupTime = findViewById<View>(R.id.reachedPickupTime) as TextView
        kmsTimeView = findViewById<View>(R.id.kmsTimeView) as TextView
        stopsLayout = findViewById<View>(R.id.stopsLayout) as LinearLayout
        addressSheet = findViewById<View>(R.id.addressSheet) as LinearLayout
        // Highlights the list icon with a hint; showOnce with the "tracking" key keeps the hint
        // from appearing again after it has been shown once.
        val fancyShowCaseView2: FancyShowCaseView = FancyShowCaseView.Builder(this)
                .focusOn(listIcon!!)
                .title(getString(R.string.show_case_saved_loc))
                .dismissListener(this)
                .showOnce("tracking")
                .customView(R.layout.showcase_view_top, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        (view.findViewById<View>(R.id.titleMsg) as TextView).text = getString(R.string.show_case_tracking)
                    }
                })
                .build()
        fancyShowCaseView2.show()
        // Toggles between the map and the list. The icon always shows the view the user can switch
        // to: the map image while the list is visible, and the list image while the map is
        // visible.
        listIcon!!.setOnClickListener {
            if (mapLayout!!.isShown) {
                mapLayout!!.visibility = View.GONE
                listIcon!!.setImageDrawable(ContextCompat.getDrawable(this@TrackingActivity, R.mipmap.tracking_map))
                listLayout!!.visibility = View.VISIBLE
            } else {
                mapLayout!!.visibility = View.VISIBLE
                listIcon!!.setImageDrawable(ContextCompat.getDrawable(this@TrackingActivity, R.mipmap.tracking_list))
                listLayout!!.visibility = View.GONE
            }
        }

        // Get a handle to the Map Fragment
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map1) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Clears the notification posted under FirebaseMessagingReceiver.NOTIFICATION_ID, since
        // the booking it refers to is now on screen.
        mNotificationManager.cancel(FirebaseMessagingReceiver.NOTIFICATION_ID)
        // The receiver handles only CHANGESTATE_ACTION in onReceive; an intent with any other
        // action is ignored there.
        val filter = IntentFilter(CHANGESTATE_ACTION)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        val filter1 = IntentFilter(STARTINTENT_ACTION)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        receiver = ReceiverStateChange()
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app's own
        // broadcasts reach the receiver.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        registerReceiver(receiver, filter1, RECEIVER_NOT_EXPORTED)
        // getting firebase database instance
        databaseFb = FirebaseDatabase.getInstance()
        // getting firebase auth instance
        mAuth = FirebaseAuth.getInstance()
        // A trip passed in by the caller is shown right away in onMapReady, and it also decides
        // which URL is fetched below.
        if (intent.getSerializableExtra(INTENT_MY_TRIPS_MODEL) != null) {
            myTripsModel = intent.getSerializableExtra(INTENT_MY_TRIPS_MODEL) as MyTripsModel
        }
        val bookingId: String? = intent.getStringExtra(INTENT_ORDER_ID)

        var urlToHit: String
        var isCurrentBookingAPI = false

        // Endpoint choice: a trip from the intent, or else a non-empty INTENT_ORDER_ID, fetches
        // URL_ORDER plus that id and returns one trip object. With neither, URL_CURRENT_BOOKING is
        // used and isCurrentBookingAPI is set, so the response is parsed as a list. For example,
        // bookingId "77" gives URL_ORDER + "77".
        if (myTripsModel != null) {
            Log.d(TAG, "onCreate:mytrip ")
            urlToHit = Utility.getV5Url(this@TrackingActivity, URL_ORDER + myTripsModel!!.order_id!!)
        } else {
            Log.d(TAG, "onCreate:mytripelse ")
            urlToHit = Utility.getV5Url(this@TrackingActivity, URL_CURRENT_BOOKING)
            if (!bookingId.isNullOrEmpty()) {
                urlToHit = Utility.getV5Url(this@TrackingActivity, URL_ORDER + bookingId)
            } else {
                isCurrentBookingAPI = true
            }
        }

        val firebaseUser = FirebaseAuth.getInstance().currentUser
        Log.d(TAG, "FirebaseUser: " + firebaseUser)
        val urlToHitFinal: String
        // Tells the server whether a Firebase user is signed in at this moment, as a query
        // parameter added to whichever URL was chosen above.
        if (firebaseUser != null) {
            urlToHitFinal = "$urlToHit?is_firebase_user_login=true"
        } else {
            urlToHitFinal = "$urlToHit?is_firebase_user_login=false"
        }
        // The response reaches loadView through GetCurrentBookingServiceVolley.onPostExecute.
        callGetCurrentBookingService(userDTO, urlToHitFinal, isCurrentBookingAPI)
        driverMobile_layout!!.setOnClickListener {
            callRing()
        }
    }

    /**
     * Signs in to Firebase with the custom token carried by the trip. Only after sign-in succeeds
     * is the location listener attached. A failed sign-in is logged and nothing else happens, so
     * the truck does not move on the map.
     */
    private fun callFireBaseAuth(authToken: String?) {
        mAuth!!.signInWithCustomToken(authToken!!)
                .addOnCompleteListener(this) { task ->
                    Log.d(TAG, "signInWithCustomToken:onComplete:" + task.isSuccessful)
                    if (task.isSuccessful) {
                        callFirebaseDBupdate()
                    }
                }
    }

    /**
     * Because loadView stores every trip it shows in myTripsModel, a response that arrived before
     * the map was ready, and was drawn without a map, is drawn again here.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        this.googleMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_json))
        if (myTripsModel != null)
            loadView(myTripsModel!!)
    }

    override fun onBackPressed() {
        if(myTripsModel!= null)
            callReloadCurrentBookingList()
        else
            super.onBackPressed()
    }

    /**
     * Returns RESULT_OK to the caller with INTENT_RELOAD_CURRENT_LIST set to true only when the
     * trip status equals BOOKING_STATUS_DONE, ignoring case. Every other status sends false.
     */
    private fun callReloadCurrentBookingList() {
        if (myTripsModel?.status!!.equals(BOOKING_STATUS_DONE,true)) {
            val intent = Intent()
            intent.putExtra(INTENT_RELOAD_CURRENT_LIST, true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            val intent = Intent()
            intent.putExtra(INTENT_RELOAD_CURRENT_LIST, false)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Asks for CALL_PHONE first if it is missing. onRequestPermissionsResult calls this method
     * again once the permission is granted. ACTION_CALL places the call directly, and any
     * exception, such as one from a missing driver number, is only printed.
     */
    private fun callRing() {
        val permissionStatus: Boolean = Utility.checkPermissionStatus(this@TrackingActivity, Manifest.permission.CALL_PHONE)
        if (!permissionStatus) Utility.requestPermission(this@TrackingActivity, Manifest.permission.CALL_PHONE, PHONE_PERMISSION_REQ_CODE)
        else {
            try {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:" + Utility.getValidCountryCodeMobileNumber(myTripsModel?.driver_mobile!!, getString(R.string.countryCode)))
                startActivity(callIntent)
            } catch (callException: Exception) {
                callException.printStackTrace()
            }
        }
    }

    /**
     * Redraws the whole screen from one trip: title, truck icon, map, next-stop sheet, pickup
     * status line, driver and vehicle details, progress bar and address list. It runs after the
     * fetch, on every state-change broadcast and from onMapReady, so each step overwrites what the
     * last call left behind.
     */
    private fun loadView(myTripsModelVar: MyTripsModel) {
        myTripsModel = myTripsModelVar
        val itemTitle: String = getString(R.string.tracking) + " " + myTripsModel?.order_id
        titleTextView!!.text = itemTitle
        // The truck is shown as loaded unless detail_status_new is driver-accepted or
        // arrived-at-pickup, the two states before goods are picked up.
        if (!myTripsModel?.detail_status_new!!.equals(BOOKING_DRIVER_ACCEPTED, ignoreCase = true) && !myTripsModel?.detail_status_new!!.equals(BOOKING_ARRIVED_AT_PICKUP, ignoreCase = true)) {
            truckIcon = R.drawable.mellefen_track_truck_loaded
        } else {
            truckIcon = R.drawable.mellefen_track_truck_unloaded
        }
        setUpMap(myTripsModelVar)
        // The next-stop sheet is shown only while the drop is pending. The drop is written first,
        // then the first pending stop overwrites it, then a pending pickup overwrites that. The
        // result is the earliest pending address in pickup, stops, drop order. Example: pickup
        // done, stop 1 done, stop 2 pending gives stop 2 with its number drawn on the red marker.
        if (myTripsModel?.dropoff!!.status!!.equals(STATUS_PENDING, ignoreCase = true)) {
            addressSheet!!.visibility = View.VISIBLE
            updateNextStopDetails(myTripsModel?.dropoff!!, -1)
            for (j in myTripsModel?.stops?.indices!!) {
                val stopsModel: MyTripsAddressModel = myTripsModel?.stops?.get(j)!!
                if (stopsModel.status!!.equals(STATUS_PENDING, ignoreCase = true)) {
                    updateNextStopDetails(stopsModel, j + 1)
                    break
                }
            }
            if (myTripsModel?.pickup!!.status!!.equals(STATUS_PENDING, ignoreCase = true)) {
                updateNextStopDetails(myTripsModel?.pickup!!, 0)
            }
        } else {
            addressSheet!!.visibility = View.GONE
        }
        // While pickup is pending, the line shows the distance done toward pickup. After pickup it
        // shows the pickup time, and the distance and duration it took.
        if (myTripsModel?.pickup!!.status!!.equals(STATUS_PENDING, ignoreCase = true)) {
            reachedPickupTime!!.text = getString(R.string.on_the_way_to_pickup)
            val travelledDistance = round(myTripsModel!!.pickup_distance_done, 1).toString() + " " + getString(R.string.kms_done)

            kmsTimeView!!.text = travelledDistance
        } else {
            val reachedPickupOn: String = getString(R.string.reached_pick_up_point_at) + " " + myTripsModel?.pickup!!.time
            reachedPickupTime!!.text = reachedPickupOn
            val distanceTravelled = round(myTripsModel!!.pickup_distance, 1).toString() + " " + getString(R.string.kms_in) + " " + myTripsModel?.pickup_time_duration
            kmsTimeView!!.text = distanceTravelled
        }

        val fromToStr: String = myTripsModel?.header_from + " " + getString(R.string.to_common) + " " + myTripsModel?.header_to + ", " + myTripsModel?.city
        fromToTextView!!.text = fromToStr
        // Driver name, number and vehicle number are filled only when a non-blank driver name
        // exists. Otherwise these views keep their earlier content.
        if (myTripsModel?.driver_name != null && !myTripsModel?.driver_name!!.isBlank()) {
            driverNameTextView?.setCompoundDrawablesWithIntrinsicBounds(getAppCompatDrawable(R.drawable.ic_super_driver),null,null,null)
            driverNameTextView!!.text = myTripsModel?.driver_name
            driverMobileTextView!!.text = Utility.getValidCountryCodeMobileNumber(myTripsModel?.driver_mobile!!, getString(R.string.countryCode))
            vehicleNumTextView!!.text = myTripsModel?.vehicle_number
        }
        vehicleNameTextView!!.text = myTripsModel?.truck_type
        // getIdentifier returns 0 when no mipmap has the given name. In that case the vehicle
        // image is loaded from truck_url_detail with a placeholder.
        val id: Int = resources.getIdentifier(myTripsModel?.vehicle_app_icon_name.orEmpty(), "mipmap", packageName)
        if (id != 0) {
            vehicleIcon!!.setImageResource(id)
        } else {
            var lPath = Utility.getAbsoluteUrl(this, myTripsModel?.truck_url_detail!!)
            Picasso.get()
                    .load(lPath)
                    .placeholder(R.mipmap.vehicle_placeholder)
                    .into(vehicleIcon)
        }
        // A pickup status that is null, empty or pending counts as the pickup phase, and the bar
        // measures progress toward pickup. Any other status measures the delivery distance.
        if (myTripsModel?.pickup!!.status == null || myTripsModel?.pickup!!.status!!.equals("", ignoreCase = true) || myTripsModel?.pickup!!.status!!.equals(STATUS_PENDING, ignoreCase = true)) {
            progressBar!!.progressDrawable = ContextCompat.getDrawable(this@TrackingActivity, R.drawable.pickup_progressbar_bg)
            net.mellefen.app.util.Log.d(TAG, "value : " + myTripsModel?.pickup_distance)
            net.mellefen.app.util.Log.d(TAG, "value   int : " + myTripsModel?.pickup_distance_done)
            // Distances are scaled by 100 because ProgressBar takes integers, which keeps two
            // decimals. Example: pickup_distance 5.0 and pickup_distance_done 2.37 give max 500
            // and progress 237.
            val tdVal = (myTripsModel?.pickup_distance!! * 100).toInt()
            travelledDistance =  myTripsModel?.pickup_distance_done!!
            val travelDis = travelledDistance!! * 100
            kmsTextView!!.text = round(myTripsModel!!.pickup_distance_done, 1).toString() + "/" + round(myTripsModel!!.pickup_distance, 1).toString() + " " + getString(R.string.kms_pickup_point)

            progressBar!!.max = tdVal
            progressBar!!.progress = travelDis.toInt()

        } else {
            progressBar!!.progressDrawable = ContextCompat.getDrawable(this@TrackingActivity, R.drawable.delivery_progressbar_bg)
            val tdVal = (myTripsModel?.estimated_distance!! * 100).toInt()
            val travelDis = myTripsModel?.finished_distance!! * 100
            travelledDistance = myTripsModel?.finished_distance!!
            kmsTextView!!.text = round(myTripsModel!!.finished_distance, 1).toString() + "/" + round(myTripsModel!!.estimated_distance, 1).toString() + " " + getString(R.string.kms_done)

            progressBar!!.max = tdVal
            progressBar!!.progress = travelDis.toInt()

        }

        // Rows are rebuilt from scratch in order pickup, stops, drop. Stops are numbered from 1,
        // matching the numbers on their map markers.
        stopsLayout = findViewById<View>(R.id.stopsLayout) as LinearLayout
        // remove all the existing stops
        stopsLayout!!.removeAllViews()
        loadStopsDetailsView(myTripsModel?.pickup!!, ADDRESS_TYPE_PICKUP, 0)
        for (i in myTripsModel?.stops?.indices!!) {
            val model: MyTripsAddressModel = myTripsModel?.stops?.get(i)!!
            loadStopsDetailsView(model, ADDRESS_TYPE_STOP, i + 1)
        }
        loadStopsDetailsView(myTripsModel?.dropoff!!, ADDRESS_TYPE_DROP, 0)
    }

    /**
     * Inflates one address row and appends it to stopsLayout, so the order of calls is the order
     * on screen. Pending rows show the estimated distance and arrival; done rows show the distance
     * covered and the travel time. The pickup row hides the distance block, and the drop row hides
     * the connecting line since it is last. stopPos is used only to number stop icons.
     */
    private fun loadStopsDetailsView(myTripsAddressModel: MyTripsAddressModel, addressType: String, stopPos: Int) {

        val dynamicView: View = layoutInflater.inflate(R.layout.trip_stop_inflate, null)
        val locationAddress: TextView = dynamicView.findViewById(R.id.locationAddress)
        val startTimeTextView: TextView = dynamicView.findViewById(R.id.startTimeTextView)
        val timeTakenTextView: TextView = dynamicView.findViewById(R.id.timeTakenTextView)
        val contactNameTextView: TextView = dynamicView.findViewById(R.id.contactNameText)
        val contactNumber: TextView = dynamicView.findViewById(R.id.contactNumber)
        val kmsTextView: TextView = dynamicView.findViewById(R.id.kmsTextView)
        val statusIcon: ImageView = dynamicView.findViewById(R.id.statusInfoIcon)
        val locationType: TextView = dynamicView.findViewById(R.id.locationName)
        val kmsLayout: LinearLayout = dynamicView.findViewById(R.id.kmsLayout)
        val contactLayout: LinearLayout = dynamicView.findViewById(R.id.contactLayout)
        val lineView = dynamicView.findViewById<View>(R.id.lineView)
        // Without a name, the label is hidden and the address text takes a different colour.
        if (myTripsAddressModel.name != null && !myTripsAddressModel.name.equals("", ignoreCase = true)) {
            locationType.text = myTripsAddressModel.name
            locationType.visibility = View.VISIBLE
        } else {
            locationType.visibility = View.GONE
            locationAddress.setTextColor(ContextCompat.getColor(this@TrackingActivity, R.color.color_FF141515))
        }

        // status is dereferenced with !!, so a row whose status is null throws at this point.
        if (myTripsAddressModel.status!!.equals(STATUS_PENDING, ignoreCase = true)) {
            kmsTextView.text = round(myTripsAddressModel.estimated_distance, 1).toString() + " " + getString(R.string.kms)
            kmsTextView.background = ContextCompat.getDrawable(this@TrackingActivity,R.drawable.kms_pending_bg)
            kmsTextView.setTextColor(ContextCompat.getColor(this@TrackingActivity, R.color.color_FF4E5454))
            timeTakenTextView.text = getString(R.string.estd_arrival)
            startTimeTextView.setTextColor(ContextCompat.getColor(this@TrackingActivity, R.color.color_FFFC3446))

            when(addressType) {

                ADDRESS_TYPE_PICKUP -> {
                    kmsLayout.visibility = View.GONE
                    statusIcon.setImageResource(R.drawable.marker_blue_map)
                }
                ADDRESS_TYPE_DROP -> {
                    lineView.visibility = View.GONE
                    statusIcon.setImageResource(R.drawable.marker_purple_map)
                }
                // The stop number is drawn onto the marker image, so this icon matches the
                // numbered marker drawn by setUpMap.
                ADDRESS_TYPE_STOP -> statusIcon.setImageBitmap(Utility.drawTextToBitmap(this@TrackingActivity, R.drawable.marker_red_map, "" + (stopPos)))
            }

        } else {
            // For a visited address, distance and travel_time report what was actually covered on
            // the way to it.
            kmsTextView.text = round(myTripsAddressModel.distance, 1).toString() + " " + getString(R.string.kms_in) + " " + myTripsAddressModel.travel_time
            kmsTextView.background = ContextCompat.getDrawable(this@TrackingActivity, R.drawable.moving_item_rounded_bg_selector)
            kmsTextView.setTextColor(ContextCompat.getColor(this@TrackingActivity, R.color.book_now_color))
            startTimeTextView.setTextColor(ContextCompat.getColor(this@TrackingActivity, R.color.color_FF4E5454))
            when(addressType) {

                ADDRESS_TYPE_PICKUP -> {
                    kmsLayout.visibility = View.GONE
                    statusIcon.setImageResource(R.mipmap.pickup_done)
                }
                ADDRESS_TYPE_DROP -> {
                    lineView.visibility = View.GONE
                    statusIcon.setImageResource(R.mipmap.drop_done)
                }
                ADDRESS_TYPE_STOP -> statusIcon.setImageBitmap(Utility.drawTextToBitmap(this@TrackingActivity, R.mipmap.stop_done, "" + (stopPos)))
            }
        }

        locationAddress.text = myTripsAddressModel.address
        startTimeTextView.text = myTripsAddressModel.time
        val contact = myTripsAddressModel.contact
        // The contact block is hidden when there is no contact or the contact name is empty.
        if (contact != null){
            if (!contact?.name.equals("", true)){
                contactLayout.visibility = View.VISIBLE
                contactNameTextView.text = contact?.name
                contactNumber.text = contact?.mobile
            }
            else
                contactLayout.visibility = View.GONE
        }
        else
            contactLayout.visibility = View.GONE

        // add the view to the parent layout
        stopsLayout!!.addView(dynamicView)
    }

    /**
     * stopPos selects the icon: 0 is the pickup marker, -1 the drop marker, and any other value is
     * a stop number drawn on the red marker.
     */
    private fun updateNextStopDetails(nextStopAddress: MyTripsAddressModel, stopPos: Int) {
        nextStopText!!.text = nextStopAddress.address
        when (stopPos) {
            0 -> addressIcon!!.setImageResource(R.drawable.marker_blue_map)
            -1 -> addressIcon!!.setImageResource(R.drawable.marker_purple_map)
            else -> addressIcon!!.setImageBitmap(Utility.drawTextToBitmap(this@TrackingActivity, R.drawable.marker_red_map, "" + (stopPos)))
        }
    }

    private fun setUpMap(myTripsModel: MyTripsModel) {
        // loadView runs again on every update, so old markers and polylines are removed before
        // redrawing. Until the map is ready nothing is drawn; onMapReady loads the current trip.
        if (googleMap == null) return
        googleMap!!.clear()
        // The bounds collect pickup, drop, every stop and the truck's last position, so the camera
        // shows all of them.
        val builder = LatLngBounds.Builder()
        val pickupGeo: LatLng = LatLng(myTripsModel.pickup!!.location!!.latitude!!, myTripsModel.pickup!!.location!!.longitude!!)
        builder.include(pickupGeo)
        val dropGeo: LatLng = LatLng(myTripsModel.dropoff!!.location!!.latitude!!, myTripsModel.dropoff!!.location!!.longitude!!)
        builder.include(dropGeo)
        // Pending addresses get the coloured map markers, and visited ones get the "done" images,
        // matching the icons used in the list rows.
        if (myTripsModel.dropoff!!.status!!.equals(STATUS_PENDING, ignoreCase = true))
            Utility.addNewMarker(googleMap!!, dropGeo, myTripsModel.dropoff!!.address!!, R.drawable.marker_purple_map)
        else
            Utility.addNewMarker(googleMap!!, dropGeo, myTripsModel.dropoff!!.address!!, R.mipmap.drop_done)

        if (myTripsModel.pickup!!.status!!.equals(STATUS_PENDING, ignoreCase = true))
            Utility.addNewMarker(googleMap!!, pickupGeo, myTripsModel.pickup!!.address!!, R.drawable.marker_blue_map)
        else
            Utility.addNewMarker(googleMap!!, pickupGeo, myTripsModel.pickup!!.address!!, R.mipmap.pickup_done)

        var markerIcon: BitmapDescriptor
        // Stops are numbered i + 1 on the map, the same numbering loadView passes to
        // loadStopsDetailsView.
        for (i in myTripsModel.stops.indices) {

            val stops: MyTripsAddressModel = myTripsModel.stops[i]
            val stopGeo: LatLng = LatLng(stops.location!!.latitude!!, stops.location!!.longitude!!)
            builder.include(stopGeo)

            if (stops.status!!.equals(STATUS_PENDING, ignoreCase = true)) {

                markerIcon = BitmapDescriptorFactory.fromBitmap(
                        Utility.drawTextToBitmap(this@TrackingActivity,
                                R.drawable.marker_red_map, "" + (i + 1)))
            } else {
                markerIcon = BitmapDescriptorFactory.fromBitmap(
                        Utility.drawTextToBitmap(this@TrackingActivity,
                                R.mipmap.stop_done, "" + (i + 1)))
            }
            Utility.addNewMarkerStops(googleMap!!, stopGeo, stops.address!!, markerIcon)
        }
        val routePath: ArrayList<LatLng> = ArrayList()
        for (i in 0 until myTripsModel.route_info.size) {
            val geommetry = myTripsModel.route_info[i]
            Log.d(TAG, "setUpMap:geo " + geommetry.latitude!!)
            Log.d(TAG, "setUpMap:geo " + geommetry.longitude!!)
            routePath.add(LatLng(geommetry.latitude!!, geommetry.longitude!!))
        }
        // An empty route_info keeps the points already gathered from live updates. A non-empty one
        // replaces them entirely.
        if (routePath.size > 0) {
            globalTruckPath = ArrayList()
            globalTruckPath.addAll(routePath)
        }

        val firebaseUser = FirebaseAuth.getInstance().currentUser

        FirebaseAuth.getInstance().signOut()

        Log.d(TAG, "FirebaseUser: " + firebaseUser)

        // The branch uses the user captured before the sign-out line above. With a user present,
        // the location listener is attached directly. Otherwise a non-empty firebase_auth_token is
        // used to sign in first, and with no token the map gets no live updates.
        if (firebaseUser != null) {

            callFirebaseDBupdate()
        } else {
            if (myTripsModel.firebase_auth_token != null && !myTripsModel.firebase_auth_token?.equals("", ignoreCase = true)!!) {
                callFireBaseAuth(myTripsModel.firebase_auth_token)
            }
        }

        // The path is drawn before the truck marker, which sits on the last path point using the
        // current truckIcon and rotation.
        updateTruckPath()
        if (globalTruckPath.size > 0) {
            val endGeo: LatLng = globalTruckPath[globalTruckPath.size - 1]
            Log.d(TAG, "setUpMap:else " + endGeo.latitude)
            Log.d(TAG, "setUpMap:else " + endGeo.longitude)
            // truckMarker now points to a marker on the freshly cleared map, so later updates move
            // this marker and not one removed by clear().
            truckMarker = Utility.addNewMarkerDrwableWithRotation(googleMap!!, endGeo, "", truckIcon, rotation.toFloat())
            builder.include(endGeo)
            val bounds = builder.build()
            // newLatLngBounds needs the map's size, so the camera is moved only once the map has
            // loaded, with 200 px of padding. A later call to setOnMapLoadedCallback replaces this
            // callback.
            googleMap!!.setOnMapLoadedCallback {
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, 200)
                googleMap!!.moveCamera(cu)
                googleMap!!.animateCamera(cu)
            }
        } else {
            Log.d(TAG, "setUpMap:else ")
            val bounds = builder.build()
            googleMap!!.setOnMapLoadedCallback {
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, 200)

                googleMap!!.moveCamera(cu)
                googleMap!!.animateCamera(cu)
            }
        }
    }

    // add polyline to the map
    private fun updateTruckPath() {
        // Draws all of globalTruckPath as one blue line, 10 px wide. Each call adds a new
        // polyline, and the old ones are removed only by googleMap.clear() in setUpMap.
        val polylineOptions: PolylineOptions = PolylineOptions()
        polylineOptions.color(Color.BLUE)
        polylineOptions.width(10F)
        polylineOptions.addAll(globalTruckPath)
        polylineOptions.visible(true)
        googleMap!!.addPolyline(polylineOptions)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Detaches the location listener and the broadcast receiver. Any exception is only logged, and
     * it skips the steps after it inside the try.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            myRef?.removeEventListener(valueEventListener!!)
            myRef?.onDisconnect()
            unregisterReceiver(receiver)
        } catch (exxx: Exception) {
            Log.d(TAG, "this is exception  222 " + exxx.message)
        }
    }

    /**
     * Listens to drivercurrentloc/<driver_id>_<order_key>, for example driver 42 with order key
     * "AB1" gives child "42_AB1". The previous listener is removed first because setUpMap calls
     * this on every redraw, and otherwise each redraw would add another listener for the same
     * positions.
     */
    private fun callFirebaseDBupdate() {
        valueEventListener?.let { myRef?.removeEventListener(it) }
        val ref: String = myTripsModel!!.driver_id.toString() + "_" + myTripsModel!!.order_key
        Log.d(TAG, "Value is  ref: " + ref)
        myRef = databaseFb!!.getReference("drivercurrentloc").child(ref)
        Log.d(TAG, "Value is  ref: " + myRef)
        // Read from the database
        valueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                Log.d(TAG, "Value is: " + dataSnapshot.exists())
                // The node holds a JSON string, not a structured object. It is read in two ways
                // below, and either way can move the truck.
                if (dataSnapshot.exists()) {
                    val value: String? = dataSnapshot.getValue(String::class.java)
                    Log.d(TAG, "Value is: " + value)
                    if (value != null) {
                        val driverLatLngDTO = Gson().fromJson(value, FirebaseLocationDTO::class.java)
                        val newLocationUpdate: Location = Location("updateLocation")
                        newLocationUpdate.latitude = driverLatLngDTO.mLatitude
                        newLocationUpdate.longitude = driverLatLngDTO.mLongitude
                        // The first reading uses FirebaseLocationDTO and gpsisodatetime. It is
                        // skipped when that time is blank.
                        if (!driverLatLngDTO.gpsisodatetime.isBlank()) {
                            val gpsisodatetime: Date? = DateFormaterUtil.getStringToISODateTimeFormat(driverLatLngDTO.gpsisodatetime)
                            // A fix is accepted only if it is newer than the last accepted one and
                            // its accuracy is under 30. Example: last 10:00:05, new 10:00:09 with
                            // accuracy 12 moves the truck; 10:00:03, or accuracy 45, does not.
                            // With no earlier time, or a time that did not parse, the fix is taken
                            // without these checks.
                            if (previousGpsTime != null && gpsisodatetime != null) {
                                if (gpsisodatetime.time > previousGpsTime!!.time) {
                                    if (driverLatLngDTO.mAccuracy < 30) {
                                        updateDriverLocation(driverLatLngDTO.mLatitude, driverLatLngDTO.mLongitude)
                                        previousGpsTime = gpsisodatetime
                                    }
                                }
                            } else {
                                updateDriverLocation(driverLatLngDTO.mLatitude, driverLatLngDTO.mLongitude)
                                previousGpsTime = gpsisodatetime
                            }
                        }
                        // The second reading parses the same string as raw JSON, so it also covers
                        // the lat/lon key form. It moves the truck only if gpstimestamp is newer
                        // than previousGpsTime, which the first reading may already have advanced.
                        try {
                            // the data carries either mLatitude/mLongitude or lat/lon
                            val jresponse = JSONObject(value)
                            var latitude = 0.0
                            var longitude = 0.0
                            if (jresponse.has("mLatitude")) {
                                latitude = jresponse.getDouble("mLatitude")
                                longitude = jresponse.getDouble("mLongitude")
                            } else {
                                latitude = jresponse.getString("lat")
                                        .toDouble()
                                longitude = jresponse.getString("lon")
                                        .toDouble()
                            }
                            // A missing accuracy_meters or gpstimestamp throws a JSONException. It
                            // is caught below and only printed, with no movement from this
                            // reading.
                            val accuracyMeters: Int = jresponse.getInt("accuracy_meters")
                            val gpsTimestamp = jresponse.getString("gpstimestamp")
                            // Example of the expected timestamp: "05-Mar-2021 14:07:33". English
                            // month names are required because of Locale.ENGLISH.
                            val dataFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH)

                            try {
                                val latestGpsTime = dataFormat.parse(gpsTimestamp)
                                Log.d(TAG, " previousGpsTime latestGpsTime is: " + latestGpsTime)
                                Log.d(TAG, "previousGpsTime is: " + previousGpsTime)

                                if (previousGpsTime != null) {
                                    if (latestGpsTime.time > previousGpsTime!!.time) {
                                        // accuracyMeters is an integer. So, take value less than 30
                                        if (accuracyMeters < 30) {
                                            updateDriverLocation(latitude, longitude)
                                            previousGpsTime = latestGpsTime
                                        }
                                    }
                                } else {
                                    updateDriverLocation(latitude, longitude)
                                    previousGpsTime = latestGpsTime
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }

            // A failed or cancelled read is only logged. The listener does not retry and stays
            // attached until it is removed.
            override fun onCancelled(error: DatabaseError) {
                // Failed to read value
                Log.w(TAG, "Failed to read value." + error.toException())
            }
        }
        myRef!!.addValueEventListener(valueEventListener!!)
    }

    // update order details from gcm message
    private fun updateFromGcm(extraMainJson: String?) {
        try {
            val tripDTOUpdate: MyTripsModel = Gson().fromJson(extraMainJson, MyTripsModel::class.java)
            loadView(tripDTOUpdate)
            if (tripDTOUpdate.status!!.equals(BOOKING_STATUS_DONE, ignoreCase = true)) {
                tripDTOUpdate.order_id!!.equals(myTripsModel!!.order_id!!, ignoreCase = true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On CALL_PHONE denial where no rationale should be shown, the user is sent to Settings
     * through the popup. A denial that still allows a rationale does nothing, and a grant places
     * the call at once.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Log.d(TAG, "requestCode: " + requestCode + " permissions: " + permissions.size + " grantResults: " + grantResults.size)

        if (requestCode == PHONE_PERMISSION_REQ_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.size > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                var showRationale = false
                showRationale = Utility.shouldShowPermissionRationale(this, Manifest.permission.CALL_PHONE)
                if (!showRationale) {
                    // user also CHECKED "never ask again"
                    showPermissionNeedPopup(true, getString(R.string.call_per_msg_setting), Manifest.permission.CALL_PHONE, PHONE_PERMISSION_REQ_CODE)
                }
            } else if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callRing()
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * isGoSetting chooses what OK does: open the app settings, or ask for the permission again
     * without the rationale popup. Cancel only closes the dialog.
     */
    private fun showPermissionNeedPopup(isGoSetting: Boolean, msg: String, permission: String, requestCode: Int) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val alertDialog = builder.setTitle(getString(R.string.per_title))
                .setMessage(msg)
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(getString(android.R.string.ok)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    if (isGoSetting) Utility.goToSettings(this)
                    else
                        Utility.requestPermissionWOPopup(this, permission, requestCode)
                }
                .setNegativeButton(getString(android.R.string.cancel)) { dialogInterface, _ -> dialogInterface.dismiss() }.create()
        alertDialog.show()
    }

    /**
     * Appends the fix to the path and moves the truck. The first fix after a redraw creates the
     * marker at that point. Later fixes animate it from its current position and add that segment
     * to the progress bar. The heading is computed last, so it is used by the next marker created,
     * not by the one just moved.
     */
    private fun updateDriverLocation(lat: Double, lon: Double) {
        val currentLocGeo: LatLng = LatLng(lat, lon)

        globalTruckPath.add(currentLocGeo)

        if (truckMarker != null) {
            Log.d(TAG, "invisble: " + truckMarker!!.isVisible)
            if (!truckMarker!!.isVisible) {
                truckMarker!!.isVisible = true
            }

            // The start point is read from the marker itself, not from the path, so the animation
            // always begins where the truck is drawn.
            previousLoc = LatLng(truckMarker!!.position.latitude, truckMarker!!.position.longitude)
            updateProgressBar(previousLoc!!, currentLocGeo)
            LatLngInterpolator.Linear()

            CarMoveAnim.startcarAnimation(truckMarker!!, googleMap!!, previousLoc!!, currentLocGeo, 0, null)
        } else {
            truckMarker = Utility.addNewMarkerDrwableWithRotation(googleMap!!, currentLocGeo, "", truckIcon, rotation.toFloat())
        }
        // The heading compares the new point with the point before it in globalTruckPath. When
        // there is only one point, or the two are identical, rotation keeps its previous value.
        var endLatLng: LatLng
        if (globalTruckPath.size > 1)
            endLatLng = globalTruckPath[globalTruckPath.size - 2] // previous location
        else {
            Log.d(TAG, "no prior truck path")
            endLatLng = currentLocGeo
        }
        if (endLatLng != currentLocGeo) {

            // Longitude difference is scaled by cos(latitude) so east-west and north-south
            // distances are compared on the same scale. 90 minus the angle from atan2 turns the
            // maths angle into a compass heading: moving due north (deltaX 0, deltaY > 0) gives 0,
            // and due east (deltaY 0, deltaX > 0) gives 90.
            val deltaY: Double = (currentLocGeo.latitude - endLatLng.latitude)
            val deltaX: Double = (currentLocGeo.longitude - endLatLng.longitude) * cos(Math.toRadians(currentLocGeo.latitude))
            rotation = 90 - Math.toDegrees(atan2(deltaY, deltaX))
            Log.d(TAG, "deltaY=$deltaY, deltaX=$deltaX, rotation=$rotation")
        }
    }

    /**
     * Method to update progress based on current truck movement
     */
    private fun updateProgressBar(previousLocation: LatLng, currentTruckGeoPoint: LatLng) {
        if (myTripsModel != null) {
            if (myTripsModel?.pickup!!.status == null || myTripsModel?.pickup!!.status!!.equals("", ignoreCase = true) || myTripsModel?.pickup!!.status!!.equals(STATUS_PENDING, ignoreCase = true)) {
                progressBar!!.progressDrawable = ContextCompat.getDrawable(this@TrackingActivity, R.drawable.pickup_progressbar_bg)
                Log.d(TAG, "value : " + myTripsModel?.pickup_distance)
                Log.d(TAG, "value   int : " + myTripsModel?.pickup_distance_done)
                val tdVal = (myTripsModel?.pickup_distance!! * 100).toInt()
                // The total is compared with pickup_distance and is not allowed to reach it; a
                // step that would reach it is dropped. Example: 4.9 + 0.2 = 5.1 against 5.0 keeps
                // 4.9. The bar stays below full until a new trip from the server replaces the
                // figures.
                var newDistance = travelledDistance + getDistance(previousLocation, currentTruckGeoPoint)
                // keep the previous distance once the pickup distance is reached
                if (newDistance >= myTripsModel?.pickup_distance!!) {
                    newDistance = travelledDistance
                }
                travelledDistance = newDistance

                kmsTextView!!.text = round(travelledDistance, 1).toString() + "/" + round(myTripsModel!!.pickup_distance, 1).toString() + " " + getString(R.string.kms_pickup_point)
                val travelDis = (travelledDistance * 100).toInt()
                Log.d(TAG, "update progress pi tdVal : " + tdVal)
                Log.d(TAG, "update progress pi travelDis : " + travelDis)

                progressBar!!.max = tdVal
                progressBar!!.progress = travelDis

            } else {
                progressBar!!.progressDrawable = ContextCompat.getDrawable(this@TrackingActivity, R.drawable.delivery_progressbar_bg)
                val tdVal = (myTripsModel?.estimated_distance!! * 100).toInt()

                Log.d(TAG, "update progress myTripsModel.getFinished_distance(); : " + myTripsModel?.finished_distance)
                Log.d(TAG, "update progress travelledDistance : " + travelledDistance)
                Log.d(TAG, "update progress current dis: " + getDistance(previousLocation, currentTruckGeoPoint))
                // In the delivery phase a step is dropped only when it would exceed
                // estimated_distance, so the total can reach exactly the estimate.
                var newDistance = travelledDistance + getDistance(previousLocation, currentTruckGeoPoint)
                // keep the previous distance once the estimated distance is exceeded
                if (newDistance > myTripsModel?.estimated_distance!!) {
                    newDistance = travelledDistance
                }
                travelledDistance = newDistance

                kmsTextView!!.text = round(travelledDistance, 1).toString() + "/" + round(myTripsModel!!.estimated_distance, 1).toString() + " " + getString(R.string.kms_done)
                val travelDis = (travelledDistance * 100).toInt()
                Log.d(TAG, "update progress tdVal : " + tdVal)
                Log.d(TAG, "update progress travelDis : " + travelDis)

                progressBar!!.max = tdVal
                progressBar!!.progress = travelDis

            }
        }
    }

    private fun animateMarkerToICS(marker: Marker, finalPosition: LatLng, latLngInterpolator: LatLngInterpolator) {
        val typeEvaluator = TypeEvaluator<LatLng>{ fraction, startValue, endValue -> latLngInterpolator.interpolate(fraction, startValue, endValue) }
        val property: Property<Marker, LatLng> = Property.of(Marker::class.java, LatLng::class.java, "position")
        val animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition)
        animator.duration = 3000
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }
            override fun onAnimationEnd(animator: Animator) {
                updateTruckPath()
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
    }

    override fun onPaymentSuccess(razorpayPaymentId: String) {
        val mRazorPayParams: MutableMap<String, String?> = HashMap()
        mRazorPayParams[RAZORPAY_BKEY] = myTripsModel!!.order_key!!
        mRazorPayParams[RAZORPAY_TID] = razorpayPaymentId
        mRazorPayParams[RAZORPAY_AMT] = "" + myTripsModel!!.balance_payable.toInt() * 100
    }

    private fun callGetCurrentBookingService(userDTO: UserDTO?, url: String, isCurrentBookingAPI: Boolean) {
        val params: HashMap<String, String> = HashMap()
        if (userDTO != null) {
            params[KEY_TOKEN] = userDTO.userAutoToken
        }
        params["Accept"] = "*/*"
        val currentBooking = GetCurrentBookingServiceVolley(params, url, isCurrentBookingAPI)
        currentBooking.executeHeader()
    }

    /**
     * One GET request with a retry limit and immediate priority. A loading dialog is shown before
     * it starts and hidden when the result arrives. isCurrentBookingAPI chooses how a 200 response
     * is parsed.
     */
    private inner class GetCurrentBookingServiceVolley(private val hParams: HashMap<String, String>, private val requestUrl: String, internal var isCurrentBookingAPI: Boolean) : Volley() {
        override fun onPreExecute() {
            // The dialog is skipped if the activity is already closing, since showing a dialog
            // then would fail.
            if (!isFinishing && !isDestroyed)
                showProgressPopup(this@TrackingActivity, getString(R.string.please_wait))
        }

        override fun setParamsAndUrl() {
            super.setRequestMethod(Request.Method.GET)
            super.setHeaderParams(hParams)
            super.setUrl(requestUrl)
            super.setMaxReTry(VOLLEY_RETRY_GETDATA)
            super.setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response current: " + response)
            when (statusCode) {
                SERVICE_VOLLEY_200 -> try {
                    Log.d(TAG, "onPostExecute:tracking $isCurrentBookingAPI")
                    // The current-booking endpoint wraps its data: KEY_STATUS must equal
                    // STATUS_PASS, and the key "v7" holds a JSON array of trips as a string. Only
                    // the first trip is shown, and an empty array closes the screen with a
                    // message.
                    if (isCurrentBookingAPI) {
                        Log.d(TAG, "onPostExecute:tracking ")
                        val jsonResponse = JSONObject(response!!)
                        val status: String = jsonResponse.getString(KEY_STATUS)
                        Log.d(TAG, "Response current status : " + status)
                        if (status.equals(STATUS_PASS, ignoreCase = true)) {
                            val jsonStr: String = jsonResponse.getString("v7")
                            val listType = object : TypeToken<ArrayList<MyTripsModel?>?>() {}.type
                            Log.d(TAG, "Response current itemsArray : " + jsonStr)
                            val myTripsModel: ArrayList<MyTripsModel> = Gson().fromJson<ArrayList<MyTripsModel>>(jsonStr, listType)
                            if (myTripsModel.size > 0) {
                                loadView(myTripsModel[0])
                            } else {
                                Utility.displayToast(this@TrackingActivity, getString(R.string.no_booking_msg), Toast.LENGTH_LONG)
                                finish()
                            }
                        } else if (status.equals(STATUS_UNAUTHORIZED, ignoreCase = true)) {
                            Utility.displayToast(this@TrackingActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                            Utility.sessionLogout(this@TrackingActivity)
                        } else {
                            Utility.displayToast(this@TrackingActivity, response, Toast.LENGTH_LONG)
                            finish()
                        }
                    } else {
                        // The order endpoint returns a single trip object with no status wrapper.
                        val myTripsModel: MyTripsModel = Gson().fromJson(response, MyTripsModel::class.java)
                        loadView(myTripsModel)
                    }
                } catch (e: Exception) {
                    // Any failure while parsing or drawing, including a null field hit by
                    // loadView, shows a generic error and closes the screen.
                    Utility.displayToast(this@TrackingActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    finish()
                    e.printStackTrace()
                }
                // SERVICE_VOLLEY_000 is reported as the server being unreachable, and the screen
                // closes.
                SERVICE_VOLLEY_000 -> {
                    Utility.displayToast(this@TrackingActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
                    finish()
                }
                SERVICE_VOLLEY_403 -> {
                    Utility.displayToast(this@TrackingActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                    Utility.sessionLogout(this@TrackingActivity)
                }
                // A server error only shows a toast and leaves the screen open with whatever it
                // already shows.
                SERVICE_VOLLEY_500 -> Utility.displayToast(this@TrackingActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                else -> {
                    // Any other code shows the response text, or a generic server error when the
                    // response is empty, and then closes.
                    if (response == null || response.equals("", ignoreCase = true)) Utility.displayToast(this@TrackingActivity, getString(R.string.server_error), Toast.LENGTH_SHORT) else Utility.displayToast(this@TrackingActivity, response, Toast.LENGTH_SHORT)
                    finish()
                }
            }
        }
    }

    override fun onSkipped(id: String) {
    }

    override fun onDismiss(id: String) {
    }

    override fun onPaymentError(i: Int, response: String) {
        Utility.displayToast(this@TrackingActivity, response, Toast.LENGTH_SHORT)
    }

    /**
     * Each call builds a new dialog and stores it in progressDialog, so hideProgressBar can
     * dismiss only the most recent one.
     */
    private fun showProgressPopup(context: Context, showText: String) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        val dialogView = layoutInflater.inflate(R.layout.loading_dialog, null)
        val message = dialogView.findViewById<View>(R.id.loading_msg) as TextView
        message.text = showText
        builder.setCancelable(false)
        builder.setView(dialogView)
        progressDialog = builder.create()
        if (progressDialog != null) progressDialog!!.show()
    }

    private fun hideProgressBar() {
        // Dismissing is skipped while the activity is closing or destroyed, because the window the
        // dialog belongs to may already be gone.
        if (!isFinishing && !isDestroyed && progressDialog != null && progressDialog!!.isShowing) {
            if (progressDialog != null) progressDialog!!.dismiss()
        }
    }

    override fun onFinish() {
    }

    override fun onCancel() {
    }

    companion object {
        private val TAG = "TrackingActivity"
        private val DRIVERLOCATION_ACTION = "net.mellefen.app.fragment.action.DRIVERLOCATION"

        private val STARTINTENT_ACTION = "net.mellefen.app.fragment.action.STARTINTENT"
        /**
         * Action that triggers updateFromGcm. Its intent must carry the trip JSON under the
         * "bundle" extra.
         */
        val CHANGESTATE_ACTION = "net.mellefen.app.fragment.action.CHANGE_STATE"
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. For CHANGESTATE_ACTION it hands the
     * "bundle" extra to updateFromGcm. A state-change intent without extras throws at bundle!!.
     */
    inner class ReceiverStateChange : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            val action: String = intent.action!!
            if (action.equals(CHANGESTATE_ACTION, ignoreCase = true)) {
                // change the order state
                Log.d(TAG, "this is inside ReceiveStateChange " + bundle!!.getString("bundle")!!)
                updateFromGcm(bundle.getString("bundle"))
            }
        }
    }
}
