/*
 * Shows the details of one upcoming trip: date, trip id, route, vehicle, driver, a static map, and
 * one row for each address on the route. The trip arrives as a serialized MyTripsModel in the
 * launching Intent and is kept in myTripsModel for the later call action. onCreate binds the views
 * and fills them once. loadStopsDetailsView inflates each address row and appends it to
 * stopsLayout in call order. Tapping the driver's number starts a phone call through callRing,
 * which first asks for CALL_PHONE and is re-entered from onRequestPermissionsResult once it is
 * granted.
 */
package net.mellefen.app.activity

import android.Manifest.permission.CALL_PHONE
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso

import net.mellefen.app.R
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.MyTripsAddressModel
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.extensions.getAppCompatDrawable
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility

/**
 * The view fields are lateinit and are only assigned in onCreate, so no method may touch them
 * before onCreate has run.
 */
class UpcomingTripDetailActivity : AppCompatActivity() {
    private val TAG = "UpcomingTripDetailActivity"
    private lateinit var dateTextView: TextView
    private lateinit var tripIdTextView: TextView
    private lateinit var fromToTextView: TextView
    private lateinit var stopsInfoTextView: TextView
    private lateinit var driverNameTextView: TextView
    private lateinit var driverMobileTextView: TextView
    private lateinit var vehicleNumTextView: TextView
    private lateinit var call_driver_icon: ImageView
    private lateinit var vehicleNameTextView: TextView
    private lateinit var mapImage: ImageView;
    private lateinit var vehicleIcon: ImageView;
    private lateinit var myTripsModel: MyTripsModel;
    private lateinit var stopsLayout: LinearLayout;
    private lateinit var driverMobile_layout: LinearLayout;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_trips_detail)
        Utility.callCleverTapPush(this, MellefenConst.UPCOMING_TRIP_DETAILS_SCREEN)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // The cast has no fallback, so a launch without this extra, or with another type under
        // this key, fails here before any view is bound.
        myTripsModel = intent.getSerializableExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) as MyTripsModel
        dateTextView = findViewById(R.id.dateTextView)
        tripIdTextView = findViewById(R.id.tripIdTextView)
        fromToTextView = findViewById(R.id.fromToTextView)
        stopsInfoTextView = findViewById(R.id.stopsInfoTextView)
        vehicleNameTextView = findViewById(R.id.vehicleNameTextView)
        driverNameTextView = findViewById(R.id.driverNameTextView)
        driverMobileTextView = findViewById(R.id.driverMobileTextView)
        vehicleNumTextView = findViewById(R.id.vehicleNumTextView)
        driverMobile_layout = findViewById(R.id.driverMobile_layout)
        call_driver_icon = findViewById(R.id.call_driver_icon)
        mapImage = findViewById(R.id.mapImage)
        vehicleIcon = findViewById(R.id.vehicleIcon)

        dateTextView.setText(DateFormaterUtil.getDisplayDateFormatFromString(myTripsModel.iso_date,
                "MMM d, yyyy"))
        tripIdTextView.text = (getString(R.string.trip_id) + " : " + myTripsModel.order_id)
        // With header_from "A", header_to "B" and city "C", this yields "A <to_common> B, C"; null
        // parts are concatenated as "null".
        var fromToText = (myTripsModel.header_from + " " + getString(R.string.to_common) + " " + myTripsModel.header_to + ", " + myTripsModel.city)
        fromToTextView.setText(fromToText)

        // With three stops the label reads "<via> 3 <stops>"; with none, the label is hidden
        // instead of showing zero.
        if (myTripsModel.stops.size > 0) {
            stopsInfoTextView.visibility = View.VISIBLE
            val text = (getString(R.string.via) + " " + myTripsModel.stops.size + " " + getString(R.string.stops))
            stopsInfoTextView.text = text
        } else {
            stopsInfoTextView.visibility = View.GONE
        }
        // getIdentifier returns 0 when no mipmap has that name; only then is the icon loaded from
        // truck_url_detail, which must then be non-null or the !! throws.
        val identifier = resources.getIdentifier(myTripsModel.vehicle_app_icon_name, "mipmap", packageName)
        if (identifier != 0) {
            vehicleIcon.setImageResource(identifier)
        } else {
            val absUrl = Utility.getAbsoluteUrl(this, myTripsModel.truck_url_detail!!)
            Picasso.get().load(absUrl).placeholder(R.mipmap.vehicle_placeholder).into(vehicleIcon)
        }

