/*
 * Turns a past trip into a new booking, or into a new time for the same order. The booking is
 * built from the trip, then two requests start with the pickup coordinates: slots always, and rate
 * packages only for a rebook. Their answers may arrive in either order. The rate-package answer
 * fixes the vehicle and package and shows the Now state; the slot answer either opens the later
 * picker (reschedule) or refreshes the Now state. In the picker, choosing a date fills the hour
 * wheel, choosing an hour fills the minute wheel, and each choice writes into the shared
 * timeFrameDTO. Done turns the choice into an ISO later_value, then either posts the reschedule or
 * shows the card that leads to confirmation.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Request
import com.google.gson.Gson

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.TimeAdapter
import net.mellefen.app.databinding.ActivityHomeVehicleEditBinding
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.Geometry
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.MyTripsAddressModel
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.ScaleTransformer

import org.json.JSONObject

/**
 * Rebook or reschedule of a trip (INTENT_MY_TRIPS_MODEL).
 *
 * Rebook: the trip's stops, items and vehicle (looked up again in GET rate-packages/ at the
 * pickup) are put into a new booking; Now or a later date / hour / minute is chosen and the
 * booking goes on to BookingConfirmationActivity, as from the home screen.
 *
 * Reschedule (INTENT_FROM_RECHEDULE): only a later time is chosen and POSTed to reschedule/; the
 * result carries INTENT_FROM_RECHEDULE_STATUS = true when the server accepted it.
 */
class HomeVehicleEditActivity : AppCompatActivity() {

