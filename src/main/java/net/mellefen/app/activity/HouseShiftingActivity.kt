package net.mellefen.app.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.FareBreakup
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.ScaleTransformer

class HouseShiftingActivity : AppCompatActivity(),
    VehicleTypePageFragment.LoadDetailView {
    private val TAG: String = "HouseShiftingActivity"
    private lateinit var binding: ActivityHouseShiftingBinding
    private var userDTO: UserDTO? = null
    private var currentBookingDTO: BookingDTO? = null
    private var sessionManager: SessionManager? = null
    private var timeSlotDTOList: ArrayList<TimeSlotDTO?> = ArrayList()
    private var datePositionPaser = 0
    private var timeFrameDTO: TimeFrameDTO? = null
    private var addressContact: AddressContact? = null
    private val REQUEST_CODE_PICKUP_ADDRESS = 201
    private val REQUEST_CODE_DROP_ADDRESS = 202
    private var progressDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Start hour, minute and period live on this shared object, so values chosen here outlive the
     * activity and can be read by other screens.
     */
    private val singletonObject: SingletonObject? = SingletonObject.getSingletonObject()
    private var backPressedForExit = false
    private var fareBreakup: ArrayList<FareBreakup>? = null
    private var fareInfoBottomSheetDialog: Dialog? = null
    private var getFareDetailsService: GetFareDetails? = null

    private var vehiclePagerViewDTOArrayList: ArrayList<VehiclePagerViewDTO?> = ArrayList()
    private var vehicleDTOList: ArrayList<VehicleDTO?> = ArrayList()
    private var vehicleTypeAdapter: VehicleTypeAdapter? = null
    var isHouseShiftingAvailable = false
    private var totalPayable: Double = 0.0

    private var pickupLocation: Location? = null
    private var dropLocation: Location? = null
    private var pickupAddressInfoDTO: AddressInfoDTO? = null
    private var dropAddressInfoDTO: AddressInfoDTO? = null
    var previousSelectedView: View? = null
    var hourModelList = ArrayList<HourModel>()
    var minModelList = ArrayList<HourModel>()
    var isOperationalHours: Boolean = true

    var fareEstimateDistanceInKM: Double = 0.0
    var fareEstimateTimeInMins: Double = 0.0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHouseShiftingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Utility.callCleverTapPush(this, MellefenConst.HOUSE_SHIFTING_SCREEN)

        sessionManager = SessionManager(this)
        userDTO = sessionManager!!.getUserDetails()

        timeSlotDTOList = StaticClass.cityInfo?.timeSlots ?: ArrayList()
        // Extras and the booking are required here; a missing extras bundle or a null booking
        // throws before any view is wired.
        currentBookingDTO =
            intent.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO

        // Nullable cast, so an absent time frame leaves timeFrameDTO null instead of failing.
        timeFrameDTO = intent.getSerializableExtra(MellefenConst.INTENT_TIME_FRAME) as TimeFrameDTO?

        isOperationalHours = intent.getBooleanExtra(MellefenConst.INTENT_IS_OPERATIONAL_HOURS, true)

        // Removes the second entry, so the list must hold at least two addresses or this throws.
        // Index 0, read next as the pickup, is not shifted by the removal.
        currentBookingDTO?.addressListForDragAndDrop?.removeAt(1)
        pickupAddressInfoDTO = currentBookingDTO?.addressListForDragAndDrop!![0]
        currentBookingDTO?.pickup_address = pickupAddressInfoDTO
        // A missing geopoint falls back to 0.0, so an address without coordinates yields a
        // location at 0,0 rather than an error.
        pickupLocation = Location("A")
        pickupLocation!!.latitude = pickupAddressInfoDTO?.geopoint?.latitude ?: 0.0
        pickupLocation?.longitude = pickupAddressInfoDTO?.geopoint?.longitude ?: 0.0
        binding.tvPickupAddress.text = pickupAddressInfoDTO?.address?.line1

        // Placeholder price shown until a fare is received.
        binding.tvPrice.text = getString(R.string.Rs) + " --"

        val hourLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        // Attaching at position 0 selects the first item at start.
        hourLayoutManager.attach(binding.hourRecyclerView, 0)
        hourLayoutManager.setItemTransformer(ScaleTransformer())
        // Both wheel listeners write startTimePeriod, so whichever wheel was moved last decides
        // the period that is stored.
        hourLayoutManager.setOnItemSelectedListener { recyclerView, view2, pos ->
            datePositionPaser = pos
            singletonObject?.startTimeHour = hourModelList[pos].time
            singletonObject?.startTimePeriod = hourModelList[pos].period
            Toast.makeText(this@HouseShiftingActivity, singletonObject?.startTimeHour + singletonObject?.startTimePeriod + ":" + singletonObject?.startTimeMin, Toast.LENGTH_LONG).show()
        }

        val minLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        minLayoutManager.attach(binding.minRecyclerView, 0)
        minLayoutManager.setItemTransformer(ScaleTransformer())
        minLayoutManager.setOnItemSelectedListener { recyclerView, view2, pos ->
            singletonObject?.startTimeMin = minModelList[pos].time
            singletonObject?.startTimePeriod = minModelList[pos].period
            Toast.makeText(this@HouseShiftingActivity, singletonObject?.startTimeHour + singletonObject?.startTimePeriod + ":" + singletonObject?.startTimeMin, Toast.LENGTH_LONG).show()
        }

        binding.ivToolbarBack.setOnClickListener {
            // Calls the AppCompatActivity implementation directly, so any onBackPressed override
            // in this class is not run for the toolbar arrow.
            super.onBackPressed()
        }

        binding.llPickupAddress.setOnClickListener {
            val intent = Intent(this, LocationActivityV2::class.java)
            val bundle = Bundle()
            bundle.putString(MellefenConst.INTENT_ADDRESS_TAG, "pickup")
            intent.putExtras(bundle)
            startActivityForResult(intent, REQUEST_CODE_PICKUP_ADDRESS)
        }
        // If the pickup address or its floorDTO is null the flag is not stored, yet the fare is
        // still requested.
        binding.switchPickupServiceLift.setOnCheckedChangeListener { _, isChecked ->
            currentBookingDTO?.pickup_address?.floorDTO?.hasLift = isChecked
            callGetFare()
        }
        binding.switchPickupVehicleReachLift.setOnCheckedChangeListener { _, isChecked ->
            currentBookingDTO?.pickup_address?.floorDTO?.isVehicleClosed = isChecked
            callGetFare()
        }
        binding.switchLabour.setOnCheckedChangeListener { _, isChecked ->
            currentBookingDTO?.pickup_address?.floorDTO?.hasLabour = isChecked
            callGetFare()
        }
        binding.llDropAddress.setOnClickListener {
            val intent = Intent(this, LocationActivityV2::class.java)
            val bundle = Bundle()
            bundle.putString(MellefenConst.INTENT_ADDRESS_TAG, "drop")
            intent.putExtras(bundle)
            startActivityForResult(intent, REQUEST_CODE_DROP_ADDRESS)
        }


        binding.switchDropServiceLift.setOnCheckedChangeListener { _, isChecked ->
            currentBookingDTO?.drop_address?.floorDTO?.hasLift = isChecked
            callGetFare()

        }
        // The `!!` below requires a drop address with a floorDTO; without one this listener throws
        // after the safe-call assignment silently did nothing.
        binding.switchDropVehicleReachLift.setOnCheckedChangeListener { _, isChecked ->
            currentBookingDTO?.drop_address?.floorDTO?.isVehicleClosed = isChecked

            if (currentBookingDTO?.drop_address?.floorDTO!!.isVehicleClosed) {
                binding.cvDropLabel.visibility = View.GONE
            } else {
                // Turning the flag off shows the labour card again and resets its switch to
                // unchecked.
                binding.cvDropLabel.visibility = View.VISIBLE
                binding.switchDropLabour.isChecked = false
            }
            callGetFare()

        }
        // Copies coordinates onto the booking's own addresses; nothing is written where the
        // booking address or its geopoint is null.
        binding.btnDone.setOnClickListener {
            currentBookingDTO?.pickup_address?.geopoint?.latitude = pickupAddressInfoDTO?.geopoint?.latitude
            currentBookingDTO?.pickup_address?.geopoint?.longitude = pickupAddressInfoDTO?.geopoint?.longitude

            currentBookingDTO?.drop_address?.geopoint?.latitude = dropAddressInfoDTO?.geopoint?.latitude
            currentBookingDTO?.drop_address?.geopoint?.longitude = dropAddressInfoDTO?.geopoint?.longitude

            // Hour and minute must both be non-empty; the period is not checked, so it may still
            // be unset.
            if (!TextUtils.isEmpty(singletonObject?.startTimeHour) && !TextUtils.isEmpty(singletonObject?.startTimeMin)) {
                binding.rlScheduleLater.visibility = View.GONE
                binding.rlScheduleNow.visibility = View.VISIBLE
                var hour: String = singletonObject?.startTimeHour.toString()
                hour+=":"+singletonObject?.startTimeMin+" " + singletonObject?.startTimePeriod
                binding.tvPickupTime.text =hour
                // Uses pickupLocation, which the 0.0 fallback built in onCreate, so this call
                // cannot throw on a missing geopoint.
                callHouseShiftingRateAPI(pickupLocation!!.latitude, pickupLocation!!.longitude)
            } else {
                Toast.makeText(this@HouseShiftingActivity, "Please select valid time!", Toast.LENGTH_SHORT).show()
            }
        }

        binding.todayButton.setOnClickListener {
            binding.todayButton.background = resources.getDrawable(R.drawable.btn_bg_pink)
            binding.tomoButton.background = resources.getDrawable(R.drawable.rect_bg)
            binding.todayButton.setTextColor(Color.WHITE)
            binding.tomoButton.setTextColor(Color.BLACK)
        }

        binding.tomoButton.setOnClickListener {
            binding.todayButton.background = resources.getDrawable(R.drawable.rect_bg)
            binding.tomoButton.background = resources.getDrawable(R.drawable.btn_bg_pink)
            binding.todayButton.setTextColor(Color.BLACK)
            binding.tomoButton.setTextColor(Color.WHITE)
        }
        binding.cancelButton.setOnClickListener {
            binding.rlScheduleLater.visibility = View.GONE
        }
        // Tapping outside the panel turns the house-shifting vehicle option off on the booking.
        binding.backdrop.setOnClickListener {
            currentBookingDTO?.isHouseShiftingVehicleEnabled = false
            binding.backdrop.visibility = View.GONE
        }
        binding.ivFareBreakUp.setOnClickListener {
            showFareDetailsDialog()
        }
        // Fires on every edit, so typing a multi-digit floor requests the fare once per character.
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

        // The card, not the switch, toggles drop labour; the new switch state is mirrored into
        // hasLabour before the fare is requested.
        binding.cvDropLabel.setOnClickListener {
            val checked = binding.switchDropLabour.isChecked
            binding.switchDropLabour.isChecked = !checked
            currentBookingDTO?.drop_address?.floorDTO?.hasLabour = binding.switchDropLabour.isChecked
            callGetFare()
        }
        binding.btnSchedule.setOnClickListener {
            binding.rlScheduleLater.visibility = View.VISIBLE

        }

        // Unlike the 0.0 fallback used for pickupLocation, this first rate call needs a pickup
        // geopoint: either `!!` throws when it is absent.
        callHouseShiftingRateAPI(
            pickupAddressInfoDTO?.geopoint?.latitude!!,
            pickupAddressInfoDTO?.geopoint?.longitude!!
        )
    }

}