//        static map of the trip as background
        val url = Utility.getStaticMapURL(myTripsModel, true, this)
        Log.d(TAG, "map url: $url")
        Picasso.get().load(url)
                .placeholder(R.mipmap.maps_placeholder)
                .into(mapImage)

        // Driver details are only filled when a non-empty driver name exists; otherwise the name,
        // mobile, vehicle number and call icon keep their layout defaults.
        if (myTripsModel.driver_name != null && !myTripsModel.driver_name!!.equals("", ignoreCase = true)) {
            if (null != driverNameTextView) {
                driverNameTextView.setCompoundDrawablesWithIntrinsicBounds(
                        getAppCompatDrawable(R.drawable.ic_super_driver), null, null, null)
            }
            this.driverNameTextView.text = myTripsModel.driver_name
            // This assumes driver_mobile is set whenever driver_name is, since the !! throws on
            // null.
            this.driverMobileTextView.text = Utility.getValidCountryCodeMobileNumber(myTripsModel.driver_mobile!!, getString(R.string.countryCode))
            this.vehicleNumTextView.text = myTripsModel.vehicle_number
            call_driver_icon.setImageResource(R.drawable.ic_call)
        }
        vehicleNameTextView.text = myTripsModel.truck_type

        // stopsLayout must be bound before the first loadStopsDetailsView call, because that
        // method adds its rows to this layout.
        stopsLayout = findViewById(R.id.stopsLayout);

        // Rows are appended in call order: pickup first, then stops numbered from 1, then dropoff.
        // Pickup and dropoff pass 0 because only stop rows draw their position.
        loadStopsDetailsView(myTripsModel.pickup!!, MellefenConst.ADDRESS_TYPE_PICKUP, 0)

        for (i in myTripsModel.stops.indices) {
            val item = myTripsModel.stops[i] as MyTripsAddressModel
            loadStopsDetailsView(item, MellefenConst.ADDRESS_TYPE_STOP, i + 1)
        }

        loadStopsDetailsView(myTripsModel.dropoff!!, MellefenConst.ADDRESS_TYPE_DROP, 0)

        // The click is ignored while there is no driver number, so callRing never dereferences a
        // null driver_mobile from this path.
        driverMobile_layout.setOnClickListener { if (myTripsModel.driver_mobile != null) callRing() }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Handles only the phone-permission request; every other request code goes to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == MellefenConst.PHONE_PERMISSION_REQ_CODE) {
            // On a denial, a false rationale check leads to a dialog that opens the settings
            // screen, and a true one to a dialog that asks again. An empty result array, as from a
            // cancelled request, matches neither branch and does nothing.
            if (grantResults.size > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!Utility.shouldShowPermissionRationale(this, CALL_PHONE)) {
                    showPermissionNeedPopup(true, getString(R.string.per_msg_setting))
                } else {
                    showPermissionNeedPopup(false, getString(R.string.per_msg))
                }
            } else if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant this re-enters callRing, which now passes its permission check and
                // places the call.
                callRing()
            }
        } else  {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Calling is a two-step flow: without permission it only starts the request and returns, and
     * the call is placed later from onRequestPermissionsResult.
     */
    private fun callRing() {
        if (!Utility.checkPermissionStatus(this, CALL_PHONE)) {
            Utility.requestPermission(this, CALL_PHONE,
                 MellefenConst.PHONE_PERMISSION_REQ_CODE)
            return
        }
        val intent = Intent(Intent.ACTION_CALL)
        // The number gets the same country-code formatting as the displayed driver number, so the
        // dialled and shown numbers match.
        intent.data = Uri.parse("tel:" + Utility.getValidCountryCodeMobileNumber(myTripsModel.driver_mobile!!, getString(R.string.countryCode)))
        try {
            this.startActivity(intent)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one address row. addressType picks the marker and which parts are hidden, and stopPos
     * is the number drawn on a stop's marker.
     */
    private fun loadStopsDetailsView(myTripsAddressModel: MyTripsAddressModel, addressType: String, stopPos: Int) {
        val stopsView = layoutInflater.inflate(R.layout.trip_stop_inflate, null)
        val locationName = stopsView.findViewById<TextView>(R.id.locationName)
        val locationAddress = stopsView.findViewById<TextView>(R.id.locationAddress)
        val startTimeTextView = stopsView.findViewById<TextView>(R.id.startTimeTextView)
        val timeTakenTextView = stopsView.findViewById<TextView>(R.id.timeTakenTextView)
        val contactNameText = stopsView.findViewById<TextView>(R.id.contactNameText)
        val contactNumber = stopsView.findViewById<TextView>(R.id.contactNumber)
        val kmsTextView = stopsView.findViewById<TextView>(R.id.kmsTextView)
        val statusInfoIcon = stopsView.findViewById<ImageView>(R.id.statusInfoIcon)
        val kmsLayout = stopsView.findViewById<LinearLayout>(R.id.kmsLayout)
        val contactLayout = stopsView.findViewById<LinearLayout>(R.id.contactLayout)
        val lineView = stopsView.findViewById<View>(R.id.lineView)

        // When the place name is empty, the name line is hidden and the address takes a different
        // colour so that it serves as the row's title.
        if (!myTripsAddressModel.name.equals("", ignoreCase = true)) {
            locationName.text = myTripsAddressModel.name
            locationName.visibility = View.VISIBLE
        } else {
            locationName.visibility = View.GONE
            locationAddress.setTextColor(ContextCompat.getColor(
                    this, R.color.color_FF141515))
        }
        locationAddress.text = myTripsAddressModel.address

        // The remaining distance is passed to Utility.round with 1 and shown with the kms label;
        // every row uses the same pending background and colour.
        kmsTextView.text = Utility.round(
                myTripsAddressModel.remaining_distance.toDouble(), 1).toString() + " " + getString(R.string.kms)
        kmsTextView.background = ContextCompat.getDrawable(
                this, R.drawable.kms_pending_bg)
        kmsTextView.setTextColor(ContextCompat.getColor(
                this, R.color.color_FF4E5454))
        timeTakenTextView.text = getString(R.string.estd_arrival)
        startTimeTextView.setTextColor(ContextCompat.getColor(
                this, R.color.color_FFFC3446))
        startTimeTextView.text = myTripsAddressModel.time

        // The contact block appears only when a contact exists and its name is non-empty; a
        // contact with a mobile number but no name stays hidden.
        if (myTripsAddressModel.contact != null) {
            val addressContact: AddressContact = myTripsAddressModel.contact!!
            if (!addressContact.name.equals("", ignoreCase = true)) {
                contactLayout.visibility = View.VISIBLE
                contactNameText.text = addressContact.name
                contactNumber.text = addressContact.mobile
            } else {
                contactLayout.visibility = View.GONE
            }
        } else {
            contactLayout.visibility = View.GONE
        }

        // Pickup hides the distance block, and dropoff hides lineView, the only difference in its
        // row; the connector is therefore absent only on the final row.
        if (addressType == MellefenConst.ADDRESS_TYPE_PICKUP) {
            statusInfoIcon.setImageResource(R.drawable.marker_blue_map)
           kmsLayout.visibility = View.GONE
        } else if (addressType == MellefenConst.ADDRESS_TYPE_DROP) {
            lineView.visibility = View.GONE
            statusInfoIcon.setImageResource(R.drawable.marker_purple_map)
        } else if (addressType == MellefenConst.ADDRESS_TYPE_STOP) {
            // The stop number is drawn onto the red marker, so the third stop in the list, called
            // with stopPos 3, shows "3".
            statusInfoIcon.setImageBitmap(Utility.drawTextToBitmap(this, R.drawable.marker_red_map, "" + (stopPos)))
        }
        stopsLayout.addView(stopsView)
    }

    /**
     * The dialog cannot be dismissed by tapping outside it or pressing back, so the user must
     * choose OK or Cancel; Cancel only closes it.
     */
    private fun showPermissionNeedPopup(isGoSetting: Boolean, msg: String) {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.per_title))
                .setMessage(msg)
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(getString(android.R.string.ok)) { dialog, which ->
                    dialog.dismiss()
                    // isGoSetting is true when the system will no longer show its own prompt, so
                    // the only way forward is the app's settings page.
                    if (isGoSetting) {
                        Utility.goToSettings(this)
                    } else {
                        Utility.requestPermissionWOPopup(this, CALL_PHONE,
                                MellefenConst.PHONE_PERMISSION_REQ_CODE)
                    }
                }
                .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }
}
