package net.mellefen.app.fragments

import android.content.Intent
import android.location.Location
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Calendar
import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.R
import net.mellefen.app.activity.HouseShiftingActivity
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.NotificationActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.AvailableDriverDetails
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.LatLngInterpolator

class HomeVehicleFragment : Fragment(), OnMapReadyCallback, RatePackageCustomListAdapter.packageselected,
        LocationListener,
        VehicleTypePageFragment.LoadDetailView, DismissListener, RatePackageDialogFragment.PackageSelectionCallback, MultiDateAdapter.OnItemClickListener {

    private lateinit var TAG: String
    private lateinit var vehiclePagerViewDTOArrayList: ArrayList<VehiclePagerViewDTO>
    private lateinit var activeDriversList: HashMap<String, AvailableDriverDetails>
    private lateinit var activeDriversMarkerList: HashMap<String, Marker>
    private var mLastLocation: Location? = null

    private var leftarrow: ImageView? = null
    private var rightarrow: ImageView? = null
    internal var gMap: GoogleMap? = null

    private var selectedTimeTextView: TextView? = null
    private var selectedTimeZone: TextView? = null

    private var datePostionPaser = 0

    private var userDTO: UserDTO? = null
    private var currentBookingDTO: BookingDTO? = null
    private var timeFrameDTO: TimeFrameDTO? = null
    private var addressInfoDTO: AddressInfoDTO? = null
    private var isVehicleAvailable: Boolean = false
    private var todayButton: LinearLayout? = null
    private var tomoButton: LinearLayout? = null
    private lateinit var hourModelList: ArrayList<HourModel>
    private lateinit var minModelList: ArrayList<HourModel>

    /**
     * Arrow visibility is applied after a fixed 1000 ms delay. The right arrow is only touched
     * when there is more than one page and hides on the last one; the left arrow hides on page 0.
     */
    private fun showArrow(position: Int) {
        Handler().postDelayed({
            if (vehiclePagerViewDTOArrayList.size > 1) {
                if (position == vehiclePagerViewDTOArrayList.size - 1) {
                    rightarrow!!.visibility = View.INVISIBLE
                } else {
                    rightarrow!!.visibility = View.VISIBLE
                }
            }
            if (position > 0) {
                leftarrow?.visibility = View.VISIBLE
            } else {
                leftarrow?.visibility = View.INVISIBLE
            }
        }, 1000)
    }

    fun addMarkerOnMap(availableDriverDetails: AvailableDriverDetails) {

        val bitmapDrawable = BitmapDescriptorFactory.fromResource(R.drawable.mellefen_truck)

        // The anchor (0.5, 1.0) puts the bottom centre of the truck icon on the driver's position.
        val markerOptions = MarkerOptions()
                .position(LatLng(availableDriverDetails.location.mLatitude, availableDriverDetails.location.mLongitude))
                .icon(bitmapDrawable)
                .anchor(0.5f, 1.0f)
                .flat(true)

        // Requires the map to be ready; a null gMap throws here.
        val newMarker = gMap!!.addMarker(markerOptions)

        // Markers are keyed by driverId so updateDriverMaker can remove them all later.
        activeDriversMarkerList[availableDriverDetails.driverId] = newMarker!!

        animateMarkerToICS(newMarker, LatLng(availableDriverDetails.location.mLatitude, availableDriverDetails.location.mLongitude), LatLngInterpolator.Linear())
        // The ETA is recomputed after each marker is added, so it reflects the drivers placed so
        // far.
        calculateEta()
    }


    /**
     * Markers are removed from the map before the map of references is cleared. Otherwise they
     * would stay drawn with no way to reach them. The ETA is reset to 0 so it is rebuilt only from
     * drivers shown again.
     */
    private fun updateDriverMaker() {

        for ((key, value) in activeDriversMarkerList) {
            value.remove()
        }

        activeDriversMarkerList.clear()
        setEta(0)

        for ((key, value) in activeDriversList) {
            if (canShowNearbyVehicleOnMap(value)) {
                addMarkerOnMap(value)
            }
        }
    }

    private fun onCreateViewLambda0(view1: View) {
        val activity = activity as MainActivity
        val loc = activity.currentLocation
        if (loc != null) {
            updateMapToLocation(loc)
            updateAddress(loc)
        }
    }

    private fun onCreateViewLambda1(v: View) {
        Utility.callCleverTapPush(v.context, MellefenConst.CALL_SCREEN)
        // The chat user is filled from userDTO, which must be non-null here. The phone is set with
        // an empty country code.
        val user = Freshchat.getInstance(requireActivity().applicationContext).user
        user.setFirstName(userDTO!!.userName)
        user.setEmail(userDTO!!.emailId)
        user.setPhone("", userDTO!!.phoneNum)
        val applicationContext = requireContext().applicationContext
        Freshchat.getInstance(applicationContext).setUser(user)
        Freshchat.showConversations(applicationContext)
    }

    private fun onCreateViewLambda2(view1: View) {
        cancelButtonAction()
    }

    private fun onCreateViewLambda3(view1: View) {
        // An empty displayTime means no open slot is selected; the closed-hour and closed-minute
        // handlers clear it.
        if (!timeFrameDTO!!.displayTime.equals("", ignoreCase = true)) {
            laterdoneButton()
        } else
            if (activity != null && !requireActivity().isFinishing) {
                Utility.displayToast(activity, getString(R.string.time_slot_error), 1)
            }
    }

    private fun onCreateViewLambda4(view1: View) {
        val intent = Intent(activity, NotificationActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_URL, StaticClass.getCityInfo()?.notificationUrl)
        intent.putExtra(MellefenConst.INTENT_PAGE_TITLE, StaticClass.getCityInfo()?.notificationTitle)
        startActivity(intent)
    }

    private fun onCreateViewLambda5(view1: View) {
        if (addressInfoDTO == null) {
            Utility.displayToast(activity, resources.getString(R.string.alert_enter_pickup), 1)
            return
        }
        // The drag-and-drop list is prepared before the booking and time frame are handed to the
        // next screen.
        setDragAndDropList()
        val intent = Intent(activity, HouseShiftingActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        intent.putExtra(MellefenConst.INTENT_TIME_FRAME, timeFrameDTO)
        intent.putExtra(MellefenConst.INTENT_IS_OPERATIONAL_HOURS, isVehicleAvailable)
        startActivity(intent)
    }

    private fun onCreateViewLambda6(view1: View) {
        callGetVehicleRatePackages(mLastLocation)
    }

    private fun onCreateViewLambda7(view1: View) {
        nowButtonAction()
    }

    private fun onCreateViewLambda8(view1: View) {
        Utility.callCleverTapPush(requireActivity(), MellefenConst.BOOK_LATER_SCREEN)
        laterButtonClickAction()
    }

    private fun onCreateViewLambda9(view1: View) {
        Utility.callCleverTapPush(requireActivity(), MellefenConst.BOOK_LATER_SCREEN)
        laterButtonClickAction()
    }

    /**
     * For today (datePostionPaser 0), the earliest bookable time is now plus 30 minutes, pushed to
     * the next full hour when the minute exceeds 54. For example, 10:26 becomes 10:56 and then
     * 11:00, so hour 11 counts as the current hour. That decides whether loadMinTimeView limits
     * the minutes.
     */
    private fun onCreateViewLambda10(recyclerView: RecyclerView, view: View, position: Int) {
        Log.d(TAG, "pos: $position")
        if (!hourModelList[position].isClosed) {
            setDoneButtonLaterEnable(true)
            timeFrameDTO!!.selectedHour = hourModelList[position].hour
            timeFrameDTO!!.selectedHourPos = position
            updateTime()
            // The last hour in the list is flagged so the minute view can treat it as the end of
            // the day's window.
            val isEndHour = position == hourModelList.size - 1
            if (datePostionPaser == 0) {
                val c = Calendar.getInstance()
                c.add(Calendar.MINUTE, 30)
                val min = c[Calendar.MINUTE]
                if (min > 54) {
                    c.add(Calendar.MINUTE, 60 - min)
                }
                //check whether the user selected the current hour
                if (c[Calendar.HOUR_OF_DAY] == hourModelList[position].hour) {
                    loadMinTimeView(datePostionPaser, isCurrentHour = true, isAllClosed = false, isEndHour = isEndHour)
                } else {
                    loadMinTimeView(datePostionPaser, isCurrentHour = false, isAllClosed = false, isEndHour = isEndHour)
                }
            } else {
                loadMinTimeView(datePostionPaser, isCurrentHour = false, isAllClosed = false, isEndHour = isEndHour)
            }
        } else {
            loadMinTimeView(datePostionPaser, isCurrentHour = false, isAllClosed = true, isEndHour = false)
            timeFrameDTO!!.selectedHourPos = -1
            timeFrameDTO!!.selectedHour = 0
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            selectedTimeTextView!!.text = "Closed hours"
            selectedTimeZone!!.text = ""
            setDoneButtonLaterEnable(false)
        }
    }

    private fun onCreateViewLambda11(recyclerView: RecyclerView, view: View, position: Int) {
        Log.d(TAG, "pos: $position")
        if (!minModelList[position].isClosed) {
            setDoneButtonLaterEnable(true)
            timeFrameDTO!!.selectedMin = minModelList[position].min
            timeFrameDTO!!.selectedMinPos = position
            updateTime()
        } else {
            timeFrameDTO!!.selectedMinPos = -1
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            selectedTimeTextView!!.text = "Closed hours"
            selectedTimeZone!!.text = ""
            setDoneButtonLaterEnable(false)
        }
    }

    /**
     * Today (0) and tomorrow (1) are mutually exclusive selections; the hour list is reloaded for
     * the chosen day.
     */
    private fun onCreateViewLambda12(v: View) {
        tomoButton!!.isSelected = false
        todayButton!!.isSelected = true
        loadHourTimeView(0)
    }

    private fun onCreateViewLambda13(v: View) {
        todayButton!!.isSelected = false
        tomoButton!!.isSelected = true
        loadHourTimeView(1)
    }

    /**
     * Continuing requires a pickup address; without one only a short toast is shown.
     */
    private fun onCreateViewLambda14(view1: View) {
        if (addressInfoDTO != null) {

            callContinueButtonClick()
        } else {
            Utility.displayToast(activity, getString(R.string.no_address_found), Toast.LENGTH_SHORT)
        }
    }

    private fun onCreateViewLambda15(view1: View) {
        if (addressInfoDTO != null) {
            callContinueButtonClick()
        } else {
            Utility.displayToast(activity, getString(R.string.no_address_found), Toast.LENGTH_SHORT)
        }
    }

    private fun onCreateViewLambda16(view1: View) {
        // The picker is only opened while the activity is attached and not finishing. List
        // position 0 marks the pickup entry, and the result comes back under
        // PLACE_AUTOCOMPLETE_REQUEST_CODE.
        if (activity != null && !requireActivity().isFinishing) {
            val intent = Intent(activity, PlaceRecyclerActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, addressInfoDTO)
            intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.pickup_from))
            intent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 0)
            intent.putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
            startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
        }
    }
}
