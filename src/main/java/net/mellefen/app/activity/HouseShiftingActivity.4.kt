package net.mellefen.app.activity

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.ParseException
import java.util.Calendar
import java.util.Locale
import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.TimeAdapter
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log

class HouseShiftingActivity : AppCompatActivity(),
    VehicleTypePageFragment.LoadDetailView {

    private lateinit var TAG: String
    private lateinit var binding: ActivityHouseShiftingBinding
    private var timeFrameDTO: TimeFrameDTO? = null
    private lateinit var timeSlotDTOList: ArrayList<TimeSlotDTO>
    private lateinit var hourModelList: ArrayList<HourModel>
    private lateinit var minModelList: ArrayList<HourModel>
    var previousSelectedView: View? = null

    private var datePositionPaser: Int = 0

    private fun loadDateView() {
        Log.d(TAG, "timeFrameDTO!!.selectedDatePos: " + timeFrameDTO!!.selectedDatePos)
        val multiDateAdapter = MultiDateAdapter(timeSlotDTOList, timeFrameDTO!!.selectedDatePos)
        multiDateAdapter.setOnItemClickListener(object : MultiDateAdapter.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                // Keeps a single date item marked as selected across clicks.
                if (previousSelectedView != null) {
                    previousSelectedView!!.isSelected = false
                }
                view.isSelected = true
                previousSelectedView = view

                loadHourTimeView(position)
            }
        })
        binding.multiDateLayout.adapter = multiDateAdapter
        binding.multiDateLayout.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.multiDateLayout.smoothScrollToPosition(timeFrameDTO!!.selectedDatePos)
    }


    /**
     * Rebuilds hourModelList for one date, resets the stored hour, minute and display text, and
     * returns the index of the hour to preselect. timeFrameDTO and timeSlotDTOList must be set
     * first.
     */
    private fun loadHourValues(datePos: Int): Int {
        hourModelList.clear()
        var hourSelectedPos = 0
        var isHourClosed = false
        val hour_list = ArrayList<Int>()
        var st_hr = 0
        var end_hr = 0
        val timeSlotDTO = timeSlotDTOList[datePos]
        val formattedDate = timeSlotDTO.date!!
        timeFrameDTO!!.displayDate = formattedDate
        timeFrameDTO!!.selectedDatePos = datePos
        timeFrameDTO!!.selectedHour = 0
        timeFrameDTO!!.selectedMin = 0
        timeFrameDTO!!.displayTime = ""
        timeFrameDTO!!.later_value = ""
        try {
            // collect the hours that fall inside closed periods
            for (j in 0 until timeSlotDTO.closed_hours_details.size) {
                val closed_hours = timeSlotDTO.closed_hours_details[j]

                var date_time = DateFormaterUtil.getTimeFromString(closed_hours.from!!)
                var cal_time = Calendar.getInstance()
                cal_time.time = date_time
                var hr_1 = cal_time.get(Calendar.HOUR_OF_DAY)

                date_time = DateFormaterUtil.getTimeFromString(closed_hours.to!!)
                cal_time = Calendar.getInstance()
                cal_time.time = date_time
                val hr_2 = cal_time.get(Calendar.HOUR_OF_DAY)

                // A closed period covers its from-hour and excludes its to-hour, e.g. 13:00 to
                // 15:00 closes 13 and 14.
                while (hr_1 < hr_2) {
                    hour_list.add(hr_1)
                    hr_1++
                }
            }

            var date_time = DateFormaterUtil.getTimeFromString(timeSlotDTO.from!!)
            var cal_time = Calendar.getInstance()
            cal_time.time = date_time
            st_hr = cal_time.get(Calendar.HOUR_OF_DAY)

            date_time = DateFormaterUtil.getTimeFromString(timeSlotDTO.to!!)
            cal_time = Calendar.getInstance()
            cal_time.time = date_time
            end_hr = cal_time.get(Calendar.HOUR_OF_DAY)

            // earliest bookable time is 30 minutes from now, rounded up to the next hour past :54
            cal_time = Calendar.getInstance()
            cal_time.add(Calendar.MINUTE, 30)
            var current_min = cal_time.get(Calendar.MINUTE)
            if (current_min > 54) {
                // Pushes a minute of 55 to 59 up to the next full hour, e.g. now 10:27 gives
                // 10:57, so 3 minutes are added to reach 11:00.
                val no = 60 - current_min
                cal_time.add(Calendar.MINUTE, no)
            }
            val st_cur_hr = cal_time.get(Calendar.HOUR_OF_DAY)

            // date_time still holds the parsed slot end, so en_cur_hr is the same as end_hr before
            // the increment below.
            cal_time = Calendar.getInstance()
            cal_time.time = date_time
            val en_cur_hr = cal_time.get(Calendar.HOUR_OF_DAY)

            // Position 0 is handled as today: every hour from the slot start up to, but not
            // including, the earliest bookable hour is closed.
            if (datePos == 0) {
                var i = st_hr
                while (i < st_cur_hr) {

                    hour_list.add(i)
                    i++
                }

                // When the earliest bookable hour is the last hour of the slot, that hour is
                // closed as well, leaving no open hour for today.
                if (st_cur_hr == en_cur_hr) {
                    hour_list.add(st_cur_hr)
                }
            }

            // Makes the end hour itself a list entry, e.g. a slot from 9 to 18 gives 10 entries, 9
            // through 18.
            end_hr += 1

            for (i in st_hr until end_hr) {
                val hours = HourModel()
                hours.hour = i
                if (!hour_list.contains(i)) {

                    binding.errorLayout.visibility = View.GONE
                    binding.timeViewLayout.visibility = View.VISIBLE

                    hours.closed = false

                    if (timeFrameDTO!!.selectedHourPos != -1) {

                        // Picks the first open hour whose index is at least the stored
                        // selectedHourPos; with -1 the first open hour is picked.
                        if (timeFrameDTO!!.selectedHourPos <= hourModelList.size) {
                            if (!isHourClosed) {
                                hourSelectedPos = hourModelList.size
                                isHourClosed = true
                            }
                        }

                    } else {

                        //for default time selection
                        if (!isHourClosed) {
                            hourSelectedPos = hourModelList.size
                            isHourClosed = true
                        }

                    }

                } else {
                    hours.closed = true
                }
                hourModelList.add(hours)
            }
            // No open hour was found, so the error layout replaces the time picker.
            if (!isHourClosed) {
                binding.errorLayout.visibility = View.VISIBLE
                binding.timeViewLayout.visibility = View.GONE
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        Log.d(TAG, "hourModelList: " + hourModelList.size)
        Log.d(TAG, "hourModelList: " + hourSelectedPos)
        return hourSelectedPos
    }

    private fun loadHourTimeView(datePos: Int) {
        datePositionPaser = datePos
        Log.d("loadHourTimeView", "datePositionPaser: $datePositionPaser")
        val selectedPosition = loadHourValues(datePos)
        val hourTimeAdapter = object : TimeAdapter(this, hourModelList) {}
        hourTimeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                binding.hourRecyclerView.smoothScrollToPosition(position)
            }
        })
        binding.hourRecyclerView.adapter = hourTimeAdapter
        // Position 0 is either the first entry or the value returned when nothing is open, so no
        // scroll is needed.
        if (selectedPosition != 0)
            binding.hourRecyclerView.smoothScrollToPosition(selectedPosition)
    }

    /**
     * Fills 12 five-minute entries. With isEndHour only :00 stays open. With isAllClosed every
     * entry is closed and 0 is returned.
     */
    private fun loadMinValues(datePositionPaser: Int, isCurrentHour: Boolean, isAllClosed: Boolean, isEndHour: Boolean): Int {
        var st_pos = 0
        var min_selected_pos = 0
        var isMinSelected = false
        minModelList.clear()
        try {
            val min_array = arrayOf(0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55)
            // This rounding must match the one in loadHourValues; otherwise the hour list and the
            // minute list disagree on the earliest bookable time.
            var cal_time = Calendar.getInstance()

            cal_time.add(Calendar.MINUTE, 30)
            val current_min = cal_time.get(Calendar.MINUTE)
            if (current_min > 54) {
                val no = 60 - current_min
                cal_time.add(Calendar.MINUTE, no)
            }


            if (datePositionPaser == 0 && isCurrentHour) {
                val start_min = cal_time.get(Calendar.MINUTE)
                // Rounds the earliest minute up to the next five-minute slot, e.g. 10:43 gives 43
                // / 5 = 8 with remainder 3, so index 9 (:45). Because 55 to 59 were already pushed
                // to the next hour, start_min is at most 54, so st_pos is at most 11 and always
                // stays inside min_array.
                st_pos = start_min / 5
                if (start_min % 5 > 0) {
                    st_pos++
                }
            }

            for (i in 0 until min_array.size) {
                val hourModel = HourModel()
                hourModel.min = min_array[i]

                if (isEndHour) {
                    if (!isMinSelected) {
                        min_selected_pos = minModelList.size
                        isMinSelected = true
                    }
                    if (i != 0) {
                        hourModel.closed = true
                    }

                } else {
                    if (!isAllClosed && st_pos <= i) {
                        if (timeFrameDTO!!.selectedMinPos != -1) {
                            // Picks the first open minute whose index is at least the stored
                            // selectedMinPos.
                            if (timeFrameDTO!!.selectedMinPos <= i) {
                                if (!isMinSelected) {
                                    min_selected_pos = minModelList.size
                                    isMinSelected = true
                                }
                            }
                        } else {
                            if (!isMinSelected) {
                                min_selected_pos = minModelList.size
                                isMinSelected = true
                            }
                        }
                        hourModel.closed = false

                    } else {
                        hourModel.closed = true
                    }
                }
                minModelList.add(hourModel)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        Log.d(TAG, "hourModelList: " + minModelList.size)
        Log.d(TAG, "hourModelList: " + min_selected_pos)
        return min_selected_pos
    }

    private fun loadMinTimeView(datePositionPaser: Int, isCurrentHour: Boolean, isAllClosed: Boolean, isEndHour: Boolean) {
        Log.d("loadMinTimeView", "datePositionPaser: $datePositionPaser")
        val selectedPosition = loadMinValues(datePositionPaser, isCurrentHour, isAllClosed, isEndHour)
        val minTimeAdapter = object : TimeAdapter(this, minModelList) {}
        minTimeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                binding.minRecyclerView.smoothScrollToPosition(position)
            }
        })
        binding.minRecyclerView.adapter = minTimeAdapter
        binding.minRecyclerView.smoothScrollToPosition(selectedPosition)
    }

    private fun setDoneButtonEnable(b: Boolean) {
        if (b) {
            binding.btnDone.isEnabled = true
            binding.btnDone.setTextColor(ContextCompat.getColor(this, R.color.book_now_color))
        } else {
            binding.btnDone.isEnabled = false
            binding.btnDone.setTextColor(ContextCompat.getColor(this, R.color.Gray))
        }
    }

    private fun updateTime() {
        var hour = timeFrameDTO!!.selectedHour
        val min = timeFrameDTO!!.selectedMin
        val format: String
        // Converts 24-hour to 12-hour text: 13 becomes "01 PM", 12 stays "12 PM", 0 stays "00 AM".
        if (hour < 12) {
            format = "AM"
        } else {
            if (hour != 12) {
                hour -= 12
            }
            format = "PM"
        }
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        val hour_time = String.format(Locale.ENGLISH, "%02d", hour)
        val min_time = String.format(Locale.ENGLISH, "%02d", min)
        val time_display = "$hour_time:$min_time"
        timeFrameDTO!!.displayTime = "$time_display $format"
        binding.selectedTimeTextView.text = time_display
        binding.selectedTimeZone.text = format
    }

    // slide the view from its current position to below itself
    private fun slideDown(view: LinearLayout) {
        // The view is hidden before the slide starts, and fillAfter holds the end frame until
        // clearAnimation runs.
        view.visibility = View.GONE
        val animate = TranslateAnimation(
            0f,                 // fromXDelta
            0f,                 // toXDelta
            0f,                 // fromYDelta
            view.height.toFloat())       // toYDelta
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    // slide the view from below itself to the current position
    private fun slideUp(view: LinearLayout) {
        val animate = TranslateAnimation(
            0f,                 // fromXDelta
            0f,                 // toXDelta
            view.height.toFloat(),          // fromYDelta
            0f)                // toYDelta
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
        // The view is made visible after the animation starts, so it appears from below rather
        // than at its final place.
        view.visibility = View.VISIBLE
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

}
