package net.mellefen.app.fragments

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import java.util.ArrayList
import java.util.Locale
import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject

class HomeVehicleFragment : Fragment(), OnMapReadyCallback, LocationListener, VehicleTypePageFragment.LoadDetailView,
    DismissListener, RatePackageCustomListAdapter.packageselected, RatePackageDialogFragment.PackageSelectionCallback,
    MultiDateAdapter.OnItemClickListener {

    private val TAG = javaClass.simpleName
    private val singletonObject = SingletonObject.getInstance()
    private var gMap: GoogleMap? = null

    private var addressContact: AddressContact? = null

    private var vehiclePagerViewDTOArrayList: ArrayList<VehiclePagerViewDTO> = ArrayList()
    private var isInCoverageArea = false

    private var vehicleTypePager: ViewPager? = null
    private var vehicleTypeAdapter: VehicleType? = null
    private var addressInfoDTO: AddressInfoDTO? = null

    private var needsAddressForLocation = true
    private var isVehicleAvailable = false
    private var currentSelectedLocation: Location = Location("")
    private var timeFrameDTO: TimeFrameDTO? = null
    private var currentBookingDTO: BookingDTO? = null

    private var sessionManager: SessionManager? = null

    private var etatextview: TextView? = null
    private var nowButton: TextView? = null
    private var laterButton: TextView? = null
    private var laterLayout: LinearLayout? = null
    private var addressLine1: TextView? = null

    private fun loadVehicleType(isAvailable: Boolean) {
        isInCoverageArea = isAvailable
        val vehicleList = ArrayList<VehicleDTO>()
        vehicleList.addAll(sessionManager!!.vehicleList)

        singletonObject.viewpagerSelectedPos = 0
        // With three or more vehicles the middle slot of the first page is preselected. Otherwise
        // a stale position past the end of the list is reset to 0.
        if (vehicleList.size > 2) {
            singletonObject.vehicleSelectedViewPos = 1
        } else if (vehicleList.size <= singletonObject.vehicleSelectedViewPos) {
            singletonObject.vehicleSelectedViewPos = 0
        }

        // On an empty list the pager keeps its old adapter, but the selection indices were still
        // reset above.
        if (vehicleList.size > 0) {

            vehiclePagerViewDTOArrayList = ArrayList()

            // Converting vehicle list page wise
            var vehicleList1 = ArrayList<VehicleDTO>()
            var isViewLoaded = false
            // Splits the flat list into pages of three, e.g. 7 vehicles give pages of 3, 3 and 1.
            for (i in 0 until vehicleList.size) {

                // Add vehicle to list
                vehicleList1.add(vehicleList.get(i))

                // check if default vehicle true
                if (vehicleList.get(i).default_vehicle) {
                    // The page count before this page is added is the index of the page that will
                    // hold the default vehicle.
                    if (vehiclePagerViewDTOArrayList.size > 0) {
                        singletonObject.viewpagerSelectedPos = vehiclePagerViewDTOArrayList.size
                    } else {
                        singletonObject.viewpagerSelectedPos = 0
                    }
                    // Position within the page, taken before the page is closed below: with a
                    // default vehicle at flat index 4, one full page exists and this page holds
                    // two items, so the page is 1 and the position is 1.
                    singletonObject.vehicleSelectedViewPos = vehicleList1.size - 1
                    setCurrentBookingDTO(vehicleList.get(i))
                    isViewLoaded = true
                }

                // check if list size is equal to 3
                if (vehicleList1.size == 3) {
                    val vehiclePagerViewDTO = VehiclePagerViewDTO()
                    vehiclePagerViewDTO.vehicleDTOList = vehicleList1
                    vehiclePagerViewDTOArrayList.add(vehiclePagerViewDTO)
                    vehicleList1 = ArrayList()

                } else if (i == vehicleList.size - 1) {
                    val vehiclePagerViewDTO = VehiclePagerViewDTO()
                    vehiclePagerViewDTO.vehicleDTOList = vehicleList1
                    vehiclePagerViewDTOArrayList.add(vehiclePagerViewDTO)
                }

            }

            if (!isViewLoaded) {
                // Without a default vehicle the first page is shown, where the position in the
                // page equals the index in the flat list.
                setCurrentBookingDTO(vehicleList.get(singletonObject.vehicleSelectedViewPos))
            }

            vehicleTypeAdapter =
                VehicleType(childFragmentManager, isAvailable, vehiclePagerViewDTOArrayList)
            // The adapter must be set before setCurrentItem, or the page index has nothing to
            // select.
            vehicleTypePager!!.adapter = vehicleTypeAdapter
            vehicleTypePager!!.setCurrentItem(
                singletonObject.viewpagerSelectedPos,
                true
            )

            showNearbyVehicles()
        }
    }

    private fun updateToolBarTitle() {
        if (timeFrameDTO!!.now_or_later!!.equals(MellefenConst.TIME_FRAME_NOW, ignoreCase = true)) {
            isVehicleAvailable = true
            updateTimeUi(isVehicleAvailable, true)
        } else {
            if (!timeFrameDTO!!.displayTime.equals("", ignoreCase = true)) {
                etatextview!!.text = DateFormaterUtil.getDisplayDateFormatFromString(timeFrameDTO!!.displayDate, "d MMM") + " " + timeFrameDTO!!.displayTime

                // Locale.ENGLISH keeps ASCII digits, e.g. hour 9 and minute 5 give "09:05",
                // matching the "yyyy-MM-dd HH:mm" pattern below.
                val hour = String.format(
                    Locale.ENGLISH,
                    "%02d",
                    timeFrameDTO!!.selectedHour
                ) + ":" + String.format(Locale.ENGLISH, "%02d", timeFrameDTO!!.selectedMin)

                timeFrameDTO!!.later_value =
                    DateFormaterUtil.getISODateTimeFormat(
                        timeFrameDTO!!.displayDate + " " + hour,
                        "yyyy-MM-dd HH:mm"
                    )
            } else {
                // A later booking with no chosen time falls back to now, and the buttons and later
                // panel are brought in line with it.
                timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW
                nowButton!!.isSelected = true
                laterButton!!.isSelected = false
                laterLayout!!.visibility = View.GONE
                isVehicleAvailable = true
                updateTimeUi(isVehicleAvailable, true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $requestCode")
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MellefenConst.ADDRESS_SELECTION_ACTIVITY) {
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING) && data.extras!!.getSerializable(
                        MellefenConst.INTENT_CURRENT_BOOKING
                    ) != null
                ) {
                    val currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING)
                    this.currentBookingDTO = currentBookingDTO as BookingDTO
                    reloadView()
                    if (context is MainActivity) {
                        (context as MainActivity).reloadMenu()
                    }
                }
            } else if (requestCode == MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                // The menu is reloaded even when no usable extra came back.
                if (context is MainActivity) {
                    (context as MainActivity).reloadMenu()
                }
                // A full booking takes precedence over a single selected address.
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING) && data.extras!!.getSerializable(
                        MellefenConst.INTENT_CURRENT_BOOKING
                    ) != null
                ) {
                    currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                    addressInfoDTO = currentBookingDTO!!.addressListForDragAndDrop[0] as AddressInfoDTO?
                    if (addressInfoDTO != null) {
                        addressContact = addressInfoDTO!!.contact
                    }
                    addressLine1!!.text = addressInfoDTO!!.address!!.line1
                    // This changes the shared location object in place instead of replacing it.
                    currentSelectedLocation.latitude = addressInfoDTO!!.geopoint.latitude!!
                    currentSelectedLocation.longitude = addressInfoDTO!!.geopoint.longitude!!
                    updateMapToLocation(currentSelectedLocation)
                    val isAvailable = checkAreaCoverage(currentSelectedLocation)
                    // Driver markers are refreshed only when the location is inside the coverage
                    // area.
                    if (isAvailable) {
                        updateDriverMaker()
                    }
                } else if (data != null && data.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) && data.extras!!.getSerializable(
                        MellefenConst.INTENT_SELECTED_ADDRESS
                    ) != null
                ) {
                    val selectedAddressDTO =
                        data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
                    // An address with a non-empty first line is used as is. Otherwise only its
                    // coordinates are kept and passed to updateAddress.
                    if (selectedAddressDTO.address != null && !selectedAddressDTO.address!!.line1.equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        addressInfoDTO = selectedAddressDTO
                        addressContact = addressInfoDTO!!.contact
                        addressLine1!!.text = addressInfoDTO!!.address!!.line1
                        currentSelectedLocation.latitude = selectedAddressDTO.geopoint.latitude!!
                        currentSelectedLocation.longitude = selectedAddressDTO.geopoint.longitude!!
                        // Marks that the address for this location is already known.
                        needsAddressForLocation = false
                        updateMapToLocation(currentSelectedLocation)
                        setDragAndDropList()
                    } else {
                        val location = Location("search")
                        location.latitude = selectedAddressDTO.geopoint.latitude!!
                        location.longitude = selectedAddressDTO.geopoint.longitude!!
                        updateAddress(location)
                        updateMapToLocation(location)
                        setDragAndDropList()
                    }
                }
            }
        }
    }

    private fun reloadView() {
        // The time frame must be taken from the new booking first, because updateToolBarTitle
        // reads it.
        timeFrameDTO = currentBookingDTO!!.timeframe
        if ((activity as AppCompatActivity?)!!.supportActionBar != null) {
            updateToolBarTitle()
        }
        // Makes the pager rebuild its pages for the new booking.
        vehicleTypePager!!.adapter!!.notifyDataSetChanged()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap
        setupMap()
    }
}
