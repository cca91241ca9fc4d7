package net.mellefen.app.activity

import android.location.Location
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.ceil

import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.GoogleDistanceRowsDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Utility

class HouseShiftingActivity : AppCompatActivity(), VehicleTypePageFragment.LoadDetailView {
    private var userDTO: UserDTO? = null

    private lateinit var binding: ActivityHouseShiftingBinding

    private var pickupLocation: Location? = null
    private var dropLocation: Location? = null

    private var vehicleDTOList: ArrayList<VehicleDTO>? = null

    private var fareEstimateDistanceInKM: Double = 0.0
    private var fareEstimateTimeInMins: Double = 0.0

    private var currentBookingDTO: BookingDTO? = null

    private var getFareDetailsService: GetFareDetails? = null

    private fun callGetFare() {
        // No fare is requested while the vehicle pager is hidden.
        if (binding.vpVehicle.visibility == View.GONE) {
            return
        }

        if (!validateInputs(true)) {
            return
        }

        updateCurrentBookingDTO()

        // Only the fields the fare call needs are copied into a fresh DTO, which is then
        // serialised to JSON as the request body.
        val fareDetailsBookingDTO = BookingDTO()
        fareDetailsBookingDTO.setPickup_address(currentBookingDTO?.pickup_address)
        fareDetailsBookingDTO.setDropoff_address(currentBookingDTO?.dropoff_address)
        fareDetailsBookingDTO.setContract_id(currentBookingDTO!!.contract_id)
        fareDetailsBookingDTO.setItem_category(currentBookingDTO!!.item_category)
        fareDetailsBookingDTO.setTipAmount(currentBookingDTO!!.tipAmount)
        fareDetailsBookingDTO.setDistanceInKM(currentBookingDTO!!.distanceInKM)
        fareDetailsBookingDTO.setTimeInMins(currentBookingDTO!!.timeInMins)
        fareDetailsBookingDTO.setTimeframe(currentBookingDTO!!.timeframe)
        fareDetailsBookingDTO.setCoupon_code(currentBookingDTO!!.coupon_code)
        fareDetailsBookingDTO.set_pod_required(currentBookingDTO!!.is_pod_required())
        fareDetailsBookingDTO.labour_option = currentBookingDTO!!.labour_option

        // The price and fare breakup stay hidden and scheduling stays disabled until the fare
        // response arrives.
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
            // Any fare request still in flight is cancelled, so an older response cannot overwrite
            // the fare for the latest inputs.
            if (getFareDetailsService != null)
                getFareDetailsService!!.cancel()

            val gson = Gson()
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

        val pickupList = ArrayList<LatLng>()
        val dropList = ArrayList<LatLng>()

        // The first address is only a pickup, the last only a drop, and every middle stop is both,
        // so pickupList[k] and dropList[k] form consecutive legs. With stops A, B, C this gives
        // pickups [A, B] and drops [B, C], the legs A to B and B to C.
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

        // With a single address the lists have sizes 1 and 0, so no leg is summed and distance and
        // time stay 0.
        if (pickupList.size == dropList.size) {
            for (indexCount in pickupList.indices) {
                distance += (Utility.getDistance(
                    pickupList[indexCount],
                    dropList[indexCount]
                ) * MellefenConst.MANUAL_DISTANCE_VALUE)

                time += (distance / MellefenConst.VEHICLE_AVG_SPEED) * MellefenConst.TIME_IN_MIN
            }
        }

        // Loading and unloading minutes are added only when some travel time was found, so a
        // zero-distance trip keeps a time of 0.
        if (time > 0.0) {
            time += currentBookingDTO!!.vehicleDTO!!.time!!.loading_mins +
                    currentBookingDTO!!.vehicleDTO!!.time!!.unloading_mins
        }

        // Marks this estimate as computed on the device rather than taken from the distance
        // matrix.
        currentBookingDTO!!.set_distance_from_google(false)
        fareEstimateDistanceInKM = distance
        fareEstimateTimeInMins = time

        callGetFare()
    }

