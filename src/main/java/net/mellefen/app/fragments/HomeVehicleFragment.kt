package net.mellefen.app.fragments

import android.app.Dialog
import android.location.Address
import android.location.Location
import android.os.Handler
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.synnapps.carouselview.CarouselView
import java.util.ArrayList
import java.util.HashMap

import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.databinding.FragmentHomeVehicleTypeBinding
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.AvailableDriverDetails
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleAvailabilityDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject

import org.apmem.tools.layouts.FlowLayout

class HomeVehicleFragment : Fragment(), OnMapReadyCallback, LocationListener, VehicleTypePageFragment.LoadDetailView, DismissListener, RatePackageCustomListAdapter.packageselected, RatePackageDialogFragment.PackageSelectionCallback, MultiDateAdapter.OnItemClickListener {

    private val TAG = "HomeVehicleFragment"

    private lateinit var vehicleTypePager: ViewPager
    private lateinit var tomoButton: LinearLayout
    private lateinit var tomoDateTV: TextView
    private lateinit var todayDateTv: TextView
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * posted work runs on that thread. Constructing it on a thread without a Looper throws.
     */
    private val handler = Handler()

    var hourRecyclerView: RecyclerView? = null
    var minRecyclerView: RecyclerView? = null
    var hourModelList = ArrayList<HourModel>()
    var minModelList = ArrayList<HourModel>()
    private var eta: Int = 0
    private lateinit var etaLayout: RelativeLayout
    private lateinit var convoIcon: FloatingActionButton
    private var webTextCard: CardView? = null
    private var userDTO: UserDTO? = null

    var isApiCalled = false

    /**
     * Reading this property has side effects. If the later-time panel is on screen, it restores
     * the toolbar title and main views, slides the panel away and returns true. It returns false
     * and changes nothing when the panel is null or hidden.
     */
    val isTimeViewDisplay: Boolean
        get() {
            Log.d(TAG, "inside isTimeViewDisplay")
            if (laterLayout != null) {
                if (laterLayout!!.isShown) {
                    updateToolBarTitle()
                    setMainViews(true)
                    slideUp(laterLayout as LinearLayout)
                    return true
                }
            }

            return false
        }

    private var leftarrow: ImageView? = null
    private var rightarrow: ImageView? = null

    private var availableLayout: CardView? = null
    private var notavailableLayout: CardView? = null

    private val singletonObject = SingletonObject.getSingletonObject()
    private var timeFrameDTO = TimeFrameDTO()
    private var vehiclePagerViewDTOArrayList = ArrayList<VehiclePagerViewDTO>()

    /**
     * These start as empty strings rather than null, but the type still allows null, so readers
     * must handle both.
     */
    private var cityNameFromCoverage: String? = ""
    private var preCityNameFromCoverage: String? = ""

    private val selectedfeedbacks = ArrayList<Int>()

    /**
     * JvmField exposes this to Java callers as a plain field with no getter or setter.
     */
    @JvmField
    internal var gMap: GoogleMap? = null
    private var selectedContractID: Int = 0

    /**
     * A Location built from only a provider name starts at latitude and longitude zero, so this
     * reads as 0,0 until a real position is assigned.
     */
    var currentSelectedLocation = Location("A")

    private var carouselView: CarouselView? = null

    private var addressContact: AddressContact? = null
    private var addressIcon: ImageView? = null
    private var addressInfoDTO: AddressInfoDTO? = null
    private var addressLine1: TextView? = null
    private var addressList: ArrayList<AddressInfoDTO>? = null
    private var addressSheet: LinearLayout? = null
    private var address_progress_bar_home: ProgressBar? = null
    private var area_not_cover_layout: LinearLayout? = null
    private var binding: FragmentHomeVehicleTypeBinding? = null
    private var bottom_form: RelativeLayout? = null
    private var cancelButton: Button? = null
    private var continueButton1: LinearLayout? = null
    private var currentBookingDTO: BookingDTO? = null
    private var databaseFb: FirebaseDatabase? = null
    private var datePostionPaser: Int = 0
    private var doneButtonLater: Button? = null
    private var driver_rating_flow: FlowLayout? = null
    private var errorLayout: RelativeLayout? = null
    private var errorTV: TextView? = null
    private var etatextview: TextView? = null
    private var getAddressFromLoc: GetAddressFromLocation? = null
    private var isInCoverageArea: Boolean = false
    private var isOutOfCoverArea: Boolean = false
    private var isVehicleAvailable: Boolean = false
    private var laterButton: TextView? = null
    private var laterLayout: LinearLayout? = null
    private var mAuth: FirebaseAuth? = null
    private var mLastLocation: Location? = null
    private var markerButton: ImageButton? = null
    private var multiDateLayout: RecyclerView? = null
    private var multipleLayout: LinearLayout? = null
    private var myLocationIcon: FloatingActionButton? = null
    private var no_vehicle_view: LinearLayout? = null
    private var nowButton: TextView? = null
    private var progressDialog: AlertDialog? = null
    private var ratingBottomSheetDialog: Dialog? = null
    private var resolvedAddress: Address? = null
    private var selectedTimeTextView: TextView? = null
    private var selectedTimeZone: TextView? = null
    private var sessionManager: SessionManager? = null
    private var should_redirect: Boolean = false
    private var submit_button: Button? = null
    private var timeViewLayout: LinearLayout? = null
    private var toolBarTimeLayout: LinearLayout? = null
    private var toolbar: Toolbar? = null
    private var try_again_view: TextView? = null
    private var twoDayLayout: LinearLayout? = null
    private var updatePreviousLocation: Location? = null
    private var vehicleTypeAdapter: VehicleType? = null
    private var webText: TextView? = null
    private var needsAddressForLocation = true
    /**
     * Both IDs start at 1, so they compare equal until one of them is updated.
     */
    private var currentCityID = 1
    private var preCityID = 1
    private var timeSlotDTOList = ArrayList<TimeSlotDTO>()
    private var vehicleAvailabilityDTOList = ArrayList<VehicleAvailabilityDTO>()
    private var activeDriversList = HashMap<String, AvailableDriverDetails>()
    private var activeDriversMarkerList = HashMap<String, Marker>()


    companion object {

        // Creates the fragment without an arguments bundle.
        fun newInstance(): HomeVehicleFragment {
            return HomeVehicleFragment()
        }
    }


}
