package net.mellefen.app.fragments

import android.location.Location
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.OnMapReadyCallback
import java.text.ParseException
import java.util.Calendar
import java.util.Locale
import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.adapter.TimeAdapter
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

class HomeVehicleFragment : Fragment(), OnMapReadyCallback, LocationListener,
    VehicleTypePageFragment.LoadDetailView, DismissListener,
    RatePackageDialogFragment.PackageSelectionCallback, MultiDateAdapter.OnItemClickListener, RatePackageCustomListAdapter.packageselected {

    private val TAG = this::class.java.simpleName

    private var hourModelList: ArrayList<HourModel> = ArrayList()
    private var minModelList: ArrayList<HourModel> = ArrayList()
    private  var sessionManager: SessionManager? = null

    private var timeFrameDTO: TimeFrameDTO? = null
    private var selectedTimeTextView: TextView? = null
    private var selectedTimeZone: TextView? = null
    var hourRecyclerView: RecyclerView? = null
    var minRecyclerView: RecyclerView? = null

    private var timeViewLayout: android.widget.LinearLayout? = null
    private var errorLayout: android.widget.RelativeLayout? = null

    private var datePostionPaser: Int = 0

    private var timeSlotDTOList: ArrayList<TimeSlotDTO> = ArrayList()



    /**
     * Remembers the chosen date index and rebuilds the hour wheel for it. A returned position of 0
     * leaves the list at its top without scrolling.
     */
    private fun loadHourTimeView(datePostionPaser: Int) {
        this.datePostionPaser = datePostionPaser
        Log.d("loadHourTimeView", "datePostionPaser: " + datePostionPaser)
        val pos = loadHourValues(datePostionPaser)
        val timeAdapter = object : TimeAdapter(hourModelList, requireActivity()) {}
        timeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                hourRecyclerView!!.smoothScrollToPosition(position)
            }
        })
        hourRecyclerView!!.adapter = timeAdapter
        if (pos == 0) {
        } else {
            hourRecyclerView!!.smoothScrollToPosition(pos!!)
        }
    }

    /**
     * Returns the hourModelList index to preselect. It is 0 when no hour is open, or when parsing
     * fails before an open hour is found.
     */
    private fun loadHourValues(datePostionPaser: Int): Int? {
        var selectedHourPos = 0
        try {
            hourModelList.clear()

            val closedHours = ArrayList<Int>()
            // Throws IndexOutOfBoundsException if the index is outside timeSlotDTOList, and that
            // is not caught here.
            val timeSlotDTO = timeSlotDTOList[datePostionPaser]

            // A new date discards any earlier hour, minute, display time and later_value, so no
            // selection from the old date is carried over.
            timeFrameDTO!!.displayDate = timeSlotDTO.date!!
            timeFrameDTO!!.selectedDatePos = datePostionPaser

            var isHourSelected = false
            timeFrameDTO!!.selectedHour = 0
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            timeFrameDTO!!.later_value = ""


                if (timeSlotDTO.closed_hours_details!!.size != 0) {
                    for (i in 0 until timeSlotDTO.closed_hours_details!!.size) {
                        val closedHoursDTO = timeSlotDTO.closed_hours_details!![i]
                        val startDate1 =
                            DateFormaterUtil.getTimeFromString(
                                closedHoursDTO.from!!
                            )
                        var sd = Calendar.getInstance()
                        sd.time = startDate1
                        val closedStart = sd.get(Calendar.HOUR_OF_DAY)

                        val endDate = DateFormaterUtil.getTimeFromString(closedHoursDTO.to!!)
                        val ed = Calendar.getInstance()
                        ed.time = endDate
                        val closedEnd = ed.get(Calendar.HOUR_OF_DAY)

                        // The start hour is closed and the end hour is not. For example,
                        // 13:00–15:00 closes hours 13 and 14. If the end hour is not after the
                        // start hour, nothing is closed.
                        for (closed in closedStart until closedEnd) {
                            closedHours.add(closed)
                        }
                    }
                }

                val mStartDate = DateFormaterUtil.getTimeFromString(timeSlotDTO.from!!)
                val mEndDate = DateFormaterUtil.getTimeFromString(timeSlotDTO.to!!)
                val startce = Calendar.getInstance()
                startce.time = mStartDate
                val startHour = startce.get(Calendar.HOUR_OF_DAY)


                // Earliest bookable time is 30 minutes from now, rounded up to the next hour when close to it
                var ec = Calendar.getInstance()
                ec.add(Calendar.MINUTE, 30)
                val endMinute = ec.get(Calendar.MINUTE)

                // Minutes 55–59 roll over to the next full hour. For example, 10:27 + 30 min =
                // 10:57, which becomes 11:00, so startCurrentHour is 11.
                if (endMinute > 54) {
                    ec.add(Calendar.MINUTE, 60 - endMinute)
                }
                val startCurrentHour = ec.get(Calendar.HOUR_OF_DAY)

                ec = Calendar.getInstance()
                ec.time = mEndDate
                val endHour = ec.get(Calendar.HOUR_OF_DAY)

                // Index 0 is today, and only today hides the hours before the earliest bookable
                // hour. For example, a window opening at 8 with startCurrentHour 11 closes hours
                // 8, 9 and 10.
                if (datePostionPaser == 0) {
                    for (closed in startHour until startCurrentHour)
                        closedHours.add(closed)
                    // When the earliest bookable hour equals the closing hour, that hour is closed
                    // too.
                    if (startCurrentHour == endHour)
                        closedHours.add(startCurrentHour)
                }


                // The end hour is included. For example, 08:00–20:00 yields 13 rows, from 8
                // through 20.
                for (i in startHour until endHour + 1) {
                    val hourModel = HourModel()
                    hourModel.hour = i
                    if (!closedHours.contains(i)) {
                        errorLayout!!.visibility = View.GONE
                        timeViewLayout!!.visibility = View.VISIBLE
                        hourModel.isClosed = false
                        // With a stored selectedHourPos, the first open hour whose row index is at
                        // least that value is preselected. Otherwise the first open hour is
                        // preselected.
                        if (timeFrameDTO!!.selectedHourPos != -1) {
                            if (timeFrameDTO!!.selectedHourPos <= hourModelList.size && !isHourSelected) {
                                selectedHourPos = hourModelList.size
                                isHourSelected = true
                            }
                        } else {
                            if (!isHourSelected) {
                                selectedHourPos = hourModelList.size
                                isHourSelected = true
                            }
                        }

                    } else {
                        hourModel.isClosed = true
                    }
                    hourModelList.add(hourModel)
                }
                // No open hour means the whole day is unbookable, so the error view replaces the
                // time picker.
                if (!isHourSelected) {
                    errorLayout!!.visibility = View.VISIBLE
                    timeViewLayout!!.visibility = View.GONE
                }


        } catch (e: ParseException) {
            // On a bad time string the list stays partly built and the position found so far is
            // still returned.
            e.printStackTrace()
        }

        Log.d(TAG, "hourModelList: " + hourModelList.size)
        Log.d(TAG, "hourModelList: $selectedHourPos")
        return selectedHourPos
    }

    private fun loadMinTimeView(
        datePostionPaser: Int,
        isHasValue: Boolean,
        isClosedForday: Boolean,
        isEndHours: Boolean
    ) {
        Log.d("loadMinTimeView", "datePostionPaser: $datePostionPaser")

        val pos = loadMinValues(datePostionPaser, isHasValue, isClosedForday, isEndHours)
        val timeAdapter = object : TimeAdapter(minModelList, requireActivity()) {}
        timeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                minRecyclerView!!.smoothScrollToPosition(position)

            }
        })
        minRecyclerView!!.adapter = timeAdapter
        // pos is never null, because loadMinValues always returns a number.
        minRecyclerView!!.smoothScrollToPosition(pos!!)
    }

    /**
     * Builds twelve five-minute rows and returns the index to preselect. isEndHours leaves only
     * :00 open. isClosedForday closes every row and keeps position 0.
     */
    private fun loadMinValues(
        datePostionPaser: Int,
        isHasValue: Boolean,
        isClosedForday: Boolean,
        isEndHours: Boolean
    ): Int? {
        var selectedHourPos = 0

        try {

            minModelList.clear()

            val hoursValue = arrayOf(0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55)

            var ec = Calendar.getInstance()
            ec.add(Calendar.MINUTE, 30)
            val endMinuteTemp = ec.get(Calendar.MINUTE)

            // Uses the same 30-minute lead and rounding as loadHourValues, so both wheels agree on
            // the earliest time.
            if (endMinuteTemp > 54)
                ec.add(Calendar.MINUTE, 60 - endMinuteTemp)

            // First selectable five-minute slot in the current hour
            var index = 0
            if (datePostionPaser == 0) {
                if (isHasValue) {
                    var endMinute = ec.get(Calendar.MINUTE)
                    // This is the ceiling of the minute divided by 5. For example, 10:12 + 30 =
                    // 10:42, which gives index 9, so :45 is the first open slot. After rolling to
                    // a full hour the minute is 0, so every slot is open.
                    index = endMinute / 5
                    if (endMinute % 5 > 0)
                        index += 1
                }
            }

            var isMinSelected = false
            for (i in hoursValue.indices) {
                val hourModel = HourModel()
                hourModel.min = hoursValue[i]
                if (isEndHours) {
                    if (!isMinSelected) {
                        selectedHourPos = minModelList.size
                        isMinSelected = true
                    }
                    if (i != 0) {
                        hourModel.isClosed = true
                    }
                } else if (!isClosedForday && index <= i) {
                    // With a stored selectedMinPos, the first open slot at or after that index is
                    // preselected.
                    if (timeFrameDTO!!.selectedMinPos != -1) {
                        if (timeFrameDTO!!.selectedMinPos <= i && !isMinSelected) {
                            selectedHourPos = minModelList.size
                            isMinSelected = true
                        }
                    } else {
                        if (!isMinSelected) {
                            selectedHourPos = minModelList.size
                            isMinSelected = true
                        }
                    }

                    hourModel.isClosed = false
                } else {
                    hourModel.isClosed = true
                }
                minModelList.add(hourModel)
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        Log.d(TAG, "hourModelList: " + minModelList.size)
        Log.d(TAG, "hourModelList: $selectedHourPos")
        return selectedHourPos
    }


    private fun updateTime() {
        var hour = timeFrameDTO!!.selectedHour
        val min = timeFrameDTO!!.selectedMin
        var strMeridiem: String

        // This is a 12-hour display. For example, 13:05 shows as "01:05 PM", while 12 stays "12
        // PM". Hours below 12 are not changed.
        strMeridiem = if (hour < 12) {
            "AM"
        } else {
            if (hour != 12) {
                hour -= 12
            }
            "PM"
        }

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        val hourStr = String.format(Locale.ENGLISH, "%02d", hour)
        val minStr = String.format(Locale.ENGLISH, "%02d", min)

        var time = "$hourStr:$minStr"

        timeFrameDTO!!.displayTime = "$time $strMeridiem"

        selectedTimeTextView!!.text = time
        selectedTimeZone!!.text = strMeridiem

    }

    /**
     * With no location no request is sent and no toast is shown.
     */
    private fun callTimeSlots(location: Location?) {
        if (location == null)
            return
        try {
            var latitude = location.latitude
            var longitude = location.longitude
            val url = MellefenConst.URL_BOOKING_TIME_SLOTS
            val reqParam = HashMap<String, String>()
            reqParam[MellefenConst.KEY_LATITUDE] = latitude.toString()
            reqParam[MellefenConst.KEY_LONGITUDE] = longitude.toString()
            val header = HashMap<String, String?>()
            header[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken

            val formatedUrl = StaticClass.getFormatedUrl(requireActivity(), reqParam, url)
            Log.d(TAG, "url: $formatedUrl")
            GetAvailableTimeSlotsService(reqParam, header, activity, formatedUrl).executeHeader()
        } catch (e: Exception) {
            // Any failure here, including a missing session user, shows the location error toast
            // instead of crashing.
            e.printStackTrace()
            Utility.displayToast(activity, getString(R.string.unable_to_find_loc_booking), 0)
        }

    }
}
