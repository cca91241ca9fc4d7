package net.mellefen.app.fragments

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.volley.Request
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import com.synnapps.carouselview.CarouselView
import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Type
import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import me.toptas.fancyshowcase.listener.DismissListener

import net.mellefen.app.R
import net.mellefen.app.activity.BookingConfirmationActivity
import net.mellefen.app.activity.HouseShiftingActivity
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.NotificationActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.activity.StoreFrontActivity
import net.mellefen.app.activity.TrackingActivity
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.TimeAdapter
import net.mellefen.app.databinding.FragmentHomeVehicleTypeBinding
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.AvailableDriverDetails
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.DriverRatingInfoDTO
import net.mellefen.app.dto.Geometry
import net.mellefen.app.dto.HourModel
import net.mellefen.app.dto.LastTripRatingDTO
import net.mellefen.app.dto.RemarkDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleAvailabilityDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.dto.WithoutRatingTripModel
import net.mellefen.app.extensions.getCompatColor
import net.mellefen.app.extensions.getCompatDrawable
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.GeoLocationHelpers
import net.mellefen.app.util.Log
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.LatLngInterpolator
import net.mellefen.app.widget.ScaleTransformer
import net.mellefen.app.widget.StartSnapHelper

import org.apmem.tools.layouts.FlowLayout
import org.json.JSONObject


/**
 * Implements the map-ready and location callbacks, the callbacks through which vehicle pages and
 * the package dialog report a chosen vehicle or package, the DismissListener callbacks (both
 * empty) and the date-list click from MultiDateAdapter, which loads that day's hours.
 */