    private val TAG = "HomeVehicleEditActivity"
    private lateinit var binding: ActivityHomeVehicleEditBinding
    private var sessionManager: SessionManager? = null
    private var userDTO: UserDTO? = null
    private var myTripsModel: MyTripsModel? = null
    /**
     * Passed on to the confirmation screen together with rebookFrom.
     */
    private var isFromRebook = false
    private var isFromReschedule = false
    /**
     * Used when the caller sends no INTENT_REBOOK_FROM.
     */
    private var rebookFrom = MellefenConst.CONFIRM_SCREEN_FROM_REBOOK1
    private var currentBookingDTO: BookingDTO? = null
    /**
     * Time choice shared by the Now and Later buttons, both wheels and the booking. It is assigned
     * to the booking's timeframe whenever the choice is reset or confirmed.
     */
    private var timeFrameDTO: TimeFrameDTO = TimeFrameDTO()
    /**
     * Days offered for a later booking, index 0 being today. It starts from StaticClass.cityInfo
     * and is replaced by the slots response.
     */
    private var timeSlotDTOList: ArrayList<TimeSlotDTO> = ArrayList()
    /**
     * Rows of the hour wheel; each HourModel holds an hour and whether it is closed.
     */
    private var hourModelList: ArrayList<HourModel> = ArrayList()
    /**
     * Twelve rows of the minute wheel, :00 to :55 in steps of five.
     */
    private var minModelList: ArrayList<HourModel> = ArrayList()
    /**
     * Date index shown in the picker. 0 means today, which adds the earliest-time limits in
     * loadHourValues and onHourItemClick.
     */
    private var datePositionPaser = 0
    /**
     * Date entry last selected in the multi-date list, so that only one entry stays selected.
     */
    private var previousSelectedView: View? = null
    private var progressDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeVehicleEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this, MellefenConst.BOOK_LATER_SCREEN_IN_REBOOK)

        sessionManager = SessionManager(this)
        userDTO = sessionManager!!.userDetails

        myTripsModel = intent.getSerializableExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) as MyTripsModel?
        isFromRebook = intent.getBooleanExtra(MellefenConst.INTENT_FROM_REBOOK, false)
        isFromReschedule = intent.getBooleanExtra(MellefenConst.INTENT_FROM_RECHEDULE, false)
        intent.getStringExtra(MellefenConst.INTENT_REBOOK_FROM)?.let { rebookFrom = it }
        // Without a trip or a logged-in user there is nothing to rebook, so the screen closes
        // before any view is wired.
        if (myTripsModel == null || userDTO == null) {
            finish()
            return
        }

        currentBookingDTO = getBookingFromTrip(myTripsModel!!)
        timeFrameDTO.now_or_later = MellefenConst.TIME_FRAME_NOW
        currentBookingDTO!!.timeframe = timeFrameDTO
        // Cached slots are used until GetTimeSlotsService answers.
        timeSlotDTOList = StaticClass.cityInfo?.timeSlots ?: ArrayList()

        binding.toolBar.tvTitle.text = if (isFromReschedule) RESCHEDULE_TITLE else getString(R.string.text_rebook_now)
        binding.toolBar.nowtextView.text = getString(R.string.now)
        binding.toolBar.nowtextView.setOnClickListener { nowButtonAction() }
        binding.toolBar.latertextView.setOnClickListener { laterButtonClickAction() }
        // A reschedule is always for a later time.
        if (isFromReschedule) binding.toolBar.nowtextView.visibility = View.GONE

        // Every state card starts hidden; nowButtonAction or confirmLaterTime shows the right one
        // later.
        binding.laterLayout.visibility = View.GONE
        binding.availableLayout.visibility = View.GONE
        binding.notavailableLayout.visibility = View.GONE
        binding.mapLayout.visibility = View.GONE
        binding.mapSubView.visibility = View.GONE

        // GalleryLayoutManager reports the centred item to the listener, so scrolling a wheel
        // drives the same handler as a selection.
        val hourLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        hourLayoutManager.attach(binding.hourRecyclerView, 0)
        hourLayoutManager.setItemTransformer(ScaleTransformer())
        hourLayoutManager.setOnItemSelectedListener { _, _, pos -> onHourItemClick(pos) }

        val minLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        minLayoutManager.attach(binding.minRecyclerView, 0)
        minLayoutManager.setItemTransformer(ScaleTransformer())
        minLayoutManager.setOnItemSelectedListener { _, _, pos -> onMinItemClick(pos) }

        binding.btnDone.setOnClickListener { confirmLaterTime() }
        binding.cancelButton.setOnClickListener { closeBookLater() }
        // Today is slot 0 and tomorrow slot 1; each button reloads the hours for its day.
        binding.todayButton.setOnClickListener {
            binding.todayButton.isSelected = true
            binding.tomoButton.isSelected = false
            loadHourTimeView(0)
        }
        binding.tomoButton.setOnClickListener {
            binding.todayButton.isSelected = false
            binding.tomoButton.isSelected = true
            loadHourTimeView(1)
        }
        // Now: continue at once. A later time is confirmed with Done, then the card continues.
        binding.continueButton1.setOnClickListener { continueBooking() }
        binding.availableLayout.setOnClickListener { continueBooking() }
        // When Now is not available, the card opens the later picker instead.
        binding.notavailableLayout.setOnClickListener { laterButtonClickAction() }

        // Both requests use the pickup coordinates, with 0.0 when they are missing. A reschedule
        // skips rate packages, so its vehicleDTO stays null.
        val pickup = currentBookingDTO!!.pickup_address
        val lat = pickup?.geopoint?.latitude ?: 0.0
        val lon = pickup?.geopoint?.longitude ?: 0.0
        callTimeSlots(lat, lon)
        if (!isFromReschedule) callVehicleRatePackages(lat, lon)
    }

    /**
     * The trip's addresses become the booking's stops: pickup first, then the stops, drop last.
     * The city goes into line4, which the same-city checks compare.
     */
    private fun getBookingFromTrip(trip: MyTripsModel): BookingDTO {
        val booking = BookingDTO()
        val list = ArrayList<AddressInfoDTO>()
        trip.pickup?.let { list.add(getAddressInfo(it, trip.city)) }
        for (stop in trip.stops) list.add(getAddressInfo(stop, trip.city))
        trip.dropoff?.let { list.add(getAddressInfo(it, trip.city)) }
        booking.addressListForDragAndDrop = list
        // With no addresses at all, pickup and drop-off stay unset; continueBooking later refuses
        // a list with fewer than two rows.
        if (list.size > 0) {
            booking.pickup_address = list[0]
            booking.dropoff_address = list[list.size - 1]
        }
        val waypoints = ArrayList<AddressInfoDTO>()
        // Waypoints are rows 1 to size - 2; a pickup, two stops and a drop-off give list size 4
        // and waypoints at indices 1 and 2.
        for (i in 1 until list.size - 1) waypoints.add(list[i])
        booking.waypoints = waypoints
        // A new list, so later edits to the booking's categories do not touch the trip.
        booking.item_category = ArrayList(trip.item_category)
        booking.is_pod_required = trip.is_pod_required
        booking.contract_id = trip.contract_id
        booking.vehicle_class = trip.vehicle_classification ?: ""
        return booking
    }

    /**
     * Maps one trip address. Missing text fields become empty strings, missing coordinates 0.0,
     * and a missing contact an empty AddressContact.
     */
    private fun getAddressInfo(model: MyTripsAddressModel, city: String?): AddressInfoDTO {
        val addressDTO = AddressDTO()
        addressDTO.line1 = model.address ?: ""
        addressDTO.line3 = model.area ?: ""
        addressDTO.line4 = city ?: ""
        val geometry = Geometry()
        geometry.latitude = model.location?.latitude ?: 0.0
        geometry.longitude = model.location?.longitude ?: 0.0
        return AddressInfoDTO(address = addressDTO, geopoint = geometry,
                contact = model.contact ?: AddressContact(), name = model.name ?: "")
    }

    /**
     * The trip's vehicle is looked up by classification (or alias); its package is the trip's
     * contract when still offered, else the default one.
     */
    private fun setVehicleFromList(vehicleList: ArrayList<VehicleDTO>) {
        val trip = myTripsModel!!
        var vehicleDTO: VehicleDTO? = null
        // The first match wins. A vehicle matches on classification, or on alias_name against the
        // trip's truck_type, both ignoring case.
        for (vehicle in vehicleList) {
            if (vehicle.classification.equals(trip.vehicle_classification ?: "", ignoreCase = true)
                    || vehicle.alias_name.equals(trip.truck_type ?: "", ignoreCase = true)) {
                vehicleDTO = vehicle
                break
            }
        }
        // Without a vehicle, or with a vehicle that has no packages, nothing can be booked, so
        // every continue path is hidden.
        if (vehicleDTO == null || vehicleDTO.packages.isEmpty()) {
            Utility.displayToast(this, getString(R.string.no_vehicle), Toast.LENGTH_LONG)
            binding.continueButton1.visibility = View.GONE
            binding.availableLayout.visibility = View.GONE
            binding.notavailableLayout.visibility = View.GONE
            return
        }
        val booking = currentBookingDTO!!
        booking.vehicleDTO = vehicleDTO
        booking.vehicle_class = vehicleDTO.classification
        booking.vehicle_alice_name = vehicleDTO.alias_name
        booking.vehicle_image = vehicleDTO.icons?.detail ?: ""
        // Starts at the default package and is overwritten by any package with the trip's
        // contract_id; if several match, the last one is kept.
        var selectedPackage = vehicleDTO.packages[Utility.getDefaultContractPosition(vehicleDTO.packages)]
        for (rateCard in vehicleDTO.packages) {
            if (rateCard.contract_id == trip.contract_id) selectedPackage = rateCard
        }
        booking.selectedPackage = selectedPackage
        booking.contract_id = selectedPackage.contract_id
        // The trip's labour count is kept when the package still offers labour.
        val labourConfiguration = selectedPackage.labour_configuration
        if (labourConfiguration != null) {
            // The trip's count is capped by the package maximum: a trip with 3 labours and
            // max_labours 2 gives 2.
            labourConfiguration.num_of_labours = Math.min(trip.labour_count, labourConfiguration.max_labours)
            booking.labour_option = labourConfiguration
        }
        binding.bookTV.text = vehicleDTO.alias_name
        // vehicleDTO is now set, so the Now state can be shown.
        nowButtonAction()
    }

    private fun isNowAvailable(): Boolean {
        // Now is offered only when slots exist and slot 0, today, passes Utility.isNowAvailable.
        return timeSlotDTOList.size > 0 && Utility.isNowAvailable(timeSlotDTOList[0])
    }

    private fun nowButtonAction() {
        // A reschedule never shows the Now state.
        if (isFromReschedule) return
        // Closing an open picker and resetting drops any later time chosen before.
        if (binding.laterLayout.visibility == View.VISIBLE) slideDown(binding.laterLayout)
        resetValues()
        binding.toolBar.nowtextView.isSelected = true
        binding.toolBar.latertextView.isSelected = false
        binding.availableLayout.visibility = View.GONE
        if (isNowAvailable()) {
            binding.continueButton1.visibility = View.VISIBLE
            binding.notavailableLayout.visibility = View.GONE
        } else {
            binding.continueButton1.visibility = View.GONE
            binding.notavailableLayout.visibility = View.VISIBLE
        }
    }

    private fun resetValues() {
        // Back to Now with no date or time. datePositionPaser returns to today, so the picker
        // reopens on day 0.
        timeFrameDTO.now_or_later = MellefenConst.TIME_FRAME_NOW
        timeFrameDTO.selectedDatePos = 0
        timeFrameDTO.displayDate = ""
        timeFrameDTO.later_value = ""
        timeFrameDTO.displayTime = ""
        currentBookingDTO!!.timeframe = timeFrameDTO
        datePositionPaser = 0
    }

    private fun continueBooking() {
        val booking = currentBookingDTO!!
        // Now is checked again against the current slots, because the slot list can be replaced
        // after the button was shown.
        if (timeFrameDTO.now_or_later == MellefenConst.TIME_FRAME_NOW && !isNowAvailable()) {
            Utility.displayToast(this, getString(R.string.time_slot_error), Toast.LENGTH_LONG)
            return
        }
        // The vehicle and package come from rate packages; without them, or with fewer than two
        // stops, the confirmation screen is not opened.
        if (booking.vehicleDTO == null || booking.selectedPackage == null || booking.addressListForDragAndDrop.size < 2) {
            Utility.displayToast(this, getString(R.string.no_vehicle), Toast.LENGTH_LONG)
            return
        }
        booking.timeframe = timeFrameDTO
        val intent = Intent(this, BookingConfirmationActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, booking)
        intent.putExtra(MellefenConst.INTENT_FROM_REBOOK, isFromRebook)
        intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, rebookFrom)
        // The confirmation screen may send back an edited booking, which onActivityResult takes
        // over.
        startActivityForResult(intent, MellefenConst.CONFIRMATION_ACTIVITY)
    }

    /**
     * Opens the date / hour / minute picker. Slot 0 is today and slot 1 tomorrow; more than two
     * slots use the date list.
     */
    private fun laterButtonClickAction() {
        // An empty slot list means a later booking cannot be made.
        if (timeSlotDTOList.size == 0) {
            Utility.displayToast(this, getString(R.string.later_booking_not_accepting), Toast.LENGTH_LONG)
            return
        }
        binding.toolBar.nowtextView.isSelected = false
        binding.toolBar.latertextView.isSelected = true
        slideUp(binding.laterLayout)
        try {
            // A null slot date throws at !! and is caught, which leaves the labels and the
            // buttons' visibility as they were.
            binding.todayDateTV.text = getDateLabel(getString(R.string.today), timeSlotDTOList[0].date!!)
            if (timeSlotDTOList.size >= 2) {
                binding.tomoButton.visibility = View.VISIBLE
                binding.tomoDateTV.text = getDateLabel(getString(R.string.tomorrow), timeSlotDTOList[1].date!!)
            } else {
                // With a single slot, tomorrow is hidden and the error text explains one-day
                // booking.
                binding.tomoButton.visibility = View.GONE
                binding.errorTextView.text = getString(R.string.service_hours_closed_for_today_one_day_booking)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reopens on the date picked last time; after resetValues that is day 0.
        datePositionPaser = timeFrameDTO.selectedDatePos
        // More than two days use the scrolling date list; one or two use the Today and Tomorrow
        // buttons, whose click handlers load the hours.
        if (timeSlotDTOList.size > 2) {
            binding.twoDayLayout.visibility = View.GONE
            binding.multipleLayout.visibility = View.VISIBLE
            binding.multiDateLayout.visibility = View.VISIBLE
            loadDateView()
            loadHourTimeView(datePositionPaser)
        } else {
            binding.twoDayLayout.visibility = View.VISIBLE
            binding.multipleLayout.visibility = View.GONE
            binding.multiDateLayout.visibility = View.GONE
            // performClick runs the button's listener, so the selection state and the hour wheel
            // update together. Tomorrow is chosen only when it was the previous pick and still
            // exists.
            if (datePositionPaser == 1 && timeSlotDTOList.size == 2) binding.tomoButton.performClick()
            else binding.todayButton.performClick()
        }
    }

    private fun getDateLabel(label: String, date: String): SpannableStringBuilder {
        val displayDate = DateFormaterUtil.getDisplayDateFormatFromString(date, "d MMM")
        val text = SpannableStringBuilder(label + "\n" + displayDate)
        // The span boundary is label.length, so the newline and the d MMM date are drawn at 70%
        // and the label at full size.
        text.setSpan(RelativeSizeSpan(1f), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(RelativeSizeSpan(0.7f), label.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    private fun loadDateView() {
        // The adapter is told which date was chosen last so that it can mark it.
        val multiDateAdapter = MultiDateAdapter(timeSlotDTOList, timeFrameDTO.selectedDatePos)
        multiDateAdapter.setOnItemClickListener(object : MultiDateAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Deselects the previous entry first so that only one date shows as selected.
                previousSelectedView?.isSelected = false
                view.isSelected = true
                previousSelectedView = view
                loadHourTimeView(position)
            }
        })
        binding.multiDateLayout.adapter = multiDateAdapter
        binding.multiDateLayout.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun closeBookLater() {
        slideDown(binding.laterLayout)
        // A reschedule just hides the picker; a rebook falls back to the Now state.
        if (isFromReschedule) return
        nowButtonAction()
    }

    private fun confirmLaterTime() {
        // displayTime is blank when no open hour and minute are selected, because the closed
        // branches clear it.
        if (timeFrameDTO.displayTime.isBlank()) {
            Utility.displayToast(this, getString(R.string.time_slot_error), Toast.LENGTH_LONG)
            return
        }
        // 24-hour time from the wheels; hour 14 and minute 5 give 14:05. It is appended to the
        // slot date and parsed as yyyy-MM-dd HH:mm into later_value.
        val time = String.format(Locale.ENGLISH, "%02d:%02d", timeFrameDTO.selectedHour, timeFrameDTO.selectedMin)
        try {
            timeFrameDTO.later_value = DateFormaterUtil.getISODateTimeFormat(timeFrameDTO.displayDate + " " + time, "yyyy-MM-dd HH:mm")
        } catch (e: ParseException) {
            e.printStackTrace()
            Utility.displayToast(this, getString(R.string.time_slot_error), Toast.LENGTH_LONG)
            return
        }
        timeFrameDTO.now_or_later = MellefenConst.TIME_FRAME_LATER
        // The booking takes the LATER timeframe, and its etaValue is emptied.
        currentBookingDTO!!.timeframe = timeFrameDTO
        currentBookingDTO!!.etaValue = ""
        slideDown(binding.laterLayout)

        // A reschedule sends the time at once; a rebook shows the chosen date and time on the
        // available card, whose tap calls continueBooking.
        if (isFromReschedule) {
            callRescheduleService()
        } else {
            binding.continueButton1.visibility = View.GONE
            binding.notavailableLayout.visibility = View.GONE
            binding.availableLayout.visibility = View.VISIBLE
            binding.bookTV.text = DateFormaterUtil.getDisplayDateFormatFromString(timeFrameDTO.displayDate, "d MMM") +
                    " " + timeFrameDTO.displayTime
        }
    }

    private fun onHourItemClick(position: Int) {
        if (position < 0 || position >= hourModelList.size) return
        // The last hour of the slot allows only :00 in loadMinTimeView.
        val isEndHour = position == hourModelList.size - 1
        if (!hourModelList[position].isClosed) {
            binding.btnDone.isEnabled = true
            timeFrameDTO.selectedHour = hourModelList[position].hour
            timeFrameDTO.selectedHourPos = position
            updateTime()
            // For today's earliest hour the minute wheel starts at the earliest minute; every
            // other hour starts at :00.
            val isCurrentHour = datePositionPaser == 0 && getEarliestTime().get(Calendar.HOUR_OF_DAY) == hourModelList[position].hour
            loadMinTimeView(isCurrentHour, false, isEndHour)
        } else {
            // A closed hour rebuilds the minute wheel with every entry closed, clears the chosen
            // time and disables Done.
            loadMinTimeView(false, true, false)
            timeFrameDTO.selectedHourPos = -1
            timeFrameDTO.selectedHour = 0
            timeFrameDTO.selectedMin = 0
            timeFrameDTO.displayTime = ""
            binding.selectedTimeTextView.text = CLOSED_HOURS
            binding.selectedTimeZone.text = ""
            binding.btnDone.isEnabled = false
        }
    }

    private fun onMinItemClick(position: Int) {
        if (position < 0 || position >= minModelList.size) return
        // An open minute completes the time shown next to the wheels; a closed one clears it and
        // disables Done.
        if (!minModelList[position].isClosed) {
            binding.btnDone.isEnabled = true
            timeFrameDTO.selectedMin = minModelList[position].min
            timeFrameDTO.selectedMinPos = position
            updateTime()
        } else {
            timeFrameDTO.selectedMinPos = -1
            timeFrameDTO.selectedMin = 0
            timeFrameDTO.displayTime = ""
            binding.selectedTimeTextView.text = CLOSED_HOURS
            binding.selectedTimeZone.text = ""
            binding.btnDone.isEnabled = false
        }
    }

    /**
     * Earliest bookable time today: 30 minutes from now, moved to the next full hour from :55.
     */
    private fun getEarliestTime(): Calendar {
        val calendar = Calendar.getInstance()
        // At 10:20 this gives 10:50. At 10:27 it gives 10:57, which becomes 11:00, because minutes
        // 55 to 59 round up to the next hour.
        calendar.add(Calendar.MINUTE, 30)
        val min = calendar.get(Calendar.MINUTE)
        if (min > 54) calendar.add(Calendar.MINUTE, 60 - min)
        return calendar
    }

    private fun getHour(time: String): Int {
        val calendar = Calendar.getInstance()
        // Only the hour is kept, so a closed range from 13:30 to 15:00 closes hours 13 and 14.
        calendar.time = DateFormaterUtil.getTimeFromString(time)
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Fills hourModelList for one date (closed hours marked) and returns the first open position.
     */
    private fun loadHourValues(datePos: Int): Int {
        hourModelList.clear()
        val timeSlotDTO = timeSlotDTOList[datePos]
        // A new date clears the hour, minute and later time, so a choice made for another date
        // cannot be confirmed.
        timeFrameDTO.displayDate = timeSlotDTO.date ?: ""
        timeFrameDTO.selectedDatePos = datePos
        timeFrameDTO.selectedHour = 0
        timeFrameDTO.selectedMin = 0
        timeFrameDTO.displayTime = ""
        timeFrameDTO.later_value = ""
        var firstOpenPos = -1
        try {
            val closedHours = ArrayList<Int>()
            // Each closed range closes the hours from its start hour up to, but not including, its
            // end hour.
            for (closed in timeSlotDTO.closed_hours_details) {
                var hour = getHour(closed.from!!)
                val endHour = getHour(closed.to!!)
                while (hour < endHour) closedHours.add(hour++)
            }
            val startHour = getHour(timeSlotDTO.from!!)
            val endHour = getHour(timeSlotDTO.to!!)
            // For today, every hour from the start of the slot up to the earliest hour is closed.
            // Example: slot 08:00 to 20:00 and earliest 10:50 close hours 8 and 9, and hour 10
            // opens with minutes from :50.
            if (datePos == 0) {
                val earliest = getEarliestTime()
                // An earliest time that falls on the next day is past every hour of today.
                val earliestHour = if (earliest.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) 24
                        else earliest.get(Calendar.HOUR_OF_DAY)
                for (hour in startHour until earliestHour) closedHours.add(hour)
                // When the earliest time falls in the last hour, that hour is closed as well.
                if (earliestHour == endHour) closedHours.add(earliestHour)
                // Past closing time today: every hour is closed.
                if (earliestHour > endHour) for (hour in startHour..endHour) closedHours.add(hour)
            }
            // Hours run inclusively from the start hour to the end hour, and firstOpenPos keeps
            // the index of the first open one.
            for (hour in startHour..endHour) {
                val hourModel = HourModel()
                hourModel.hour = hour
                hourModel.isClosed = closedHours.contains(hour)
                if (!hourModel.isClosed && firstOpenPos == -1) firstOpenPos = hourModelList.size
                hourModelList.add(hourModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no open hour the error view replaces the wheels, Done is disabled and 0 is returned
        // as the scroll target.
        if (firstOpenPos == -1) {
            binding.errorLayout.visibility = View.VISIBLE
            binding.errorTextView.visibility = View.VISIBLE
            binding.timeViewLayout.visibility = View.GONE
            binding.btnDone.isEnabled = false
            return 0
        }
        binding.errorLayout.visibility = View.GONE
        binding.errorTextView.visibility = View.GONE
        binding.timeViewLayout.visibility = View.VISIBLE
        return firstOpenPos
    }

    private fun loadHourTimeView(datePos: Int) {
        if (datePos < 0 || datePos >= timeSlotDTOList.size) return
        datePositionPaser = datePos
        val selectedPosition = loadHourValues(datePos)
        // Tapping an hour only scrolls to it; the choice itself comes from the wheel's listener
        // when it settles.
        val hourTimeAdapter = HomeVehicleEditActivityHourTimeAdapter(this, hourModelList)
        hourTimeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                binding.hourRecyclerView.smoothScrollToPosition(position)
            }
        })
        binding.hourRecyclerView.adapter = hourTimeAdapter
        // The wheel reports the centred hour through onHourItemClick once it settles; the first
        // open hour is also applied here so a time is chosen without scrolling.
        binding.hourRecyclerView.scrollToPosition(selectedPosition)
        onHourItemClick(selectedPosition)
    }

    /**
     * Twelve five-minute entries; today's current hour closes those before the earliest time, the
     * last hour of the day keeps only :00.
     */
    private fun loadMinTimeView(isCurrentHour: Boolean, isAllClosed: Boolean, isEndHour: Boolean) {
        minModelList.clear()
        var startPos = 0
        if (isCurrentHour) {
            val startMin = getEarliestTime().get(Calendar.MINUTE)
            // Rounds the earliest minute up to a five-minute entry: minute 52 gives 52 / 5 = 10
            // with a remainder, so index 11 (:55) is the first open one, while minute 50 gives
            // index 10.
            startPos = startMin / 5
            if (startMin % 5 > 0) startPos++
        }
        var firstOpenPos = 0
        var found = false
        for (i in 0 until 12) {
            val hourModel = HourModel()
            hourModel.min = i * 5
            // For the end hour only index 0 stays open, whatever the other flags are.
            hourModel.isClosed = if (isEndHour) i != 0 else (isAllClosed || i < startPos)
            if (!hourModel.isClosed && !found) {
                firstOpenPos = i
                found = true
            }
            minModelList.add(hourModel)
        }
        val minTimeAdapter = HomeVehicleEditActivityMinTimeAdapter(this, minModelList)
        minTimeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                binding.minRecyclerView.smoothScrollToPosition(position)
            }
        })
        binding.minRecyclerView.adapter = minTimeAdapter
        binding.minRecyclerView.scrollToPosition(firstOpenPos)
        // When every entry is closed no minute is applied; the hour handler has already cleared
        // the time in that case.
        if (found) onMinItemClick(firstOpenPos)
    }

    private fun updateTime() {
        var hour = timeFrameDTO.selectedHour
        val format: String
        // Converts the 24-hour choice to 12-hour text: 0 shows as 00 AM, 12 stays 12 PM and 15
        // becomes 03 PM.
        if (hour < 12) {
            format = "AM"
        } else {
            if (hour != 12) hour -= 12
            format = "PM"
        }
        val timeDisplay = String.format(Locale.ENGLISH, "%02d:%02d", hour, timeFrameDTO.selectedMin)
        timeFrameDTO.displayTime = "$timeDisplay $format"
        binding.selectedTimeTextView.text = timeDisplay
        binding.selectedTimeZone.text = format
    }

    private fun slideDown(view: LinearLayout) {
        // Hidden first, then moved down by its own height over 500 ms; fillAfter keeps the end
        // position.
        view.visibility = View.GONE
        val animate = TranslateAnimation(0f, 0f, 0f, view.height.toFloat())
        animate.duration = 500
        animate.fillAfter = true
        animate.setAnimationListener(HomeVehicleEditActivitySlideDownListener(view))
        view.startAnimation(animate)
    }

    private fun slideUp(view: LinearLayout) {
        // Moves up from its own height to its place over 500 ms and is made visible after the
        // animation starts.
        val animate = TranslateAnimation(0f, 0f, view.height.toFloat(), 0f)
        animate.duration = 500
        animate.fillAfter = true
        animate.setAnimationListener(HomeVehicleEditActivitySlideUpListener(view))
        view.startAnimation(animate)
        view.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // Back closes an open picker instead of leaving, except during a reschedule, where it
        // leaves the screen.
        if (binding.laterLayout.visibility == View.VISIBLE && !isFromReschedule) {
            closeBookLater()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "requestCode: $requestCode resultCode:$resultCode")
        if (requestCode == MellefenConst.CONFIRMATION_ACTIVITY && resultCode == Activity.RESULT_OK &&
                data != null && data.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
            // Back from the confirmation screen keeps its changes (labour, items, stops).
            currentBookingDTO = data.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
            // The returned timeframe replaces the shared one, so the buttons and the picker follow
            // the booking's time.
            currentBookingDTO!!.timeframe?.let { timeFrameDTO = it }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showProgressPopup() {
        // An earlier dialog is dismissed first so that only one is shown; the user cannot cancel
        // it.
        hideProgressBar()
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.loading_dialog, null)
        dialogView.findViewById<TextView>(R.id.loading_msg).text = getString(R.string.please_wait)
        builder.setView(dialogView)
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog?.show()
    }

    private fun hideProgressBar() {
        // Dismissal is skipped once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed && progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Each network callback checks this and drops its result once the screen is closing.
     */
    private fun isAlive(): Boolean = !isFinishing && !isDestroyed

    private fun getHeaders(): HashMap<String, String> {
        val header = HashMap<String, String>()
        // Every request carries the user's token under KEY_TOKEN.
        header[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        header["Accept"] = "*/*"
        return header
    }

    private fun callTimeSlots(lat: Double, lon: Double) {
        val reqParam = HashMap<String, String>()
        reqParam[MellefenConst.KEY_LATITUDE] = lat.toString()
        reqParam[MellefenConst.KEY_LONGITUDE] = lon.toString()
        val url = StaticClass.getFormatedUrl(this, reqParam, MellefenConst.URL_BOOKING_TIME_SLOTS)
        GetTimeSlotsService(this, reqParam, getHeaders(), url).executeHeader()
    }

    private fun callVehicleRatePackages(lat: Double, lon: Double) {
        GetVehicleInfoService(this, getHeaders(), lat.toString(), lon.toString()).executeHeader()
    }

    private fun callRescheduleService() {
        val params = HashMap<String, String>()
        params[MellefenConst.KEY_BOOKINGID] = myTripsModel!!.order_id ?: ""
        params[MellefenConst.TIME_FRAME] = MellefenConst.TIME_FRAME_LATER
        // later_value is the ISO time set by confirmLaterTime just before this call.
        params[MellefenConst.KEY_DATE] = timeFrameDTO.later_value
        RescheduleService(this, params, getHeaders()).executeHeader()
    }

    /**
     * The common error handling of the calls below: no connection, session expired, a message
     * from the server, or the status code.
     */
    private fun showError(statusCode: Int, response: String?) {
        // SERVICE_VOLLEY_000 is shown as no connection to the server; 401 and 403 log the user out
        // and open the login screen.
        if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
            Utility.displayToast(this, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
        } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401 || statusCode == MellefenConst.SERVICE_VOLLEY_403) {
            Utility.displayToast(this, getString(R.string.invalid_session), Toast.LENGTH_LONG)
            sessionManager!!.logoutUser()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else if (response != null && response.isNotEmpty()) {
            var message = getString(R.string.something_went_wrong)
            try {
                val json = JSONObject(response)
                if (json.has("message")) message = json.getString("message")
                else if (json.has("non_field_errors")) message = json.getString("non_field_errors")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Utility.displayToast(this, message, Toast.LENGTH_LONG)
        } else {
            // An error without a body shows only the status code.
            Utility.displayToast(this, "$statusCode ${getString(R.string.server_error)}", Toast.LENGTH_LONG)
        }
    }

    /**
     * GET slots/ for the pickup; the days offered for a later time.
     */
    private inner class GetTimeSlotsService(
            private val context: Context,
            private val params: HashMap<String, String>,
            private val hParams: HashMap<String, String>,
            private val requestUrl: String
    ) : Volley() {

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            if (!isAlive()) return
            Log.d(TAG, "slots: $response")
            // A 200 with an empty JSON body keeps the current slot list, and a parse error keeps
            // it too.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200 && response != null &&
                    !response.equals(MellefenConst.EMPTY_JSON, ignoreCase = true)) {
                try {
                    timeSlotDTOList = Gson().fromJson<ArrayList<TimeSlotDTO>>(response,
                            HomeVehicleEditActivityTimeSlotListType().type) ?: ArrayList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A reschedule opens the later picker as soon as the slots are known. For a rebook,
            // the Now state is refreshed only when the vehicle is known and Now is still chosen,
            // so a later pick is not overwritten; if rate packages answer afterwards,
            // setVehicleFromList shows the Now state itself.
            if (isFromReschedule) {
                laterButtonClickAction()
            } else if (currentBookingDTO!!.vehicleDTO != null &&
                    timeFrameDTO.now_or_later == MellefenConst.TIME_FRAME_NOW) {
                nowButtonAction()
            }
        }
    }

    /**
     * GET rate-packages/ at the pickup, to find the trip's vehicle and package again.
     */
    private inner class GetVehicleInfoService(
            private val context: Context,
            private val hParams: HashMap<String, String>,
            private val latVal: String,
            private val longVal: String
    ) : Volley() {

        override fun onPreExecute() {
            if (isAlive()) showProgressPopup()
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.GET)
            // Pickup coordinates go in the query string, not through setParams.
            setUrl(Utility.getV5Url(context, MellefenConst.URL_RATEPACKAGE + "?latitude=" + latVal + "&longitude=" + longVal))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (!isAlive()) return
            Log.d(TAG, "rate packages: $response")
            // A 200 without a data key changes nothing; a JSON or Gson failure shows the generic
            // message.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val json = JSONObject(response ?: "")
                    if (json.has(MellefenConst.KEY_DATA)) {
                        val data = json.getJSONObject(MellefenConst.KEY_DATA)
                        val vehicleList = Gson().fromJson<ArrayList<VehicleDTO>>(data.getString("vehicles"),
                                HomeVehicleEditActivityVehicleListType().type) ?: ArrayList()
                        setVehicleFromList(vehicleList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utility.displayToast(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                }
            } else {
                showError(statusCode, response)
            }
        }
    }

    /**
     * POST reschedule/ with the trip's order number and the later time. A 200 ends the screen
     * with INTENT_FROM_RECHEDULE_STATUS = true.
     */
    private inner class RescheduleService(
            private val context: Context,
            private val params: HashMap<String, String>,
            private val hParams: HashMap<String, String>
    ) : Volley() {

        override fun onPreExecute() {
            if (isAlive()) showProgressPopup()
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.POST
            setParams(params)
            setHeaderParams(hParams)
            setUrl(Utility.getV5Url(context, MellefenConst.URL_RESChEDULE))
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (!isAlive()) return
            Log.d(TAG, "reschedule: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val json = JSONObject(response ?: "")
                    // The server's message is shown when present, and the result is set even when
                    // the body cannot be parsed.
                    if (json.has("message")) Utility.displayToast(context, json.getString("message"), Toast.LENGTH_LONG)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val output = Intent()
                output.putExtra(MellefenConst.INTENT_FROM_RECHEDULE_STATUS, true)
                setResult(Activity.RESULT_OK, output)
                finish()
            } else {
                showError(statusCode, response)
            }
        }
    }

    companion object {

        /**
         * Fixed English texts for the reschedule title and the closed-hour label.
         */
        private const val RESCHEDULE_TITLE = "Reschedule"
        private const val CLOSED_HOURS = "Closed hours"
    }
}
