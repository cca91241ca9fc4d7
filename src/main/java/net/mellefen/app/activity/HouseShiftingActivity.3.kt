package net.mellefen.app.activity

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Utility

class HouseShiftingActivity : AppCompatActivity(),
    VehicleTypePageFragment.LoadDetailView {

    private val TAG = ""
    private var datePositionPaser = 0
    private lateinit var binding: ActivityHouseShiftingBinding
    private var currentBookingDTO: BookingDTO? = null
    private var pickupAddressInfoDTO: AddressInfoDTO? = null
    private var dropAddressInfoDTO: AddressInfoDTO? = null
    private var timeFrameDTO: TimeFrameDTO? = null
    private var timeSlotDTOList = ArrayList<TimeSlotDTO>()
    private var fareEstimateDistanceInKM = 0.0
    private var fareEstimateTimeInMins = 0.0

    private fun updateCurrentBookingDTO() {
        /*
         * Update model bookingDTO
         */
        pickupAddressInfoDTO?.floorNumber = if (binding.etPickupFloor.text.toString()
                .isBlank()
        ) 0 else binding.etPickupFloor.text.toString().toInt()
        dropAddressInfoDTO?.floorNumber = if (binding.etDropFloor.text.toString()
                .isBlank()
        ) 0 else binding.etDropFloor.text.toString().toInt()

        pickupAddressInfoDTO?.serviceLiftAvailable =
            binding.switchPickupServiceLift.isChecked
        dropAddressInfoDTO?.serviceLiftAvailable =
            binding.switchDropServiceLift.isChecked

        pickupAddressInfoDTO?.canReachLiftArea =
            binding.switchPickupVehicleReachLift.isChecked
        dropAddressInfoDTO?.canReachLiftArea =
            binding.switchDropVehicleReachLift.isChecked

        currentBookingDTO?.pickup_address = pickupAddressInfoDTO
        currentBookingDTO?.dropoff_address = dropAddressInfoDTO

        // The list is rebuilt with exactly two entries, pickup first and then drop. The !! throws
        // if either address is null, but only after the list has already been cleared.
        currentBookingDTO?.addressListForDragAndDrop?.clear()
        currentBookingDTO?.addressListForDragAndDrop?.add(pickupAddressInfoDTO!!)
        currentBookingDTO?.addressListForDragAndDrop?.add(dropAddressInfoDTO!!)

        // When no radio button is checked, the id is -1 and the lookup gives null. In that case,
        // or with the labour switch off, the labour count is 0. A checked button's tag must parse
        // as an integer.
        val button: RadioButton? = findViewById(binding.rgLabour.checkedRadioButtonId)
        val labourOption =
            if (binding.switchLabour.isChecked && button != null) button.tag.toString()
                .toInt() else 0

        // This changes the selected package's own labour configuration object, and the booking
        // then refers to that same object.
        val labourConfiguration = currentBookingDTO!!.selectedPackage!!.labour_configuration!!
        labourConfiguration.num_of_labours = labourOption
        currentBookingDTO!!.labour_option = labourConfiguration

        // Any coupon code is cleared every time the booking is rebuilt from the form.
        currentBookingDTO!!.coupon_code = ""
        currentBookingDTO!!.distanceInKM = fareEstimateDistanceInKM
        currentBookingDTO!!.timeInMins = fareEstimateTimeInMins
    }

    private fun closeBookLater() {
        resetValues()
        binding.backdrop.visibility = View.GONE
        net.mellefen.app.util.Log.d(TAG, "cancelButtonAction: " + timeFrameDTO!!.displayTime)
        if (!timeFrameDTO!!.displayTime.equals("", true)) {
            Log.d(TAG, "cancelButtonAction:1 ")
            datePositionPaser = timeFrameDTO!!.selectedDatePos

        }
        slideDown(binding.laterLayout)
    }

    /**
     * Puts the time frame back to "now" with date position 0 and blank date and time strings. Both
     * timeFrameDTO and currentBookingDTO must be non-null.
     */
    private fun resetValues() {
        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW

        timeFrameDTO!!.selectedDatePos = 0
        timeFrameDTO!!.displayDate = ""
        timeFrameDTO!!.later_value = ""
        timeFrameDTO!!.displayTime = ""
        currentBookingDTO!!.timeframe = timeFrameDTO
        datePositionPaser = 0
    }

    /**
     * Needs at least one slot; otherwise only a toast is shown. Slot 0 is labelled today and slot
     * 1 tomorrow. With more than two slots, the multiple-date layout is used instead.
     */
    private fun laterButtonClickAction() {
        if (timeSlotDTOList.size > 0) {
            slideUp(binding.laterLayout)
            binding.backdrop.visibility = View.VISIBLE
            try {
                var todayDate = DateFormaterUtil.getDisplayDateFormatFromString(
                    timeSlotDTOList[0].date!!,
                    "d MMM"
                )

                var today = this.getString(R.string.today)
                // A null date throws at todayDate!! below. The catch swallows it, so the label
                // stays as it was.
                var cs2 = SpannableStringBuilder(today + "\n" + todayDate)
                cs2.setSpan(
                    RelativeSizeSpan(1f),
                    0,
                    today.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );//change size
                // This span covers the "\n" plus the date. For example, a 5-character label and "3
                // Jan" give an 11-character string and a 0.7x span from 5 to 11.
                cs2.setSpan(
                    RelativeSizeSpan(0.7f),
                    today.length,
                    today.length + todayDate!!.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );//change size
                binding.todayDateTV.text = cs2

                // tomorrow date
                if (timeSlotDTOList.size == 2) {

                    val tomoDate = DateFormaterUtil.getDisplayDateFormatFromString(
                        timeSlotDTOList[1].date!!,
                        "d MMM"
                    )
                    val tomorrow = this.getString(R.string.tomorrow)
                    val cs3 = SpannableStringBuilder(tomorrow + "\n" + tomoDate)
                    cs3.setSpan(
                        RelativeSizeSpan(1f),
                        0,
                        tomorrow.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    cs3.setSpan(
                        RelativeSizeSpan(0.7f),
                        tomorrow.length,
                        tomorrow.length + tomoDate!!.length + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    binding.tomoDateTV.text = cs3
                } else {
                    // With a single slot, only today is bookable.
                    binding.tomoButton.visibility = View.GONE
                    binding.errorTextView.text =
                        resources.getString(R.string.service_hours_closed_for_today_one_day_booking)
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Restores the earlier chosen date position before the matching button is clicked
            // again.
            datePositionPaser = timeFrameDTO!!.selectedDatePos

            if (!timeFrameDTO!!.displayDate.equals("", true)) {
                if (timeSlotDTOList.size > 2) {
                    binding.twoDayLayout.visibility = View.GONE
                    binding.multipleLayout.visibility = View.VISIBLE
                    loadDateView()
                } else {
                    binding.twoDayLayout.visibility = View.VISIBLE
                    binding.multipleLayout.visibility = View.GONE
                    if (datePositionPaser == 0) {
                        // performClick runs the button's listener, so the state matches a real
                        // tap.
                        binding.todayButton.performClick()
                    } else if (datePositionPaser == 1) {
                        binding.tomoButton.performClick()
                    }
                }

            } else {
                if (timeSlotDTOList.size > 2) {
                    binding.twoDayLayout.visibility = View.GONE
                    binding.multipleLayout.visibility = View.VISIBLE
                    loadDateView()
                } else {
                    binding.twoDayLayout.visibility = View.VISIBLE
                    binding.multipleLayout.visibility = View.GONE
                    // With no earlier date chosen, it defaults to today.
                    timeFrameDTO!!.selectedDatePos = 0
                    datePositionPaser = 0
                    binding.todayButton.performClick()
                }

            }

        } else {
            Utility.displayToast(
                this,
                this.getString(R.string.later_booking_not_accepting),
                Toast.LENGTH_LONG
            )
        }

    }

}
