/*
 * Lets the user pan and zoom a map under a fixed pin to choose a location, then returns the
 * matching AddressInfoDTO as the activity result. onCreate reads an optional earlier address and a
 * title from the intent; the title decides whether pickup or dropoff coverage applies. onCreate
 * also routes touches from an overlay view to the map. Once the map is ready, setupMap draws the
 * coverage polygons and registers a camera-idle listener. That listener, displayLocation and the
 * my-location button all go through updateAddress, which checks coverage (recording
 * cityNameFromCoverage) before starting the GetAddressFromLocation task. The task's result fills
 * addressInfoDTO and the address label, which the done button then returns.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.IOException
import java.util.Date
import java.util.Locale

import net.mellefen.app.R
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.GeoLocationHelpers
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

/**
 * User have to pick a location to proceed
 *
 * @see [LocationBaseActivity]
 */
class ChooseOnMapLocationActivity : LocationBaseActivity(), OnMapReadyCallback {

    /**
     * The address handed back on done; it starts as the earlier selection if one was passed, is
     * replaced by each geocoding result, and is set to null when geocoding finds nothing, which
     * blocks done.
     */
    private var addressInfoDTO: AddressInfoDTO? = null

    private var doneTextView: TextView? = null

    private var addressIcon: ImageView? = null
    private var gMap: GoogleMap? = null
    /**
     * The location currently under the pin, set from the inherited currentLocation, the earlier
     * selection or the camera target on each idle.
     */
    private var mLastLocation: Location? = null
    private var addressLine1: TextView? = null
    private var addressTitleTextView: TextView? = null
    private var title: String? = null
    private var markerButton: ImageButton? = null
    private var resolvedAddress: Address? = null
    /**
     * City name from the last successful coverage check; onPostExecute reads it, so it reflects
     * the check updateAddress ran just before geocoding.
     */
    private var cityNameFromCoverage: String? = ""
    private var address_progress_bar: ProgressBar? = null
    private var myLocationIcon: FloatingActionButton? = null
    private var getAddressFromLoc: GetAddressFromLocation? = null
    private var noNetLayout: RelativeLayout? = null
    private val TAG = "ChooseOnMapLocationActivity"
    /**
     * When false, updateAddress shows the stored line1 of the earlier address instead of
     * geocoding; the camera-idle listener sets it back to true after its first call.
     */
    var needsAddressOfLocation = true
    private var previousSelectedAddressDTO: AddressInfoDTO? = null
    /**
     * True only for the pickup title; selects pickup rather than dropoff polygons and coverage
     * rules.
     */
    private var isPickCoverage = false

