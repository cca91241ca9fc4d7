package net.mellefen.app.fragments

import android.location.Location
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase
import com.synnapps.carouselview.CarouselView
import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.dto.AvailableDriverDetails
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.extensions.getCompatDrawable
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility

class HomeVehicleFragment : Fragment(), OnMapReadyCallback, LocationListener,
    VehicleTypePageFragment.LoadDetailView,
    DismissListener, RatePackageCustomListAdapter.packageselected,
    RatePackageDialogFragment.PackageSelectionCallback,
    MultiDateAdapter.OnItemClickListener {
    private var datePostionPaser = 0
    private var currentCityID = 1

    // Available Drivers
    private var databaseFb: FirebaseDatabase? = null
    private var activeDriversList: HashMap<String, AvailableDriverDetails> = HashMap()
    private var activeDriversMarkerList: HashMap<String, Marker> = HashMap()

    // Day NOW / LATER
    private var timeFrameDTO: TimeFrameDTO? = null
    private val TAG: String = HomeVehicleFragment::class.java.simpleName
    private var addressIcon: ImageView? = null
    private var markerButton: ImageButton? = null
    private var errorTV : TextView?= null
    private var tomoDateTV: TextView?= null
    private var todayDateTv: TextView?= null
    private var nowButton: TextView?= null
    private var laterButton: TextView?= null
    private var laterLayout: LinearLayout? = null
    private var twoDayLayout: LinearLayout? = null
    private var multipleLayout: LinearLayout? = null
    private var multiDateLayout: RecyclerView? = null
    private var todayButton: LinearLayout? = null
    private var tomoButton: LinearLayout? = null
    private var timeSlotDTOList: ArrayList<TimeSlotDTO> = ArrayList()
    private var carouselView: CarouselView? = null
    private var eta: Int = 0

    private var currentSelectedLocation: Location = Location("")

    /**
     * Check whether
     * Current time - GPSTimestamp Less than an hour
     * true
     * else
     * false
     */
    private fun activeWithinOneHour(availableDriverDetails: AvailableDriverDetails): Boolean {
        var gpsTmStamp = ""
        try {
            gpsTmStamp = availableDriverDetails.location.gpsisodatetime
            val updatedtime = DateFormaterUtil.getGPSDateTimeFormat(gpsTmStamp)
            Log.d(
                TAG,
                "activeWithinOneHour  ${availableDriverDetails.driverId} -> $gpsTmStamp - $updatedtime"
            )
            updatedtime?.let {
                // The timestamp must be less than one hour old: 3600000 ms is 60 × 60 × 1000. A
                // timestamp parsed 59 minutes ago passes; one parsed 61 minutes ago fails.
                return ((it.time + 3600000) > System.currentTimeMillis())
            }
            // A timestamp that parses to null counts as inactive, the same as a parse failure.
            return false
        } catch (e: Exception) {
            Log.e(
                TAG,
                "####activeWithinOneHour  ${availableDriverDetails.driverId} -> $gpsTmStamp - ${e.message}"
            )
            // The driver id and the raw timestamp are attached so a bad value can be traced; the
            // driver is treated as inactive.
            val crashlytics = Firebase.crashlytics
            crashlytics.setCustomKey("DriverID", availableDriverDetails.driverId)
            crashlytics.setCustomKey("GpsTimeStamp", gpsTmStamp)
            crashlytics.recordException(e)
            return false
        }
    }

    private fun calculateEta() {
        var tempETA = 0
        // Only drivers that currently have a marker count toward the ETA. With no markers the ETA
        // stays 0.
        for ((key, _) in activeDriversMarkerList) {
            activeDriversList[key].let {
                if (it != null) {
                    val result = FloatArray(1)
                    Location.distanceBetween(
                        currentSelectedLocation.latitude,
                        currentSelectedLocation.longitude,
                        it.location.mLatitude,
                        it.location.mLongitude,
                        result
                    )
                    val driverEta = Utility.getETA(result[0]).toInt()
                    // Zero means no ETA found yet, so the smallest ETA wins. For ETAs 7, 3 and 5
                    // the result is 3. A driver whose ETA rounds to 0 is replaced by the next
                    // driver.
                    if (tempETA == 0 || driverEta < tempETA) {
                        tempETA = driverEta
                    }
                }
            }
        }

        eta = tempETA
        setEta(eta)
    }

    private fun showNearbyVehicles() {
        // Both maps are emptied and old markers removed before subscribing, so drivers from the
        // previous city do not stay on the map.
        activeDriversList.clear()
        for ((_, value) in activeDriversMarkerList) {
            value.remove()
        }
        activeDriversMarkerList.clear()
        // Drivers are read per city, keyed by the city id as a string.
        databaseFb!!.getReference("available_drivers").child("$currentCityID")
            .addChildEventListener(object : ChildEventListener {
                override fun onChildChanged(driver: DataSnapshot, previousChildName: String?) {
                    try {
                        val availableDriverDetails = driver.getValue(AvailableDriverDetails::class.java)
                        Log.d(TAG, "####onChildChanged -> ${availableDriverDetails?.driverId} ")
                        availableDriverDetails?.let {
                            activeDriversList[it.driverId] = it
                            // Only a driver who already has a marker is redrawn. A changed driver
                            // with no marker stays off the map even if it now qualifies.
                            if (activeDriversMarkerList.containsKey(it.driverId)) {
                                val marker = activeDriversMarkerList[it.driverId]
                                marker?.remove()
                                if (canShowNearbyVehicleOnMap(it)) {
                                    addMarkerOnMap(it)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Firebase.crashlytics.recordException(e)
                    }
                }

                override fun onChildAdded(driver: DataSnapshot, previousChildName: String?) {
                    try {
                        val availableDriverDetails = driver.getValue(AvailableDriverDetails::class.java)
                        Log.d(TAG, "####onChildAdded -> ${availableDriverDetails?.driverId} ")
                        availableDriverDetails?.let {
                            // A driver id already in the list is ignored here, so a repeated add
                            // does not draw a second marker.
                            if (!activeDriversList.containsKey(it.driverId)) {
                                activeDriversList[it.driverId] = it
                                if (canShowNearbyVehicleOnMap(it)) {
                                    addMarkerOnMap(it)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Firebase.crashlytics.recordException(e)
                    }
                }

                override fun onChildRemoved(driver: DataSnapshot) {
                    try {
                        val availableDriverDetails = driver.getValue(AvailableDriverDetails::class.java)
                        Log.d(TAG, "####onChildRemoved -> ${availableDriverDetails?.driverId} ")
                        availableDriverDetails?.let {
                            if (activeDriversList.containsKey(it.driverId)) {
                                activeDriversList.remove(it.driverId)
                                if (activeDriversMarkerList.containsKey(it.driverId)) {
                                    val marker = activeDriversMarkerList[it.driverId]
                                    marker?.remove()
                                    activeDriversMarkerList.remove(it.driverId)
                                    // The ETA is recomputed only when a marker was actually
                                    // removed, since the ETA only counts drivers that have
                                    // markers.
                                    calculateEta()

                                }
                            }
                        }
                    } catch (e: Exception) {
                        Firebase.crashlytics.recordException(e)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}

                override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                }
            })
    }

    private fun setMarkerColor() {
        addressIcon!!.setImageDrawable(requireContext().getCompatDrawable(R.drawable.marker_blue_map))
        markerButton!!.setImageDrawable(requireContext().getCompatDrawable(R.drawable.marker_blue_map))
    }

    private fun laterButtonClickAction() {
        Log.d(TAG, "timeSlotDTOList.size: " + timeSlotDTOList.size)
        if (carouselView != null)
            carouselView!!.visibility = View.GONE
        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_LATER
        // Later booking needs at least one slot, and the first slot must have a non-blank start
        // time. Otherwise only the toast is shown.
        if (timeSlotDTOList.size > 0 && timeSlotDTOList[0].from!!.isNotBlank()) {
            // The setup runs only while the later layout is hidden, so a second tap does not
            // replay the slide or reset the selection.
            if (!laterLayout!!.isShown) {
                slideDown(laterLayout!!)
                setMainViews(false)
                nowButton!!.isSelected = false
                laterButton!!.isSelected = true

                try {
                    val date = DateFormaterUtil.getDisplayDateFormatFromString(
                        timeSlotDTOList[0].date!!,
                        "d MMM"
                    )
                    val todaysText = getString(R.string.today)
                    val builder = SpannableStringBuilder("$todaysText\n$date")
                    //for first word in the string keep the size, the date line is smaller
                    builder.setSpan(
                        RelativeSizeSpan(1f), 0, todaysText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The smaller span starts at the newline and covers the date. The +1 accounts
                    // for the newline. For "Today" and "14 Mar": 5 + 6 + 1 = 12, which is the full
                    // length.
                    builder.setSpan(
                        RelativeSizeSpan(0.7f),
                        todaysText.length,
                        todaysText.length + date!!.length + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    todayDateTv!!.text = builder

                    // The tomorrow label is filled only with exactly two slots. With one slot, or
                    // with more than two, the tomorrow button is hidden and the closed-for-today
                    // message is set.
                    if (timeSlotDTOList.size == 2) {
                        val dateTomorrow = DateFormaterUtil.getDisplayDateFormatFromString(
                            timeSlotDTOList[1].date!!,
                            "d MMM"
                        )
                        val tomoText = getString(R.string.tomorrow)
                        val builderTomo = SpannableStringBuilder("$tomoText\n$dateTomorrow")
                        //for first word in the string keep the size, the date line is smaller
                        builderTomo.setSpan(
                            RelativeSizeSpan(1f), 0, tomoText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builderTomo.setSpan(
                            RelativeSizeSpan(0.7f),
                            tomoText.length,
                            tomoText.length + dateTomorrow!!.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tomoDateTV!!.text = builderTomo
                    } else {
                        if (tomoButton != null)
                            tomoButton!!.visibility = View.GONE
                        errorTV?.text = resources.getString(R.string.service_hours_closed_for_today_one_day_booking)
                    }

                } catch (e: Exception) {
                    // A formatting failure only skips the labels; the layout choice below still
                    // runs.
                    e.printStackTrace()
                }
                // A non-empty display date means a date was picked before, so that position is
                // restored instead of reset.
                if (!timeFrameDTO!!.displayDate.equals("", true)) {
                    datePostionPaser = timeFrameDTO!!.selectedDatePos
                    if (timeSlotDTOList.size > 2) {
                        twoDayLayout!!.visibility = View.GONE
                        multipleLayout!!.visibility = View.VISIBLE
                        loadDateView()
                    } else {
                        twoDayLayout!!.visibility = View.VISIBLE
                        multipleLayout!!.visibility = View.GONE
                        // With the two-day layout, only positions 0 and 1 have a button. Any other
                        // saved position selects nothing.
                        if (datePostionPaser == 0) {
                            todayButton!!.performClick()
                        } else if (datePostionPaser == 1) {
                            tomoButton!!.performClick()
                        }
                    }
                } else {
                    if (timeSlotDTOList.size > 2) {
                        twoDayLayout!!.visibility = View.GONE
                        multipleLayout!!.visibility = View.VISIBLE
                        loadDateView()
                    } else {
                        twoDayLayout!!.visibility = View.VISIBLE
                        multipleLayout!!.visibility = View.GONE
                        // With no earlier selection, the first date is selected by default.
                        timeFrameDTO!!.selectedDatePos = 0
                        datePostionPaser = 0
                        todayButton!!.performClick()
                    }
                }
            }
        } else {
            Utility.displayToast(requireContext(), getString(R.string.later_booking_not_accepting), Toast.LENGTH_LONG)
        }
    }

    /*
       * Slide Animation
       * */
    fun slideUp(view: LinearLayout) {
        // The view moves up by its own height. fillAfter keeps it at the end position.
        val animate = TranslateAnimation(0f, 0f, 0f, -view.height.toFloat() /*hide*/)
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
        // The view is set to GONE as soon as the animation starts. The listener sets it again when
        // the animation ends.
        view.visibility = View.GONE
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // code for after finish
                view.visibility = View.GONE
            }
        })
    }

    fun slideDown(view: LinearLayout) {
        // The view must be visible before the animation starts, or nothing is drawn.
        view.visibility = View.VISIBLE
        // The view always starts 800 px above its place, not its own height above it.
        val animate = TranslateAnimation(0f, 0f, -800f, 0f)
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)

        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
        })
    }

    /**
     * A tapped date in the multi-date list loads the hour slots for that position.
     */
    override fun onItemClick(view: View, position: Int) {
        loadHourTimeView(position)
    }

    private fun loadDateView() {
        Log.d(TAG, "timeFrameDTO!!.selectedDatePos: " + timeFrameDTO!!.selectedDatePos)
        val selectedDatePos = timeFrameDTO!!.selectedDatePos

        // The adapter is given the saved position so that date is shown as selected. The hour
        // slots for the same position are loaded right after.
        val multiDateAdapter = MultiDateAdapter(timeSlotDTOList, selectedDatePos)
        multiDateAdapter.setOnItemClickListener(this)
        multiDateLayout!!.adapter = multiDateAdapter
        multiDateLayout!!.smoothScrollToPosition(selectedDatePos)

        loadHourTimeView(selectedDatePos)

    }

}
