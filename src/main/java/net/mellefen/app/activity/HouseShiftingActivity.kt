/*
 * Lets the user book a house-shifting job. The pickup comes from the booking passed in, and the
 * user chooses a drop address, a vehicle, floors, lift details and labour, sees a price, and then
 * picks a later date and time before the booking goes to a confirmation screen. On start, a
 * rate-package request for the pickup fills a pager of vehicles in pages of three. Address, floor,
 * lift, labour and vehicle changes lead to callGetFare, which copies the form onto
 * currentBookingDTO and posts a fare request. A distance-matrix request, or a straight-line
 * estimate when it fails, supplies the distance and minutes used in that fare. currentBookingDTO
 * and timeFrameDTO are the shared state that nearly every method reads or writes.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.android.volley.Request
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.math.ceil

import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.TimeAdapter
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.FareBreakup
import net.mellefen.app.dto.GoogleDistanceRowsDTO
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.extensions.getAppCompatDrawable
import net.mellefen.app.extensions.getCompatDrawable
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_000
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_200
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_401
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_403
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_500
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.ScaleTransformer

import org.json.JSONException
import org.json.JSONObject

class HouseShiftingActivity : AppCompatActivity(),
    VehicleTypePageFragment.LoadDetailView {
    private val TAG: String = "HouseShiftingActivity"
    private lateinit var binding: ActivityHouseShiftingBinding
    private var userDTO: UserDTO? = null
    /**
     * The booking received through the intent. It is changed in place by the form, sent to the
     * confirmation screen, and replaced by the booking that screen returns.
     */
    private var currentBookingDTO: BookingDTO? = null
    private var sessionManager: SessionManager? = null
    /**
     * The bookable days of the current city. Index 0 is treated as today by the hour and minute
     * wheels. The list size chooses between the two-button and the scrolling date layouts, and an
     * empty list makes the later panel refuse with a toast.
     */
    private var timeSlotDTOList: ArrayList<TimeSlotDTO> = ArrayList()
    /**
     * Index into timeSlotDTOList of the date whose wheels are showing. A value of 0 turns on the
     * today-only rules that close hours and minutes before the earliest bookable time.
     */
    private var datePositionPaser = 0
    /**
     * Read from the intent as nullable, yet the wheel, panel and confirm code dereference it with
     * !!. The screen therefore needs this extra before the later panel is used.
     */
    private var timeFrameDTO: TimeFrameDTO? = null
    /**
     * Holds the contact of the most recently chosen or returned address.
     */
    private var addressContact: AddressContact? = null
    /**
     * Request codes that let onActivityResult tell the pickup search result from the drop search
     * result. The confirmation screen uses PLACE_AUTOCOMPLETE_REQUEST_CODE instead.
     */
    private val REQUEST_CODE_PICKUP_ADDRESS = 201
    private val REQUEST_CODE_DROP_ADDRESS = 202
    /**
     * The single loading dialog. showProgressPopup dismisses any visible one before replacing it,
     * and hideProgressBar closes it when a reply arrives.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * The vehicle pager's selected page and slot live on this shared object, so values chosen here
     * outlive the activity and can be read by other screens.
     */
    private val singletonObject: SingletonObject = SingletonObject.getSingletonObject()
    /**
     * Set by the first back press and cleared by a delayed task two seconds later. A second press
     * inside that window leaves the screen.
     */
    private var backPressedForExit = false
    /**
     * Fare groups from the last successful fare reply. The breakup popup lists only the groups
     * whose detail amounts add up to more than zero.
     */
    private var fareBreakup: ArrayList<FareBreakup>? = null
    private var fareInfoBottomSheetDialog: Dialog? = null
    /**
     * The fare request in flight. Starting a new one cancels this one first, so a quick run of
     * form changes ends with only the latest request.
     */
    private var getFareDetailsService: GetFareDetails? = null

    /**
     * The vehicles split into pages of at most three, one page per pager item; loadVehicleType
     * builds it.
     */
    private var vehiclePagerViewDTOArrayList: ArrayList<VehiclePagerViewDTO> = ArrayList()
    private var vehicleDTOList: ArrayList<VehicleDTO> = ArrayList()
    private var vehicleTypeAdapter: VehicleTypeAdapter? = null
    /**
     * Set from the rate-package reply. setLabourOption builds labour radio buttons only while this
     * is true.
     */
    private var isHouseShiftingAvailable: Boolean = false
    /**
     * The total from the last successful fare reply, shown in the price label and in the breakup
     * popup.
     */
    private var totalPayable: Double = 0.0

    /**
     * Coordinates for the distance request. The drop stays null until a drop address is chosen, so
     * no distance request goes out before both ends exist.
     */
    private var pickupLocation: Location? = null
    private var dropLocation: Location? = null
    private var pickupAddressInfoDTO: AddressInfoDTO? = null
    private var dropAddressInfoDTO: AddressInfoDTO? = null
    /**
     * The date cell last selected in the scrolling date list; it is deselected when another date
     * is tapped.
     */
    var previousSelectedView: View? = null
    /**
     * Contents of the hour and minute wheels. They are cleared and refilled in place each time a
     * date or hour changes, and the adapters are handed these same lists.
     */
    private var hourModelList: ArrayList<HourModel> = ArrayList()
    private var minModelList: ArrayList<HourModel> = ArrayList()
    /**
     * Defaults to true when the intent carries no value for it.
     */
    var isOperationalHours: Boolean = true

    /**
     * Distance and minutes from the distance-matrix reply or from the manual estimate, 0 until
     * either runs. updateCurrentBookingDTO copies them onto the booking before each fare request.
     */
    private var fareEstimateDistanceInKM: Double = 0.0
    private var fareEstimateTimeInMins: Double = 0.0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHouseShiftingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Records an analytics event for this screen through Utility.
        Utility.callCleverTapPush(this, MellefenConst.HOUSE_SHIFTING_SCREEN)

        sessionManager = SessionManager(this)
        // The session user whose token the fare request header reads with !!.
        userDTO = sessionManager!!.userDetails

        // No city info gives an empty list, and the later panel then only shows the not-accepting
        // toast.
        timeSlotDTOList = StaticClass.cityInfo?.timeSlots ?: ArrayList()
        // The activity cannot start without a booking extra; extras!! and the cast throw
        // otherwise.
        currentBookingDTO =
            intent.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO

        timeFrameDTO = intent.getSerializableExtra(MellefenConst.INTENT_TIME_FRAME) as TimeFrameDTO?

        isOperationalHours = intent.getBooleanExtra(MellefenConst.INTENT_IS_OPERATIONAL_HOURS, true)

        // Removes the second stop so the list holds only the pickup until a drop is chosen.
        // removeAt(1) throws if the list has fewer than two entries.
        currentBookingDTO?.addressListForDragAndDrop?.removeAt(1)
        // The first stop is the pickup. It is also stored as the booking's pickup_address, so a
        // fare request sent before any edits sees it.
        pickupAddressInfoDTO = currentBookingDTO?.addressListForDragAndDrop!![0]
        currentBookingDTO?.pickup_address = pickupAddressInfoDTO
        // The provider name given to Location is only a label; the location just carries
        // coordinates for the distance request.
        pickupLocation = Location("A")
        // A missing geopoint gives 0.0 here, but the rate request at the end of onCreate uses !!
        // on the same values and would throw.
        pickupLocation!!.latitude = pickupAddressInfoDTO?.geopoint?.latitude ?: 0.0
        pickupLocation?.longitude = pickupAddressInfoDTO?.geopoint?.longitude ?: 0.0
        binding.tvPickupAddress.text = pickupAddressInfoDTO?.address?.line1

        // The price shows a placeholder until the first fare reply sets the real amount.
        binding.tvPrice.text = getString(R.string.Rs) + " --"

        // A horizontal gallery wheel that starts at position 0. ScaleTransformer scales the items,
        // and the item that settles at the centre is passed to onHourItemClick.
        val hourLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        hourLayoutManager.attach(binding.hourRecyclerView, 0)
        hourLayoutManager.setItemTransformer(ScaleTransformer())
        // The wheel item under the centre line is the chosen hour; the handler stores it on
        // timeFrameDTO and reloads the minute wheel.
        hourLayoutManager.setOnItemSelectedListener { recyclerView, view2, pos ->
            onHourItemClick(recyclerView, view2, pos)
        }

        // The minute wheel works the same way; its settled item goes to onMinItemClick, which
        // updates the shown time.
        val minLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        minLayoutManager.attach(binding.minRecyclerView, 0)
        minLayoutManager.setItemTransformer(ScaleTransformer())
        minLayoutManager.setOnItemSelectedListener { recyclerView, view2, pos ->
            onMinItemClick(recyclerView, view2, pos)
        }

        binding.ivToolbarBack.setOnClickListener {
            // Finishes directly, so this class's onBackPressed (press back twice to exit) is not
            // run for the toolbar arrow.
            closeScreen(it)
        }

        // Opens the place search for the pickup. The result comes back to onActivityResult under
        // REQUEST_CODE_PICKUP_ADDRESS.
        binding.llPickupAddress.setOnClickListener {
            openPickupPlaces(it)
        }
        // The switch states are copied onto the addresses by updateCurrentBookingDTO, which the
        // fare request runs first.
        binding.switchPickupServiceLift.setOnCheckedChangeListener { buttonView, isChecked ->
            onSecondSwitchChecked(buttonView, isChecked)
        }
        // The vehicle-reach switches only trigger a new fare; their state is read later in
        // updateCurrentBookingDTO.
        binding.switchPickupVehicleReachLift.setOnCheckedChangeListener { buttonView, isChecked ->
            onDeliverySwitchChecked(buttonView, isChecked)
        }
        // Turning labour on shows the labour choices and prices the first one. Turning it off sets
        // the count to zero and prices again.
        binding.switchLabour.setOnCheckedChangeListener { buttonView, isChecked ->
            onLabourSwitchChecked(buttonView, isChecked)
        }
        binding.llDropAddress.setOnClickListener {
            openDropPlaces(it)
        }


        binding.switchDropServiceLift.setOnCheckedChangeListener { buttonView, isChecked ->
            onThirdSwitchChecked(buttonView, isChecked)

        }
        binding.switchDropVehicleReachLift.setOnCheckedChangeListener { buttonView, isChecked ->
            onFourthSwitchChecked(buttonView, isChecked)

        }
        // Done in the later panel. It is enabled only while the wheels point at an open hour and
        // minute.
        binding.btnDone.setOnClickListener {
            confirmLaterTime(it)
        }

        // Gives the Today button the pink background and white text and the other button the plain
        // look, then loads the hours for slot 0. The Tomorrow handler below mirrors it for slot 1.
        binding.todayButton.setOnClickListener {
            binding.todayButton.background = resources.getDrawable(R.drawable.btn_bg_pink)
            binding.tomoButton.background = resources.getDrawable(R.drawable.rect_bg)
            binding.todayDateTV.setTextColor(Color.WHITE)
            binding.tomoDateTV.setTextColor(Color.BLACK)
            selectTodayDate(it)
        }

        binding.tomoButton.setOnClickListener {
            binding.todayButton.background = resources.getDrawable(R.drawable.rect_bg)
            binding.tomoButton.background = resources.getDrawable(R.drawable.btn_bg_pink)
            binding.todayDateTV.setTextColor(Color.BLACK)
            binding.tomoDateTV.setTextColor(Color.WHITE)
            selectTomorrowDate(it)
        }
        binding.cancelButton.setOnClickListener {
            closeBookLaterClick(it)
        }
        // Tapping outside the later panel hides the dim backdrop and closes the panel, resetting
        // the time frame.
        binding.backdrop.setOnClickListener {
            binding.backdrop.visibility = View.GONE
            closeBookLaterBackdropClick(it)
        }
        binding.ivFareBreakUp.setOnClickListener {
            showFareBreakup(it)
        }
        // Each edit of a floor field asks for a new fare. A blank field counts as floor 0 in
        // updateCurrentBookingDTO.
        binding.etPickupFloor.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                callGetFare()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        binding.etDropFloor.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                callGetFare()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // The drop card's header expands and collapses the drop details.
        binding.cvDropLabel.setOnClickListener {
            // Expands or collapses the drop details and swaps the arrow icon to match.
            toggleDropLayout(it)
        }
        binding.btnSchedule.setOnClickListener {
            // Validates the form, copies it onto the booking and opens the later-time panel.
            submitBooking(it)

        }

        // The first rate request uses the pickup from the incoming booking. Its reply fills the
        // vehicle pager, and until that reply the pager is not made visible here.
        callHouseShiftingRateAPI(
            pickupAddressInfoDTO?.geopoint?.latitude!!,
            pickupAddressInfoDTO?.geopoint?.longitude!!
        )
    }

    /**
     * Finishes straight away without the double-press check done by onBackPressed.
     */
    private fun closeScreen(view: View) {
        finish()
    }

    /**
     * Passes the current pickup as the preselected address, list position 0, and a flag asking for
     * an address object only.
     */
    private fun openPickupPlaces(view: View) {
        val placeSearchIntent = Intent(this, PlaceRecyclerActivity::class.java)
        placeSearchIntent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, pickupAddressInfoDTO)
        placeSearchIntent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.pickup_from))
        placeSearchIntent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 0)
        placeSearchIntent.putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
        startActivityForResult(placeSearchIntent, REQUEST_CODE_PICKUP_ADDRESS)
    }

    /**
     * The drop version sends dropAddressInfoDTO, which is null before the first drop is chosen,
     * with the same list position 0.
     */
    private fun openDropPlaces(view: View) {
        val placeSearchIntent = Intent(this, PlaceRecyclerActivity::class.java)
        placeSearchIntent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, dropAddressInfoDTO)
        placeSearchIntent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
        placeSearchIntent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 0)
        placeSearchIntent.putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
        startActivityForResult(placeSearchIntent, REQUEST_CODE_DROP_ADDRESS)
    }

    /**
     * Runs when an hour settles at the wheel centre. An open hour is stored on timeFrameDTO, the
     * shown time is updated, and the minute wheel is rebuilt for it. A closed hour clears the
     * hour, minute and shown time, closes every minute and disables Done.
     */
    private fun onHourItemClick(
        recyclerView: RecyclerView,
        itemView: View,
        position: Int
    ) {
        Log.d(TAG, "pos: $position")
        if (!hourModelList[position].isClosed) {

            setDoneButtonEnable(true)
            timeFrameDTO!!.selectedHour = hourModelList[position].hour
            timeFrameDTO!!.selectedHourPos = position

            updateTime()

            // The last wheel entry is the slot's closing hour, because loadHourValues includes
            // end_hr. Only the :00 minute stays open there.
            val isEndHour = (position == hourModelList.size - 1)
            when (datePositionPaser) {
                0 -> {
                    // Earliest slot today is 30 minutes from now, moved to the next full hour near the end of one
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.MINUTE, 30)
                    val min = calendar.get(Calendar.MINUTE)
                    if(min > 54) {
                        calendar.add(Calendar.MINUTE, 60 - min)
                    }
                    val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

                    // Only the hour that holds the earliest bookable time gets its minutes cut
                    // from the front. Later hours today open all twelve steps.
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
            // isAllClosed marks all twelve minute steps closed, so nothing can be confirmed for
            // this hour.
            loadMinTimeView(datePositionPaser, false, true, false)
            // -1 means no hour is held. loadHourValues then selects the first open hour instead of
            // searching from a remembered position.
            timeFrameDTO!!.selectedHourPos = -1
            timeFrameDTO!!.selectedHour = 0
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            binding.selectedTimeTextView.text = "Closed hours"
            binding.selectedTimeZone.text = ""
            setDoneButtonEnable(false)
        }
    }

    /**
     * Runs when a minute settles at the wheel centre. An open minute is stored and the shown time
     * is updated. A closed one clears the minute and displayTime, and the blank displayTime is
     * what confirmLaterTime checks before accepting a time.
     */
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
            timeFrameDTO!!.selectedMinPos = -1
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            binding.selectedTimeTextView.text = "Closed hours"
            binding.selectedTimeZone.text = ""
            setDoneButtonEnable(false)
        }
    }


    /**
     * The service-lift and vehicle-reach handlers all just reprice. The switch states are read
     * when callGetFare runs updateCurrentBookingDTO.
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

    /**
     * The counts set here are replaced in updateCurrentBookingDTO, which derives the labour number
     * from the checked radio button's tag, or 0 while the switch is off.
     */
    private fun onLabourSwitchChecked(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        if (isChecked) {
            currentBookingDTO?.labour_option?.num_of_labours = 1
            // Builds one radio button per allowed labour count and checks the first. Checking it
            // sends a fare request from inside setLabourOption.
            setLabourOption(0)
            binding.llRgLabour.visibility = View.VISIBLE
        } else {
            currentBookingDTO!!.labour_option?.num_of_labours = 0
            callGetFare()
            binding.llRgLabour.visibility = View.GONE
        }
    }

    /**
     * Marks Today as selected and loads the hour wheel for slot 0, which brings in the today-only
     * closing rules.
     */
    private fun selectTodayDate(view: View) {
        binding.tomoButton.isSelected = false
        binding.todayButton.isSelected = true

        loadHourTimeView(0)
    }

    /**
     * Loads slot 1. The Tomorrow button is hidden unless the city returns exactly two slots.
     */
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

    /**
     * Confirms the picked time. displayTime is non-blank only after updateTime ran for an open
     * hour and minute. The 24-hour pick is joined to the slot date in "yyyy-MM-dd HH:mm" and
     * turned into an ISO value; for example, hour 9 and minute 5 give the time part "09:05".
     */
    private fun confirmLaterTime(view: View) {
        if (timeFrameDTO!!.displayTime.isNotBlank()) {
            slideDown(binding.laterLayout)
            binding.backdrop.visibility = View.GONE

            // Marks the booking as a later booking and clears the ETA text before the booking is
            // handed on.
            timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_LATER
            currentBookingDTO!!.etaValue = ""

            val selectedHour = String.format(Locale.ENGLISH, "%02d", timeFrameDTO!!.selectedHour)
            val min = String.format(Locale.ENGLISH, "%02d", timeFrameDTO!!.selectedMin)
            val time = "$selectedHour:$min"
            timeFrameDTO!!.later_value = DateFormaterUtil.getISODateTimeFormat(
                timeFrameDTO!!.displayDate + " " + time,
                "yyyy-MM-dd HH:mm"
            )

            currentBookingDTO!!.timeframe = timeFrameDTO

            // submitBooking has already rebuilt the stop list as pickup and drop. The confirmation
            // screen opens only when a second stop with a non-zero longitude exists, and its
            // result returns under PLACE_AUTOCOMPLETE_REQUEST_CODE.
            if (currentBookingDTO!!.addressListForDragAndDrop.size >= 2 && currentBookingDTO!!.addressListForDragAndDrop[1].geopoint.longitude != 0.toDouble()) {
                val nextScreen = Intent(this, BookingConfirmationActivity::class.java)
                nextScreen.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
                nextScreen.putExtra(MellefenConst.INTENT_FROM_REBOOK, false)
                nextScreen.putExtra(
                    MellefenConst.INTENT_REBOOK_FROM,
                    MellefenConst.CONFIRM_SCREEN_FROM_NORAML
                )
                nextScreen.putExtra(MellefenConst.INTENT_FOR_HOUSE_SHIFTING, true)
                startActivityForResult(
                    nextScreen,
                    MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE
                )
            }
        } else {
            Utility.displayToast(this, getString(R.string.time_slot_error), Toast.LENGTH_LONG)
        }
    }

    /**
     * After toggling, the end icon shows collapse while the drop details are expanded and expand
     * while they are folded.
     */
    private fun toggleDropLayout(view: View) {
        binding.elDrop.toggle()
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
        // Logs an analytics event, then builds the popup from the last fare reply.
        Utility.callCleverTapPush(this, MellefenConst.ESTIMATE_FARE_BREAKUP_SCREEN)
        showFareInfoPopup()
    }

    /**
     * The order matters. Missing addresses are reported first, then the form is copied so the stop
     * list holds pickup and drop, and only then does the same-city check read that list.
     */
    private fun submitBooking(view: View) {
        if (!validateInputs(false)) {
            return
        }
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

    /**
     * Copies the form onto the addresses and the booking: floors, lift switches, pickup and drop,
     * the labour count, a cleared coupon, and the current distance and time estimate. callGetFare
     * and submitBooking both run it before reading the booking.
     */
    private fun updateCurrentBookingDTO() {
        /*
         * Update model bookingDTO
         */
        pickupAddressInfoDTO?.floorNumber = if (binding.etPickupFloor.text.toString()
                .isBlank()
        ) 0 else binding.etPickupFloor.text.toString().toInt()
        // A blank field gives floor 0; otherwise the text is parsed as an integer.
        dropAddressInfoDTO?.floorNumber = if (binding.etDropFloor.text.toString()
                .isBlank()
        ) 0 else binding.etDropFloor.text.toString().toInt()

        pickupAddressInfoDTO?.isServiceLiftAvailable =
            binding.switchPickupServiceLift.isChecked
        dropAddressInfoDTO?.isServiceLiftAvailable =
            binding.switchDropServiceLift.isChecked

        pickupAddressInfoDTO?.canReachLiftArea =
            binding.switchPickupVehicleReachLift.isChecked
        dropAddressInfoDTO?.canReachLiftArea =
            binding.switchDropVehicleReachLift.isChecked

        currentBookingDTO?.pickup_address = pickupAddressInfoDTO
        currentBookingDTO?.dropoff_address = dropAddressInfoDTO

        // Rebuilds the stop list as exactly pickup then drop. The !! here relies on validateInputs
        // having run first in both callers.
        currentBookingDTO?.addressListForDragAndDrop?.clear()
        currentBookingDTO?.addressListForDragAndDrop?.add(pickupAddressInfoDTO!!)
        currentBookingDTO?.addressListForDragAndDrop?.add(dropAddressInfoDTO!!)

        // Each labour radio button's tag is its count (i + 1), set in setLabourOption. For
        // example, the third button gives 3 labours, and the count is 0 while the switch is off or
        // nothing is checked.
        val button: RadioButton? = findViewById(binding.rgLabour.checkedRadioButtonId)
        val labourOption =
            if (binding.switchLabour.isChecked && button != null) button.tag.toString()
                .toInt() else 0

        // The package's own labour configuration object is changed and then assigned as
        // labour_option, so both fields refer to the same object.
        val labourConfiguration = currentBookingDTO!!.selectedPackage!!.labour_configuration
        labourConfiguration?.num_of_labours = labourOption
        currentBookingDTO!!.labour_option = labourConfiguration

        currentBookingDTO!!.coupon_code = ""
        // These stay 0 until a distance reply or the manual estimate has run for the current pair
        // of addresses.
        currentBookingDTO!!.distanceInKM = fareEstimateDistanceInKM
        currentBookingDTO!!.timeInMins = fareEstimateTimeInMins
    }

    /**
     * Closing the panel returns the time frame to "now" and date slot 0 before sliding the panel
     * away.
     */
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

    private fun resetValues() {
        // Clears the date, time and later value but leaves selectedHourPos and selectedMinPos as
        // they were. The wheels use those positions as a starting point the next time they are
        // built.
        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW

        timeFrameDTO!!.selectedDatePos = 0
        timeFrameDTO!!.displayDate = ""
        timeFrameDTO!!.later_value = ""
        timeFrameDTO!!.displayTime = ""
        currentBookingDTO!!.timeframe = timeFrameDTO
        datePositionPaser = 0
    }

    /**
     * Opens the later panel. Each date button shows its label on one line and a short date on the
     * next, with the date at 70% size. The span end, label length + date length + 1, covers the
     * newline. With more than two slots a scrolling date list replaces the two buttons.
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
                var cs2 = SpannableStringBuilder(today + "\n" + todayDate)
                cs2.setSpan(
                    RelativeSizeSpan(1f),
                    0,
                    today.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );//change size
                cs2.setSpan(
                    RelativeSizeSpan(0.7f),
                    today.length,
                    today.length + todayDate!!.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );//change size
                binding.todayDateTV.text = cs2

                // tomorrow date
                if (timeSlotDTOList.size == 2) {

                    // The second slot becomes the Tomorrow label. With only one slot the Tomorrow
                    // button is hidden and a closed-today message is set.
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
                    binding.tomoButton.visibility = View.GONE
                    binding.errorTextView.text =
                        resources.getString(R.string.service_hours_closed_for_today_one_day_booking)
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Restores the previously chosen date slot, which resetValues sets to 0 when the panel
            // is closed.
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
                        // performClick runs the button's listener, so the styling and the hour
                        // wheel for that slot are loaded just as for a tap.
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
                    // With no earlier date chosen, the two-button layout always starts on Today.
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

    /**
     * The adapter gets the saved date position so it can mark that cell. A tap moves the selected
     * state to the tapped cell and loads that slot's hours, and the list scrolls so the saved date
     * is visible.
     */
    private fun loadDateView() {
        Log.d(TAG, "timeFrameDTO!!.selectedDatePos: " + timeFrameDTO!!.selectedDatePos)
        val multiDateAdapter = MultiDateAdapter(timeSlotDTOList, timeFrameDTO!!.selectedDatePos)
        multiDateAdapter.setOnItemClickListener(object : MultiDateAdapter.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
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
     * Fills hourModelList for one slot and returns the wheel position to select. It resets the
     * stored date and time, gathers closed hours, then adds one entry per hour from the slot start
     * through its end hour. For example, a slot from 08:00 to 20:00 gives 13 entries, hours 8 to
     * 20.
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
                // Each closed period adds its hours from the start hour up to but not including
                // the end hour. For example, closed 13:00 to 15:00 adds 13 and 14.
                val closed_hours = timeSlotDTO.closed_hours_details[j]

                var date_time = DateFormaterUtil.getTimeFromString(closed_hours.from!!)
                var cal_time = Calendar.getInstance()
                cal_time.time = date_time
                var hr_1 = cal_time.get(Calendar.HOUR_OF_DAY)

                date_time = DateFormaterUtil.getTimeFromString(closed_hours.to!!)
                cal_time = Calendar.getInstance()
                cal_time.time = date_time
                val hr_2 = cal_time.get(Calendar.HOUR_OF_DAY)

                while (hr_1 < hr_2) {
                    hour_list.add(hr_1)
                    hr_1++
                }
            }

            // Slot start and end hours come from the slot's from and to times; only the hour of
            // day is kept.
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
                val no = 60 - current_min
                cal_time.add(Calendar.MINUTE, no)
            }
            // An earliest time that falls on the next day is past every hour of today.
            val st_cur_hr = if (cal_time.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) 24
                    else cal_time.get(Calendar.HOUR_OF_DAY)

            cal_time = Calendar.getInstance()
            cal_time.time = date_time
            // This reads the slot's closing time, so it equals end_hr before the increment below.
            val en_cur_hr = cal_time.get(Calendar.HOUR_OF_DAY)

            // Today only: every hour from the slot start up to the earliest bookable hour is
            // closed. For example, with a slot from 8 to 20 and an earliest time of 20:10, hours 8
            // to 19 close, and since 20 equals the closing hour it closes as well, leaving no open
            // hour.
            if (datePos == 0) {
                var i = st_hr
                while (i < st_cur_hr) {

                    hour_list.add(i)
                    i++
                }

                if (st_cur_hr == en_cur_hr) {
                    hour_list.add(st_cur_hr)
                }
            }

            // Makes the range include the closing hour, where only :00 can be picked.
            end_hr += 1

            for (i in st_hr until end_hr) {
                val hours = HourModel()
                hours.hour = i
                if (!hour_list.contains(i)) {

                    binding.errorLayout.visibility = View.GONE
                    binding.timeViewLayout.visibility = View.VISIBLE

                    hours.isClosed = false

                    // isHourClosed really records that an open hour has been picked. With a
                    // remembered position, the pick is the first open hour at that index or later.
                    // Without one, the first open hour is picked.
                    if (timeFrameDTO!!.selectedHourPos != -1) {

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
                    hours.isClosed = true
                }
                hourModelList.add(hours)
            }
            // When no hour was picked, the error layout replaces the wheels.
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

    /**
     * Rebuilds the hour wheel for a date slot. Tapping an hour only scrolls it to the centre; the
     * gallery selection listener then calls onHourItemClick.
     */
    private fun loadHourTimeView(datePos: Int) {
        datePositionPaser = datePos
        Log.d("loadHourTimeView", "datePositionPaser: $datePositionPaser")
        val selectedPosition = loadHourValues(datePos)
        val hourTimeAdapter = HouseShiftingActivityHourTimeAdapter(this, hourModelList)
        hourTimeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                binding.hourRecyclerView.smoothScrollToPosition(position)
            }
        })
        binding.hourRecyclerView.adapter = hourTimeAdapter
        if (selectedPosition != 0)
            binding.hourRecyclerView.smoothScrollToPosition(selectedPosition)
    }

    /**
     * Builds twelve 5-minute steps for the chosen hour and returns the step to select. For today's
     * current hour, steps before the earliest bookable minute close. For example, 10:12 plus 30 is
     * 10:42, and 42 / 5 = 8 with remainder 2, so st_pos is 9 and :45 is the first open step.
     */
    private fun loadMinValues(datePositionPaser: Int, isCurrentHour: Boolean, isAllClosed: Boolean, isEndHour: Boolean): Int {
        var st_pos = 0
        var min_selected_pos = 0
        var isMinSelected = false
        minModelList.clear()
        try {
            val min_array = arrayOf(0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55)
            var cal_time = Calendar.getInstance()

            cal_time.add(Calendar.MINUTE, 30)
            val current_min = cal_time.get(Calendar.MINUTE)
            // Pushing minutes 55 to 59 to the next full hour keeps st_pos within the twelve steps.
            // Otherwise 56 would give 12 and close every minute.
            if (current_min > 54) {
                val no = 60 - current_min
                cal_time.add(Calendar.MINUTE, no)
            }


            if (datePositionPaser == 0 && isCurrentHour) {
                val start_min = cal_time.get(Calendar.MINUTE)
                st_pos = start_min / 5
                if (start_min % 5 > 0) {
                    st_pos++
                }
            }

            for (i in 0 until min_array.size) {
                val hourModel = HourModel()
                hourModel.min = min_array[i]

                // In the closing hour only the :00 step stays open, and it is always the selected
                // one.
                if (isEndHour) {
                    if (!isMinSelected) {
                        min_selected_pos = minModelList.size
                        isMinSelected = true
                    }
                    if (i != 0) {
                        hourModel.isClosed = true
                    }

                } else {
                    if (!isAllClosed && st_pos <= i) {
                        // A remembered minute position selects the first open step at that index
                        // or later. Otherwise the first open step is chosen, and 0 is returned
                        // when no step opens.
                        if (timeFrameDTO!!.selectedMinPos != -1) {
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
                        hourModel.isClosed = false

                    } else {
                        hourModel.isClosed = true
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

    /**
     * Always scrolls to the returned step, even when it is 0, so the minute wheel settles on a
     * defined item.
     */
    private fun loadMinTimeView(datePositionPaser: Int, isCurrentHour: Boolean, isAllClosed: Boolean, isEndHour: Boolean) {
        Log.d("loadMinTimeView", "datePositionPaser: $datePositionPaser")
        val selectedPosition = loadMinValues(datePositionPaser, isCurrentHour, isAllClosed, isEndHour)
        val minTimeAdapter = HouseShiftingActivityMinTimeAdapter(this, minModelList)
        minTimeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                binding.minRecyclerView.smoothScrollToPosition(position)
            }
        })
        binding.minRecyclerView.adapter = minTimeAdapter
        binding.minRecyclerView.smoothScrollToPosition(selectedPosition)
    }

    /**
     * Gray text marks the disabled Done button.
     */
    private fun setDoneButtonEnable(b: Boolean) {
        if (b) {
            binding.btnDone.isEnabled = true
            binding.btnDone.setTextColor(ContextCompat.getColor(this, R.color.book_now_color))
        } else {
            binding.btnDone.isEnabled = false
            binding.btnDone.setTextColor(ContextCompat.getColor(this, R.color.Gray))
        }
    }

    /**
     * Shows the stored 24-hour pick as 12-hour time and saves it as displayTime. For example, 15
     * gives "03" PM, 12 stays "12" PM and 0 shows "00" AM. displayTime such as "03:30 PM" being
     * non-blank is what confirmLaterTime accepts.
     */
    private fun updateTime() {
        var hour = timeFrameDTO!!.selectedHour
        val min = timeFrameDTO!!.selectedMin
        val format: String
        if (hour < 12) {
            format = "AM"
        } else {
            if (hour != 12) {
                hour -= 12
            }
            format = "PM"
        }
        val hour_time = String.format(Locale.ENGLISH, "%02d", hour)
        val min_time = String.format(Locale.ENGLISH, "%02d", min)
        val time_display = "$hour_time:$min_time"
        timeFrameDTO!!.displayTime = "$time_display $format"
        binding.selectedTimeTextView.text = time_display
        binding.selectedTimeZone.text = format
    }

    // slide the view from its current position to below itself
    private fun slideDown(view: LinearLayout) {
        // The panel is set to GONE before the move starts. fillAfter keeps the end offset once the
        // animation finishes.
        view.visibility = View.GONE
        val animate = TranslateAnimation(
            0f,                 // fromXDelta
            0f,                 // toXDelta
            0f,                 // fromYDelta
            view.height.toFloat())       // toYDelta
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
        animate.setAnimationListener(HouseShiftingActivitySlideDownListener(view))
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
        // The panel becomes visible after the upward move has started from one panel height below.
        view.visibility = View.VISIBLE
        animate.setAnimationListener(HouseShiftingActivitySlideUpListener(view))
    }


    /**
     * Distance and time come from the booking as last written before a fare request, and the
     * amount is the last totalPayable. Each breakup group whose detail amounts add up to more than
     * zero adds a row plus a small line per detail. For example, details of 40 and 10 show 50.
     */
    private fun showFareInfoPopup() {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.fare_info_layout, null)

        val extraLayout = view.findViewById(R.id.extra_layout) as LinearLayout
        val continueButton = view.findViewById(R.id.continue_button) as Button
        val distance = view.findViewById(R.id.tv_distance) as TextView
        distance.text = (Utility.getDoubleWithTwoDigitDecimal(currentBookingDTO?.distanceInKM ?: 0.0) + " kms")
        val time = view.findViewById(R.id.tv_time) as TextView
        time.text = (Utility.getDoubleWithTwoDigitDecimal(currentBookingDTO?.timeInMins ?: 0.0) + " mins")
        val amount = view.findViewById(R.id.tv_amount) as TextView
        amount.text = this.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(totalPayable)


        val mContext: Context = this
        val layoutinflater = LayoutInflater.from(mContext)
        if (fareBreakup != null) {
            for (breakup in fareBreakup!!) {
                val rowview = layoutinflater.inflate(R.layout.fare_info_inflate_layout, null)
                val tvExtra = rowview.findViewById(R.id.extrafareinfodesc) as TextView
                val tvExtraValue = rowview.findViewById(R.id.extrafareinfo) as TextView
                tvExtra.text = breakup.title

                var totalPrice = 0.0
                for (info in breakup.details) {
                    totalPrice += info.amount
                }
                if (totalPrice > 0) {
                    tvExtraValue.text = this.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(totalPrice)
                    extraLayout.addView(rowview)
                    for (info in breakup.details) {
                        val detailsTextView = TextView(mContext)
                        detailsTextView.textSize = 10f
                        detailsTextView.text = info.details
                        extraLayout.addView(detailsTextView)
                    }
                }

            }
        }
        continueButton.setOnClickListener {
            // The click can only happen after the dialog below is stored in the field, so this
            // dismisses the visible popup.
            fareInfoBottomSheetDialog!!.dismiss()
        }

        if (fareInfoBottomSheetDialog != null) {
            val isVisible = fareInfoBottomSheetDialog?.isShowing
            if (isVisible != null && isVisible)
                fareInfoBottomSheetDialog!!.dismiss()
        }

        // A new bottom-aligned, full-width dialog is created each time, after any visible one is
        // dismissed.
        fareInfoBottomSheetDialog = Dialog(mContext, R.style.MaterialDialogSheet)
        fareInfoBottomSheetDialog?.setContentView(view)
        fareInfoBottomSheetDialog?.setCancelable(true)
        fareInfoBottomSheetDialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fareInfoBottomSheetDialog?.window!!.setGravity(Gravity.BOTTOM)
        fareInfoBottomSheetDialog?.show()
    }


    /**
     * Silent mode is used for automatic fare requests. A missing drop then just stops the request,
     * while a user action also gets a toast and the drop card expanded.
     */
    private fun validateInputs(silentValidation: Boolean): Boolean {
        if (pickupAddressInfoDTO == null) {
            if (!silentValidation) Utility.displayToast(
                this@HouseShiftingActivity,
                getString(R.string.alert_enter_pickup),
                Toast.LENGTH_SHORT
            )
            return false
        } else if (dropAddressInfoDTO == null) {
            if (!silentValidation) {
                Utility.displayToast(
                    this@HouseShiftingActivity,
                    getString(R.string.alert_enter_drop),
                    Toast.LENGTH_SHORT
                )
                binding.elDrop.expand()
            }
            return false
        }
        return true
    }

    /**
     * Splits the vehicles into pages of three and chooses the vehicle to book. The first default
     * vehicle sets the page and the slot on the page. For example, with 7 vehicles and the default
     * at index 4, the pages are [0,1,2], [3,4,5] and [6], the page is 1 and the slot is 1.
     */
    private fun loadVehicleType() {
        val tmpVehicleDTOArrayList = vehicleDTOList
        var vehicleDTO: VehicleDTO
        val size = tmpVehicleDTOArrayList.size

        singletonObject.viewpagerSelectedPos = 0

        // Preselection when no vehicle is a default: index 1 for more than two vehicles, and index
        // 0 when the stored index no longer fits the list.
        if (size > 2)
            singletonObject.vehicleSelectedViewPos = 1
        else if (size <= singletonObject.vehicleSelectedViewPos)
            singletonObject.vehicleSelectedViewPos = 0

        var isDefaultVehicleReceive = false
        if (size > 0) {
            vehiclePagerViewDTOArrayList = ArrayList()
            var vehiclePagerViewDTO: VehiclePagerViewDTO
            var subVehicleDTOArrayList: ArrayList<VehicleDTO> = ArrayList()
            for (i in 0 until size) {
                subVehicleDTOArrayList.add(tmpVehicleDTOArrayList[i])
                if (tmpVehicleDTOArrayList[i].default_vehicle) {
                    if (vehiclePagerViewDTOArrayList.size > 0)
                        singletonObject.viewpagerSelectedPos = vehiclePagerViewDTOArrayList.size
                    else
                        singletonObject.viewpagerSelectedPos = 0

                    singletonObject.vehicleSelectedViewPos = subVehicleDTOArrayList.size - 1

                    vehicleDTO = tmpVehicleDTOArrayList[i]
                    setCurrentBookingDTO(vehicleDTO)

                    isDefaultVehicleReceive = true
                }
                // A page closes when it reaches three vehicles or at the last vehicle, so the last
                // page may hold one or two.
                if (subVehicleDTOArrayList.size == 3) {
                    vehiclePagerViewDTO = VehiclePagerViewDTO()
                    vehiclePagerViewDTO.vehicleDTOList = subVehicleDTOArrayList
                    vehiclePagerViewDTOArrayList.add(vehiclePagerViewDTO)
                    subVehicleDTOArrayList = ArrayList()
                } else if (i == tmpVehicleDTOArrayList.size - 1) {
                    vehiclePagerViewDTO = VehiclePagerViewDTO()
                    vehiclePagerViewDTO.vehicleDTOList = subVehicleDTOArrayList
                    vehiclePagerViewDTOArrayList.add(vehiclePagerViewDTO)
                }
            }
            if (!isDefaultVehicleReceive) {
                // This fallback indexes the whole vehicle list, not a page.
                vehicleDTO = tmpVehicleDTOArrayList[singletonObject.vehicleSelectedViewPos]
                setCurrentBookingDTO(vehicleDTO)
            }

            // Creating the adapter also shows the right arrow when there is more than one page.
            vehicleTypeAdapter = VehicleTypeAdapter(supportFragmentManager, true, vehiclePagerViewDTOArrayList)
            binding.vpVehicle.adapter = vehicleTypeAdapter

            binding.vpVehicle.setCurrentItem(singletonObject.viewpagerSelectedPos, true)
        }
    }

    /**
     * Replaces the labour radio buttons with one per count up to max_labours. The first is
     * labelled driver only at cost_per_labour, and button i shows (i + 1) × cost; with a cost of
     * 300 and a max of 3 the prices are 300, 600 and 900. The button at position is checked and
     * priced.
     */
    private fun setLabourOption(position: Int) {
        if (binding.switchLabour.isChecked) {
            binding.llRgLabour.visibility = View.VISIBLE
        }

        binding.rgLabour.removeAllViews()
        val vi = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // When house shifting is available, the booking and its selected package must be non-null
        // or this throws. No labour configuration or a max of zero adds no options.
        if (isHouseShiftingAvailable && (currentBookingDTO!!.selectedPackage!!.labour_configuration?.max_labours ?: 0) > 0) {
            var value: String
            for (i in 0 until currentBookingDTO!!.selectedPackage!!.labour_configuration!!.max_labours) {
                val radioButton = vi.inflate(R.layout.labour_radio_group, null) as RadioButton
                radioButton.background = this@HouseShiftingActivity.getCompatDrawable(R.drawable.address_list_row_bg_without_border)
                val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, 16, 0, 0)
                radioButton.layoutParams = layoutParams
                if (i == 0) {
                    value = getString(R.string.driver_only) + " @ " + getString(R.string.Rs) + Utility.getDoubleWithoutZero(currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour)
                } else
                    value = getString(R.string.driver) + (i) + " @ " + getString(R.string.Rs) + Utility.getDoubleWithoutZero(
                        (i + 1) * currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour)
                radioButton.text = value
                // The tag and id both hold the labour count. updateCurrentBookingDTO reads the tag
                // of the checked button.
                radioButton.tag = i + 1
                radioButton.id = i + 1

                if (i == position)
                    radioButton.isChecked = true
                binding.rgLabour.addView(radioButton)

                if (i == position) callGetFare()
            }
        }

        // Set after the buttons are added. From then on, each change of the checked labour option
        // sends a new fare request.
        binding.rgLabour.setOnCheckedChangeListener { _, _ ->
            callGetFare()
        }

        //Scroll to bottom when label available
        binding.scrollView.post {
            // Posting waits for the layout pass, so the scroll reaches the newly added buttons.
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Compares every stop's line4 with the first stop's, ignoring case, and stops at the first
     * mismatch. An empty or single-stop list passes. For example, line4 values "Pune" and "pune"
     * pass.
     */
    private fun validateStopsForSameCity(addressList: ArrayList<AddressInfoDTO>): Boolean {
        val number = addressList.size
        var cityName: String? = ""
        for (i in 0 until number) {
            val currentAddressInfoDTO = addressList[i]

            if (i == 0)
                cityName = currentAddressInfoDTO.address!!.line4
            else if (!cityName.equals(currentAddressInfoDTO.address!!.line4, true))
                return false
        }

        return true
    }

    /**
     * The loading dialog cannot be cancelled by the user; it stays until a reply calls
     * hideProgressBar.
     */
    private fun showProgressPopup() {
        if (progressDialog != null) {
            val isVisible = progressDialog?.isShowing
            if (isVisible != null && isVisible)
                progressDialog!!.dismiss()
        }

        val alertDialogBuilder = AlertDialog.Builder(this@HouseShiftingActivity)

        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.loading_dialog, null)

        val msgLoading = dialogView.findViewById(R.id.loading_msg) as TextView
        msgLoading.text = getString(R.string.please_wait)

        alertDialogBuilder.setView(dialogView)
        alertDialogBuilder.setCancelable(false)
        progressDialog = alertDialogBuilder.create()
        progressDialog?.show()
    }

    private fun hideProgressBar() {
        // Skip dismissing while the activity is finishing or destroyed
        if (!isFinishing && !isDestroyed && progressDialog != null) {
            val isVisible = progressDialog?.isShowing
            if (isVisible != null && isVisible)
                progressDialog!!.dismiss()
        }
    }

    /**
     * Sends the session token in the headers. The reply replaces the vehicle list for these
     * coordinates.
     */
    private fun callHouseShiftingRateAPI(lat: Double, lon: Double) {
        val mVolleyHeaderMap = HashMap<String, String>()
        mVolleyHeaderMap[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken
        mVolleyHeaderMap["Accept"] = "*/*"

        GetHouseVehicleInfoService(this@HouseShiftingActivity, mVolleyHeaderMap, lat.toString(), lon.toString())
            .executeHeader()
    }

    /**
     * Called from the rate reply; it controls whether setLabourOption adds any labour buttons.
     */
    fun setHouseShiftingAvailable(isHouseShiftingAvailable: Boolean) {
        this.isHouseShiftingAvailable = isHouseShiftingAvailable
    }

    override fun onBackPressed() {
        // With the later panel open, back only closes the panel.
        if(binding.laterLayout.visibility == View.VISIBLE) {
            closeBookLater()
        } else {
            // Handle back button press
            if (backPressedForExit) {
                super.onBackPressed()
            } else {
                backPressedForExit = true
                Utility.displayToast(this, resources.getString(R.string.alert_press_back_again), Toast.LENGTH_SHORT)

                // Clears the flag two seconds later on the main thread's looper.
                Handler().postDelayed({ backPressedForExit = false }, (2 * 1000).toLong())
            }
        }
    }

    /**
     * Makes this vehicle the booked one. The package is the default contract, or the first package
     * when there is none, so an empty package list throws. The contract id follows the package,
     * and the labour row shows only when max_labours is above zero. Unchecking the switch fires
     * its listener when the switch was on.
     */
    private fun setCurrentBookingDTO(vehicleDTO: VehicleDTO) {

        currentBookingDTO?.vehicleDTO = vehicleDTO
        currentBookingDTO?.vehicle_class = vehicleDTO.classification
        currentBookingDTO?.vehicle_alice_name = vehicleDTO.alias_name
        currentBookingDTO?.vehicle_image = vehicleDTO.icons!!.detail
        val defaultContractPosition = Utility.getDefaultContractPosition(vehicleDTO.packages)
        if (defaultContractPosition > -1) currentBookingDTO!!.selectedPackage = vehicleDTO.packages[defaultContractPosition] as VehicleRateCardDTO?
        else currentBookingDTO!!.selectedPackage = vehicleDTO.packages[0] as VehicleRateCardDTO?

        currentBookingDTO!!.contract_id = currentBookingDTO!!.selectedPackage!!.contract_id
        if(currentBookingDTO!!.selectedPackage?.labour_configuration == null || currentBookingDTO!!.selectedPackage?.labour_configuration!!.max_labours<=0){
            binding.llSwitchLabour.visibility = View.GONE
        }
        else{
            binding.llSwitchLabour.visibility = View.VISIBLE
        }
        currentBookingDTO?.selectedPackage?.labour_configuration?.num_of_labours = 0
        currentBookingDTO?.labour_option = currentBookingDTO?.selectedPackage?.labour_configuration
        binding.switchLabour.isChecked = false
        binding.llRgLabour.visibility = View.GONE
        binding.rgLabour.removeAllViews()
    }

    /**
     * Called by a pager page when a vehicle is chosen. Because getItemPosition returns
     * POSITION_NONE, the notify call rebuilds the pages so their selection can be redrawn. The
     * pager then moves to the given page and the fare is recalculated.
     */
    override fun reLoadVehicleView(vehicleDTO: VehicleDTO?, isFromFragment: Boolean, currentview: Int) {
        setCurrentBookingDTO(vehicleDTO!!)
        binding.vpVehicle.adapter!!.notifyDataSetChanged()
        binding.vpVehicle.setCurrentItem(currentview, true)
        callGetFare()
    }


    /**
     * Switches the package and contract without requesting a new fare.
     */
    override fun selectedContractID(vehicleRateCardDTO: VehicleRateCardDTO) {
        currentBookingDTO?.contract_id = vehicleRateCardDTO.contract_id
        currentBookingDTO?.selectedPackage = vehicleRateCardDTO
    }

    /**
     * Handles three results: a new pickup, a new drop, or the booking returned by the confirmation
     * screen. Address results with a missing or blank first line are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PICKUP_ADDRESS) {
            if ((data != null) && data.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) && data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null) {
                val addressInfoDTO = data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO?
                if ((addressInfoDTO?.address != null) && !addressInfoDTO.address!!.line1.isBlank()) {
                    // A new pickup must be in the same city (line4) as an existing drop; otherwise
                    // it is rejected and the old pickup stays.
                    if (dropAddressInfoDTO != null) {
                        if(dropAddressInfoDTO!!.address?.line4 != addressInfoDTO.address?.line4){
                            Utility.displayToast(this, getString(R.string.alert_choose_pickup_in_same_city), Toast.LENGTH_LONG)
                            return
                        }
                    }
                    pickupAddressInfoDTO = addressInfoDTO
                    addressContact = pickupAddressInfoDTO!!.contact
                    // The shown price and breakup icon are reset because the old fare no longer
                    // applies to the new pickup.
                    binding.tvPrice.text = getString(R.string.Rs)+" --"
                    binding.ivFareBreakUp.visibility = View.GONE
                    binding.tvPickupAddress.text = pickupAddressInfoDTO!!.address!!.line1
                    pickupLocation = Location("A")
                    pickupLocation!!.latitude = addressInfoDTO.geopoint.latitude!!
                    pickupLocation!!.longitude = addressInfoDTO.geopoint.longitude!!
                    if (dropLocation != null) {
                        callDistanceService()
                    }
                    // Vehicles are fetched again for the new pickup. Separately, the distance
                    // request runs only when a drop already exists.
                    callHouseShiftingRateAPI(pickupAddressInfoDTO?.geopoint?.latitude!!, pickupAddressInfoDTO?.geopoint?.longitude!!)
                }
            }
        }
        else if (requestCode == REQUEST_CODE_DROP_ADDRESS) {
            if ((data != null) && data.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) && data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null) {
                val addressInfoDTO = data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
                if ((addressInfoDTO.address != null) && !addressInfoDTO.address!!.line1.isBlank()) {
                    // A drop must be in the pickup's city. The distance request that follows ends
                    // in a fare request.
                    if(pickupAddressInfoDTO?.address?.line4 != addressInfoDTO.address?.line4){
                        Utility.displayToast(this, getString(R.string.alert_choose_drop_in_same_city), Toast.LENGTH_LONG)
                        return
                    }
                    dropAddressInfoDTO = addressInfoDTO
                    addressContact = dropAddressInfoDTO!!.contact
                    binding.tvDropAddress.text = dropAddressInfoDTO!!.address!!.line1
                    dropLocation = Location("A")
                    dropLocation!!.latitude = addressInfoDTO.geopoint.latitude!!
                    dropLocation!!.longitude = addressInfoDTO.geopoint.longitude!!
                    if (pickupLocation != null) {
                        callDistanceService()
                    }
                }
            }
        }else if (requestCode == MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // The confirmation screen returns the booking. Its first two stops are read back as
            // pickup and drop, and the fare is requested again.
            if ((data != null) && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING) && data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                pickupAddressInfoDTO = currentBookingDTO?.addressListForDragAndDrop!![0] as AddressInfoDTO
                dropAddressInfoDTO = currentBookingDTO?.addressListForDragAndDrop!![1] as AddressInfoDTO
                addressContact = (currentBookingDTO!!.addressListForDragAndDrop!![0] as AddressInfoDTO).contact
                binding.tvPickupAddress.text = (currentBookingDTO!!.addressListForDragAndDrop!![0] as AddressInfoDTO).address!!.line1
                binding.tvDropAddress.text = (currentBookingDTO!!.addressListForDragAndDrop!![1] as AddressInfoDTO).address!!.line1
                callGetFare()
            }
        }
    }

    /**
     * Nothing is sent while the pager is hidden, meaning no house-shifting vehicle was returned,
     * or while either address is missing. The request body copies only the fields listed here into
     * a fresh BookingDTO, and the schedule button stays disabled until a successful reply.
     */
    private fun callGetFare() {
        if (binding.vpVehicle.visibility == View.GONE) {
            return
        }

        if (!validateInputs(true)) {
            return
        }

        updateCurrentBookingDTO()

        val fareDetailsBookingDTO = BookingDTO()
        fareDetailsBookingDTO.pickup_address = currentBookingDTO?.pickup_address
        fareDetailsBookingDTO.dropoff_address = currentBookingDTO?.dropoff_address
        fareDetailsBookingDTO.contract_id = currentBookingDTO!!.contract_id
        fareDetailsBookingDTO.item_category = currentBookingDTO!!.item_category
        fareDetailsBookingDTO.tipAmount = currentBookingDTO!!.tipAmount
        fareDetailsBookingDTO.distanceInKM = currentBookingDTO!!.distanceInKM
        fareDetailsBookingDTO.timeInMins = currentBookingDTO!!.timeInMins
        fareDetailsBookingDTO.timeframe = currentBookingDTO!!.timeframe
        fareDetailsBookingDTO.coupon_code = currentBookingDTO!!.coupon_code
        fareDetailsBookingDTO.is_pod_required = currentBookingDTO!!.is_pod_required
        fareDetailsBookingDTO.labour_option = currentBookingDTO!!.labour_option

        binding.tvPrice.visibility = View.GONE
        binding.loadingDots.visibility = View.VISIBLE
        binding.btnSchedule.isEnabled = false
        binding.ivFareBreakUp.visibility = View.GONE

        Utility.callCleverTapPush(this@HouseShiftingActivity, MellefenConst.HOUSE_SHIFTING_FARE_API)

        if (Utility.isNetworkAvailable(this@HouseShiftingActivity)) {
            val requestHeaderParamsMap = HashMap<String, String>()
            requestHeaderParamsMap[MellefenConst.KEY_MOBILE] = "true"
            requestHeaderParamsMap[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
            val requestBodyParamsMap = HashMap<String, String>()
            // Cancelling the previous request keeps an older reply from overwriting the latest
            // price.
            if (getFareDetailsService != null)
                getFareDetailsService!!.cancel()

            val gson = Gson()
            // Gson serializes the reduced BookingDTO as the POST body.
            var fareJSON = gson.toJson(fareDetailsBookingDTO)

            getFareDetailsService = GetFareDetails(
                requestBodyParamsMap,
                requestHeaderParamsMap,
                fareJSON
            )
            getFareDetailsService!!.executeHeaderBodyPost()
        } else {
            Utility.displayToast(
                this@HouseShiftingActivity,
                getString(R.string.no_internet),
                Toast.LENGTH_LONG
            )
        }
    }

    private fun updateManualEstimateFare() {
        var distance = 0.0
        var time = 0.0
        // The estimate runs once both ends are chosen; onCreate left only the pickup in the list.
        currentBookingDTO!!.addressListForDragAndDrop.clear()
        // The pickup and drop are put back in the list, and both must be non-null here.
        currentBookingDTO!!.addressListForDragAndDrop.addAll(listOf(pickupAddressInfoDTO!!, dropAddressInfoDTO!!))

        val pickupList = ArrayList<LatLng>()
        val dropList = ArrayList<LatLng>()

        // The first stop goes to pickupList and the last to dropList. A middle stop would go to
        // both, chaining the legs; for stops A, B, C the legs are A→B and B→C.
        for (i in 0 until currentBookingDTO!!.addressListForDragAndDrop.size) {
            val geoPoint = currentBookingDTO!!.addressListForDragAndDrop[i] as AddressInfoDTO
            if (i == 0) {
                pickupList.add(
                    LatLng(
                        geoPoint.geopoint.latitude!!,
                        geoPoint.geopoint.longitude!!
                    )
                )
            } else if (i == currentBookingDTO!!.addressListForDragAndDrop.size - 1) {
                dropList.add(
                    LatLng(
                        geoPoint.geopoint.latitude!!,
                        geoPoint.geopoint.longitude!!
                    )
                )
            } else {
                pickupList.add(
                    LatLng(
                        geoPoint.geopoint.latitude!!,
                        geoPoint.geopoint.longitude!!
                    )
                )
                dropList.add(LatLng(geoPoint.geopoint.latitude!!, geoPoint.geopoint.longitude!!))
            }
        }

        if (pickupList.size == dropList.size) {
            for (indexCount in pickupList.indices) {
                // Each leg's straight-line distance is multiplied by MANUAL_DISTANCE_VALUE, and
                // its time is the leg divided by VEHICLE_AVG_SPEED, scaled by TIME_IN_MIN.
                val leg = (Utility.getDistance(
                    pickupList[indexCount],
                    dropList[indexCount]
                ) * MellefenConst.MANUAL_DISTANCE_VALUE)
                distance += leg

                time += (leg / MellefenConst.VEHICLE_AVG_SPEED) * MellefenConst.TIME_IN_MIN
            }
        }

        // Loading and unloading minutes for the booked vehicle are added only when there is some
        // travel time.
        if (time > 0.0) {
            time += currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins +
                    currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins
        }

        currentBookingDTO!!.is_distance_from_google = false
        fareEstimateDistanceInKM = distance
        fareEstimateTimeInMins = time

        callGetFare()
    }

    /**
     * Reads element i of row i, pairing origin i with destination i; a single pickup and drop uses
     * element 0 of row 0. Metres are rounded up to whole kilometres, so 12,345 m gives 13. Seconds
     * are rounded up to minutes, so 1,530 s gives 26. Traffic duration is used when present.
     */
    private fun getDistanceAndTimeOfTrip(googleDistanceRowsDTOList: ArrayList<GoogleDistanceRowsDTO>) {
        var time = 0.0
        var totalDistance = 0.0

        try {
            for (i in googleDistanceRowsDTOList.indices) {

                val googleDistanceRowsDTO: GoogleDistanceRowsDTO = googleDistanceRowsDTOList[i]

                if (googleDistanceRowsDTO.elements.size > i) {
                    val googleDistanceElementsDTO = googleDistanceRowsDTO.elements[i]
                    totalDistance += ceil((googleDistanceElementsDTO.distance!!.value / 1000f).toDouble())
                    if (googleDistanceElementsDTO.duration_in_traffic != null)
                        time += ceil((googleDistanceElementsDTO.duration_in_traffic!!.value / 60f).toDouble())
                    else
                        time += ceil((googleDistanceElementsDTO.duration!!.value / 60f).toDouble())
                }
            }

            if (time > 0) {
                time += currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins +
                        currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins.toDouble()
            }

            currentBookingDTO!!.is_distance_from_google = true
            fareEstimateDistanceInKM = totalDistance
            fareEstimateTimeInMins = time

            callGetFare()

        } catch (e: Exception) {
            // Any failure while reading the reply falls back to the straight-line estimate, so a
            // fare request is still sent.
            e.printStackTrace()
            updateManualEstimateFare()
        }
    }

    private fun callDistanceService() {
        val gHeaderParam = HashMap<String, String>()
        val gBodyParam = HashMap<String, String>()

        // Coordinates are sent as "lat,lng" pairs in the origins and destinations query.
        val pickupLat = pickupLocation?.latitude.toString() + "," + (pickupLocation?.longitude)
        val dropLat = dropLocation?.latitude.toString() + "," + (dropLocation?.longitude)

        val originLatLng = "origins=$pickupLat"
        val destinationLatLng = "&destinations=$dropLat"

        var urlDistance = "https://maps.googleapis.com/maps/api/distancematrix/json?" +
                originLatLng + destinationLatLng + "&mode=bus&key=" + getString(R.string.google_maps_key)

        // The booking must carry a timeframe. A later booking sends its later_value, converted by
        // DateFormaterUtil, as the departure time.
        val timeDTO: TimeFrameDTO = currentBookingDTO!!.timeframe!!
        urlDistance += if (timeDTO.now_or_later == MellefenConst.TIME_FRAME_NOW) {
            "&departure_time=now"
        } else {
            "&departure_time=" + DateFormaterUtil.getDateTimeInInt(currentBookingDTO!!.timeframe!!.later_value)
        }

        if (Utility.isNetworkAvailable(this@HouseShiftingActivity)) {
            GetDistanceService(gHeaderParam, gBodyParam, urlDistance).execute()
        } else {
            // Without a network connection, the straight-line estimate is used directly.
            updateManualEstimateFare()
        }
    }

    override fun loadVehicleDetailView(
        vehicleDTO: VehicleDTO?,
        vehicleDTOList: ArrayList<VehicleDTO>?,
        selectedPos: Int
    ) {
    }

    /**
     * Pager adapter in which each page is a VehicleTypePageFragment for up to three vehicles, with
     * this activity set as its callback and house-shifting mode on.
     */
    inner class VehicleTypeAdapter(
        fm: FragmentManager, var isAvailable: Boolean,
        var list: ArrayList<VehiclePagerViewDTO>
    ) : androidx.fragment.app.FragmentStatePagerAdapter(
        fm,
        androidx.fragment.app.FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

        init {
            // The right arrow shows only when there is more than one page.
            if (this.list.size > 1) {
                binding.ibRightArrow.visibility = View.VISIBLE
            } else {
                binding.ibRightArrow.visibility = View.GONE
            }
        }


        override fun getItem(position: Int): Fragment {
            val VTPF = VehicleTypePageFragment.newInstance(list[position], position, isAvailable)
            VTPF.setVehicleScreenSlidePageFragment(this@HouseShiftingActivity)
            VTPF.setIsForHouseShifting(true)
            return VTPF
        }

        override fun getCount(): Int {
            return list.size
        }

        // Makes the pager rebuild every page when the data set changes
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    // The inner Volley request classes below fetch distance, fare and house-shifting vehicle
    // details and update the screen.

    inner class GetHouseVehicleInfoService(private val context: Context?, hParam: HashMap<String, String>,
                                           private val latVal: String, private val longVal: String) : Volley() {
        /**
         * Request for the house-shifting vehicles near a point; its reply drives the pager and the
         * schedule button.
         */
        private val hParams: Map<String, String> = hParam

        /**
         * The loading dialog is shown only while the activity is still alive.
         */
        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        /**
         * A GET to the rate-package URL with latitude, longitude and the house-shifting contract
         * flag, built through Utility.getV5Url.
         */
        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.GET)
            val url = MellefenConst.URL_RATEPACKAGE +
                    "?latitude=" + latVal +
                    "&longitude=" + longVal +
                    "&show_house_shifting_contract=true"
            setUrl(Utility.getV5Url(context, url))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * Hides the loading dialog, then ignores the reply if the activity is finishing or
         * destroyed. On 200, an empty list hides the pager, which stops callGetFare, and disables
         * scheduling. A non-empty list builds the pager. A 401 logs out and opens login, and other
         * codes show the server's message or a generic error.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                if (statusCode == SERVICE_VOLLEY_200) {
                    if (response != null) {
                        try {
                            // The list is cleared before parsing, so a parse failure leaves no
                            // vehicles while the pager keeps showing its previous pages.
                            vehicleDTOList.clear()

                            val jsonResponse = JSONObject(response)

                            if (jsonResponse.has(MellefenConst.KEY_DATA)) {
                                val jsonvalue = jsonResponse.getJSONObject(MellefenConst.KEY_DATA)

                                val vehicle_source = jsonvalue.getString("vehicles")
                                val vehicleList = Gson().fromJson<ArrayList<VehicleDTO>>(vehicle_source, HouseShiftingActivityHouseVehicleListType().type)


                                if (vehicleList.size == 0) {
                                    setHouseShiftingAvailable(false)
                                    Utility.displayToast(this@HouseShiftingActivity, getString(R.string.alert_house_shifting_not_available), Toast.LENGTH_LONG)
                                    binding.vpVehicle.visibility = View.GONE
                                    currentBookingDTO!!.contract_id = 0
                                    binding.btnSchedule.isEnabled = false

                                } else {
                                    binding.btnSchedule.isEnabled = true
                                    vehicleDTOList.addAll(vehicleList)
                                    loadVehicleType()
                                    setHouseShiftingAvailable(true)
                                    binding.vpVehicle.visibility = View.VISIBLE
                                }
                            }

                        } catch (je: Exception) {
                            je.printStackTrace()
                        }
                    }
                } else if (statusCode == SERVICE_VOLLEY_000) {
                    Utility.displayToast(context, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
                } else if (statusCode == SERVICE_VOLLEY_401) {
                    Utility.displayToast(context, getString(R.string.invalid_session), Toast.LENGTH_LONG)
                    sessionManager!!.logoutUser()
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                } else {
                    if (response != null && !response.equals("", ignoreCase = true)) {
                        try {
                            val error = JSONObject(response)

                            var message = getString(R.string.something_went_wrong)
                            // The message comes from the "message" field, then from
                            // "non_field_errors", and otherwise stays the generic text.
                            if (error.has("message")) {
                                message = error.getString("message")
                            } else if (error.has("non_field_errors")) {
                                message = error.getString("non_field_errors")
                            }

                            Utility.displayToast(context, message, Toast.LENGTH_LONG)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        Utility.displayToast(context, "$statusCode ${getString(R.string.server_error)}", Toast.LENGTH_LONG)

                    }

                }
            }
        }

    }

    inner class GetDistanceService(params: HashMap<String, String>, hParams: HashMap<String, String>, private val urlStr: String) : Volley() {
        private val params: MutableMap<String, String> = params
        private val hParams: Map<String, String> = hParams

        /**
         * A GET to the full distance-matrix URL built in callDistanceService.
         */
        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(urlStr)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            this.setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * Uses the returned figures only when the first row's first element has status OK. Bad
         * JSON, a non-200 code or any other status falls back to the straight-line estimate.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (statusCode == SERVICE_VOLLEY_200) {
                var rowsJson = ""
                try {
                    val jsonObject = JSONObject(response)
                    rowsJson = jsonObject.getJSONArray("rows").toString()
                    val googleDistanceList = Gson().fromJson<ArrayList<GoogleDistanceRowsDTO>>(rowsJson, HouseShiftingActivityDistanceListType().type)
                    if (googleDistanceList.size > 0 && googleDistanceList[0].elements.size > 0 && googleDistanceList[0].elements[0].status == "OK")
                        getDistanceAndTimeOfTrip(googleDistanceList)
                    else
                        updateManualEstimateFare()
                } catch (je: JSONException) {
                    updateManualEstimateFare()
                }

            } else if (statusCode == SERVICE_VOLLEY_000) {
                updateManualEstimateFare()
            } else {
                updateManualEstimateFare()
            }

        }

        override fun onPreExecute() {

        }
    }

    inner class GetFareDetails(params: HashMap<String, String>, hParams: HashMap<String, String>, bodyJson: String) : Volley() {
        private val params: MutableMap<String, String> = params
        private val hParams: Map<String, String> = hParams

        /**
         * The serialized booking becomes the POST body.
         */
        init {
            this.bodyJson = bodyJson
        }

        /**
         * POST to the fare URL built through Utility.getV6Url.
         */
        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(Utility.getV6Url(this@HouseShiftingActivity, MellefenConst.URL_GET_FARE))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            this.setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPreExecute() {

        }

        /**
         * On 200 the total and breakup are stored, the price is shown, and scheduling and the
         * breakup icon come back. Other codes leave the price placeholder, or log out on 403.
         * Whatever the result, the loading dots are hidden and the price label is shown, and only
         * a 200 reply re-enables scheduling.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (statusCode == SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    totalPayable = jsonObject.getDouble("total_payable")
                    val fareList = jsonObject.getJSONArray("fare_breakup")
                    fareBreakup = Gson().fromJson(fareList.toString(), HouseShiftingActivityFareBreakupListType().type)
                    binding.tvPrice.text = getString(R.string.Rs) + " " + Utility.getDoubleWithoutZero(totalPayable)
                    binding.tvPrice.visibility = View.VISIBLE
                    binding.loadingDots.visibility = View.GONE
                    binding.btnSchedule.isEnabled = true
                    binding.ivFareBreakUp.visibility = View.VISIBLE
                } catch (je: JSONException) {
                    Utility.displayToast(this@HouseShiftingActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                }

            } else if (statusCode == SERVICE_VOLLEY_000) {
                Utility.displayToast(this@HouseShiftingActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
                binding.tvPrice.text = getString(R.string.Rs) + " --"
            } else if (statusCode == SERVICE_VOLLEY_403) {

                Utility.displayToast(this@HouseShiftingActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@HouseShiftingActivity)
            }else if (statusCode == SERVICE_VOLLEY_500) {

                Utility.displayToast(this@HouseShiftingActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)

            } else if (response != null && !response.equals("", ignoreCase = true)) {
                // A non-empty body from an unexpected code is shown to the user as it is.
                Utility.displayToast(this@HouseShiftingActivity, response, Toast.LENGTH_SHORT)
                binding.tvPrice.text = getString(R.string.Rs) + " --"
            } else {
                binding.tvPrice.text = getString(R.string.Rs) + " --"
                Utility.displayToast(this@HouseShiftingActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
            binding.tvPrice.visibility = View.VISIBLE
            binding.loadingDots.visibility = View.GONE

        }
    }
}
