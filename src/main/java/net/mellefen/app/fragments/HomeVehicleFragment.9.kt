package net.mellefen.app.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import java.util.ArrayList
import java.util.HashMap
import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.extensions.getCompatColor
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

/**
 * Home map screen.
 */

class HomeVehicleFragment : Fragment(),
    OnMapReadyCallback,
    LocationListener,
    VehicleTypePageFragment.LoadDetailView,
    DismissListener,
    RatePackageCustomListAdapter.packageselected,
    RatePackageDialogFragment.PackageSelectionCallback,
    MultiDateAdapter.OnItemClickListener {

    /**
     * Logcat tag taken from the class name, so it follows a rename of the class.
     */
    private val TAG = HomeVehicleFragment::class.java.simpleName

    /**
     * Bound to the main looper, so the delayed retry in reinitialise always runs setupMap on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var sessionManager: SessionManager? = null
    private var mLastLocation: Location? = null

    private var vehicleTypePager: ViewPager? = null
    private var isInCoverageArea: Boolean = false
    private var eta: Int = 0
    var gMap: GoogleMap? = null
    private var isVehicleAvailable: Boolean = false
    private var selectedContractID: Int = 0
    private lateinit var timeSlotDTOList: ArrayList<TimeSlotDTO>
    private var timeFrameDTO: TimeFrameDTO? = null
    private var currentBookingDTO: BookingDTO? = null
    private var etaLayout: RelativeLayout? = null
    private var continueButton1: LinearLayout? = null
    private var doneButtonLater: Button? = null
    private var availableLayout: CardView? = null
    private var notavailableLayout: CardView? = null

    fun setupMap() {
        Log.d(TAG, "inside setupMap")
        val fm = childFragmentManager
        val fragment: Fragment? = fm.findFragmentById(R.id.map)
        // The map is used only when its fragment sits in the layout and has a view. Otherwise the
        // container shows LocUploadFragment and setupMap is retried.
        if (fragment != null && fragment.isInLayout && fragment.view != null) {
            val map: SupportMapFragment = childFragmentManager.
                findFragmentById(R.id.map) as SupportMapFragment
            map.getMapAsync(this)
        } else {
            val fragmentManager: FragmentManager = requireFragmentManager()
            val locUploadFragment = LocUploadFragment()

            // commitAllowingStateLoss keeps the swap from throwing when it runs after the host
            // state has been saved, as a delayed retry can.
            fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, locUploadFragment, "LocUploadFragment")
                .commitAllowingStateLoss()

            reinitialise()
        }
    }

    // Retries the map setup after a short delay
    private fun reinitialise() {
        // Retries every 1000 ms with no limit until the map fragment is found in the layout. Each
        // failed pass commits the replacement transaction again.
        handler.postDelayed({
            setupMap()
        }, 1000L)
    }

    private fun updateMapToLocation(currentLoc: Location?) {

        // Camera moves are dropped until onMapReady has set gMap. currentLoc must be non-null past
        // this point, or the !! below throws.
        if (gMap == null) {
            return
        }

        // Starts a move to zoom 13. The next animateCamera call replaces it with zoom 17 on the
        // same target.
        gMap!!.animateCamera(CameraUpdateFactory
            .newLatLngZoom(LatLng(currentLoc!!.latitude, currentLoc.longitude), 13f))

        // Zoom in further on the same location
        val cp = CameraPosition.Builder()
            .target(LatLng(currentLoc.latitude, currentLoc.longitude)).zoom(17f).build()
        gMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cp))

    }

    override fun onItemClick(item: String?) {}

    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap
        try {
            // setMapStyle returns false for style JSON it cannot parse. A missing string resource
            // throws instead and is caught below. Either way the map keeps its default look.
            val success = googleMap.
                setMapStyle(MapStyleOptions(resources.getString(R.string.style_json)))
            if (!success) {
                success.toString()
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        // The my-location layer is turned on only when fine or coarse location is granted. With
        // neither, the map is left as it is and no permission request is made here.
        if (ActivityCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
        }
        else {
            googleMap.isMyLocationEnabled = true
            // The blue dot is shown, but the built-in recentre button stays hidden.
            googleMap.uiSettings.isMyLocationButtonEnabled = false
        }
        updateTimeUi(true, true)
    }

    private inner class InProgressTrip(
        postDataParams: HashMap<String, String>?,
        postHeaderParams: HashMap<String, String>?,
        context: Context?,
        url: String
    ) : Volley(postDataParams,
        postHeaderParams,
        context,
        url) {

        override fun setCallBackMethod() {
            // This string equals the name of getInprogressAndWithoutRatingTrip below.
            callBackmethod = "getInprogressAndWithoutRatingTrip"
        }
    }

    @SuppressLint("CheckResult")
    private fun getInprogressAndWithoutRatingTrip(mLastLocation: Location) {

        try {
            val postParam =  HashMap<String, String>()
            val postHeaderParams =  HashMap<String, String>()
            // A null session or null user details throws here. The catch then shows the location
            // toast.
            postHeaderParams[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken
            val url = StaticClass.getFormatedUrl(requireActivity(), postParam,
                MellefenConst.URL_GET_INPROGRESS_TRIP)
            Log.d(TAG, "url: $url")
            InProgressTrip(postParam, postHeaderParams, activity, url).executeHeader()

        } catch (e: Exception) {
            e.printStackTrace()
            Utility.displayToast(activity, getString(R.string.unable_to_find_loc_booking), 0)
        }
    }

    fun updateTimeUi(isShowVehicleOnMap:Boolean, isLoadVehicleType:Boolean) {
        Log.d(TAG, "inside udpatetime:"+StaticClass.cityInfo?.timeSlots?.isEmpty())

        try {
            // This read runs before the null check below. A null cityInfo throws, the catch
            // swallows it, and every view keeps its old state.
            timeSlotDTOList = StaticClass.cityInfo!!.timeSlots
            if(StaticClass.cityInfo != null && !StaticClass.cityInfo!!.timeSlots.isEmpty() &&
                !StaticClass.cityInfo!!.timeSlots[0].from!!.isBlank()) {
                setDoneButtonLaterEnable(true)
                // Availability is judged only from the first time slot. Visibility changes happen
                // only inside the coverage area. Outside it, only isVehicleAvailable changes.
                if (Utility.isNowAvailable(timeSlotDTOList[0])) {
                    Log.d(TAG, "inside loadVehicleType")
                    isVehicleAvailable = true
                    if (checkAreaCoverage(mLastLocation)) {
                        availableLayout!!.visibility=View.VISIBLE
                        notavailableLayout!!.visibility=View.GONE
                        Log.d(TAG, "onClick:timeframedto "+timeFrameDTO!!.now_or_later)
                        // Compared ignoring case. Any value other than TIME_FRAME_NOW counts as a
                        // later booking, which shows the ETA layout instead of the continue
                        // button.
                        if (!timeFrameDTO!!.now_or_later.equals(MellefenConst.TIME_FRAME_NOW, true)) {
                            Log.d(TAG, "onClick:timeframedto11 "+timeFrameDTO!!.now_or_later)
                            etaLayout!!.visibility = View.VISIBLE
                            continueButton1!!.visibility = View.GONE
                        }
                    }

                    if (isLoadVehicleType) {
                        loadVehicleType(true)
                    }
                } else if(timeFrameDTO!!.now_or_later!!.equals(MellefenConst.TIME_FRAME_NOW,true)){
                    if(checkAreaCoverage(mLastLocation)) {
                        availableLayout!!.visibility=View.GONE
                        notavailableLayout!!.visibility=View.VISIBLE
                    }
                    isVehicleAvailable = false

                    if(isLoadVehicleType) {
                        loadVehicleType(false)
                    }
                } else {
                    if (checkAreaCoverage(mLastLocation)) {
                        etaLayout!!.visibility = View.VISIBLE
                        continueButton1!!.visibility = View.GONE
                        availableLayout!!.visibility=View.VISIBLE
                        notavailableLayout!!.visibility=View.GONE
                    }

                    if (isLoadVehicleType) {
                        loadVehicleType(true)
                    }
                }
            } else {
                // With no slots, or a blank start on the first slot, later booking is disabled
                // along with now.
                setDoneButtonLaterEnable(false)
                if(checkAreaCoverage(mLastLocation)) {
                    availableLayout!!.visibility=View.GONE
                    notavailableLayout!!.visibility=View.VISIBLE
                }
                isVehicleAvailable = false

                if(isLoadVehicleType) {
                    loadVehicleType(false)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun setDoneButtonLaterEnable(isEnable: Boolean) {
        if (isEnable) {
            doneButtonLater!!.isEnabled = true
            doneButtonLater!!.setTextColor(requireContext().getCompatColor(R.color.book_now_color))
        } else {
            doneButtonLater!!.isEnabled = false
            doneButtonLater!!.setTextColor(requireContext().getCompatColor(R.color.Gray))
        }
    }

    override fun loadVehicleDetailView(
        vehicleDTO: VehicleDTO,
        vehicleDTOList: ArrayList<VehicleDTO>,
        selectedPos: Int
    ) {
        Log.d(TAG, "onClick:loaddetailview1 "+SystemClock.elapsedRealtimeNanos())
        val ratePackageDialogFragment = RatePackageDialogFragment
            .newInstance(vehicleDTOList, selectedPos, eta, isInCoverageArea, isVehicleAvailable, true)
        ratePackageDialogFragment.setInterface(this)
        ratePackageDialogFragment.show(childFragmentManager, "bottomsheetdialog")
    }

    override fun reLoadVehicleView(vehicleDTO: VehicleDTO, isFromFragment: Boolean, currentview: Int) {
        if(isFromFragment) {
            setCurrentBookingDTO(vehicleDTO)
            Log.d(TAG, "reLoadVehicleView:vehicle " + vehicleDTO.packageText)
            updateDriverMaker()
        }
        // Notify first so the pager has the new data before it scrolls.
        vehicleTypePager!!.adapter!!.notifyDataSetChanged()
        vehicleTypePager!!.setCurrentItem(currentview, true)
    }

    override fun selectedContractID(vehicleRateCardDTO: VehicleRateCardDTO) {
        selectedContractID = vehicleRateCardDTO.contract_id
        // A contract_id of zero or below is still stored, but it leaves the selected package
        // unchanged.
        if(selectedContractID > 0){
            currentBookingDTO!!.selectedPackage = vehicleRateCardDTO
        }
    }

    override fun onLocationChanged(location: Location) {
        mLastLocation = location
        updateAddress(location)
    }

    private fun setCurrentBookingDTO(vehicleDTO: VehicleDTO) {
        currentBookingDTO!!.vehicleDTO = vehicleDTO
        currentBookingDTO!!.vehicle_class = vehicleDTO.classification
        currentBookingDTO!!.vehicle_alice_name = vehicleDTO.alias_name
        currentBookingDTO!!.vehicle_image = vehicleDTO.icons!!.detail
        val defaultpos = Utility.getDefaultContractPosition(vehicleDTO.packages)
        // A result of -1 means no default package was found. The first package is used instead,
        // which throws if packages is empty.
        if (defaultpos>-1) {
            currentBookingDTO!!.selectedPackage = vehicleDTO.packages[defaultpos]
        } else {
            currentBookingDTO!!.selectedPackage = vehicleDTO.packages[0]
        }
    }

    override fun reloadView(
        vehicleDTO: VehicleDTO,
        reload: Boolean,
        vehicleRateCardDTO: VehicleRateCardDTO
    ) {
        setCurrentBookingDTO(vehicleDTO)
        // Overrides the default package that setCurrentBookingDTO just picked with the rate card
        // chosen by the caller.
        currentBookingDTO!!.selectedPackage = vehicleRateCardDTO
        vehicleTypePager!!.adapter!!.notifyDataSetChanged()
        vehicleTypePager!!.setCurrentItem(vehicleTypePager!!.currentItem,true)
    }
}