    private fun getDistanceAndTimeOfTrip(googleDistanceRowsDTOList: ArrayList<GoogleDistanceRowsDTO>) {
        var time = 0.0
        var totalDistance = 0.0

        try {
            for (i in googleDistanceRowsDTOList.indices) {

                val googleDistanceRowsDTO: GoogleDistanceRowsDTO = googleDistanceRowsDTOList[i]

                // Only the diagonal is read: element i of row i is the leg for the i-th origin and
                // destination pair. Rows with too few elements are skipped.
                if (googleDistanceRowsDTO.elements.size > i) {
                    val googleDistanceElementsDTO = googleDistanceRowsDTO.elements[i]
                    // Each leg is rounded up on its own, so 1500 m counts as 2 km and 125 s counts
                    // as 3 minutes, not 2.08.
                    totalDistance += ceil((googleDistanceElementsDTO.distance!!.value / 1000f).toDouble())
                    // Duration in traffic is used when the response has it; otherwise the plain
                    // duration is used.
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

            // The distance and time below must be set before callGetFare, which builds the request
            // from the current booking.
            currentBookingDTO!!.set_distance_from_google(true)
            fareEstimateDistanceInKM = totalDistance
            fareEstimateTimeInMins = time

            callGetFare()

        } catch (e: Exception) {
            e.printStackTrace()
            updateManualEstimateFare()
        }
    }

    private fun callDistanceService() {
        val gHeaderParam = HashMap<String, String>()
        val gBodyParam = HashMap<String, String>()

        val pickupLat = pickupLocation?.latitude.toString() + "," + (pickupLocation?.longitude)
        val dropLat = dropLocation?.latitude.toString() + "," + (dropLocation?.longitude)

        val originLatLng = "origins=$pickupLat"
        val destinationLatLng = "&destinations=$dropLat"

        var urlDistance = "https://maps.googleapis.com/maps/api/distancematrix/json?" +
                originLatLng + destinationLatLng + "&mode=bus&key=" + getString(R.string.google_maps_key)

        // A "now" booking asks for current traffic, and a later booking sends its scheduled time
        // as the departure time.
        val timeDTO: TimeFrameDTO = currentBookingDTO!!.timeframe!!
        urlDistance += if (timeDTO.now_or_later == MellefenConst.TIME_FRAME_NOW) {
            "&departure_time=now"
        } else {
            "&departure_time=" + DateFormaterUtil.getDateTimeInInt(currentBookingDTO!!.timeframe!!.later_value)
        }

        if (Utility.isNetworkAvailable(this@HouseShiftingActivity)) {
            GetDistanceService(gHeaderParam, gBodyParam, urlDistance).execute()
        } else {
            updateManualEstimateFare()
        }
    }

    override fun loadVehicleDetailView(
        vehicleDTO: VehicleDTO,
        vehicleDTOList: ArrayList<VehicleDTO>,
        selectedPos: Int
    ) {
    }

    inner class VehicleTypeAdapter(
        fm: FragmentManager, var isAvailable: Boolean,
        var list: ArrayList<VehiclePagerViewDTO>
    ) : androidx.fragment.app.FragmentStatePagerAdapter(
        fm,
        androidx.fragment.app.FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

        init {
            // The right arrow is shown only when there is more than one vehicle page to swipe to.
            if (this.list.size > 1) {
                binding.ibRightArrow.visibility = View.VISIBLE
            } else {
                binding.ibRightArrow.visibility = View.GONE
            }
        }


        override fun getItem(position: Int): Fragment {
            val VTPF = VehicleTypePageFragment.newInstance(list[position], position, isAvailable)
            // Each page reports selections back to this activity through LoadDetailView.
            VTPF.vehicleScreenSlidePageFragment = this@HouseShiftingActivity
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
}