class HomeVehicleFragment : Fragment(),
    OnMapReadyCallback, LocationListener,
    VehicleTypePageFragment.LoadDetailView,
    DismissListener,
    RatePackageDialogFragment.PackageSelectionCallback,
    MultiDateAdapter.OnItemClickListener {

    private val TAG: String = HomeVehicleFragment::class.java.simpleName

    private var vehicleTypePager: ViewPager? = null
    private var todayButton: LinearLayout? = null
    private var tomoButton: LinearLayout? = null
    private var tomoDateTV: TextView? = null
    private var todayDateTv: TextView? = null
    /**
     * Main-looper handler used by reinitialise to post a delayed setupMap call.
     */
    private val handler = Handler(Looper.getMainLooper())

    var hourRecyclerView: RecyclerView? = null
    var minRecyclerView: RecyclerView? = null
    /**
     * Backing lists of the hour and minute wheels. loadHourValues and loadMinValues clear and
     * refill them in place, and the wheel listeners index them by the centred position, so a fresh
     * TimeAdapter is set after every rebuild.
     */
    var hourModelList = ArrayList<HourModel>()
    var minModelList = ArrayList<HourModel>()
    /**
     * Minutes to the nearest drawn driver as computed by calculateEta; 0 means no driver is drawn.
     * laterdoneButton resets it to 0, and it is passed to RatePackageDialogFragment.
     */
    private var eta: Int = 0
    private var etaLayout: RelativeLayout? = null
    private var convoIcon: FloatingActionButton? = null
    private var webTextCard: CardView? = null
    private var userDTO: UserDTO? = null

    /**
     * setupMap sets this on its first complete run and returns early while it is true, so styling,
     * polygons, listeners and the first requests are applied once.
     */
    var isApiCalled = false

    /**
     * Reading this property has side effects: when the Later picker is on screen it refreshes the
     * toolbar state, restores the main views, slides the picker away and returns true; otherwise
     * it returns false and changes nothing.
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

    /**
     * Shared object that outlives this fragment; it keeps the pager page and in-page vehicle
     * positions, the chosen package positions, the previously detected city and a fallback current
     * location.
     */
    private val singletonObject = SingletonObject.getSingletonObject()
    /**
     * The Now/Later choice under construction. currentBookingDTO.timeframe is set to this same
     * object, so picker edits reach the booking; reloadView replaces it with the timeframe of a
     * booking returned from another screen.
     */
    private var timeFrameDTO: TimeFrameDTO? = TimeFrameDTO()
    /**
     * Pages of the vehicle pager, each holding up to three vehicles; showArrow reads its size to
     * decide whether a right arrow is needed.
     */
    private var vehiclePagerViewDTOArrayList = ArrayList<VehiclePagerViewDTO>()

    /**
     * These start as empty strings rather than null. The previous name's type still allows null,
     * so its readers must handle both.
     */
    private var cityNameFromCoverage: String = ""
    /**
     * updateAddress compares this with cityNameFromCoverage to detect a change of city. An empty
     * value means no city has been recorded yet; a null value compares unequal, so it is handled
     * as a change.
     */
    private var preCityNameFromCoverage: String? = ""

    /**
     * Ids of the remarks ticked in the rating sheet. Each rating change clears it, and
     * callsubmitRating sends it as a JSON array.
     */
    private val selectedfeedbacks = ArrayList<Int>()

    @JvmField
    internal var gMap: GoogleMap? = null
    private var selectedContractID: Int = 0

    /**
     * The point under the map centre, mutated in place by the camera-idle listener and by address
     * results; marker filtering and ETA distances are measured from it.
     */
    var currentSelectedLocation = Location("A")

    private var carouselView: CarouselView? = null

    /**
     * Contact of the chosen pickup. It survives new geocoding results and is copied onto each
     * fresh addressInfoDTO in GetAddressFromLocation.onPostExecute.
     */
    private var addressContact: AddressContact? = null
    private var addressIcon: ImageView? = null
    /**
     * The pickup address. It is null while a new centre is being resolved and after a failed
     * lookup, and the continue, house-shifting and banner handlers refuse to proceed while it is
     * null.
     */
    private var addressInfoDTO: AddressInfoDTO? = null
    private var addressLine1: TextView? = null
    /**
     * Two-entry list built by setDragAndDropList: the pickup followed by a placeholder drop entry.
     */
    private var addressList: ArrayList<AddressInfoDTO>? = null
    private var addressSheet: LinearLayout? = null
    private var address_progress_bar_home: ProgressBar? = null
    private var area_not_cover_layout: LinearLayout? = null
    private lateinit var binding: FragmentHomeVehicleTypeBinding
    private var bottom_form: RelativeLayout? = null
    private var cancelButton: Button? = null
    private var continueButton1: LinearLayout? = null
    private var currentBookingDTO: BookingDTO? = null
    private var databaseFb: FirebaseDatabase? = null
    /**
     * Index into timeSlotDTOList of the day shown in the picker. Day 0 is the one for which
     * loadHourValues and loadMinValues close hours and minutes before the earliest bookable time.
     */
    private var datePostionPaser: Int = 0
    private var doneButtonLater: Button? = null
    private var driver_rating_flow: FlowLayout? = null
    private var errorLayout: RelativeLayout? = null
    private var errorTV: TextView? = null
    private var etatextview: TextView? = null
    /**
     * The running reverse-geocoding task. updateAddress cancels it before starting another and
     * onDestroyView cancels it too; a cancelled AsyncTask does not deliver onPostExecute, so only
     * the newest lookup writes the address line.
     */
    private var getAddressFromLoc: GetAddressFromLocation? = null
    /**
     * Coverage result handed to the pager pages and to the package dialog; set by loadVehicleType
     * and updateAddress.
     */
    private var isInCoverageArea: Boolean = false
    /**
     * Set only in checkAreaCoverage; while true, canShowNearbyVehicleOnMap hides every driver.
     */
    private var isOutOfCoverArea: Boolean = false
    /**
     * Whether the selected time can be booked; set by the Now, Later and time-slot handlers and
     * checked before any driver marker is drawn.
     */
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
    /**
     * Set when Continue finds that the pickup city differs from the session city;
     * GetVehicleInfoService calls callContinueButtonClick again after it has stored the new city
     * data, then clears the flag.
     */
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
    /**
     * When false, the next updateAddress call starts no geocoding task; updateAddress sets it back
     * to true on every call, so exactly one lookup is skipped.
     */
    private var needsAddressForLocation = true
    /**
     * Child key under available_drivers used by showNearbyVehicles; it stays 1 until a
     * rate-package response supplies city_id.
     */
    private var currentCityID = 1
    private var preCityID = 1
    /**
     * Day slots for the Later picker, index 0 being today. updateTimeUi points it at the list held
     * in StaticClass.cityInfo.
     */
    private var timeSlotDTOList = ArrayList<TimeSlotDTO>()
    private var vehicleAvailabilityDTOList = ArrayList<VehicleAvailabilityDTO>()
    /**
     * Latest data of every driver reported for the city, keyed by driverId.
     */
    private var activeDriversList = HashMap<String, AvailableDriverDetails>()
    /**
     * Markers currently drawn, keyed by driverId; calculateEta walks these keys and reads the
     * matching entries in activeDriversList.
     */
    private var activeDriversMarkerList = HashMap<String, Marker>()
    private var driversRef: DatabaseReference? = null
    /**
     * Kept so the listener can be detached before showNearbyVehicles subscribes again and in
     * onDestroyView.
     */
    private var driversListener: ChildEventListener? = null

    companion object {

        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): HomeVehicleFragment {
            val homeFragment = HomeVehicleFragment()

            val args = Bundle()

            homeFragment.arguments = args
            return homeFragment
        }
    }

    /**
     * Builds the screen: inflates the binding, loads the session user, makes Now the default time
     * frame, binds the layout views and the host toolbar's Now/Later controls, sets up both time
     * wheels, the pager and the touch overlay, and asks for the map asynchronously. It ends by
     * clicking Now, whose handler uses todayButton, todayDateTv and tomoDateTV, so that click has
     * to stay after their lookups. The host activity must be an AppCompatActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeVehicleTypeBinding.inflate(layoutInflater, container, false)
        area_not_cover_layout = binding.root.findViewById(R.id.area_not_cover_layout)
        no_vehicle_view = binding.root.findViewById(R.id.no_vehicle_view)
        carouselView = binding.root.findViewById(R.id.carousel_view)
        sessionManager = SessionManager(requireActivity().applicationContext)

        currentBookingDTO = BookingDTO()

        // The booking starts as Now, and currentBookingDTO.timeframe shares this object from here
        // on.
        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW
        currentBookingDTO!!.timeframe = timeFrameDTO
        userDTO = sessionManager!!.userDetails
        databaseFb = FirebaseDatabase.getInstance()
        mAuth = FirebaseAuth.getInstance()
        myLocationIcon = binding.root.findViewById(R.id.myLocationIcon)
        convoIcon = binding.root.findViewById(R.id.convoIcon)
        // Recentres the map on the activity's current location and resolves its address.
        myLocationIcon!!.setOnClickListener { onCreateViewLambda0(it) }

        convoIcon!!.setOnClickListener { v -> onCreateViewLambda1(v) }

        resetPackages()

        // Clears any contact name and number left in the shared object by an earlier booking.
        singletonObject.applyContactName = ""
        singletonObject.applyContactNum = ""

        // Restores the last detected city so updateAddress can tell a city change even after the
        // fragment is recreated.
        preCityNameFromCoverage = singletonObject.prevSelectedCity

        val appCompatActivity = (getActivity() as AppCompatActivity)
        // The Now/Later controls live in the activity's toolbar, not in this fragment's layout,
        // and are looked up only when an action bar is set.
        if (appCompatActivity!!.supportActionBar != null) {

            toolbar = appCompatActivity.findViewById(R.id.tool_bar)
            nowButton = toolbar!!.findViewById(R.id.nowtextView)
            laterButton = toolbar!!.findViewById(R.id.latertextView)
            toolBarTimeLayout = toolbar!!.findViewById(R.id.timeLayout)
            toolBarTimeLayout!!.visibility = View.VISIBLE

            val tv_title = toolbar!!.findViewById<TextView>(R.id.tv_title)
            tv_title.visibility = View.GONE
        }

        laterLayout = binding.root.findViewById(R.id.laterLayout)
        // slideUp marks the picker GONE at once, so the screen starts with it hidden.
        slideUp(laterLayout!!)
        etaLayout = binding.root.findViewById(R.id.etalayout)
        etatextview = binding.root.findViewById(R.id.etatextview)
        cancelButton = binding.root.findViewById(R.id.cancelButton)
        doneButtonLater = binding.root.findViewById(R.id.btn_done)
        rightarrow = binding.root.findViewById(R.id.rightarrow)
        leftarrow = binding.root.findViewById(R.id.leftarrow)

        availableLayout = binding.root.findViewById(R.id.availableLayout)
        notavailableLayout = binding.root.findViewById(R.id.notavailableLayout)

        address_progress_bar_home = binding.root.findViewById(R.id.address_progress_bar_home)
        try_again_view = binding.root.findViewById(R.id.try_again_view)

        webText = binding.root.findViewById(R.id.webText)
        webTextCard = binding.root.findViewById(R.id.webTextCard)
        selectedTimeTextView = binding.root.findViewById(R.id.selectedTimeTextView)
        cancelButton!!.setOnClickListener { onCreateViewLambda2(it) }
        // Done accepts the chosen later time only when an open slot is selected.
        doneButtonLater!!.setOnClickListener { onCreateViewLambda3(it) }

        // The notification card stays hidden unless the city has a non-empty notification title.
        if (StaticClass.cityInfo != null) {
            if (StaticClass.cityInfo!!.notificationTitle!!.isNotEmpty()) {
                webTextCard!!.visibility = View.VISIBLE
                webText!!.text = StaticClass.cityInfo?.notificationTitle
            }
        }

        // The notification card opens the city's notification page.
        webTextCard!!.setOnClickListener { onCreateViewLambda4(it) }

        // Opens the house-shifting flow, which needs a resolved pickup.
        binding.root.findViewById<CardView>(R.id.cv_house_shifting).setOnClickListener {
            onCreateViewLambda5(it)
        }

        // Retries the rate-package request for the last known location.
        try_again_view!!.setOnClickListener { onCreateViewLambda6(it) }

        // Resets booking to Now in the booking DTO, closes the Later picker (nowButtonAction),
        // and re-highlights the Today chip.
        nowButton!!.setOnClickListener {
            (getActivity() as AppCompatActivity).setTitle("")
            toolBarTimeLayout!!.visibility = View.VISIBLE
            timeFrameDTO?.now_or_later = (MellefenConst.TIME_FRAME_NOW)
            currentBookingDTO!!.timeframe = timeFrameDTO!!
            nowButton!!.setTextColor(resources.getColor(R.color.colorPrimary))
            laterButton!!.setTextColor(resources.getColor(R.color.black))
            onCreateViewLambda7(it)

            todayButton!!.setBackgroundResource(R.drawable.blue_more_circle_bg)
            todayDateTv!!.setTextColor(resources.getColor(R.color.colorPrimary))
            tomoDateTV!!.setTextColor(resources.getColor(R.color.base_grey))
            // Both day chips become clickable again after returning to Now.
            tomoButton!!.isClickable = true
            todayButton!!.isClickable = true

        }

        // The toolbar's Later button and the not-available card both open the Later picker through
        // laterButtonClickAction.
        laterButton!!.setOnClickListener { onCreateViewLambda8(it) }

        notavailableLayout!!.setOnClickListener { onCreateViewLambda9(it) }
        hourRecyclerView = binding.root.findViewById(R.id.hourRecyclerView);
        // Hour wheel. The centred item is the chosen hour; the handler stores it on timeFrameDTO
        // and reloads the minute wheel.
        val manager: GalleryLayoutManager = GalleryLayoutManager(RecyclerView.HORIZONTAL).apply {
            // attach to your recyclerView
            attach(hourRecyclerView, 0)
            setItemTransformer(ScaleTransformer())
            setOnItemSelectedListener(GalleryLayoutManager.OnItemSelectedListener { recyclerView, item, position ->
                onCreateViewLambda10(recyclerView, item, position)
            })
        }

        // Second wheel, for the minutes of the chosen hour; loadMinTimeView replaces its adapter
        // each time an hour is chosen.
        minRecyclerView = binding.root.findViewById(R.id.minRecyclerView)
        val manager1: GalleryLayoutManager = GalleryLayoutManager(RecyclerView.HORIZONTAL).apply {
            // attach to your recyclerView
            attach(minRecyclerView, 0)
            setItemTransformer(ScaleTransformer())
            // Minute wheel. The centred item is the chosen minute; closed minutes clear the
            // display time and disable Done.
            setOnItemSelectedListener(GalleryLayoutManager.OnItemSelectedListener { recyclerView, item, position ->
                onCreateViewLambda11(recyclerView, item, position)
            })
        }

        selectedTimeZone = binding.root.findViewById(R.id.selectedTimeZone)
        todayButton = binding.root.findViewById(R.id.todayButton)
        todayDateTv = binding.root.findViewById(R.id.todayDateTV)
        tomoButton = binding.root.findViewById(R.id.tomoButton)
        tomoDateTV = binding.root.findViewById(R.id.tomoDateTV)
        twoDayLayout = binding.root.findViewById(R.id.twoDayLayout)
        multipleLayout = binding.root.findViewById(R.id.multipleLayout)
        multiDateLayout = binding.root.findViewById(R.id.multiDateLayout)
        errorLayout = binding.root.findViewById(R.id.errorLayout)
        errorTV = binding.root.findViewById(R.id.error_TextView)
        timeViewLayout = binding.root.findViewById(R.id.timeViewLayout)
        StartSnapHelper()
        // Horizontal date list used in place of the two day chips when more than two days are
        // offered.
        multiDateLayout!!.layoutManager = LinearLayoutManager(getActivity() as Context?, RecyclerView.HORIZONTAL, false)
        // Today chip: the right arrow shows that a later day follows, the left arrow is hidden,
        // and onCreateViewLambda12 loads day 0's hours.
        todayButton!!.setOnClickListener {
            rightarrow!!.visibility = View.VISIBLE
            leftarrow!!.visibility = View.GONE
            todayButton!!.setBackgroundResource(R.drawable.blue_more_circle_bg)
            todayDateTv!!.setTextColor(resources.getColor(R.color.colorPrimary))
            tomoDateTV!!.setTextColor(resources.getColor(R.color.base_grey))
            onCreateViewLambda12(it)
        }
        // Tomorrow chip: the mirror of the today chip, loading day 1's hours.
        tomoButton!!.setOnClickListener {
            rightarrow!!.visibility = View.GONE
            leftarrow!!.visibility = View.VISIBLE
            tomoDateTV!!.setTextColor(resources.getColor(R.color.colorPrimary))
            todayDateTv!!.setTextColor(resources.getColor(R.color.base_grey))
            onCreateViewLambda13(it)
        }
        vehicleTypePager = binding.root.findViewById(R.id.vehicleTypePager)
        // Only page selection acts here; the other two callbacks just log.
        vehicleTypePager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Log.d(TAG, "onPageScrolled: $position")
            }

            override fun onPageSelected(position: Int) {
                Log.d(TAG, "onPageSelected:position $position")

                // The arrows update one second after each page change.
                showArrow(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                android.util.Log.d(TAG, "onPageScrollStateChanged: $state")
            }
        })

        bottom_form = binding.root.findViewById(R.id.bottom_form)
        continueButton1 = binding.root.findViewById(R.id.continueButton1)
        // Both this card and continueButton1 continue the booking: on to the drop address or the
        // confirmation screen when a pickup address is set, otherwise a toast.
        availableLayout!!.setOnClickListener { onCreateViewLambda14(it) }
        continueButton1!!.setOnClickListener { onCreateViewLambda15(it) }
        bottom_form = binding.root.findViewById(R.id.bottom_form)

        // The map arrives later in onMapReady, which drives the rest of the setup.
        val mapFragment = getChildFragmentManager()
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this@HomeVehicleFragment)

        val fragment = childFragmentManager.findFragmentById(R.id.map)!!
        val view = fragment.view
        // The helper view sits above the map. Its touch listener hands each event to the map
        // fragment's view so the map still pans and zooms beneath it, and returns false when that
        // view is gone.
        val dataLayout = binding.root.findViewById<View>(R.id.helperView1)
        dataLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Hand touches on the overlay on to the map view below it
                return view?.dispatchTouchEvent(event) ?: false
            }
        })

        markerButton = binding.root.findViewById(R.id.markerButton1)
        addressIcon = binding.root.findViewById(R.id.addressIcon1)
        addressLine1 = binding.root.findViewById(R.id.addressLine1)
        addressSheet = binding.root.findViewById(R.id.addressSheet)
        // Opens the place picker for the pickup (list position 0); the result comes back to
        // onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE.
        addressSheet!!.setOnClickListener { onCreateViewLambda16(it) }

        setMarkerColor()
        // resolvedAddress starts as an empty Address in the default locale, with no country.
        resolvedAddress = Address(Locale.getDefault())
        Log.e(TAG, "Address: $resolvedAddress")
        //Setup default views
        nowButton!!.performClick()

        setUpCarousel()
        return binding.root
    }

    /**
     * Updates the page arrows after a one-second delay. With three pages, position 2 hides the
     * right arrow and shows the left; position 0 hides the left one. With a single page the right
     * arrow is left as it was.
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

    /**
     * Draws one driver as a flat truck marker anchored at its bottom centre, records it under the
     * driver id and recomputes the ETA over all drawn markers. gMap must be ready.
     */
    fun addMarkerOnMap(availableDriverDetails: AvailableDriverDetails) {

        val bitmapDrawable = BitmapDescriptorFactory.fromResource(R.drawable.mellefen_truck)

        val markerOptions = MarkerOptions()
                .position(LatLng(availableDriverDetails.location.mLatitude, availableDriverDetails.location.mLongitude))
                .icon(bitmapDrawable)
                .anchor(0.5f, 1.0f)
                .flat(true)

        val newMarker = gMap!!.addMarker(markerOptions)

        activeDriversMarkerList[availableDriverDetails.driverId] = newMarker!!

        animateMarkerToICS(newMarker, LatLng(availableDriverDetails.location.mLatitude, availableDriverDetails.location.mLongitude), LatLngInterpolator.Linear())
        calculateEta()
    }


    /**
     * Redraws all markers from scratch: removes every marker, shows no ETA, then adds each known
     * driver that passes canShowNearbyVehicleOnMap. Every add recomputes the ETA, so after the
     * loop it reflects the nearest drawn driver; with none drawn it stays 0.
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

    /**
     * The host must be MainActivity; with no known current location the tap does nothing.
     */
    private fun onCreateViewLambda0(view1: View) {
        val activity = activity as MainActivity
        val loc = activity.currentLocation
        if (loc != null) {
            updateMapToLocation(loc)
            updateAddress(loc)
        }
    }

    /**
     * Copies the session user's name, email and phone onto the Freshchat user, with the country
     * code left empty, before opening the conversation list.
     */
    private fun onCreateViewLambda1(v: View) {
        Utility.callCleverTapPush(v.context, MellefenConst.CALL_SCREEN)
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

    /**
     * An empty displayTime means no open hour and minute are selected, because the closed-slot
     * branches of the wheel handlers clear it.
     */
    private fun onCreateViewLambda3(view1: View) {
        if (!timeFrameDTO!!.displayTime.equals("", ignoreCase = true)) {
            laterdoneButton()
        } else
            if (activity != null && !requireActivity().isFinishing) {
                Utility.displayToast(activity, getString(R.string.time_slot_error), 1)
            }
    }

    private fun onCreateViewLambda4(view1: View) {
        val intent = Intent(activity, NotificationActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_URL, StaticClass.cityInfo?.notificationUrl)
        intent.putExtra(MellefenConst.INTENT_PAGE_TITLE, StaticClass.cityInfo?.notificationTitle)
        startActivity(intent)
    }

    /**
     * Writes the two-entry address list (pickup plus drop placeholder) into the booking first, so
     * the house-shifting screen receives a booking that already has its pickup.
     */
    private fun onCreateViewLambda5(view1: View) {
        if (addressInfoDTO == null) {
            Utility.displayToast(activity, resources.getString(R.string.alert_enter_pickup), 1)
            return
        }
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
     * Handles the centred hour. For day 0 it finds the earliest bookable time the same way
     * loadHourValues does: at 10:40 that is 11:10, so choosing hour 11 asks the minute wheel to
     * close minutes before :10; at 10:27 it is 10:57, which rounds to 11:00 and leaves every
     * minute of 11 open. Choosing a closed hour clears the selected time and disables Done.
     */
    private fun onCreateViewLambda10(recyclerView: RecyclerView, view: View, position: Int) {
        Log.d(TAG, "pos: $position")
        if (!hourModelList[position].isClosed) {
            setDoneButtonLaterEnable(true)
            timeFrameDTO!!.selectedHour = hourModelList[position].hour
            timeFrameDTO!!.selectedHourPos = position
            updateTime()
            // The last hour of the range offers only its :00 minute.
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
                    loadMinTimeView(datePostionPaser, isHasValue = true, isClosedForday = false, isEndHours = isEndHour)
                } else {
                    loadMinTimeView(datePostionPaser, isHasValue = false, isClosedForday = false, isEndHours = isEndHour)
                }
            } else {
                loadMinTimeView(datePostionPaser, isHasValue = false, isClosedForday = false, isEndHours = isEndHour)
            }
        } else {
            // A closed hour gets an all-closed minute wheel, and -1 records that no hour position
            // is kept.
            loadMinTimeView(datePostionPaser, isHasValue = false, isClosedForday = true, isEndHours = false)
            timeFrameDTO!!.selectedHourPos = -1
            timeFrameDTO!!.selectedHour = 0
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            selectedTimeTextView!!.text = "Closed hours"
            selectedTimeZone!!.text = ""
            setDoneButtonLaterEnable(false)
        }
    }

    /**
     * Handles the centred minute: an open one completes the selection and refreshes the shown
     * time, a closed one clears it and disables Done.
     */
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
     * Marks today as the chosen chip and loads day 0's hours.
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
     * Continue from the available card; without a resolved pickup it only shows a toast.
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

    /**
     * Opens the pickup place picker with the current pickup as the selection, asking for an
     * address object only; the result is handled in onActivityResult.
     */
    private fun onCreateViewLambda16(view1: View) {
        if (activity != null && !requireActivity().isFinishing) {
            val intent = Intent(activity, PlaceRecyclerActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, addressInfoDTO)
            intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.pickup_from))
            intent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 0)
            intent.putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
            startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
        }
    }

    /**
     * Function Name : animateMarkerToICS
     * Animates marker from source to destination
     *
     * @param marker          Object of the marker which needs to be animated
     * @param finalPosition   Final location on map
     * @param latLngInterpolator
     */
    fun animateMarkerToICS(marker: Marker, finalPosition: LatLng,
                           latLngInterpolator: LatLngInterpolator) {
        // The start point is read once, before the animator runs; each frame moves the marker to
        // the interpolated point for the animated fraction, ending at finalPosition after four
        // seconds.
        val startPosition = marker.position
        val valueAnimator = ValueAnimator()
        valueAnimator.addUpdateListener { animation ->
            val v = animation.animatedFraction
            val newPosition = latLngInterpolator.interpolate(v, startPosition, finalPosition)
            marker.position = newPosition
        }
        valueAnimator.setFloatValues(0f, 1f) // Ignored.
        valueAnimator.duration = 4000
        valueAnimator.start()
    }

    /**
     * Shows one carousel page per flash-sale banner of the current city, or hides the carousel.
     * Each banner loads through Picasso from an absolute URL and, when tapped, opens the store
     * front with the pickup, or asks for a pickup first.
     */
    private fun setUpCarousel() {
        if (StaticClass.cityInfo != null && StaticClass.cityInfo!!.flashSaleBanner.size > 0) {
            carouselView?.visibility = View.VISIBLE
            carouselView?.pageCount = StaticClass.cityInfo!!.flashSaleBanner.size
            carouselView?.setImageListener { position: Int, imageView: ImageView ->
                val imageUrl: String = Utility.getAbsoluteUrl(requireContext(), StaticClass.cityInfo!!.flashSaleBanner[position])
                Picasso.get().load(imageUrl).into(imageView)
                imageView.setOnClickListener {
                    if (addressInfoDTO == null) {
                        Utility.displayToast(activity, resources.getString(R.string.alert_enter_pickup), Toast.LENGTH_LONG)
                    } else {
                        val storeFrontIntent = Intent(activity, StoreFrontActivity::class.java)
                        storeFrontIntent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, addressInfoDTO)
                        startActivity(storeFrontIntent)
                    }
                }
            }
        } else {
            carouselView?.visibility = View.GONE
        }
    }


    /**
     * Cancel discards the picker's date and time through resetValues and then restores the time
     * frame through laterdoneButton or nowButtonAction.
     */
    private fun cancelButtonAction() {
        resetValues()
        Log.d(TAG, "cancelButtonAction: " + timeFrameDTO!!.displayTime)
        if (!timeFrameDTO!!.displayTime.equals("", true)) {
            android.util.Log.d(TAG, "cancelButtonAction:1 ")
            datePostionPaser = timeFrameDTO!!.selectedDatePos
            laterdoneButton()
        } else {
            nowButtonAction()
        }

    }

    /**
     * Hides or shows the overlays on top of the map, so the Later picker has the screen while it
     * is open. The notification card comes back only when the city has a notification title.
     */
    private fun setMainViews(makeVisible: Boolean) {
        if (makeVisible) {
            addressSheet!!.visibility = View.VISIBLE
            bottom_form!!.visibility = View.VISIBLE
            binding.cvHouseShifting.visibility = View.VISIBLE
            if (StaticClass.cityInfo != null && StaticClass.cityInfo!!.notificationTitle.length > 0) {
                webTextCard!!.visibility = View.VISIBLE
            }
            myLocationIcon!!.visibility = View.VISIBLE
            convoIcon!!.visibility = View.VISIBLE
        } else {
            addressSheet!!.visibility = View.GONE
            bottom_form!!.visibility = View.GONE
            binding.cvHouseShifting.visibility = View.GONE
            webTextCard!!.visibility = View.GONE
            myLocationIcon!!.visibility = View.GONE
            convoIcon!!.visibility = View.GONE
        }
    }

    /**
     * Returns the screen to Now: shows the banners again, closes an open picker, resets the time
     * frame and shows the main views. Whether today's first slot allows a Now booking
     * (Utility.isNowAvailable) decides between the continue button and the not-available card;
     * either appears only inside coverage and when vehicles are stored.
     */
    private fun nowButtonAction() {

        // Show Carousel
        if (StaticClass.cityInfo != null && StaticClass.cityInfo!!.flashSaleBanner.size > 0) {
            carouselView?.visibility = View.VISIBLE
        }

        if (laterLayout!!.isShown) {
            slideUp(laterLayout as LinearLayout)
        }
        resetValues()
        setMainViews(true)
        isVehicleAvailable = true
        // The size check guards the index into the slot list.
        if (timeSlotDTOList.size > 0 && Utility.isNowAvailable(timeSlotDTOList.get(0))) {
            if (checkAreaCoverage(this.mLastLocation)) {
                if (sessionManager!!.vehicleList.size > 0) {
                    continueButton1!!.visibility = View.VISIBLE
                    etaLayout!!.visibility = View.GONE
                    updateTimeUi(true, true)
                }

            }
        } else {
            isVehicleAvailable = false
            if (checkAreaCoverage(this.mLastLocation)) {
                if (sessionManager!!.vehicleList.size > 0) {
                    notavailableLayout!!.visibility = View.VISIBLE
                }
            }
            availableLayout!!.visibility = View.GONE

        }
    }

    /**
     * Puts the time frame back to Now on day 0 and clears the date, time and later value, but
     * keeps selectedHourPos and selectedMinPos, which the wheels use to preselect the previous
     * choice. The booking points at the same object again.
     */
    private fun resetValues() {
        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW
        timeFrameDTO!!.selectedDatePos = 0
        timeFrameDTO!!.displayDate = ""
        timeFrameDTO!!.later_value = ""
        timeFrameDTO!!.displayTime = ""
        currentBookingDTO!!.timeframe = timeFrameDTO
        nowButton!!.setSelected(true)
        laterButton!!.setSelected(false)
        datePostionPaser = 0;
    }

    /**
     * Commits a Later choice: shows the chosen date and time in the ETA row (inside coverage, with
     * vehicles stored), closes the picker, marks the frame Later and clears the booking's ETA. The
     * pager is then rebuilt, and since the frame is now Later, no driver passes the marker filter.
     */
    private fun laterdoneButton() {
        if (checkAreaCoverage(this.mLastLocation)) {
            if (sessionManager!!.vehicleList.size > 0) {
                availableLayout!!.visibility = View.VISIBLE
                etaLayout!!.visibility = View.VISIBLE;
                continueButton1!!.visibility = View.GONE
                notavailableLayout!!.visibility = View.GONE
            }
        }
        etatextview!!.text = DateFormaterUtil.getDisplayDateFormatFromString(timeFrameDTO!!.displayDate, "d MMM") + " " + timeFrameDTO!!.displayTime
        setMainViews(true)
        slideUp(laterLayout as LinearLayout)
        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_LATER
        currentBookingDTO!!.etaValue = ""

        // Hour 9 and minute 5 give "09:05"; joined to displayDate in yyyy-MM-dd this forms the
        // "yyyy-MM-dd HH:mm" text that getISODateTimeFormat converts.
        val selectedTime: String = String.format(
            Locale.ENGLISH,
            "%02d",
            timeFrameDTO!!.selectedHour
        ) + ":" + String.format(Locale.ENGLISH, "%02d", timeFrameDTO!!.selectedMin)

        timeFrameDTO!!.later_value = DateFormaterUtil.getISODateTimeFormat("${timeFrameDTO!!.displayDate} $selectedTime", "yyyy-MM-dd HH:mm")

        currentBookingDTO!!.timeframe = timeFrameDTO

        eta = 0
        isVehicleAvailable = true
        loadVehicleType(true)

    }


    /**
     * Function Name : canShowNearbyVehicleOnMap
     * check whether an individual vehicle can be shown on map or not based on few conditions
     *
     * @param availableDriverDetails Contains details of an individual vehicle
     * @return True or False
     */
    private fun canShowNearbyVehicleOnMap(availableDriverDetails: AvailableDriverDetails): Boolean {
        // Out of coverage, or with an unbookable time, every driver is hidden.
        if (!isVehicleAvailable || isOutOfCoverArea) {
            return false
        }
        // A driver is shown only in Now mode, for the selected vehicle class, with a GPS fix from
        // the last hour, and closer to the map centre than DRIVER_RADIUS metres; distanceBetween
        // writes that distance in metres into results[0]. currentBookingDTO.vehicleDTO must be set
        // before this runs.
        if (timeFrameDTO!!.now_or_later == MellefenConst.TIME_FRAME_NOW &&
                availableDriverDetails.vehicleInfo.vehicle_class == currentBookingDTO!!.vehicleDTO!!.classification &&
                activeWithinOneHour(availableDriverDetails)) {
            val results = FloatArray(1)
            Location.distanceBetween(currentSelectedLocation!!.latitude,
                    currentSelectedLocation!!.longitude,
                    availableDriverDetails.location.mLatitude,
                    availableDriverDetails.location.mLongitude, results)
            if (results[0] < MellefenConst.DRIVER_RADIUS) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }


    /**
     * Check whether
     * Current time - GPSTimestamp Less than an hour
     * true
     * else
     * false
     */
    private fun activeWithinOneHour(availableDriverDetails: AvailableDriverDetails): Boolean {
        // The GPS time is parsed by DateFormaterUtil, and a null result counts as inactive.
        // 3600000 ms is one hour, so a fix taken 59 minutes ago passes and one taken 61 minutes
        // ago does not.
        var gpsTmStamp = ""
        try {
            gpsTmStamp = availableDriverDetails.location.gpsisodatetime
            val updatedtime = DateFormaterUtil.getGPSDateTimeFormat(gpsTmStamp)
            Log.d(
                TAG,
                "activeWithinOneHour  ${availableDriverDetails.driverId} -> $gpsTmStamp - $updatedtime"
            )
            updatedtime?.let {
                return ((it.time + 3600000) > System.currentTimeMillis())
            }
            return false
        } catch (e: Exception) {
            // A timestamp that fails to parse hides the driver and is reported to Crashlytics with
            // the driver id and the raw timestamp as custom keys.
            Log.e(
                TAG,
                "####activeWithinOneHour  ${availableDriverDetails.driverId} -> $gpsTmStamp - ${e.message}"
            )
            val crashlytics = Firebase.crashlytics
            crashlytics.setCustomKey("DriverID", availableDriverDetails.driverId)
            crashlytics.setCustomKey("GpsTimeStamp", gpsTmStamp)
            crashlytics.recordException(e)
            return false
        }
    }

    /**
     * Takes the smallest ETA over the drawn markers, using 0 as "none yet": ETAs of 7, 3 and 12
     * give 7, then 3, then 3. Keys with no entry in activeDriversList are skipped. The result, in
     * the minutes that setEta displays, becomes eta and updates the ETA row.
     */
    private fun calculateEta() {
        var tempETA = 0
        for ((key, _) in activeDriversMarkerList) {
            activeDriversList[key].let {
                if (it != null) {
                    val result = FloatArray(1)
                    Location.distanceBetween(
                        currentSelectedLocation.latitude,
                        currentSelectedLocation.longitude,
                        it.location.mLatitude,
                        it.location.mLongitude,
                        result
                    )
                    val driverEta = Utility.getETA(result[0].toDouble()).toInt()
                    if (tempETA == 0 || driverEta < tempETA) {
                        tempETA = driverEta
                    }
                }
            }
        }

        eta = tempETA
        setEta(eta)
    }

    /**
     * Subscribes to the live drivers of the current city. It first drops every known driver and
     * marker and detaches the previous listener, so one listener is active at a time. The database
     * then reports each existing child through onChildAdded before sending later changes.
     */
    private fun showNearbyVehicles() {
        activeDriversList.clear()
        for ((_, value) in activeDriversMarkerList) {
            value.remove()
        }
        activeDriversMarkerList.clear()
        driversListener?.let { driversRef?.removeEventListener(it) }
        driversRef = databaseFb!!.getReference("available_drivers").child("$currentCityID")
        driversListener = driversRef!!.addChildEventListener(object : ChildEventListener {
                // A change refreshes the stored data, but only a driver that already has a marker
                // is re-evaluated: its marker is removed and drawn again if the driver still
                // passes the filter, otherwise the ETA is recomputed without it. A driver without
                // a marker is reconsidered at the next updateDriverMaker.
                override fun onChildChanged(driver: DataSnapshot, previousChildName: String?) {
                    try {
                        val availableDriverDetails = driver.getValue(AvailableDriverDetails::class.java)
                        Log.d(TAG, "####onChildChanged -> ${availableDriverDetails?.driverId} ")
                        availableDriverDetails?.let {
                            activeDriversList[it.driverId] = it
                            if (activeDriversMarkerList.containsKey(it.driverId)) {
                                val marker = activeDriversMarkerList[it.driverId]
                                marker?.remove()
                                activeDriversMarkerList.remove(it.driverId)
                                if (canShowNearbyVehicleOnMap(it)) {
                                    addMarkerOnMap(it)
                                } else {
                                    calculateEta()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Firebase.crashlytics.recordException(e)
                    }
                }

                // Adds a driver not seen before and draws it if it passes the filter; an id
                // already known is ignored. Parse errors go to Crashlytics instead of breaking the
                // listener.
                override fun onChildAdded(driver: DataSnapshot, previousChildName: String?) {
                    try {
                        val availableDriverDetails = driver.getValue(AvailableDriverDetails::class.java)
                        Log.d(TAG, "####onChildAdded -> ${availableDriverDetails?.driverId} ")
                        availableDriverDetails?.let {
                            if (!activeDriversList.containsKey(it.driverId)) {
                                activeDriversList[it.driverId] = it
                                if (canShowNearbyVehicleOnMap(it)) {
                                    addMarkerOnMap(it)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Firebase.crashlytics.recordException(e)
                    }
                }

                // Forgets the driver and, if it was drawn, removes its marker and recomputes the
                // ETA.
                override fun onChildRemoved(driver: DataSnapshot) {
                    try {
                        val availableDriverDetails = driver.getValue(AvailableDriverDetails::class.java)
                        Log.d(TAG, "####onChildRemoved -> ${availableDriverDetails?.driverId} ")
                        availableDriverDetails?.let {
                            if (activeDriversList.containsKey(it.driverId)) {
                                activeDriversList.remove(it.driverId)
                                if (activeDriversMarkerList.containsKey(it.driverId)) {
                                    val marker = activeDriversMarkerList[it.driverId]
                                    marker?.remove()
                                    activeDriversMarkerList.remove(it.driverId)
                                    calculateEta()

                                }
                            }
                        }
                    } catch (e: Exception) {
                        Firebase.crashlytics.recordException(e)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}

                override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                }
            })
    }

    /**
     * The address-sheet icon and the centre pin use the same blue marker drawable.
     */
    private fun setMarkerColor() {
        addressIcon!!.setImageDrawable(requireContext().getCompatDrawable(R.drawable.marker_blue_map))
        markerButton!!.setImageDrawable(requireContext().getCompatDrawable(R.drawable.marker_blue_map))
    }

    /**
     * Opens the Later picker when today's slot has a non-blank start, else shows a toast. It hides
     * the banners, marks the frame Later, slides the picker in, labels the day chips and chooses
     * between two chips (up to two days) and a scrolling date list (more than two). A previously
     * chosen day is restored from selectedDatePos; otherwise day 0 is chosen. With the picker
     * already showing, only the banner hiding and the Later mark take effect.
     */
    private fun laterButtonClickAction() {
        Log.d(TAG, "timeSlotDTOList.size: " + timeSlotDTOList.size)
        if (carouselView != null)
            carouselView!!.visibility = View.GONE
        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_LATER
        if (timeSlotDTOList.size > 0 && timeSlotDTOList[0].from!!.isNotBlank()) {
            if (!laterLayout!!.isShown) {
                slideDown(laterLayout!!)
                setMainViews(false)
                nowButton!!.isSelected = false
                laterButton!!.isSelected = true

                try {
                    val date = DateFormaterUtil.getDisplayDateFormatFromString(
                        timeSlotDTOList[0].date!!,
                        "d MMM"
                    )
                    val todaysText = getString(R.string.today)
                    // Two lines, the label at full size and the date line at 0.7. With a
                    // five-character label and a five-character date, the second span runs from 5
                    // to 11, covering the newline and the date.
                    val builder = SpannableStringBuilder("$todaysText\n$date")
                    //for first word in the string keep the size, the date line is smaller
                    builder.setSpan(
                        RelativeSizeSpan(1f), 0, todaysText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        RelativeSizeSpan(0.7f),
                        todaysText.length,
                        todaysText.length + date!!.length + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    todayDateTv!!.text = builder

                    // A tomorrow chip appears only for exactly two days; with one day it is hidden
                    // and errorTV gets the one-day-booking string.
                    if (timeSlotDTOList.size == 2) {
                        val dateTomorrow = DateFormaterUtil.getDisplayDateFormatFromString(
                            timeSlotDTOList[1].date!!,
                            "d MMM"
                        )
                        val tomoText = getString(R.string.tomorrow)
                        val builderTomo = SpannableStringBuilder("$tomoText\n$dateTomorrow")
                        //for first word in the string keep the size, the date line is smaller
                        builderTomo.setSpan(
                            RelativeSizeSpan(1f), 0, tomoText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builderTomo.setSpan(
                            RelativeSizeSpan(0.7f),
                            tomoText.length,
                            tomoText.length + dateTomorrow!!.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tomoDateTV!!.text = builderTomo
                        tomoButton?.visibility = View.VISIBLE
                    } else {
                        if (tomoButton != null)
                            tomoButton!!.visibility = View.GONE
                        errorTV?.text = resources.getString(R.string.service_hours_closed_for_today_one_day_booking)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A saved day is restored by clicking its chip, which reloads its hours; a date
                // list restores it through loadDateView.
                if (!timeFrameDTO!!.displayDate.equals("", true)) {
                    datePostionPaser = timeFrameDTO!!.selectedDatePos
                    if (timeSlotDTOList.size > 2) {
                        twoDayLayout!!.visibility = View.GONE
                        multipleLayout!!.visibility = View.VISIBLE
                        loadDateView()
                    } else {
                        twoDayLayout!!.visibility = View.VISIBLE
                        multipleLayout!!.visibility = View.GONE
                        if (datePostionPaser == 0) {
                            todayButton!!.performClick()
                        } else if (datePostionPaser == 1) {
                            tomoButton!!.performClick()
                        }
                    }
                } else {
                    if (timeSlotDTOList.size > 2) {
                        twoDayLayout!!.visibility = View.GONE
                        multipleLayout!!.visibility = View.VISIBLE
                        loadDateView()
                    } else {
                        twoDayLayout!!.visibility = View.VISIBLE
                        multipleLayout!!.visibility = View.GONE
                        timeFrameDTO!!.selectedDatePos = 0
                        datePostionPaser = 0
                        todayButton!!.performClick()
                    }
                }
            }
        } else {
            Utility.displayToast(requireContext(), getString(R.string.later_booking_not_accepting), Toast.LENGTH_LONG)
        }
    }

    /*
       * Slide Animation
       * */
    fun slideUp(view: LinearLayout) {
        // Slides the view up by its own height over 500 ms; GONE is set right after the start and
        // again when the animation ends, and fillAfter keeps the final offset.
        val animate = TranslateAnimation(0f, 0f, 0f, -view.height.toFloat() /*hide*/)
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
        view.visibility = View.GONE
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // code for after finish
                view.visibility = View.GONE
            }
        })
    }

    fun slideDown(view: LinearLayout) {
        view.visibility = View.VISIBLE
        // Makes the view visible and slides it down from 800 px above its place over 500 ms.
        val animate = TranslateAnimation(0f, 0f, -800f, 0f)
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)

        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
        })
    }

    /**
     * From MultiDateAdapter; position is the tapped day's index in timeSlotDTOList.
     */
    override fun onItemClick(view: View, position: Int) {
        loadHourTimeView(position)
    }

    /**
     * Shows the multi-day list with the saved day highlighted and scrolled into view, then loads
     * that day's hours.
     */
    private fun loadDateView() {
        Log.d(TAG, "timeFrameDTO!!.selectedDatePos: " + timeFrameDTO!!.selectedDatePos)
        val selectedDatePos = timeFrameDTO!!.selectedDatePos

        val multiDateAdapter = MultiDateAdapter(timeSlotDTOList, selectedDatePos)
        multiDateAdapter.setOnItemClickListener(this)
        multiDateLayout!!.adapter = multiDateAdapter
        multiDateLayout!!.smoothScrollToPosition(selectedDatePos)

        loadHourTimeView(selectedDatePos)

    }

    /**
     * Records the chosen day, rebuilds the hour list and adapter, and scrolls to the preselected
     * hour. The wheel is attached at position 0, so a result of 0 needs no scroll.
     */
    private fun loadHourTimeView(datePostionPaser: Int) {
        this.datePostionPaser = datePostionPaser
        Log.d("loadHourTimeView", "datePostionPaser: " + datePostionPaser)
        val pos = loadHourValues(datePostionPaser)
        val timeAdapter = object : TimeAdapter(hourModelList, requireActivity(), false) {}
        timeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                hourRecyclerView!!.smoothScrollToPosition(position)
            }
        })
        hourRecyclerView!!.adapter = timeAdapter
        if (pos == 0) {
        } else {
            hourRecyclerView!!.smoothScrollToPosition(pos!!)
        }
    }

    /**
     * Builds the hour list for one day and returns the position to preselect. Hours run from the
     * slot's start hour to its end hour inclusive: 09:00 to 18:00 gives 10 entries, 9 to 18. The
     * chosen time fields are cleared first so a time from another day cannot carry over. The
     * result is the first open hour at or after the previously kept position, or the first open
     * hour when none is kept; with no open hour it is 0 and the error layout replaces the wheels.
     */
    private fun loadHourValues(datePostionPaser: Int): Int? {
        var selectedHourPos = 0
        try {
            hourModelList.clear()

            val closedHours = ArrayList<Int>()
            val timeSlotDTO = timeSlotDTOList[datePostionPaser]

            timeFrameDTO!!.displayDate = timeSlotDTO.date!!
            timeFrameDTO!!.selectedDatePos = datePostionPaser

            var isHourSelected = false
            timeFrameDTO!!.selectedHour = 0
            timeFrameDTO!!.selectedMin = 0
            timeFrameDTO!!.displayTime = ""
            timeFrameDTO!!.later_value = ""


                // Each closed range covers its start hour up to but not including its end hour, so
                // 13:00 to 15:00 closes 13 and 14; the minutes of the bounds are dropped.
                if (timeSlotDTO.closed_hours_details!!.size != 0) {
                    for (i in 0 until timeSlotDTO.closed_hours_details!!.size) {
                        val closedHoursDTO = timeSlotDTO.closed_hours_details!![i]
                        val startDate1 =
                            DateFormaterUtil.getTimeFromString(
                                closedHoursDTO.from!!
                            )
                        var sd = Calendar.getInstance()
                        sd.time = startDate1
                        val closedStart = sd.get(Calendar.HOUR_OF_DAY)

                        val endDate = DateFormaterUtil.getTimeFromString(closedHoursDTO.to!!)
                        val ed = Calendar.getInstance()
                        ed.time = endDate
                        val closedEnd = ed.get(Calendar.HOUR_OF_DAY)

                        for (closed in closedStart until closedEnd) {
                            closedHours.add(closed)
                        }
                    }
                }

                val mStartDate = DateFormaterUtil.getTimeFromString(timeSlotDTO.from!!)
                val mEndDate = DateFormaterUtil.getTimeFromString(timeSlotDTO.to!!)
                val startce = Calendar.getInstance()
                startce.time = mStartDate
                val startHour = startce.get(Calendar.HOUR_OF_DAY)


                // Earliest bookable time is 30 minutes from now, rounded up to the next hour when close to it
                var ec = Calendar.getInstance()
                ec.add(Calendar.MINUTE, 30)
                val endMinute = ec.get(Calendar.MINUTE)

                if (endMinute > 54) {
                    ec.add(Calendar.MINUTE, 60 - endMinute)
                }
                // An earliest time that falls on the next day is past every hour of today.
                val startCurrentHour = if (ec.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) 24
                        else ec.get(Calendar.HOUR_OF_DAY)

                ec = Calendar.getInstance()
                ec.time = mEndDate
                val endHour = ec.get(Calendar.HOUR_OF_DAY)

                // For day 0, hours from the start up to the earliest bookable hour are closed:
                // opening at 9 with an earliest time of 11:10 closes 9 and 10, leaving 11 first.
                // An earliest hour of 24 closes the whole day. When the earliest hour equals the
                // last hour, that hour is closed as well.
                if (datePostionPaser == 0) {
                    for (closed in startHour until startCurrentHour)
                        closedHours.add(closed)
                    if (startCurrentHour == endHour)
                        closedHours.add(startCurrentHour)
                }


                for (i in startHour until endHour + 1) {
                    val hourModel = HourModel()
                    hourModel.hour = i
                    if (!closedHours.contains(i)) {
                        errorLayout!!.visibility = View.GONE
                        timeViewLayout!!.visibility = View.VISIBLE
                        hourModel.isClosed = false
                        if (timeFrameDTO!!.selectedHourPos != -1) {
                            if (timeFrameDTO!!.selectedHourPos <= hourModelList.size && !isHourSelected) {
                                selectedHourPos = hourModelList.size
                                isHourSelected = true
                            }
                        } else {
                            if (!isHourSelected) {
                                selectedHourPos = hourModelList.size
                                isHourSelected = true
                            }
                        }

                    } else {
                        hourModel.isClosed = true
                    }
                    hourModelList.add(hourModel)
                }
                if (!isHourSelected) {
                    errorLayout!!.visibility = View.VISIBLE
                    timeViewLayout!!.visibility = View.GONE
                }


        } catch (e: ParseException) {
            e.printStackTrace()
        }

        Log.d(TAG, "hourModelList: " + hourModelList.size)
        Log.d(TAG, "hourModelList: $selectedHourPos")
        return selectedHourPos
    }

    /**
     * Rebuilds the minute list and adapter for the chosen hour and scrolls to the minute to
     * preselect.
     */
    private fun loadMinTimeView(
        datePostionPaser: Int,
        isHasValue: Boolean,
        isClosedForday: Boolean,
        isEndHours: Boolean
    ) {
        Log.d("loadMinTimeView", "datePostionPaser: $datePostionPaser")

        val pos = loadMinValues(datePostionPaser, isHasValue, isClosedForday, isEndHours)
        val timeAdapter = object : TimeAdapter(minModelList, requireActivity(), true) {}
        timeAdapter.setOnItemClickListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                minRecyclerView!!.smoothScrollToPosition(position)

            }
        })
        minRecyclerView!!.adapter = timeAdapter
        minRecyclerView!!.smoothScrollToPosition(pos!!)
    }

    /**
     * Builds the twelve five-minute entries of one hour and returns the position to preselect. In
     * the last hour only :00 is open and preselected. For a closed hour every entry is closed and
     * 0 is returned. Otherwise entries before index are closed, and the preselected one is the
     * first open entry at or after the saved selectedMinPos, or simply the first open entry when
     * that is -1.
     */
    private fun loadMinValues(
        datePostionPaser: Int,
        isHasValue: Boolean,
        isClosedForday: Boolean,
        isEndHours: Boolean
    ): Int? {
        var selectedHourPos = 0

        try {

            minModelList.clear()

            val hoursValue = arrayOf(0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55)

            var ec = Calendar.getInstance()
            ec.add(Calendar.MINUTE, 30)
            val endMinuteTemp = ec.get(Calendar.MINUTE)

            if (endMinuteTemp > 54)
                ec.add(Calendar.MINUTE, 60 - endMinuteTemp)

            // First selectable five-minute slot in the current hour
            var index = 0
            // Only the current hour of day 0 closes early minutes. index is the earliest minute
            // divided by 5, rounded up: 11:12 gives 2 plus 1, which closes :00, :05 and :10 and
            // opens :15 first. A rounded earliest time of 11:00 gives index 0.
            if (datePostionPaser == 0) {
                if (isHasValue) {
                    var endMinute = ec.get(Calendar.MINUTE)
                    index = endMinute / 5
                    if (endMinute % 5 > 0)
                        index += 1
                }
            }

            var isMinSelected = false
            for (i in hoursValue.indices) {
                val hourModel = HourModel()
                hourModel.min = hoursValue[i]
                if (isEndHours) {
                    if (!isMinSelected) {
                        selectedHourPos = minModelList.size
                        isMinSelected = true
                    }
                    if (i != 0) {
                        hourModel.isClosed = true
                    }
                } else if (!isClosedForday && index <= i) {
                    if (timeFrameDTO!!.selectedMinPos != -1) {
                        if (timeFrameDTO!!.selectedMinPos <= i && !isMinSelected) {
                            selectedHourPos = minModelList.size
                            isMinSelected = true
                        }
                    } else {
                        if (!isMinSelected) {
                            selectedHourPos = minModelList.size
                            isMinSelected = true
                        }
                    }

                    hourModel.isClosed = false
                } else {
                    hourModel.isClosed = true
                }
                minModelList.add(hourModel)
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        Log.d(TAG, "hourModelList: " + minModelList.size)
        Log.d(TAG, "hourModelList: $selectedHourPos")
        return selectedHourPos
    }


    /**
     * Turns the 24-hour selection into a 12-hour display: 0 stays 00 AM, 9:05 gives 09:05 AM, 12
     * stays 12 PM and 13:30 becomes 01:30 PM. displayTime gets the combined text, while the two
     * views get the time and the meridiem separately.
     */
    private fun updateTime() {
        var hour = timeFrameDTO!!.selectedHour
        val min = timeFrameDTO!!.selectedMin
        var strMeridiem: String

        strMeridiem = if (hour < 12) {
            "AM"
        } else {
            if (hour != 12) {
                hour -= 12
            }
            "PM"
        }

        val hourStr = String.format(Locale.ENGLISH, "%02d", hour)
        val minStr = String.format(Locale.ENGLISH, "%02d", min)

        var time = "$hourStr:$minStr"

        timeFrameDTO!!.displayTime = "$time $strMeridiem"

        selectedTimeTextView!!.text = time
        selectedTimeZone!!.text = strMeridiem

    }

    /**
     * Asks the server for the booking time slots around a location, with latitude and longitude as
     * parameters and the user token as a header; GetAvailableTimeSlotsService handles the
     * response. A null location sends nothing, and a failure while building the request shows a
     * toast.
     */
    private fun callTimeSlots(location: Location?) {
        if (location == null)
            return
        try {
            var latitude = location.latitude
            var longitude = location.longitude
            val url = MellefenConst.URL_BOOKING_TIME_SLOTS
            val reqParam = HashMap<String, String>()
            reqParam[MellefenConst.KEY_LATITUDE] = latitude.toString()
            reqParam[MellefenConst.KEY_LONGITUDE] = longitude.toString()
            val header = HashMap<String, String>()
            header[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken

            val formatedUrl = StaticClass.getFormatedUrl(requireActivity(), reqParam, url)
            Log.d(TAG, "url: $formatedUrl")
            GetAvailableTimeSlotsService(reqParam, header, activity, formatedUrl).executeHeader()
        } catch (e: Exception) {
            e.printStackTrace()
            Utility.displayToast(activity, getString(R.string.unable_to_find_loc_booking), 0)
        }

    }

    /**
     * Groups the stored vehicles into pages of three, picks the vehicle to book, rebuilds the
     * pager and resubscribes to drivers. Seven vehicles give pages of 3, 3 and 1; a default
     * vehicle in fifth place sits on page 1 at in-page position 1. Without a default,
     * vehicleSelectedViewPos indexes the whole list: it becomes 1 with more than two vehicles and
     * falls back to 0 when the list is not longer than it. An empty list leaves the pager and
     * drivers untouched.
     */
    private fun loadVehicleType(isAvailable: Boolean) {
        isInCoverageArea = isAvailable
        val vehicleList = ArrayList<VehicleDTO>()
        vehicleList.addAll(sessionManager!!.vehicleList)

        singletonObject.viewpagerSelectedPos = 0
        if (vehicleList.size > 2) {
            singletonObject.vehicleSelectedViewPos = 1
        } else if (vehicleList.size <= singletonObject.vehicleSelectedViewPos) {
            singletonObject.vehicleSelectedViewPos = 0
        }

        if (vehicleList.size > 0) {

            vehiclePagerViewDTOArrayList = ArrayList()

            // Converting vehicle list page wise
            var vehicleList1 = ArrayList<VehicleDTO>()
            var isViewLoaded = false
            for (i in 0 until vehicleList.size) {

                // Add vehicle to list
                vehicleList1.add(vehicleList.get(i))

                // check if default vehicle true
                if (vehicleList.get(i).default_vehicle) {
                    // The default vehicle's page index is the number of pages already completed.
                    if (vehiclePagerViewDTOArrayList.size > 0) {
                        singletonObject.viewpagerSelectedPos = vehiclePagerViewDTOArrayList.size
                    } else {
                        singletonObject.viewpagerSelectedPos = 0
                    }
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
                setCurrentBookingDTO(vehicleList.get(singletonObject.vehicleSelectedViewPos))
            }

            vehicleTypeAdapter =
                VehicleType(childFragmentManager, isAvailable, vehiclePagerViewDTOArrayList)
            vehicleTypePager!!.adapter = vehicleTypeAdapter
            vehicleTypePager!!.setCurrentItem(
                singletonObject.viewpagerSelectedPos,
                true
            )

            // Runs after setCurrentBookingDTO, so the marker filter can read the chosen vehicle
            // class.
            showNearbyVehicles()
        }
    }

    /**
     * Brings the toolbar and time state in line with timeFrameDTO. Now re-evaluates availability
     * through updateTimeUi and rebuilds the pager. Later with a chosen time refreshes the ETA row
     * text and recomputes later_value; Later without a chosen time falls back to Now.
     */
    private fun updateToolBarTitle() {
        if (timeFrameDTO!!.now_or_later!!.equals(MellefenConst.TIME_FRAME_NOW, ignoreCase = true)) {
            isVehicleAvailable = true
            updateTimeUi(isVehicleAvailable, true)
        } else {
            if (!timeFrameDTO!!.displayTime.equals("", ignoreCase = true)) {
                etatextview!!.text = DateFormaterUtil.getDisplayDateFormatFromString(timeFrameDTO!!.displayDate, "d MMM") + " " + timeFrameDTO!!.displayTime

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
                timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW
                nowButton!!.isSelected = true
                laterButton!!.isSelected = false
                laterLayout!!.visibility = View.GONE
                isVehicleAvailable = true
                updateTimeUi(isVehicleAvailable, true)
            }
        }
    }

    /**
     * Handles results of the screens this fragment starts; anything other than RESULT_OK is
     * ignored. ADDRESS_SELECTION_ACTIVITY returns a whole booking, which replaces the current one
     * and reloads the view. PLACE_AUTOCOMPLETE_REQUEST_CODE returns either a booking, whose first
     * address becomes the pickup, or a single selected address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $requestCode")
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
                if (context is MainActivity) {
                    (context as MainActivity).reloadMenu()
                }
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING) && data.extras!!.getSerializable(
                        MellefenConst.INTENT_CURRENT_BOOKING
                    ) != null
                ) {
                    currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                    // Index 0 of the returned address list is the pickup.
                    addressInfoDTO = currentBookingDTO!!.addressListForDragAndDrop[0] as AddressInfoDTO?
                    if (addressInfoDTO != null) {
                        addressContact = addressInfoDTO!!.contact
                    }
                    addressLine1!!.text = addressInfoDTO!!.address!!.line1
                    currentSelectedLocation.latitude = addressInfoDTO!!.geopoint.latitude!!
                    currentSelectedLocation.longitude = addressInfoDTO!!.geopoint.longitude!!
                    updateMapToLocation(currentSelectedLocation)
                    val isAvailable = checkAreaCoverage(currentSelectedLocation)
                    // Drivers are redrawn around the new pickup only when it lies in coverage.
                    if (isAvailable) {
                        updateDriverMaker()
                    }
                } else if (data != null && data.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) && data.extras!!.getSerializable(
                        MellefenConst.INTENT_SELECTED_ADDRESS
                    ) != null
                ) {
                    // A selected address with a non-empty first line is used as it is; one without
                    // is resolved from its coordinates by updateAddress.
                    val selectedAddressDTO =
                        data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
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
                        // In Now mode, the camera move below triggers the camera-idle listener,
                        // whose updateAddress call then starts no geocoding task.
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

    /**
     * Adopts the returned booking's time frame and redraws the pager pages.
     */
    private fun reloadView() {
        timeFrameDTO = currentBookingDTO!!.timeframe
        if ((activity as AppCompatActivity?)!!.supportActionBar != null) {
            updateToolBarTitle()
        }
        vehicleTypePager!!.adapter!!.notifyDataSetChanged()
    }

    /**
     * Stores the map and continues the setup in setupMap.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap
        setupMap()
    }

    /**
     * Sets the map up once a start location is known: the activity's current location first, then
     * the shared object's. Without either it returns before setting isApiCalled, so a later call
     * can still finish the setup. It enables the my-location layer, applies the raw style, draws
     * coverage outlines, installs the camera-idle and marker listeners, jumps to the location at
     * zoom 17 and sends the first requests through initialise.
     */
    fun setupMap() {
        if (gMap == null || activity == null)
            return

        val mainActivity = activity as MainActivity

        Log.d(TAG, "mainAcitivty.currentLocation: " + mainActivity.currentLocation)
        Log.d(TAG, "singletonObject.currentLocation: " + singletonObject.currentLocation)

        if (mainActivity.currentLocation != null) {
            mLastLocation = mainActivity.currentLocation
        } else if (singletonObject.currentLocation != null) {
            mLastLocation = singletonObject.currentLocation
        }

        Log.d(TAG, "singletonObject.currentLocation: $mLastLocation")

        if (mLastLocation == null || isApiCalled)
            return

        isApiCalled = true

        try {
            // Enabling the my-location layer throws SecurityException without location permission;
            // the setup continues without it.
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
            // One outline per coverage area, built from its pickup points with a transparent fill;
            // an area whose points fail to build is skipped and the others are still drawn.
            val cityInfo = StaticClass.cityInfo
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

        // Each time the camera stops in Now mode, the map centre becomes the selected location;
        // when the centre moved in both coordinates the pickup is cleared and a spinner shown. The
        // address is then looked up again and driver markers are redrawn around the new centre.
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


            // This copies currentSelectedLocation, so later camera-idle updates do not write
            // into the Location that mLastLocation points to.
            mLastLocation = Location(currentSelectedLocation)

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

                // The stored previous location moves only after the centre has travelled more than
                // 400 metres from it.
                if (distanceInMeter > 400.0) {
                    updatePreviousLocation = currentSelectedLocation
                }
            } else {
                updatePreviousLocation = mLastLocation
            }


            updateAddress(mLastLocation)

            if (timeFrameDTO!!.now_or_later == MellefenConst.TIME_FRAME_NOW) {
                updateDriverMaker()
            }
        }

        // Returning false keeps the default marker click behaviour
        gMap!!.setOnMarkerClickListener {
            false
        }

        // Jumps to the start location without animation.
        gMap!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(mLastLocation!!.latitude, mLastLocation!!.longitude),
                17f
            )
        )

        initialise()

    }

    /**
     * For a positive ETA it shows "N min" or "N mins" (1 takes the singular string, 5 the plural),
     * stores the text as the booking's etaValue and hides the continue button; zero or less hides
     * the ETA row and shows the continue button. It returns early when the fragment is not
     * attached, since getString needs an attached fragment.
     */
    private fun setEta(eta: Int) {
        if(!isAdded){
            return
        }
        if (eta > 0) {
            etaLayout!!.visibility = VISIBLE
            continueButton1!!.visibility = GONE
            android.util.Log.d(TAG, "setEta: ")
            var etaText = eta.toString() + " " + getString(R.string.min)
            if (eta > 1) {
                etaText = eta.toString() + " " + getString(R.string.mins)
            }
            etatextview!!.text = etaText
            currentBookingDTO!!.etaValue = etaText

        } else {
            etaLayout?.visibility = GONE
            continueButton1?.visibility = VISIBLE
        }
    }

    /**
     * Refreshes state for a new pickup point. Inside coverage it updates the availability views
     * without rebuilding the pager; the first covered city is recorded, and a change of city
     * resets the frame to Now and requests new time slots and rate packages. Outside coverage both
     * availability cards are hidden. Then the previous geocoding task is cancelled and, unless one
     * lookup is to be skipped, a new one is started.
     */
    private fun updateAddress(mLastLocation: Location?) {

        if (checkAreaCoverage(mLastLocation)) {
            isInCoverageArea = true
            updateTimeUi(true,false)
            // The first covered city is only recorded; nothing is reloaded for it.
            if (preCityNameFromCoverage == "") {
                preCityNameFromCoverage = cityNameFromCoverage
                singletonObject.prevSelectedCity = cityNameFromCoverage
            } else {
                if (!preCityNameFromCoverage.equals(cityNameFromCoverage, ignoreCase = true)) {
                    timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW
                    timeFrameDTO!!.later_value = ""
                    currentBookingDTO!!.timeframe = timeFrameDTO
                    nowButton!!.isSelected = true
                    laterButton!!.isSelected = false
                    laterLayout!!.visibility = GONE
                    updateToolBarTitle()
                    // New slots and packages are fetched for the new city, and their response
                    // handlers rebuild the pager.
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

        if (getAddressFromLoc != null) {
            getAddressFromLoc!!.cancel(true)
        }

        if (needsAddressForLocation) {
            getAddressFromLoc = GetAddressFromLocation()
            getAddressFromLoc!!.execute(mLastLocation)
        }
        needsAddressForLocation = true

    }

    /**
     * -1 marks that no package is chosen at any of the three package positions.
     */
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
        // Besides answering, it updates views: a covered location shows the pager and
        // house-shifting card, hides the not-covered message and records the city name; an
        // uncovered one hides the pager, right arrow and house-shifting card, and shows the
        // not-covered message and sets isOutOfCoverArea only when the no-vehicle view is not
        // showing. A null location returns false and changes nothing.
        var flag = false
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

    /**
     * Requests the vehicle types and rate packages for a location; GetVehicleInfoService shows a
     * progress dialog while it runs. currentLocation must not be null. Nothing is sent when the
     * fragment has no context or its activity is finishing or destroyed.
     */
    private fun callGetVehicleRatePackages(currentLocation: Location?) {
        Log.d(TAG, "callGetVehicleRatePackages: ")
        vehicleAvailabilityDTOList = ArrayList()

        val userHeaders = HashMap<String, String>()
        userHeaders[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        userHeaders["Accept"] = "*/*"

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
     * The first requests go out in this order: rate packages, time slots, then the in-progress or
     * unrated trip.
     */
    private fun initialise() {
        if (mLastLocation != null) {
            updateMapToLocation(mLastLocation!!)
            callGetVehicleRatePackages(mLastLocation)
            callTimeSlots(mLastLocation)
            getInprogressAndWithoutRatingTrip(mLastLocation!!)
        } else {
            reinitialise()
        }
    }


    // Retries the map setup after a short delay
    private fun reinitialise() {
        // Retries every 1000 ms with no limit until a location is known, so initialise can send
        // the first requests.
        handler.postDelayed({
            setupMap()
        }, 1000L)
    }

    /**
     * Animates to the location at zoom 13 and then to zoom 17 on the same point. A null map means
     * nothing happens; a null location throws.
     */
    private fun updateMapToLocation(currentLoc: Location?) {

        if (gMap == null) {
            return
        }

        gMap!!.animateCamera(CameraUpdateFactory
            .newLatLngZoom(LatLng(currentLoc!!.latitude, currentLoc.longitude), 13f))

        // Zoom in further on the same location
        val cp = CameraPosition.Builder()
            .target(LatLng(currentLoc.latitude, currentLoc.longitude)).zoom(17f).build()
        gMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cp))

    }

    fun onItemClick(item: String?) {}

    /**
     * Asks the server for a trip in progress and the last trip without a rating; InProgressTrip
     * hands the parsed result to showWithoutRatingModelView.
     */
    @SuppressLint("CheckResult")
    private fun getInprogressAndWithoutRatingTrip(mLastLocation: Location) {

        try {
            val postParam =  HashMap<String, String>()
            val postHeaderParams =  HashMap<String, String>()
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

    /**
     * Applies the current city's time slots to the availability views. With no slots, or a blank
     * start on the first, Done is disabled, the not-available card shows inside coverage and
     * vehicles are marked unavailable. If Now is possible today, vehicles are available and in
     * Later mode the ETA row replaces the continue button. If Now is not possible, Now mode shows
     * the not-available card while Later mode still shows the available card. isLoadVehicleType
     * decides whether the pager is rebuilt; an exception, such as missing city info, leaves the
     * remaining views unchanged.
     */
    fun updateTimeUi(isShowVehicleOnMap:Boolean, isLoadVehicleType:Boolean) {
        Log.d(TAG, "inside udpatetime:"+StaticClass.cityInfo?.timeSlots?.isEmpty())

        try {
            // timeSlotDTOList now refers to the same list as the city info.
            timeSlotDTOList = StaticClass.cityInfo!!.timeSlots
            if(StaticClass.cityInfo != null && !StaticClass.cityInfo!!.timeSlots.isEmpty() &&
                !StaticClass.cityInfo!!.timeSlots[0].from!!.isBlank()) {
                setDoneButtonLaterEnable(true)
                if (Utility.isNowAvailable(timeSlotDTOList[0])) {
                    Log.d(TAG, "inside loadVehicleType")
                    isVehicleAvailable = true
                    if (checkAreaCoverage(mLastLocation)) {
                        availableLayout!!.visibility=View.VISIBLE
                        notavailableLayout!!.visibility=View.GONE
                        Log.d(TAG, "onClick:timeframedto "+timeFrameDTO!!.now_or_later)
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

    /**
     * A disabled Done button is also greyed out.
     */
    private fun setDoneButtonLaterEnable(isEnable: Boolean) {
        if (isEnable) {
            doneButtonLater!!.isEnabled = true
            doneButtonLater!!.setTextColor(requireContext().getCompatColor(R.color.book_now_color))
        } else {
            doneButtonLater!!.isEnabled = false
            doneButtonLater!!.setTextColor(requireContext().getCompatColor(R.color.Gray))
        }
    }

    /**
     * Opens the package dialog for the tapped page's vehicles at the tapped position, passing the
     * current ETA and the availability flags; the dialog reports back through this fragment.
     */
    override fun loadVehicleDetailView(
        vehicleDTO: VehicleDTO?,
        vehicleDTOList: ArrayList<VehicleDTO>?,
        selectedPos: Int
    ) {
        Log.d(TAG, "onClick:loaddetailview1 "+SystemClock.elapsedRealtimeNanos())
        val ratePackageDialogFragment = RatePackageDialogFragment
            .newInstance(vehicleDTOList!!, selectedPos, eta, isInCoverageArea, isVehicleAvailable, true)
        ratePackageDialogFragment.setInterface(this)
        ratePackageDialogFragment.show(childFragmentManager, "bottomsheetdialog")
    }

    /**
     * When the call comes from a page fragment, the vehicle becomes the booked one and markers are
     * redrawn for its class; in every case the pages are rebuilt and the pager moves to
     * currentview.
     */
    override fun reLoadVehicleView(vehicleDTO: VehicleDTO?, isFromFragment: Boolean, currentview: Int) {
        if(isFromFragment) {
            setCurrentBookingDTO(vehicleDTO!!)
            Log.d(TAG, "reLoadVehicleView:vehicle " + vehicleDTO.packageText)
            updateDriverMaker()
        }
        vehicleTypePager!!.adapter!!.notifyDataSetChanged()
        vehicleTypePager!!.setCurrentItem(currentview, true)
    }

    /**
     * Only a positive contract id replaces the booking's package.
     */
    override fun selectedContractID(vehicleRateCardDTO: VehicleRateCardDTO) {
        selectedContractID = vehicleRateCardDTO.contract_id
        if(selectedContractID > 0){
            currentBookingDTO!!.selectedPackage = vehicleRateCardDTO
        }
    }

    /**
     * Updates the last location and the address for a new fix; the camera is not moved.
     */
    override fun onLocationChanged(location: Location) {
        mLastLocation = location
        updateAddress(location)
    }

    /**
     * Copies the vehicle's class, alias and detail icon into the booking and picks its default
     * package, or the first package when getDefaultContractPosition returns -1.
     */
    private fun setCurrentBookingDTO(vehicleDTO: VehicleDTO) {
        currentBookingDTO!!.vehicleDTO = vehicleDTO
        currentBookingDTO!!.vehicle_class = vehicleDTO.classification
        currentBookingDTO!!.vehicle_alice_name = vehicleDTO.alias_name
        currentBookingDTO!!.vehicle_image = vehicleDTO.icons!!.detail
        val defaultpos = Utility.getDefaultContractPosition(vehicleDTO.packages)
        if (defaultpos>-1) {
            currentBookingDTO!!.selectedPackage = vehicleDTO.packages[defaultpos]
        } else {
            currentBookingDTO!!.selectedPackage = vehicleDTO.packages[0]
        }
    }

    /**
     * Applies a vehicle and package chosen elsewhere; the explicit package overrides the default
     * that setCurrentBookingDTO picked.
     */
    override fun reloadView(
        vehicleDTO: VehicleDTO,
        reload: Boolean,
        vehicleRateCardDTO: VehicleRateCardDTO
    ) {
        setCurrentBookingDTO(vehicleDTO)
        currentBookingDTO!!.selectedPackage = vehicleRateCardDTO
        vehicleTypePager!!.adapter!!.notifyDataSetChanged()
        vehicleTypePager!!.setCurrentItem(vehicleTypePager!!.currentItem,true)
    }

    /**
     * Continues the booking when the pickup's line4 matches the session's current city. If the
     * booking already holds a drop (at least two addresses, the second with a non-zero longitude)
     * and all share line4, it opens the confirmation screen; otherwise it builds pickup plus
     * placeholder and opens the drop picker at list position 1. On a city mismatch it sets
     * should_redirect and reloads slots and packages, after which GetVehicleInfoService calls this
     * method again.
     */
    override fun callContinueButtonClick() {
        if (sessionManager!!.getCurrentCity() != null
                && addressInfoDTO != null
                && sessionManager!!.getCurrentCity()!!.equals(addressInfoDTO!!.address!!.line4, ignoreCase = true)) {
            if (currentBookingDTO!!.addressListForDragAndDrop.size >= 2 && currentBookingDTO!!.addressListForDragAndDrop[1].geopoint.longitude != 0.0
                    && checkAllAddressSameCity(currentBookingDTO!!.addressListForDragAndDrop)) {
                // The first entry is replaced with the current pickup before the booking is sent
                // to confirmation.
                currentBookingDTO!!.addressListForDragAndDrop!![0] = addressInfoDTO!!
                val intent: Intent = Intent(activity as Context, BookingConfirmationActivity::class.java)
                intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO as Serializable?)
                intent.putExtra(MellefenConst.INTENT_FROM_REBOOK, false)
                intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_NORAML)
                startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
                return
            } else {
                if (addressInfoDTO != null) {
                    setDragAndDropList()
                    val intent: Intent = Intent(activity as Context, PlaceRecyclerActivity::class.java)
                    intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
                    intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, addressList!![1])
                    intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO as Serializable?)
                    intent.putExtra(MellefenConst.INTENT_FROM_HOME_DELIVERY, true)
                    intent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 1)
                    intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_NORAML)
                    startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
                    return
                } else {
                    Utility.displayToast(activity as Context, getString(R.string.no_address_found), Toast.LENGTH_SHORT)
                    return
                }
            }
        } else {
            should_redirect = true
            callTimeSlots(mLastLocation!!)
            callGetVehicleRatePackages(mLastLocation!!)
        }
    }

    /**
     * Replaces the booking's address list with two entries, the pickup and a drop placeholder
     * labelled with the choose-drop string. It does nothing when the fragment is detached or its
     * activity is finishing or destroyed; addressInfoDTO must not be null.
     */
    private fun setDragAndDropList() {
        if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed && isAdded) {
            addressList = ArrayList()
            addressList!!.add(addressInfoDTO!!)
            val secondaddressTemp: AddressDTO = AddressDTO()
            secondaddressTemp.line1 = getString(R.string.choose_drop)
            val secondDTO: AddressInfoDTO = AddressInfoDTO(null, Geometry(),
                    AddressContact(), false,
                    "", 0,
                    false, false)
            secondDTO.address = secondaddressTemp
            addressList!!.add(secondDTO)
            currentBookingDTO!!.addressListForDragAndDrop = addressList!!
        }
    }


    /**
     * Returns true if all addresses in the list are in the same city.
     */
    private fun checkAllAddressSameCity(addressList: ArrayList<AddressInfoDTO>): Boolean {
        // Compares each address's line4 with the first one's, ignoring case, and stops at the
        // first difference. An empty list gives the range 0..-1, which is empty, so the result is
        // true.
        var previous_city: String = ""
        for (index: Int in 0..addressList.size - 1) {
            val addressInfoDTO: AddressInfoDTO = addressList[index]
            Log.d(TAG, "city check: " + addressInfoDTO.address!!.line4)
            if (index == 0) {
                previous_city = addressInfoDTO.address!!.line4
                continue
            } else if (!previous_city.equals(addressInfoDTO.address!!.line4, ignoreCase = true)) {
                return false
            }
        }
        return true
    }

    /* Check and show UI for without rating model */
    private fun showWithoutRatingModelView(model: WithoutRatingTripModel) {
        // Saves the model in the session, opens the rating sheet when an unrated order with a
        // driver and remark options exists, and opens tracking when an in-progress order id is
        // present and tracking has not been shown yet; both can happen for one response.
        if (sessionManager != null) {
            sessionManager!!.saveRatingModel = model
        }
        // check without rating model is there or not
        if ((model.order_without_rating != null && model.order_without_rating?.driver != null && model.driver_remarks_info.size > 0)) {
            openRatingeBottomSheet(model)
        }
        // check inprogress order available or not if yes show tracking UI for inprogress
        if (!("".equals(model.inprogress_order, ignoreCase = true)) && !StaticClass.isTrackingActivityShown) {
            startTracking(model.inprogress_order)
        }
    }

    /* Start tracking UI for the given order */
    private fun startTracking(orderid: String) {
        // Passes a null trips model with the order id, then sets the shared flag so a later
        // response does not open tracking again.
        try {
            val trackingIntent: Intent = Intent(activity, TrackingActivity::class.java)
            trackingIntent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, null as Serializable?)
            trackingIntent.putExtra(MellefenConst.INTENT_ORDER_ID, orderid)
            startActivity(trackingIntent)
            StaticClass.isTrackingActivityShown = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Common progress dialog, whenever user click action and wait for result this will show by beow method.
     */
    private fun showProgressPopup(context: Context?, showText: String) {
        // Replaces any showing progress dialog with a new non-cancellable one saying please wait;
        // it is kept in progressDialog so hideProgressBar and onDestroyView can dismiss it.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
        }
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val dialogView: View = layoutInflater.inflate(R.layout.loading_dialog, null)
        val progress_title: TextView = dialogView.findViewById(R.id.loading_msg)
        progress_title.text = getString(R.string.please_wait)

        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)
        progressDialog = dialogBuilder.create()
        if (progressDialog != null) {
            progressDialog!!.show()
        }
    }

    /**
     * Dismisses the dialog only while the fragment has a context and the activity is alive.
     */
    private fun hideProgressBar() {
        if (context != null && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        }
    }


    /**
     * Appends attachString after a space unless firstString already contains it: "A B" with "B"
     * stays "A B", while "A" with "C" becomes "A C". An empty attachString is always contained, so
     * nothing is added.
     */
    private fun checkAlreadyAvailable(firstString: String, attachString: String): String {
        var resultString: String = firstString
        if (!firstString.contains(attachString)) {
            resultString = firstString + " " + attachString
        }
        return resultString
    }

    /**
     * Stops work that would touch views after they are gone: the geocoding task, the progress
     * dialog and the driver listener.
     */
    override fun onDestroyView() {
        if (getAddressFromLoc != null) {
            getAddressFromLoc!!.cancel(true)
        }
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
        }
        driversListener?.let { driversRef?.removeEventListener(it) }
        driversListener = null
        super.onDestroyView()
    }

    /**
     * Builds and shows the bottom rating sheet for the last unrated trip. The trip line reads
     * pickup area to drop area, with " via 1 stop" or " via N stops" when there are stops. The
     * driver photo loads through Picasso at 200 by 200; the vehicle icon comes from a mipmap named
     * by app_icon, or from the image URL when no such resource exists. Changing the stars sets a
     * heading, logs an event and lists that rating's remarks; Submit sends the rating.
     */
    private fun openRatingeBottomSheet(ratingTripModel: WithoutRatingTripModel) {
        Utility.callCleverTapPush(activity as Context, MellefenConst.RATE_SCREEN)
        val order: LastTripRatingDTO = ratingTripModel.order_without_rating!!
        val list_ratingDTO: ArrayList<DriverRatingInfoDTO> = ratingTripModel.driver_remarks_info
        val inflatedView: View = layoutInflater.inflate(R.layout.activity_driver_rating, null)
        val driver_rating_flow: LinearLayout = inflatedView.findViewById(R.id.flowLayoutView)
        val bottom_button_layout: LinearLayout = inflatedView.findViewById(R.id.bottom_button_layout)
        val driverRatingBar: RatingBar = inflatedView.findViewById(R.id.rating)
        submit_button = inflatedView.findViewById(R.id.submit_button)
        val title_textview: TextView = inflatedView.findViewById(R.id.title_textview)
        val tripinfo_textview: TextView = inflatedView.findViewById(R.id.tripinfo_textview)
        val drivername_textview: TextView = inflatedView.findViewById(R.id.drivername_textview)
        val vehiclenum_textview: TextView = inflatedView.findViewById(R.id.vehiclenum_textview)
        val vehiclename_textview: TextView = inflatedView.findViewById(R.id.vehiclename_textview)
        val write_edittext: EditText = inflatedView.findViewById(R.id.write_edittext)
        val vehicle_icon: ImageView = inflatedView.findViewById(R.id.vehicle_icon)
        val driver_icon: ImageView = inflatedView.findViewById(R.id.driver_icon)
        val closeImg: ImageView = inflatedView.findViewById(R.id.closeImg)
        val tripInfo: StringBuilder = StringBuilder(order.order!!.pickup_address_area + " to " + order.order!!.dropoff_address_area)
        if (order.order!!.stops_count > 0) {
            if (order.order!!.stops_count == 1) {
                tripInfo.append(" via ").append(order.order!!.stops_count).append(" stop")
            } else {
                tripInfo.append(" via ").append(order.order!!.stops_count).append(" stops")
            }
        }
        tripinfo_textview.text = tripInfo.toString()
        drivername_textview.text = order.driver!!.name
        vehiclenum_textview.text = order.vehicle!!.rc_number
        vehiclename_textview.text = order.vehicle!!.alias_name
        var vehicleLogo: String? = order.vehicle!!.app_icon
        val imageUrl: String? = Utility.getAbsoluteUrl(requireActivity() as Context, order.driver!!.photo)

        Log.d(TAG, "openRatingeBottomSheet:image ")
        Picasso.get().load(imageUrl).noFade().placeholder(R.drawable.avatar).resize(200, 200).into(driver_icon)

        // getIdentifier returns 0 when no resource of that name exists.
        val drawableResourceId: Int = this.requireContext().resources.getIdentifier(vehicleLogo, "mipmap", this.requireContext().packageName)

        if (drawableResourceId != 0) {
            vehicle_icon.setImageResource(drawableResourceId)
        } else {
            vehicleLogo = Utility.getAbsoluteUrl(requireActivity() as Context, order.vehicle!!.image_url!!)
            Picasso.get().load(vehicleLogo).placeholder(R.mipmap.vehicle_placeholder).into(vehicle_icon)
        }

        // Remark chips are added to this field's layout by callAddItem, while the rating listener
        // clears the local flowLayoutView layout.
        this.driver_rating_flow = inflatedView.findViewById(R.id.driver_rating_flow)

        ratingBottomSheetDialog = Dialog(requireActivity() as Context, R.style.MaterialDialogSheet)
        ratingBottomSheetDialog!!.setContentView(inflatedView)
        ratingBottomSheetDialog!!.setCancelable(true)
        ratingBottomSheetDialog!!.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        ratingBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        ratingBottomSheetDialog!!.show()


        closeImg.setOnClickListener(View.OnClickListener { v: View? ->
            ratingBottomSheetDialog?.dismiss()
        })


        // Ratings up to 1 read Awful, from 2 below 3 Bad, from 3 below 4 Good, from 4 below 5 Very
        // Good, and exactly 5 Amazing; the matching suffix is appended to the event name.
        driverRatingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar: RatingBar?, rating: Float, fromUser: Boolean ->
            driver_rating_flow.removeAllViews()
            bottom_button_layout.visibility = View.VISIBLE
            var ratingstr: String = ""
            if (rating <= 1) {
                title_textview.setText(getResources().getString(R.string.awful))
                ratingstr = " → Awful"
            } else if (rating >= 2 && rating < 3) {
                title_textview.setText(getResources().getString(R.string.bad))
                ratingstr = " → Bad"
            } else if (rating >= 3 && rating < 4) {
                title_textview.setText(getResources().getString(R.string.good))
                ratingstr = " → Good"
            } else if (rating >= 4 && rating < 5) {
                title_textview.setText(getResources().getString(R.string.very_good))
                ratingstr = " → Very Good"
            } else if (rating == 5.0f) {
                title_textview.setText(getResources().getString(R.string.amazing))
                ratingstr = " → Amazing"
            }
            if (ratingstr != "") {
                Utility.callCleverTapPush(this.activity as Context, MellefenConst.RATE_SCREEN + ratingstr)
            }
            openRatingBottomSheetRatingChanged(driver_rating_flow, bottom_button_layout, list_ratingDTO, title_textview, driverRatingBar, rating, fromUser)

        }


        //Submit button action
        submit_button!!.setOnClickListener(View.OnClickListener { v: View? -> openRatingBottomSheetSubmit(write_edittext, order, driverRatingBar, v!!) })
    }

    private fun openRatingBottomSheetDismiss(view: View) {
        if (ratingBottomSheetDialog != null) {
            if(ratingBottomSheetDialog!!.isShowing)
                ratingBottomSheetDialog!!.dismiss()
        }
    }

    /**
     * Resets the remark area for a new rating: Submit stays disabled until a remark is ticked and
     * earlier ticks are dropped. The rating is truncated, so 3.5 selects the entry with rating 3,
     * whose title replaces the heading and whose remarks become chips. A rating of 0 hides the
     * remark area and the button row.
     */
    private fun openRatingBottomSheetRatingChanged(
        explain_rating: LinearLayout,
        relative_parent_layout: LinearLayout,
        ratingInfoDTO: ArrayList<DriverRatingInfoDTO>,
        view: TextView,
        rtb_ratingbar: RatingBar,
        rating: Float,
        fromUser: Boolean
    ) {
        explain_rating.visibility = View.VISIBLE
        relative_parent_layout.visibility = View.VISIBLE
        submit_button!!.isEnabled = false
        selectedfeedbacks.clear()
        driver_rating_flow!!.removeAllViews()
        val position = rating.toInt()
        if (position != 0) {
            for (i in ratingInfoDTO.indices) {
                if (position == ratingInfoDTO[i].rating) {
                    val remarkDTOList = ratingInfoDTO[i].remarks
                    view.text = ratingInfoDTO[i].title
                    for (remark in remarkDTOList) {
                        callAddItem(remark)
                    }
                    break
                }
            }
        } else {
            explain_rating.visibility = View.GONE
            relative_parent_layout.visibility = View.GONE
        }
    }

    /**
     * Sends the rating with the ticked remark ids and the free text, and closes the sheet without
     * waiting for the response.
     */
    private fun openRatingBottomSheetSubmit(
        suggestions: EditText,
        lastTripRating: LastTripRatingDTO,
        rtb_ratingbar: RatingBar,
        view: View
    ) {
        val finalRemark: String
        Log.d(TAG, "onClick:submit ")
        finalRemark = suggestions.text.toString()
        callsubmitRating(lastTripRating.order!!.id, rtb_ratingbar.rating, selectedfeedbacks, finalRemark)
        ratingBottomSheetDialog!!.dismiss()
    }

    /**
     * Adds one tappable chip per remark, tagged with the remark id. A tap toggles it: the id is
     * added to or removed from selectedfeedbacks by value, since Kotlin's remove on a list of Int
     * takes the element, and Submit is enabled only while at least one chip is ticked. Nothing is
     * added when the context is gone or its activity is finishing or destroyed.
     */
    @SuppressLint("InflateParams")
    private fun callAddItem(remarkDTO: RemarkDTO) {

        if (context == null)
            return
        val act = context as Activity?
        if (act!!.isFinishing)
            return
        if (act.isDestroyed) // or call isFinishing() if min sdk version < 17
            return

        val viewLayout =
            LayoutInflater.from(context).inflate(R.layout.moving_item_inflate, null)
        val itemname = viewLayout.findViewById<TextView>(R.id.itemName)
        itemname.text = remarkDTO.remark
        itemname.tag = remarkDTO.id

        itemname.setOnClickListener {
            if (it.isSelected) {
                it.isSelected = false
                selectedfeedbacks.remove(itemname.tag.toString().toInt())
            } else {
                Log.d(TAG, "onClick:else ")
                it.isSelected = true
                selectedfeedbacks.add(itemname.tag.toString().toInt())
            }
            submit_button!!.isEnabled = selectedfeedbacks.size > 0
        }
        driver_rating_flow!!.addView(viewLayout)
    }

    private fun setupMapMarkerClick(marker: Marker): Boolean {
        return true
    }

    /**
     * Posts the rating with the user token header: order id and rating as text (4 stars give
     * "4.0"), the remark ids as a JSON array such as [3,7], the customer's text and the source
     * marker for this screen.
     */
    private fun callsubmitRating(
        order_id: Int,
        rating: Float,
        remarks: ArrayList<Int>?,
        customer_remark: String
    ) {
        if (context == null)
            return
        if ((activity as Activity).isFinishing)
            return
        if ((activity as Activity).isDestroyed) // or call isFinishing() if min sdk version < 17
            return
        val gson = Gson()
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        headerParams["Accept"] = "*/*"
        val mParams = HashMap<String, String>()
        mParams[MellefenConst.KEY_RATING_ORDER_ID] = order_id.toString()
        mParams[MellefenConst.KEY_RATING] = rating.toString()
        mParams[MellefenConst.KEY_REMARK] = gson.toJson(remarks)
        mParams[MellefenConst.KEY_CUSTOMER_REMARK] = customer_remark
        mParams[MellefenConst.KEY_RATING_FROM] = MellefenConst.KEY_RATING_FROM_HOME

        SubmitRating(activity as Context?, headerParams, mParams).executeHeader()
    }

    override fun onSkipped(id: String) {
    }

    override fun onDismiss(id: String) {
    }

    /**
     * Null becomes an empty string.
     */
    private fun replaceNull(pack: String?): String {
        return pack ?: ""
    }

    /**
     * GET request for the in-progress and unrated trip. On 200 the body is parsed into
     * WithoutRatingTripModel and shown; on 403 the session is ended; other codes are ignored.
     * Results are dropped when the context is null or its activity is finishing or destroyed; the
     * context must be an Activity.
     */
    private inner class InProgressTrip(
        params: HashMap<String, String>,
        hParams: HashMap<String, String>,
        private val context: Context?,
        private val requestUrl: String
    ) : Volley() {
        private val params: MutableMap<String, String> = params
        private val hParams: Map<String, String> = hParams

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            if (context == null)
                return
            if ((context as Activity).isFinishing)
                return
            if (context.isDestroyed)
                return
            Log.d(TAG, " getInprogressTrip $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                val withoutRatingTripModel = Gson().fromJson(response, WithoutRatingTripModel::class.java)
                showWithoutRatingModelView(withoutRatingTripModel)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(context, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(context)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
            }
        }

        override fun onPreExecute() {
        }
    }

    /**
     * GET request for time slots. A usable response is parsed into a list of TimeSlotDTO and
     * stored in StaticClass.cityInfo, and updateTimeUi then rebuilds the pager from that list;
     * when the city info is null the parsed list is not kept. A null or empty-JSON response, or a
     * parse failure, shows a toast.
     */
    inner class GetAvailableTimeSlotsService(
        params: HashMap<String, String>,
        hParams: HashMap<String, String>,
        private val context: Context?,
        private val requestUrl: String
    ) : Volley() {
        private val params: MutableMap<String, String> = params
        private val hParams: Map<String, String> = hParams

        override fun onPreExecute() {
            if (context == null)
                return
            if ((context as Activity).isFinishing)
                return
            if (context.isDestroyed)
                return
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            if (context == null)
                return
            if ((context as Activity).isFinishing)
                return
            if (context.isDestroyed)
                return
            Log.d(TAG, "Done refreshing booking slots$response")
            if (response != null && !response.equals(MellefenConst.EMPTY_JSON, ignoreCase = true)) {
                try {
                    val listType: Type = object : TypeToken<ArrayList<TimeSlotDTO>>() {}.type
                    val timeSlotDTOList = Gson().fromJson<ArrayList<TimeSlotDTO>>(response, listType)
                    val cityInfo: CityInfoDTO? = StaticClass.cityInfo
                    if (cityInfo != null) {
                        cityInfo.timeSlots = timeSlotDTOList
                    }
                    updateTimeUi(false, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utility.displayToast(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                }
            } else {
                Log.e(TAG, "Empty response")
                Utility.displayToast(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Pager adapter over the vehicle pages; each page is a VehicleTypePageFragment that reports
     * back to this fragment.
     */
    private inner class VehicleType(fm: FragmentManager, var isAvailable:Boolean, var list:ArrayList<VehiclePagerViewDTO>) : FragmentStatePagerAdapter(fm) {


        override fun getItem(position: Int): Fragment {
            val f = VehicleTypePageFragment.newInstance(list[position],position,isAvailable)
            f.setVehicleScreenSlidePageFragment(this@HomeVehicleFragment)
            return f
        }

        override fun getCount(): Int {
            return list.size
        }

        // Makes the pager recreate its pages whenever the data set changes
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * Runs when loadVehicleType builds the adapter: a right arrow only with more than one
         * page, a left arrow only when the preselected page is not the first.
         */
        init {
            if (list.size > 1) {
                rightarrow!!.visibility = View.VISIBLE
            } else
                rightarrow!!.visibility = View.GONE
            if(singletonObject.viewpagerSelectedPos >0) {
                leftarrow?.visibility = View.VISIBLE
            } else {
                leftarrow?.visibility = View.INVISIBLE
            }

        }

    }

    /**
     * Reverse-geocodes one Location off the main thread into a single Address in English. Without
     * a platform geocoder, or when the geocoder throws IOException, GeoLocationHelpers answers
     * instead; bad coordinates give null. When the activity is gone or finishing nothing is looked
     * up and the result is null.
     */
    inner class GetAddressFromLocation : AsyncTask<Location, String, Address>() {

        override fun doInBackground(vararg params: Location): Address? {
            var addressList: List<Address>? = null
            var addressTemp: Address? = null
            if (activity != null && !activity!!.isFinishing) {
                val geocoder = Geocoder(activity, Locale.ENGLISH)
                val location: Location = params[0]
                try {
                    Log.d(
                        TAG,
                        "Geocoder.isPresent(): " + Geocoder.isPresent()
                    )
                    // No platform geocoder available: resolve through GeoLocationHelpers instead
                    if (!Geocoder.isPresent()) {
                        return GeoLocationHelpers.getFromLocation(
                            location.latitude,
                            location.longitude,
                            1,
                            activity!!
                        )
                    }
                    addressList =
                        geocoder.getFromLocation(location.latitude, location.longitude, 1)
                } catch (e: IOException) {
                    e.printStackTrace()
                    android.util.Log.e("LocationSampleActivity", "" + Unit)
                    return GeoLocationHelpers.getFromLocation(
                        location.latitude,
                        location.longitude,
                        1,
                        activity!!
                    )
                } catch (illegalArgumentException: IllegalArgumentException) {
                    android.util.Log.e(
                        "LocationSampleActivity", "Illegal arguments " + location.latitude.toString()
                                + " , " + location.longitude.toString()
                                + " passed to address service"
                    )
                    illegalArgumentException.printStackTrace()
                    return null
                }

            }
            if (addressList != null && addressList.isNotEmpty()) {
                addressTemp = addressList[0]
            }

            return addressTemp

        }

        override fun onPostExecute(address: Address?) {
            // The bottom form returns to its resting position even when the result is then
            // discarded.
            bottom_form!!.animate().translationY(0f)

            if (activity == null || activity!!.isFinishing || activity!!.isDestroyed || !isAdded) {
                return
            } else if (address == null && activity != null) {
                address_progress_bar_home!!.visibility = View.GONE
                addressLine1!!.visibility = View.VISIBLE
                addressLine1!!.text = getString(R.string.no_address_found)
                addressInfoDTO = null
            } else {
                // Builds the display line from the first address line, then appends sub-locality,
                // locality and postal code, each only if not already part of the text: "A, B" with
                // sub-locality B, locality C and postal code P gives "A, B C P".
                val streetAddressStr: String = replaceNull(address!!.getAddressLine(0))
                val tempAddressStr: String = replaceNull(address.subLocality)
                val sublocality = checkAlreadyAvailable(streetAddressStr, tempAddressStr)
                val sublocality1 = checkAlreadyAvailable(
                    sublocality,
                    replaceNull(address.locality)
                )

                val postalCodeStr: String = replaceNull(address.postalCode)
                val addressToshow = checkAlreadyAvailable(sublocality1, postalCodeStr)
                // The city name comes from the coverage check that updateAddress ran before
                // starting this task.
                addressInfoDTO =
                    GeoLocationHelpers.getAddressInfoDTO(address, cityNameFromCoverage, addressToshow)
                if (addressContact != null) {
                    addressInfoDTO!!.contact = addressContact!!
                }
                addressLine1!!.visibility = View.VISIBLE
                address_progress_bar_home!!.visibility = View.GONE

                addressLine1!!.text = addressToshow

            }
        }

    }


    /**
     * GET request for vehicle types and rate packages at a latitude and longitude, with a progress
     * dialog meanwhile. On 200 with a data object it stores vehicles and city in the session,
     * takes city_id for the driver subscription, records the city as the previous one, rebuilds
     * the pager through updateTimeUi and completes a pending Continue. On 000 or another failure
     * it shows the no-vehicle view and a toast; on 401 it logs out and opens the login screen.
     */
    private inner class GetVehicleInfoService constructor(
        private val context: Context,
        hParam: HashMap<String, String>,
        private val latVal: String,
        private val longVal: String
    ) : Volley() {
        private val hParams: Map<String, String> = hParam

        override fun onPreExecute() {
            showProgressPopup(context, activity!!.getString(R.string.please_wait))
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            requestMethod = Request.Method.GET


            url = Utility.getV5Url(
                context,
                MellefenConst.URL_RATEPACKAGE + "?latitude=" + latVal + "&longitude=" + longVal
            )

            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "onPostExecute:response $response")
            // The fragment must still have a context and the passed activity must be alive; the
            // context passed in must be an Activity.
            if (this@HomeVehicleFragment.context == null || (context as Activity).isFinishing || (context as Activity).isDestroyed) return
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                no_vehicle_view!!.visibility = View.GONE
                vehicleTypePager!!.visibility = View.VISIBLE
                if (response != null) {
                    try {
                        resetPackages()

                        val jsondata = JSONObject(response)
                        if (jsondata.has(MellefenConst.KEY_DATA)) {
                            val mData = jsondata.getJSONObject(MellefenConst.KEY_DATA)
                            val session = SessionManager(context)
                            session.setVehicleList(mData.getString("vehicles"))
                            session.setCurrentCity(mData.getString("city"))
                            currentCityID = mData.getInt("city_id")
                            // From here updateAddress compares the coverage city with the server's
                            // city name.
                            preCityNameFromCoverage = mData.getString("city")
                            updateTimeUi(false, true)

                            // Continue is retried only after the new city and vehicles are stored,
                            // so its city check sees fresh data.
                            if (should_redirect) {
                                callContinueButtonClick()
                                should_redirect = false
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                no_vehicle_view!!.visibility = View.VISIBLE
                vehicleTypePager!!.visibility = View.GONE
                etaLayout!!.visibility = View.GONE
                continueButton1!!.visibility = View.GONE
                updateTimeUi(false, false)
                Utility.displayToast(
                    this@HomeVehicleFragment.context,
                    getString(R.string.cant_reach_server),
                    Toast.LENGTH_LONG
                )

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(
                    this@HomeVehicleFragment.context,
                    getString(R.string.invalid_session),
                    Toast.LENGTH_LONG
                )
                sessionManager!!.logoutUser()
                val intent = Intent(this@HomeVehicleFragment.context, LoginActivity::class.java)
                startActivity(intent)

            } else {
                no_vehicle_view!!.visibility = View.VISIBLE
                vehicleTypePager!!.visibility = View.GONE
                etaLayout!!.visibility = View.GONE
                continueButton1!!.visibility = View.GONE
                updateTimeUi(false, false)
                if (response != null && !response.equals("", ignoreCase = true)) {
                    try {
                        val jsondata = JSONObject(response)
                        // The toast shows the server's message or non_field_errors text when
                        // present, else a generic error; an empty body shows the status code with
                        // a server-error text.
                        var errorMsg = getString(R.string.something_went_wrong)
                        if (jsondata.has("message")) {
                            errorMsg = jsondata.getString("message")
                        } else if (jsondata.has("non_field_errors")) {
                            errorMsg = jsondata.getString("non_field_errors")
                        }
                        Utility.displayToast(
                            this@HomeVehicleFragment.context,
                            errorMsg,
                            Toast.LENGTH_LONG
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    Utility.displayToast(
                        this@HomeVehicleFragment.context,
                        statusCode.toString() + " " + getString(R.string.server_error),
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
    }

    /**
     * POST request that submits a trip rating to the rating URL; the response is only logged.
     */
    private inner class SubmitRating constructor(
        private val context: Context?,
        hParam: HashMap<String, String>, params: HashMap<String, String>
    ) : Volley() {
        private val hParams: Map<String, String> = hParam
        private val params: MutableMap<String, String> = params


        override fun onPreExecute() {
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setParams(params)


            requestMethod = Request.Method.POST


            url = Utility.getV5Url(context, MellefenConst.URL_RATING)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            val resultrating = response

            Log.d(TAG, "onPostExecute:resultrating $resultrating")
            if (context != null && !(context as Activity).isFinishing) {
                (context as Activity).isDestroyed
            }
        }
    }
}
