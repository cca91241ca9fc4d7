package net.mellefen.app.fragments

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap

import me.toptas.fancyshowcase.listener.DismissListener

import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.databinding.FragmentHomeVehicleTypeBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleAvailabilityDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import org.json.JSONObject

class HomeVehicleFragment : Fragment(),
    OnMapReadyCallback, LocationListener, VehicleTypePageFragment.LoadDetailView, DismissListener,
    RatePackageCustomListAdapter.packageselected,
    RatePackageDialogFragment.PackageSelectionCallback, MultiDateAdapter.OnItemClickListener {

    private val TAG: String = HomeVehicleFragment::class.java.simpleName
    private var mLastLocation: Location? = null
    private var updatePreviousLocation: Location? = null
    private var currentSelectedLocation: Location = Location("")
    internal var gMap: GoogleMap? = null
    private var getAddressFromLoc: GetAddressFromLocation? = null
    private var needsAddressForLocation = true
    private var isApiCalled = false
    private var currentCityID = 1
    private var preCityID = 1
    private var isInCoverageArea: Boolean = false
    private var isOutOfCoverArea: Boolean = false
    private var currentBookingDTO: BookingDTO? = null
    private var userDTO: UserDTO? = null
    private var timeFrameDTO: TimeFrameDTO? = null
    private var cityNameFromCoverage: String = ""
    private var preCityNameFromCoverage: String? = null
    private lateinit var singletonObject: SingletonObject
    private lateinit var binding: FragmentHomeVehicleTypeBinding
    private var vehicleAvailabilityDTOList: ArrayList<VehicleAvailabilityDTO>? = null
    private var addressInfoDTO: AddressInfoDTO? = null
    private var addressLine1: TextView? = null
    private var address_progress_bar_home: ProgressBar? = null
    private var area_not_cover_layout: LinearLayout? = null
    private var availableLayout: CardView? = null
    private var continueButton1: LinearLayout? = null
    private var etaLayout: RelativeLayout? = null
    private var etatextview: TextView? = null
    private var laterButton: TextView? = null
    private var laterLayout: LinearLayout? = null
    private var no_vehicle_view: LinearLayout? = null
    private var notavailableLayout: CardView? = null
    private var nowButton: TextView? = null
    private var rightarrow: ImageView? = null
    private var vehicleTypePager: ViewPager? = null

    companion object {

        /**
         * The arguments bundle is empty; the fragment reads its state from the activity and
         * SingletonObject.
         */
        fun newInstance(): HomeVehicleFragment {
            val homeFragment = HomeVehicleFragment()

            val args = Bundle()

            homeFragment.arguments = args
            return homeFragment
        }
    }

    fun setupMap() {
        if (gMap == null || activity == null)
            return

        val mainActivity = activity as MainActivity

        Log.d(TAG, "mainAcitivty.currentLocation: " + mainActivity.currentLocation)
        Log.d(TAG, "singletonObject.currentLocation: " + singletonObject.currentLocation)

        // The activity's location wins over the singleton's. If both are null, mLastLocation keeps
        // its earlier value.
        if (mainActivity.currentLocation != null) {
            mLastLocation = mainActivity.currentLocation
        } else if (singletonObject.currentLocation != null) {
            mLastLocation = singletonObject.currentLocation
        }

        Log.d(TAG, "singletonObject.currentLocation: $mLastLocation")

        // Runs the rest of setup only once. A missing location returns before the flag is set, so
        // a later call can still finish setup.
        if (mLastLocation == null || isApiCalled)
            return

        isApiCalled = true

        try {
            // Throws SecurityException without location permission. It is caught so the rest of
            // the map setup still runs.
            gMap!!.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

        // apply map style
        gMap!!.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                requireContext(),
                R.raw.mapstyle_json
            )
        )

        gMap!!.uiSettings.isZoomControlsEnabled = false
        gMap!!.uiSettings.isMyLocationButtonEnabled = false
        gMap!!.uiSettings.isRotateGesturesEnabled = true
        gMap!!.uiSettings.isZoomGesturesEnabled = true
        gMap!!.uiSettings.isScrollGesturesEnabled = true
        gMap!!.uiSettings.isMapToolbarEnabled = false
        // Draw geofence polygon.
        if (StaticClass.cityInfo != null) {
            val cityInfo = StaticClass.cityInfo
            // Draws one outline per coverage area. An area that fails, such as one with a null
            // coordinate, is skipped and the others are still drawn.
            for (i in 0 until cityInfo!!.coverage.size) {
                try {
                    val rectOptions = PolygonOptions()
                    for (j in 0 until cityInfo.coverage[i].pickup.size) {
                        rectOptions.add(
                            LatLng(
                                cityInfo.coverage[i].pickup[j].latitude!!,
                                cityInfo.coverage[i].pickup[j].longitude!!
                            )
                        )
                    }
                    // The fill is transparent, so only the boundary line shows over the map.
                    rectOptions.fillColor(Color.TRANSPARENT)
                        .strokeColor(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.mellefen_red
                            )
                        ).strokeWidth(2f)
                        .geodesic(true)
                    gMap!!.addPolygon(rectOptions)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        gMap!!.setOnCameraIdleListener {
            // ShowVehicles only for Now
            if (timeFrameDTO!!.now_or_later == MellefenConst.TIME_FRAME_LATER) {
                return@setOnCameraIdleListener
            }


            val target = gMap!!.cameraPosition.target
            currentSelectedLocation.latitude = target.latitude
            currentSelectedLocation.longitude = target.longitude

            if (mLastLocation != null && mLastLocation!!.latitude != currentSelectedLocation.latitude && mLastLocation!!.longitude != currentSelectedLocation.longitude) {
                addressInfoDTO = null
                addressLine1!!.visibility = GONE
                address_progress_bar_home!!.visibility = View.VISIBLE
            }


            // This shares the currentSelectedLocation object instead of copying it, so later
            // camera-idle updates write into the same Location that mLastLocation points to.
            mLastLocation = currentSelectedLocation

            if (updatePreviousLocation != null) {
                val distanceInMeter = Utility.getDistanceInMeter(
                    LatLng(
                        updatePreviousLocation!!.latitude,
                        updatePreviousLocation!!.longitude
                    ), LatLng(
                        currentSelectedLocation.latitude,
                        currentSelectedLocation.longitude
                    )
                )
                Log.d(
                    TAG,
                    "distance bw: $distanceInMeter"
                )

                // The anchor only moves after the camera is more than 400 m from it. A 250 m pan
                // leaves it in place; a 600 m pan moves it.
                if (distanceInMeter > 400.0) {
                    updatePreviousLocation = currentSelectedLocation
                }
            } else {
                // The first idle event only sets the anchor; no distance is measured.
                updatePreviousLocation = mLastLocation
            }


            updateAddress(mLastLocation)

            // Driver markers are refreshed only in NOW mode.
            if (timeFrameDTO!!.now_or_later == MellefenConst.TIME_FRAME_NOW) {
                updateDriverMaker()
            }
        }

        // Returning false keeps the default marker click behaviour
        gMap!!.setOnMarkerClickListener {
            false
        }

        gMap!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(mLastLocation!!.latitude, mLastLocation!!.longitude),
                17f
            )
        )

        initialise()

    }

    private fun setEta(eta: Int) {
        // getString needs an attached fragment, so nothing is updated after detach.
        if(!isAdded){
            return
        }
        if (eta > 0) {
            etaLayout!!.visibility = VISIBLE
            continueButton1!!.visibility = GONE
            android.util.Log.d(TAG, "setEta: ")
            // An eta of 1 uses R.string.min; an eta of 5 uses R.string.mins.
            var etaText = eta.toString() + " " + getString(R.string.min)
            if (eta > 1) {
                etaText = eta.toString() + " " + getString(R.string.mins)
            }
            etatextview!!.text = etaText
            // currentBookingDTO must be non-null whenever a positive eta arrives.
            currentBookingDTO!!.etaValue = etaText

        } else {
            // A zero or negative eta hides the ETA and shows the continue button instead.
            etaLayout?.visibility = GONE
            continueButton1?.visibility = VISIBLE
        }
    }

    private fun updateAddress(mLastLocation: Location?) {

        if (checkAreaCoverage(mLastLocation)) {
            isInCoverageArea = true
            updateTimeUi(true,false)
            // A null previous name never equals a city name here, so the first covered location
            // also takes the reset branch below.
            if (preCityNameFromCoverage == "") {
                preCityNameFromCoverage = cityNameFromCoverage
                singletonObject.prevSelectedCity = cityNameFromCoverage
            } else {
                // Entering a different city resets the booking to NOW, clears the later value, and
                // reloads time slots and rate packages for the new city.
                if (!preCityNameFromCoverage.equals(cityNameFromCoverage, ignoreCase = true)) {
                    timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW
                    timeFrameDTO!!.later_value = ""
                    currentBookingDTO!!.timeframe = timeFrameDTO
                    nowButton!!.isSelected = true
                    laterButton!!.isSelected = false
                    laterLayout!!.visibility = GONE
                    updateToolBarTitle()
                    callTimeSlots(mLastLocation)
                    preCityID = currentCityID
                    callGetVehicleRatePackages(mLastLocation)
                    preCityNameFromCoverage = cityNameFromCoverage
                    singletonObject.prevSelectedCity = cityNameFromCoverage
                }
            }
        } else {
            isInCoverageArea = false
            availableLayout!!.visibility = GONE
            notavailableLayout!!.visibility = GONE
        }

        // Any address lookup still running is cancelled, so a slow result for an earlier position
        // cannot overwrite the newer one.
        if (getAddressFromLoc != null) {
            getAddressFromLoc!!.cancel(true)
        }

        if (needsAddressForLocation) {
            getAddressFromLoc = GetAddressFromLocation()
            getAddressFromLoc!!.execute(mLastLocation)
        }
        // A false value skips only this one lookup. It is set back to true afterwards.
        needsAddressForLocation = true

    }

    private fun resetPackages() {
        singletonObject.firstviewPackagePos = -1
        singletonObject.secondviewPackagePos = -1
        singletonObject.thirdviewPackagePos = -1
    }

    /**
     * Checks whether the location lies in a covered area and updates the views to match.
     * @param currentLocation
     * @return true if the location is covered
     */
    private fun checkAreaCoverage(currentLocation: Location?): Boolean {
        var flag = false
        // A null location returns false and leaves every view unchanged.
        if (currentLocation != null) {
            val coverageDTO = Utility.checkAreaCoverage(context, currentLocation, true, false)
            if (coverageDTO != null) {
                cityNameFromCoverage = coverageDTO.city
                binding.cvHouseShifting.visibility=View.VISIBLE
                area_not_cover_layout!!.visibility = GONE
                isOutOfCoverArea = false
                vehicleTypePager!!.visibility = VISIBLE
                flag = true
            } else {
                binding.cvHouseShifting.visibility=View.GONE
                //Coverage is Empty or false
                if (!no_vehicle_view!!.isShown)
                {
                    area_not_cover_layout!!.visibility = VISIBLE
                    isOutOfCoverArea = true
                }
                vehicleTypePager!!.visibility = GONE
                rightarrow!!.visibility = GONE
            }
            Log.d("Poly after close db", "location: $flag")
        }
        return flag
    }

    private fun callGetVehicleRatePackages(currentLocation: Location?) {
        Log.d(TAG, "callGetVehicleRatePackages: ")
        // The list is emptied before the request. It stays empty if the request fails or returns a
        // non-success status.
        vehicleAvailabilityDTOList = ArrayList()

        val userHeaders = HashMap<String, String?>()
        // userDTO is dereferenced before the attachment check below, so it must be set even while
        // the fragment is leaving.
        userHeaders[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        userHeaders["Accept"] = "*/*"

        // requireActivity below throws when detached, so the request is skipped if there is no
        // context or the activity is finishing or destroyed.
        if (context == null || activity?.isFinishing == true || activity?.isDestroyed ==true) {
            return
        }
        
        val getVehicleInfoService = GetVehicleInfoService(
            requireActivity(), userHeaders,
            currentLocation!!.latitude.toString(), currentLocation.longitude.toString()
        )
        getVehicleInfoService.executeHeader()
    }

    /**
     * An inner class, so the response callbacks can update this fragment's fields and views. The
     * headers map must be non-null.
     */
    private inner class GetVehicleInfoService(
        context: Context, headers: HashMap<String, String?>?,
        currentLatitude: String, currentLongitude: String
    ) :
        Volley(context, headers!!) {

        override fun executeHeader() {
            execute()
        }

        override fun success(result: JSONObject) {

            val status = result.optString(StaticClass.STATUS)

            if (status == MellefenConst.SUCCESS) {
                vehicleAvailabilityDTOList =
                        Gson().fromJson(result.optString("vehicles"),
                            object : TypeToken<ArrayList<VehicleAvailabilityDTO>>() {

                            }.type
                        )

                appendFragmentPager()

                rightarrow!!.visibility = VISIBLE
                areaNotavailableCHECK = true
                showhidever(
                    result.optInt(MellefenConst.SHOW_VEHICLE),
                    if (result.has(MellefenConst.ADVERTISEMENT)) result.optString(
                        MellefenConst.ADVERTISEMENT
                    ) else ""
                )

            } else {
                // The pager is rebuilt on the non-success path too, then hidden behind the
                // no-vehicle view.
                appendFragmentPager()
                binding.noVehicleView.visibility = VISIBLE
                vehicleTypePager!!.visibility = GONE
                rightarrow!!.visibility = GONE
                areaNotavailableCHECK = false
                if (Utility.isNotificationEnabledForApp(requireActivity())) {
                    showEtaIcon()
                } else {
                    hideEtaIcon()
                }

                // The previously chosen vehicle type is cleared when no vehicles are offered.
                singletonObject.prevVehicleType = null
            }

            // The toolbar title is refreshed in both branches.
            updateToolBarTitle()

        }

        /**
         * A failed request only logs, so the views keep whatever state they had.
         */
        override fun failure() {
            Log.d(TAG, "onErrorResponse failure: ")
        }
    }

    private fun initialise() {
        // Without a location nothing is requested, and reinitialise is called instead.
        if (mLastLocation != null) {
            updateMapToLocation(mLastLocation!!)
            callGetVehicleRatePackages(mLastLocation)
            callTimeSlots(mLastLocation)
            getInprogressAndWithoutRatingTrip(mLastLocation!!)
        } else {
            reinitialise()
        }
    }

    /**
     * The current package list is replaced by whichever of the three packages are flagged as
     * selected. If the current list is null, nothing changes. bookingDTO must be non-null whenever
     * the list exists.
     */
    fun setPackageListeners(bookingDTO: BookingDTO?) {
        if (currentBookingDTO!!.getPackages() != null) {
            currentBookingDTO!!.getPackages()!!.clear()
            if (bookingDTO!!.packages != null) {
                if (bookingDTO.packages!!.is_first_package_selected) {
                    currentBookingDTO!!.addPackageToList(bookingDTO.packages!!.package1)!!
                }
                if (bookingDTO.packages!!.is_second_package_selected) {
                    currentBookingDTO!!.addPackageToList(bookingDTO.packages!!.package2)!!
                }
                if (bookingDTO.packages!!.is_third_package_selected) {
                    currentBookingDTO!!.addPackageToList(bookingDTO.packages!!.package3)!!
                }
            }
        }
    }


}
