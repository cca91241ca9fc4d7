package net.mellefen.app.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Locale
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.extensions.getAppCompatDrawable
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Utility

class HouseShiftingActivity : AppCompatActivity(),
    VehicleTypePageFragment.LoadDetailView {

    private val TAG: String
    private val REQUEST_CODE_PICKUP_ADDRESS: Int

    private val REQUEST_CODE_DROP_ADDRESS: Int

    private var currentBookingDTO: BookingDTO? = null

    private var datePositionPaser: Int = 0
    private var pickupAddressInfoDTO: AddressInfoDTO? = null
    private var dropAddressInfoDTO: AddressInfoDTO? = null

    private var timeFrameDTO: TimeFrameDTO? = null

    private lateinit var binding: ActivityHouseShiftingBinding

    private var hourModelList: ArrayList<HourModel> = ArrayList()
    private var minModelList: ArrayList<HourModel> = ArrayList()
    private fun closeScreen(view: View) {
        finish()
    }

    private fun openPickupPlaces(view: View) {
        val placeSearchIntent = Intent(this, PlaceRecyclerActivity::class.java)
        placeSearchIntent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, pickupAddressInfoDTO)
        placeSearchIntent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.pickup_from))
        // Pickup and drop both pass list position 0, so the request code alone tells the two
        // results apart.
        placeSearchIntent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 0)
        placeSearchIntent.putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
        startActivityForResult(placeSearchIntent, REQUEST_CODE_PICKUP_ADDRESS)
    }

    private fun openDropPlaces(view: View) {
        val placeSearchIntent = Intent(this, PlaceRecyclerActivity::class.java)
        placeSearchIntent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, dropAddressInfoDTO)
        placeSearchIntent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
        placeSearchIntent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 0)
        placeSearchIntent.putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
        startActivityForResult(placeSearchIntent, REQUEST_CODE_DROP_ADDRESS)
    }

    private fun onHourItemClick(
        recyclerView: RecyclerView,
        itemView: View,
        position: Int
    ) {
        Log.d(TAG, "pos: $position")
        if (!hourModelList[position].isClosed) {

            setDoneButtonEnable(true)
            // timeFrameDTO must already be set before any hour or minute is tapped, or these `!!`
            // calls throw.
            timeFrameDTO!!.selectedHour = hourModelList[position].hour
            timeFrameDTO!!.selectedHourPos = position

            updateTime()

            // True only for the last entry in hourModelList.
            val isEndHour = (position == hourModelList.size - 1)
            when (datePositionPaser) {
                0 -> {
                    // Earliest slot today is 30 minutes from now, moved to the next full hour near the end of one
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.MINUTE, 30)
                    val min = calendar.get(Calendar.MINUTE)
                    // Minutes 55 to 59 round up to the next hour. For example, at 10:27 the clock
                    // plus 30 is 10:57, so 3 minutes are added and the earliest hour becomes 11.
                    if(min > 54) {
                        calendar.add(Calendar.MINUTE, 60 - min)
                    }
                    val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

                    // The second argument is true only when the chosen hour is today's earliest
                    // bookable hour.
                    if (currentHour == hourModelList[position].hour) {
                        loadMinTimeView(datePositionPaser, true, false, isEndHour)
                    } else {
                        loadMinTimeView(datePositionPaser, false, false, isEndHour)
                    }
                }
                else -> {
                    loadMinTimeView(datePositionPaser, false, false, isEndHour)
                }
            }
        } else {
            loadMinTimeView(datePositionPaser, false, true, false)
            // -1 and an empty displayTime mark that no time is chosen, so confirmLaterTime rejects
            // it with time_slot_error.
            timeFrameDTO!!.selectedHourPos = -1
            timeFrameDTO!!.selectedHour = 0
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            binding.selectedTimeTextView.text = "Closed hours"
            binding.selectedTimeZone.text = ""
            setDoneButtonEnable(false)
        }
    }

    private fun onMinItemClick(
        recyclerView: RecyclerView,
        itemView: View,
        position: Int
    ) {
        Log.d(TAG, "pos: $position")
        if (!minModelList[position].isClosed) {
            setDoneButtonEnable(true)
            timeFrameDTO!!.selectedMin = minModelList[position].min
            timeFrameDTO!!.selectedMinPos = position
            updateTime()
        } else {
            // Only the minute is cleared here, and the selected hour stays as it was.
            timeFrameDTO!!.selectedMinPos = -1
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            binding.selectedTimeTextView.text = "Closed hours"
            binding.selectedTimeZone.text = ""
            setDoneButtonEnable(false)
        }
    }


    /**
     * Each add-on switch fetches a new fare whether it was turned on or off.
     */
    private fun onSecondSwitchChecked(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        callGetFare()
    }

    private fun onDeliverySwitchChecked(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        callGetFare()
    }

    private fun onThirdSwitchChecked(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        callGetFare()
    }

    private fun onFourthSwitchChecked(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        callGetFare()
    }

    private fun onLabourSwitchChecked(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // Turning labour on sets one labourer and selects option 0. Only the off branch asks for a
        // new fare directly.
        if (isChecked) {
            currentBookingDTO?.labour_option?.num_of_labours = 1
            setLabourOption(0)
            binding.llRgLabour.visibility = View.VISIBLE
        } else {
            currentBookingDTO!!.labour_option?.num_of_labours = 0
            callGetFare()
            binding.llRgLabour.visibility = View.GONE
        }
    }

    private fun selectTodayDate(view: View) {
        binding.tomoButton.isSelected = false
        binding.todayButton.isSelected = true

        // Index 0 is today and 1 is tomorrow.
        loadHourTimeView(0)
    }

    private fun selectTomorrowDate(view: View) {
        binding.todayButton.isSelected = false
        binding.tomoButton.isSelected = true

        loadHourTimeView(1)
    }

    private fun closeBookLaterBackdropClick(view: View) {
        closeBookLater()
    }

    private fun closeBookLaterClick(view: View) {
        closeBookLater()
    }

    private fun confirmLaterTime(view: View) {
        // A blank displayTime means no open hour and minute is chosen.
        if (timeFrameDTO!!.displayTime.isNotBlank()) {
            slideDown(binding.laterLayout)
            binding.backdrop.visibility = View.GONE

            timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_LATER
            // The ETA is cleared because this booking is for a later time.
            currentBookingDTO!!.etaValue = ""

            // Locale.ENGLISH keeps the digits ASCII on any device locale, and %02d pads, so 9 and
            // 5 become "09:05" to match the "HH:mm" part of the pattern.
            val selectedHour = String.format(Locale.ENGLISH, "%02d", timeFrameDTO!!.selectedHour)
            val min = String.format(Locale.ENGLISH, "%02d", timeFrameDTO!!.selectedMin)
            val time = "$selectedHour:$min"
            timeFrameDTO!!.later_value = DateFormaterUtil.getISODateTimeFormat(
                timeFrameDTO!!.displayDate + " " + time,
                "yyyy-MM-dd HH:mm"
            )

            currentBookingDTO!!.timeframe = timeFrameDTO

            // The app moves on only with at least two stops and a second stop whose longitude is
            // not 0, which counts as unset. Otherwise the sheet has already closed and nothing
            // else happens.
            if (currentBookingDTO!!.addressListForDragAndDrop.size >= 2 && currentBookingDTO!!.addressListForDragAndDrop[1].geopoint.longitude != 0.toDouble()) {
                val nextScreen = Intent(this, BookingConfirmationActivity::class.java)
                nextScreen.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
                nextScreen.putExtra(MellefenConst.INTENT_FROM_REBOOK, false)
                nextScreen.putExtra(
                    MellefenConst.INTENT_REBOOK_FROM,
                    MellefenConst.CONFIRM_SCREEN_FROM_NORAML
                )
                nextScreen.putExtra(MellefenConst.INTENT_FOR_HOUSE_SHIFTING, true)
                // The confirmation screen is started with PLACE_AUTOCOMPLETE_REQUEST_CODE as its
                // request code.
                startActivityForResult(
                    nextScreen,
                    MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE
                )
            }
        } else {
            Utility.displayToast(this, getString(R.string.time_slot_error), Toast.LENGTH_LONG)
        }
    }

    private fun toggleDropLayout(view: View) {
        binding.elDrop.toggle()
        // isExpanded is read after toggle(), so the icon shows the new state.
        if (binding.elDrop.isExpanded) {
            binding.tvDropLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getAppCompatDrawable(R.drawable.ic_collapse_black),
                null
            )
        } else {
            binding.tvDropLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getAppCompatDrawable(R.drawable.ic_expand_black),
                null
            )

        }
    }

    private fun showFareBreakup(view: View) {
        Utility.callCleverTapPush(this, MellefenConst.ESTIMATE_FARE_BREAKUP_SCREEN)
        showFareInfoPopup()
    }

    private fun submitBooking(view: View) {
        if (!validateInputs(false)) {
            return
        }
        // This must run before the same-city check, which reads the stops from currentBookingDTO.
        updateCurrentBookingDTO()
        if (!validateStopsForSameCity(currentBookingDTO!!.addressListForDragAndDrop)) {
            Utility.displayToast(
                this,
                getString(R.string.alert_choose_drop_in_same_city),
                Toast.LENGTH_SHORT
            )
            return
        }
        laterButtonClickAction()
    }

}
