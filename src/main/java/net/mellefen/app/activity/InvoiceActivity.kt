/*
 * Shows the invoice for one finished trip, described by a MyTripsModel passed in the launching
 * intent. onCreate binds the views and fills in the date, trip id, route, distance, duration and
 * total price. It then adds one row per nonzero fare item to fareLayout through addFareDetails.
 * Next it sets the vehicle icon, map image and driver details, and finally calls
 * loadStopsDetailsView for the pickup, each stop and then the drop. Because each row is appended,
 * the calling order fixes the on-screen order. Picasso loads the remote vehicle image and the map
 * into their ImageViews with placeholders.
 */
package net.mellefen.app.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import net.mellefen.app.R
import net.mellefen.app.dto.MyTripsAddressModel
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.extensions.getAppCompatDrawable
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility
import kotlin.math.abs

class InvoiceActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from the intent extra, and read by every later step; the cast to a
     * non-null MyTripsModel fails if the extra is absent.
     */
    private lateinit var myTripsModel: MyTripsModel
    private lateinit var dateTextView: TextView
    private lateinit var tripIdTextView: TextView
    private lateinit var fromToTextView: TextView
    private lateinit var stopsInfoTextView: TextView
    private lateinit var distanceTextView: TextView
    private lateinit var timeTextView: TextView
    private lateinit var mapImage: ImageView
    private lateinit var vehicleIcon: ImageView
    private lateinit var driverNameTextView: TextView
    private lateinit var vehicleNameTextView: TextView
    private lateinit var vehicleNumTextView: TextView
    private lateinit var reachedPickupTime: TextView
    private lateinit var kmsTimeView: TextView
    /**
     * Assigned only just before the loadStopsDetailsView calls, which append to it; calling that
     * method before the assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var stopsLayout: LinearLayout
    private lateinit var fareLayout: LinearLayout
    private lateinit var scrollView: ScrollView
    private lateinit var tripDetails: LinearLayout
    private lateinit var totalCostTextView: TextView
    private lateinit var tripDetailsTextView: TextView
    private val TAG = "InvoiceActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        val appContext = this
        Utility.callCleverTapPush(appContext, MellefenConst.INVOICE_SCREEN)

        // Despite its name, this is the back image, and tapping it finishes the activity.
        val bookNowButton = findViewById<ImageView>(R.id.back)
        bookNowButton.setOnClickListener { finish() }

        myTripsModel = intent.getSerializableExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) as MyTripsModel

        dateTextView = findViewById(R.id.dateTextView)
        tripIdTextView = findViewById(R.id.tripIdTextView)
        fromToTextView = findViewById(R.id.fromToTextView)
        stopsInfoTextView = findViewById(R.id.stopsInfoTextView)
        distanceTextView = findViewById(R.id.distanceTextView)
        timeTextView = findViewById(R.id.timeTextView)
        driverNameTextView = findViewById(R.id.driverNameTextView)
        vehicleNameTextView = findViewById(R.id.vehicleNameTextView)
        vehicleNumTextView = findViewById(R.id.vehicleNumTextView)
        reachedPickupTime = findViewById(R.id.reachedPickupTime)
        kmsTimeView = findViewById(R.id.kmsTimeView)
        totalCostTextView = findViewById(R.id.totalCostTextView)
        mapImage = findViewById(R.id.mapImage)
        vehicleIcon = findViewById(R.id.vehicleIcon)
        fareLayout = findViewById(R.id.fareLayout)
        tripDetails = findViewById(R.id.tripDetails)
        scrollView = findViewById(R.id.scrollView)

        tripDetailsTextView = findViewById(R.id.tripDetailsTextView)
        tripDetailsTextView.setOnClickListener(View.OnClickListener {
            // isShown is true only when the section and all its ancestors are visible, so each tap
            // flips the section and swaps the label text and colour to match.
            if (tripDetails.isShown) {
                tripDetails.visibility = View.GONE
                tripDetailsTextView.text = getString(R.string.view_trip_details)
                tripDetailsTextView.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.color_FF0180A8))
            } else {
                tripDetails.visibility = View.VISIBLE
                tripDetailsTextView.text = getString(R.string.hide_trip_details)
                tripDetailsTextView.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.color_FFFC3446))
                // Posting defers the scroll until after the next layout pass, so the newly shown
                // section's height counts and the view lands on its bottom; scrolling at once
                // would stop at the old end.
                scrollView.post {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
        })

        // The pattern gives an abbreviated month, an unpadded day and a four-digit year.
        dateTextView.text = DateFormaterUtil.getDisplayDateFormatFromString(myTripsModel.iso_date, "MMM d, yyyy")
        tripIdTextView.text = "${getString(R.string.trip_id)} : ${myTripsModel.order_id}"
        fromToTextView.text = "${myTripsModel.header_from} ${getString(R.string.to_common)} ${myTripsModel.header_to}, ${myTripsModel.city}"
        // pickup and dropoff are force-unwrapped here and again below, so a trip missing either
        // one throws.
        timeTextView.text = "${myTripsModel.pickup!!.time} ${getString(R.string.to_common)} ${myTripsModel.dropoff!!.time}"

        // With 2 stops this reads as the via string, then 2, then the stops string; with no stops
        // the line is hidden.
        if(myTripsModel.stops.size >0){
            stopsInfoTextView.visibility = View.VISIBLE
            stopsInfoTextView.text = "${getString(R.string.via)} ${myTripsModel.stops.size} ${getString(R.string.stops)}"
        } else {
            stopsInfoTextView.visibility = View.GONE
        }


        // The second argument 1 is the precision passed to Utility.round; the same call shape is
        // used for the pickup leg and every stop leg.
        distanceTextView.text = "${Utility.round(myTripsModel.finished_distance, 1)} " +
            "${getString(R.string.kms_in)} ${myTripsModel.total_duration}"
        totalCostTextView.text = getString(R.string.Rs)+ Utility.getDoubleWithTwoDigitDecimal(myTripsModel.price)

        // The itemised list is preferred and its zero-valued items are skipped. fare_breakup is
        // used only when the list is empty, and it is then force-unwrapped. For example, fixed
        // 50.0, time 0.0 and distance 120.0 give two rows, fixed then distance, in the order of
        // the checks below.
        if (myTripsModel.fare_breakup_details.size > 0) {
            for (i in myTripsModel.fare_breakup_details) {
                if (i.value != 0.0) {
                    addFareDetails(i.name, i.value)
                }
            }
        } else {
            val fareBreakUp = myTripsModel.fare_breakup!!
            if (fareBreakUp.fixed != 0.0) {
                addFareDetails(getString(R.string.fare_fixed), fareBreakUp.fixed)
            }
            if (fareBreakUp.time != 0.0) {
                addFareDetails(getString(R.string.fare_time), fareBreakUp.time)
            }
            if (fareBreakUp.distance != 0.0) {
                addFareDetails(getString(R.string.fare_distance), fareBreakUp.distance)
            }
            if (fareBreakUp.waiting != 0.0) {
                addFareDetails(getString(R.string.fare_waiting), fareBreakUp.waiting)
            }
            if (fareBreakUp.adjustment != 0.0) {
                addFareDetails(getString(R.string.fare_adjustment), fareBreakUp.adjustment)
            }
            if (fareBreakUp.labour != 0.0) {
                addFareDetails(getString(R.string.fare_labour), fareBreakUp.labour)
            }
        }

        // getIdentifier returns 0 when no mipmap of that name exists in this package. In that case
        // the icon falls back to a remote image, for which truck_url_detail must be non-null.
        val identifier =
            resources.getIdentifier(myTripsModel.vehicle_app_icon_name, "mipmap", getPackageName())
        if (identifier != 0) {
            vehicleIcon.setImageResource(identifier)
        } else {
            Picasso.get().load(Utility.getAbsoluteUrl(this, myTripsModel.truck_url_detail!!))
                .placeholder(R.mipmap.vehicle_placeholder).into(vehicleIcon)
        }

        // The map URL is built from the whole trip model and logged before Picasso loads it.
        val mapUrl = Utility.getStaticMapURL(myTripsModel, true, this)
        Log.d(TAG, "map url: $mapUrl")
        Picasso.get().load(mapUrl).placeholder(R.mipmap.maps_placeholder)
            .into(mapImage)

        // Puts the driver icon at the start side of the driver name, with no top, end or bottom
        // drawable.
        if (driverNameTextView != null) {
            driverNameTextView.setCompoundDrawablesWithIntrinsicBounds(
              appContext.getAppCompatDrawable(R.drawable.ic_super_driver), null,
                null, null)
        }
        driverNameTextView.text = myTripsModel.driver_name
        vehicleNameTextView.text = myTripsModel.vehicle_model
        vehicleNumTextView.text = myTripsModel.vehicle_number

        // Uses the pickup point's time, which is also the start of the overall time range shown
        // above.
        reachedPickupTime.text = "${getString(R.string.reached_pick_up_point_at)} ${myTripsModel.pickup!!.time}"
        kmsTimeView.text =
            "${Utility.round(myTripsModel.pickup_distance, 1)} ${getString(R.string.kms_in)} ${myTripsModel.pickup_time_duration}"

        stopsLayout = findViewById(R.id.stopsLayout)

        // Position 0 is passed for pickup and drop because only the stop branch of
        // loadStopsDetailsView uses it.
        loadStopsDetailsView(
            myTripsModel.pickup!!, MellefenConst.ADDRESS_TYPE_PICKUP, 0
        )

        // Stops are numbered from 1
        for ((index, value) in myTripsModel.stops.withIndex()) {
            loadStopsDetailsView(
                value, MellefenConst.ADDRESS_TYPE_STOP, index + 1
            )
        }

        loadStopsDetailsView(
            myTripsModel.dropoff!!, MellefenConst.ADDRESS_TYPE_DROP, 0
        )
    }

    /**
     * Inflates one fare row and appends it to fareLayout, so rows keep the order of the calls.
     */
    private fun addFareDetails(nameStr: String?, valueFrom: Double) {
        val fareView = layoutInflater.inflate(R.layout.fare_breakup_inflate, null)
        val nameTextView = fareView.findViewById<TextView>(R.id.name)
        val valueTextView = fareView.findViewById<TextView>(R.id.valueText)
        nameTextView.text = nameStr
        // abs moves the minus sign ahead of the currency symbol. For example, -12.5 shows as a
        // minus sign, the symbol, then the formatted 12.5, rather than the symbol followed by a
        // signed number.
        if (valueFrom < 0.0) {
            val valCal = abs(valueFrom)
            valueTextView.text = "-${getString(R.string.Rs)}${Utility.getDoubleWithTwoDigitDecimal(valCal)}"
        } else {
            valueTextView.text = "${getString(R.string.Rs)}${Utility.getDoubleWithTwoDigitDecimal(valueFrom)}"
        }
        fareLayout.addView(fareView)
    }

    /**
     * Builds one timeline row for an address and appends it to stopsLayout. addressType selects
     * the icon and which connectors are hidden, and stopPos is the number drawn for stops.
     */
    private fun loadStopsDetailsView(
        myTripsAddressModel: MyTripsAddressModel,
        addressType: String, stopPos: Int
    ) {

        val stopsView = layoutInflater.inflate(R.layout.trip_stop_inflate, null)
        val locationName: TextView = stopsView.findViewById(R.id.locationName)
        val locationAddress: TextView = stopsView.findViewById(R.id.locationAddress)
        val startTime: TextView = stopsView.findViewById(R.id.startTimeTextView)
        val contactNameText: TextView = stopsView.findViewById(R.id.contactNameText)
        val contactNumText: TextView = stopsView.findViewById(R.id.contactNumber)
        val kmsTimeText: TextView = stopsView.findViewById(R.id.kmsTextView)
        val statusInfoIcon: ImageView = stopsView.findViewById(R.id.statusInfoIcon)
        val kmsLayout: LinearLayout = stopsView.findViewById(R.id.kmsLayout)
        val contactLayout: LinearLayout = stopsView.findViewById(R.id.contactLayout)
        val lineView = stopsView.findViewById<View>(R.id.lineView)

        // The case-insensitive comparison with an empty string is just an emptiness check. Without
        // a name, that line is hidden and the address takes a darker colour in its place.
        if (!myTripsAddressModel.name.equals("", true)) {
            locationName.text = myTripsAddressModel.name
            locationName.visibility = View.VISIBLE
        } else {
            locationName.visibility = View.GONE
            locationAddress.setTextColor(ContextCompat.getColor(this, R.color.color_FF141515))
        }

        locationAddress.text = myTripsAddressModel.address

        // Pickup hides the distance block, since no leg leads to it. Drop hides the connecting
        // line, since it is the last row. A stop gets its number drawn onto the stop icon. Any
        // other type changes none of these.
        if (addressType == MellefenConst.ADDRESS_TYPE_PICKUP) {
            statusInfoIcon.setImageResource(R.mipmap.pickup_done)
            kmsLayout.visibility = View.GONE
        } else if (addressType == MellefenConst.ADDRESS_TYPE_DROP) {
            lineView.visibility = View.GONE
            statusInfoIcon.setImageResource(R.mipmap.drop_done)
        } else if (addressType == MellefenConst.ADDRESS_TYPE_STOP) {
            statusInfoIcon.setImageBitmap(
                Utility.drawTextToBitmap(
                    this,
                    R.mipmap.stop_done,
                    "$stopPos"
                )
            )
        }

        // Shows the leg's distance and travel time as given on the address model.
        kmsTimeText.text =
            "${Utility.round(myTripsAddressModel.distance, 1)} ${getString(R.string.kms_in)} ${myTripsAddressModel.travel_time}"
        kmsTimeText.background = ContextCompat.getDrawable(this, R.drawable.moving_item_rounded_bg_selector)
        kmsTimeText.setTextColor(ContextCompat.getColor(this, R.color.my_trips_text_color))

        startTime.setTextColor(ContextCompat.getColor(this, R.color.color_FF4E5454))
        startTime.text = myTripsAddressModel.time

        // The contact block appears only when a contact exists and its name is non-empty; its
        // mobile number is shown as is.
        if (myTripsAddressModel.contact != null && !myTripsAddressModel.contact!!.name.equals(
                "",
                true
            )
        ) {
            contactLayout.visibility = View.VISIBLE
            contactNameText.text = myTripsAddressModel.contact!!.name
            contactNumText.text = myTripsAddressModel.contact!!.mobile
        } else {
            contactLayout.visibility = View.GONE
        }
        // Appending here means the pickup, stops and drop order in onCreate is the displayed
        // order.
        stopsLayout.addView(stopsView)
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