    private var sessionManager: SessionManager? = null
    var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_on_map_location)
        Utility.callCleverTapPush(this, MellefenConst.CHOOSE_ON_MAP_SCREEN)
        context = this
        sessionManager = SessionManager(context!!)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // Callers must pass extras, since a missing bundle throws here; the earlier address itself
        // is optional.
        if (intent.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null) {
            previousSelectedAddressDTO = intent.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        }

        if (previousSelectedAddressDTO != null) {
            addressInfoDTO = previousSelectedAddressDTO
            needsAddressOfLocation = false
        }

        val supportMapFragment = supportFragmentManager.findFragmentById(R.id.booking_map) as SupportMapFragment?
        supportMapFragment!!.getMapAsync(this)
        val mapView = supportFragmentManager.findFragmentById(R.id.booking_map)!!.view
        // The overlay view consumes every touch (it returns true), so the map sees only what is
        // forwarded here. Map zoom gestures are off in setupMap, so pinch zoom happens only
        // through this path.
        findViewById<View>(R.id.helperView).setOnTouchListener(object : View.OnTouchListener {
            private val simpleGestureDetector = GestureDetector(context,
                    object : GestureDetector.SimpleOnGestureListener() {
                        override fun onDoubleTap(e: MotionEvent): Boolean {
                            return true
                        }
                    })
            private val scaleGestureDetector = ScaleGestureDetector(context,
                    object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        override fun onScale(detector: ScaleGestureDetector): Boolean {
                            // Stores the latest pinch scale for the zoom computation in onTouch.
                            scaleFactor = detector.scaleFactor
                            return true
                        }
                    })

            var scaleFactor = 1.0f

            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (gMap != null) {
                    // A double tap zooms in one level, one finger is passed to the map view for
                    // panning, and two or more fingers go to the scale detector.
                    if (simpleGestureDetector.onTouchEvent(motionEvent)) {
                        gMap!!.animateCamera(CameraUpdateFactory.zoomIn())
                    } else if (motionEvent.pointerCount == 1) {
                        mapView!!.dispatchTouchEvent(motionEvent)
                    } else if (scaleGestureDetector.onTouchEvent(motionEvent)) {
                        // Zooms by a fifth of the scaled difference, e.g. zoom 15 with scale 1.2
                        // gives (18 − 15) / 5 = 0.6 levels, which damps pinch speed.
                        gMap!!.moveCamera(CameraUpdateFactory
                                .zoomBy((gMap!!.cameraPosition.zoom * scaleFactor - gMap!!.cameraPosition.zoom) / 5))
                    }
                }
                return true
            }
        })

        markerButton = findViewById(R.id.markerButton)
        // Falls back to the delivering-to title when none is given; the case-insensitive
        // comparisons below then pick the marker colours and the coverage type.
        title = intent.extras!!.getString(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
        addressTitleTextView = findViewById(R.id.addressTitleTextView)
        addressIcon = findViewById(R.id.addressIcon)
        addressTitleTextView!!.text = title
        if (title!!.equals(getString(R.string.delivering_to), ignoreCase = true)) {
            isPickCoverage = false
            addressIcon!!.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.marker_purple))
            markerButton!!.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.marker_purple_map))
        } else if (title!!.equals(getString(R.string.pickup_from), ignoreCase = true)) {
            isPickCoverage = true
            addressIcon!!.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.marker_blue))
            markerButton!!.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.marker_blue_map))
        } else {
            isPickCoverage = false
            addressIcon!!.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.marker_red))
            markerButton!!.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.marker_red_map))
        }

        doneTextView = findViewById(R.id.done)
        // Requires both a location and a resolved address. It re-checks coverage for the final pin
        // position and stays open if that point is outside, so only covered locations are
        // returned.
        doneTextView!!.setOnClickListener(View.OnClickListener {
            if (mLastLocation != null && addressInfoDTO != null) {
                if (!checkAreaCoverage(mLastLocation!!)) {
                    return@OnClickListener
                }
                val returnIntent = Intent()
                returnIntent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, addressInfoDTO)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            } else {
                Utility.displayToast(context!!, "No address found", Toast.LENGTH_LONG)
            }
        })

        addressLine1 = findViewById(R.id.addressLine1)
        address_progress_bar = findViewById(R.id.address_progress_bar)
        val locale = Locale.getDefault()
        resolvedAddress = Address(locale)
        Log.e(TAG, "Address: $resolvedAddress")

        myLocationIcon = findViewById(R.id.myLocationIcon)
        // Recentres on the inherited currentLocation and refreshes the address; does nothing while
        // no location is known.
        myLocationIcon!!.setOnClickListener(View.OnClickListener {

            val currentLocation = currentLocation
            if (null != currentLocation) {
                updateMapToLocation(currentLocation)
                updateAddress(currentLocation)
            }

        })

        val message = getString(R.string.pan_zoom_pin)
        Utility.displayToast(context!!, message, Toast.LENGTH_LONG)

        // When a location is already known at creation, the address lookup starts now; the camera
        // move waits, because updateMapToLocation does nothing until gMap is set. onMapReady calls
        // displayLocation again.
        if (null != currentLocation) {
            mLastLocation = currentLocation
            displayLocation()
        }

        noNetLayout = findViewById(R.id.no_internet_layout)
        networkStatusChanged()
    }

    /**
     * Shows or hides the no-connection overlay; onCreate calls it once so the initial state is
     * correct.
     */
    override fun networkStatusChanged() {
        if (!Utility.isNetworkAvailable(this)) {
            noNetLayout!!.visibility = View.VISIBLE
        } else {
            noNetLayout!!.visibility = View.GONE
        }
    }

    /**
     * Called when the inherited location becomes available; displayLocation still prefers an
     * earlier selection over this location.
     */
    override fun locationFetched() {
        mLastLocation = currentLocation
        displayLocation()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap
        setupMap()
        displayLocation()
    }

    private fun setupMap() {
        try {
            // Enabling the my-location layer throws SecurityException without location permission;
            // catching it lets the styling and the rest of the setup continue.
            gMap!!.isMyLocationEnabled = true
            gMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_json))
        } catch (se: SecurityException) {
            se.printStackTrace()
        }

        gMap!!.uiSettings.isZoomControlsEnabled = false
        gMap!!.uiSettings.isMyLocationButtonEnabled = false
        gMap!!.uiSettings.isRotateGesturesEnabled = false
        gMap!!.uiSettings.isZoomGesturesEnabled = false
        if(StaticClass.cityInfo != null) {
            val cityInfo = StaticClass.cityInfo!!
            val coverage = cityInfo.coverage
            // Draws one outline per coverage area (fillColor 0 leaves it transparent). Each area
            // has its own try, so an area with a null coordinate is skipped without stopping the
            // others.
            for (i in coverage.indices) {
                try {
                    val polygonOptions = PolygonOptions()

                    var coverageLatLngArrayList = coverage[i].dropoff
                    if (isPickCoverage) {
                        coverageLatLngArrayList = coverage[i].pickup
                    }

                    for (j in coverageLatLngArrayList.indices) {
                        polygonOptions.add(LatLng(coverageLatLngArrayList[j].latitude!!, coverageLatLngArrayList[j].longitude!!))
                    }
                    polygonOptions.fillColor(0)
                            .strokeColor(Color.parseColor("#F64656"))
                            .strokeWidth(2f)
                            .geodesic(true)
                    gMap!!.addPolygon(polygonOptions)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Each time panning or zooming stops, the camera target becomes the chosen location.
        // Geocoding runs for it with needsAddressOfLocation still at its old value, and only
        // afterwards is the flag reset to true.
        gMap!!.setOnCameraIdleListener {
            val newLocation = Location("NewLocation")
            newLocation.latitude = gMap!!.cameraPosition.target.latitude
            newLocation.longitude = gMap!!.cameraPosition.target.longitude
            newLocation.time = Date().time
            mLastLocation = newLocation
            updateAddress(newLocation)
            if (!needsAddressOfLocation) {
                needsAddressOfLocation = true
            }
        }
    }

    /**
     * An earlier selection takes priority: its geopoint replaces mLastLocation, so the map opens
     * on that address rather than on the device location.
     */
    private fun displayLocation() {
        Log.d(TAG, "displayLocation: ")
        if (previousSelectedAddressDTO != null) {
            val newLocation = Location("LocationA")
            mLastLocation = newLocation
            mLastLocation!!.latitude = previousSelectedAddressDTO!!.geopoint.latitude!!
            mLastLocation!!.longitude = previousSelectedAddressDTO!!.geopoint.longitude!!
            updateMapToLocation(mLastLocation)
            updateAddress(mLastLocation!!)
        } else if (mLastLocation != null) {
            updateMapToLocation(mLastLocation)
            updateAddress(mLastLocation!!)
        }
    }

    /**
     * Animates to zoom 13 and then to zoom 17 at the same point; if the map is not ready yet,
     * nothing moves.
     */
    private fun updateMapToLocation(location: Location?) {
        if (gMap != null) {
            location!!.let {
                gMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 13f))
                val cameraPosition = CameraPosition.Builder().target(LatLng(it.latitude, it.longitude)).zoom(17f).build()
                gMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    /**
     * Locations outside coverage leave the label and addressInfoDTO unchanged. Otherwise any
     * running lookup is cancelled before a new one starts, so a slower earlier result cannot
     * overwrite a newer one.
     */
    private fun updateAddress(mLastLocation: Location) {
        if (checkAreaCoverage(mLastLocation)) {
            if (getAddressFromLoc != null) {
                if (getAddressFromLoc != null) {
                    getAddressFromLoc!!.cancel(true)
                }
            }
            if (needsAddressOfLocation) {
                getAddressFromLoc = GetAddressFromLocation()
                getAddressFromLoc!!.execute(mLastLocation)
            } else {
                addressLine1!!.visibility = View.VISIBLE
                addressLine1!!.text = previousSelectedAddressDTO?.address?.line1
            }
        }
    }

    /**
     * Delegates the test to Utility.checkAreaCoverage; a non-null result means inside, and its
     * city is kept for building the address DTO.
     */
    private fun checkAreaCoverage(mLastLocation: Location): Boolean {
        var isInsideArea = false

        val dataDTO = Utility.checkAreaCoverage(this, mLastLocation, isPickCoverage, true)
        if (dataDTO != null) {
            isInsideArea = true
            cityNameFromCoverage = dataDTO.city
        }

        Log.d("Poly after close db", "location: $isInsideArea")
        return isInsideArea
    }


    /**
     * Reverse-geocodes one location off the main thread. The progress bar shows while it runs, and
     * onPostExecute updates the label and addressInfoDTO.
     */
    inner class GetAddressFromLocation : AsyncTask<Location, String, Address>() {
        override fun onPreExecute() {
            super.onPreExecute()
            addressLine1!!.visibility = View.GONE
            address_progress_bar!!.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg location: Location): Address? {
            var addressList: List<Address>? = null
            val result: Address? = null
            // If the activity is finishing, no lookup happens and the task ends with null, which
            // onPostExecute reports as no address found.
            if (context != null && !(context as Activity?)!!.isFinishing) {
                val geocoder = Geocoder(context, Locale.ENGLISH)
                val loc = location[0]
                try {
                    Log.d(TAG, "Geocoder.isPresent(): " + Geocoder.isPresent())
                    // Without a platform geocoder, or after an IOException, GeoLocationHelpers
                    // supplies the single Address directly. Invalid coordinates end with null.
                    addressList = if (!Geocoder.isPresent()) {
                        return GeoLocationHelpers.getFromLocation(loc.latitude, loc.longitude, 1, context!!)
                    } else {
                        geocoder.getFromLocation(loc.latitude, loc.longitude, 1)
                    }
                } catch (e1: IOException) {
                    e1.printStackTrace()
                    Log.e("LocationSampleActivity", "IO Exception in getFromLocation()")
                    return GeoLocationHelpers.getFromLocation(loc.latitude, loc.longitude, 1, context!!)
                } catch (e2: IllegalArgumentException) {
                    val errorString = ("Illegal arguments "
                            + loc.latitude.toString()
                            + " , "
                            + loc.longitude.toString()
                            + " passed to address service")
                    Log.e("LocationSampleActivity", errorString)
                    e2.printStackTrace()
                    return null
                }

            }

            // Only the first of the at most one requested results is used.
            if (addressList != null && addressList.isNotEmpty()) {
                return addressList[0]
            }
            return result
        }

        override fun onPostExecute(address: Address?) {
            Log.d(TAG, "onPostExecute: $address")
            if (address == null) {
                addressInfoDTO = null
                address_progress_bar!!.visibility = View.GONE
                Utility.displayToast(context!!, "No address found", Toast.LENGTH_LONG)

            } else {
                Log.d(TAG, "address.getAddressLine(0): " + address.getAddressLine(0))
                Log.d(TAG, "address.getSubLocality(): " + address.subLocality)
                Log.d(TAG, "address.getLocality(): " + address.locality)
                Log.d(TAG, "address.getPostalCode(): " + address.postalCode)
                // Appends the sub-locality, locality and postal code only when the text does not
                // already contain them. For example, "12 Main St" with sub-locality "Old Town"
                // becomes "12 Main St Old Town", while a locality already in the line is skipped.
                var addressString = checkAlreadyAvailable(replaceNull(address.getAddressLine(0)), replaceNull(address.subLocality))
                addressString = checkAlreadyAvailable(addressString, replaceNull(address.locality))
                addressString = checkAlreadyAvailable(addressString, replaceNull(address.postalCode))
                // Pairs the geocoded address with the city from the coverage check; replaceNull
                // keeps the pieces non-null, so checkAlreadyAvailable never receives null here.
                addressInfoDTO = GeoLocationHelpers.getAddressInfoDTO(address, cityNameFromCoverage!!, addressString)
                address_progress_bar!!.visibility = View.GONE
                addressLine1!!.visibility = View.VISIBLE
                addressLine1!!.text = addressString
            }
        }
    }

    /**
     * An empty attachString is always contained, so missing parts add nothing. The check is a
     * plain substring test, so "Park" is skipped when "Parkside" is already present.
     */
    private fun checkAlreadyAvailable(firstString: String?, attachString: String?): String {
        var firstStringDec = firstString
        if (!firstStringDec!!.contains(attachString!!)) {
            firstStringDec += " $attachString"
        }
        return firstStringDec
    }

    /**
     * Turns missing address parts into empty strings, so the substring checks above do not fail on
     * null.
     */
    private fun replaceNull(s: String?): String {
        return s ?: ""
    }

}
