package net.mellefen.app.fragments

import android.content.Context
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.synnapps.carouselview.CarouselView
import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager
import java.util.Locale
import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.databinding.FragmentHomeVehicleTypeBinding
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.widget.ScaleTransformer
import net.mellefen.app.widget.StartSnapHelper


/**
 * Home booking screen: a map with an address sheet, a vehicle-type pager, and a Now/Later time
 * picker in the toolbar. It is the callback target for map, location, package and multi-date
 * events.
 */
class HomeVehicleFragment : Fragment(),
    OnMapReadyCallback, LocationListener,
    VehicleTypePageFragment.LoadDetailView,
    DismissListener,
    RatePackageCustomListAdapter.packageselected,
    RatePackageDialogFragment.PackageSelectionCallback,
    MultiDateAdapter.OnItemClickListener {

    private val TAG: String = HomeVehicleFragment::class.java.simpleName
    private var laterLayout: LinearLayout? = null
    private var twoDayLayout: LinearLayout? = null
    private var multipleLayout: LinearLayout? = null
    private var etaLayout: RelativeLayout? = null
    private var etatextview: TextView? = null
    private var cancelButton: Button? = null
    private var doneButtonLater: Button? = null
    private var nowButton: TextView? = null
    private var laterButton: TextView? = null
    private var todayButton: LinearLayout? = null
    private var todayDateTv: TextView? = null
    private var tomoButton: LinearLayout? = null
    private var tomoDateTV: TextView? = null
    private var vehicleTypePager: ViewPager? = null

    private var availableLayout: CardView? = null
    private var notavailableLayout: CardView? = null
    private var carouselView: CarouselView? = null
    private var toolbar: Toolbar? = null
    private var continueButton1: LinearLayout? = null

    private var bottom_form: RelativeLayout? = null
    private var markerButton: ImageButton? = null
    private var addressIcon: ImageView? = null
    private var addressLine1: TextView? = null
    private var addressSheet: LinearLayout? = null

    private var leftarrow: ImageView? = null
    private var rightarrow: ImageView? = null

    private var currentBookingDTO: BookingDTO? = null

    private var hourRecyclerView: RecyclerView? = null
    private var minRecyclerView: RecyclerView? = null
    private var multiDateLayout: RecyclerView? = null

    private var userDTO: UserDTO? = null

    private var mAuth: FirebaseAuth? = null
    private var databaseFb: FirebaseDatabase? = null
    private var timeFrameDTO: TimeFrameDTO? = null
    private var sessionManager: SessionManager? = null
    private var selectedTimeZone: TextView? = null

    private var myLocationIcon: FloatingActionButton? = null
    private var convoIcon: FloatingActionButton? = null

    private var selectedTimeTextView: TextView? = null
    private var resolvedAddress: Address? = null
    private var toolBarTimeLayout: LinearLayout? = null
    private var preCityNameFromCoverage: String? = null
    private var area_not_cover_layout: LinearLayout? = null
    private var address_progress_bar_home: ProgressBar? = null
    private var no_vehicle_view: LinearLayout? = null
    private var timeViewLayout: LinearLayout? = null
    private var errorLayout: RelativeLayout? = null
    private var errorTV: TextView? = null

    private var try_again_view: TextView? = null
    /**
     * Read with !! when the fragment is constructed, so SingletonObject.singletonObject must
     * already be set before this fragment is created, or construction throws.
     */
    private val singletonObject: SingletonObject = SingletonObject.singletonObject!!
    private var webText: TextView? = null
    private var webTextCard: CardView? = null
    private lateinit var binding: FragmentHomeVehicleTypeBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All later view lookups go through binding.root, so the binding has to be inflated first.
        binding = FragmentHomeVehicleTypeBinding.inflate(layoutInflater, container, false)
        area_not_cover_layout = binding.root.findViewById(R.id.area_not_cover_layout)
        no_vehicle_view = binding.root.findViewById(R.id.no_vehicle_view)
        carouselView = binding.root.findViewById(R.id.carousel_view)
        sessionManager = SessionManager(requireActivity().applicationContext)

        currentBookingDTO = BookingDTO()

        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_NOW
        currentBookingDTO!!.timeframe = timeFrameDTO
        userDTO = sessionManager!!.userDetails
        databaseFb = FirebaseDatabase.getInstance()
        mAuth = FirebaseAuth.getInstance()
        myLocationIcon = binding.root.findViewById(R.id.myLocationIcon)
        convoIcon = binding.root.findViewById(R.id.convoIcon)
        // Address search needs a coverage city. With no cityId the user only gets a toast and no
        // screen is opened.
        myLocationIcon!!.setOnClickListener {
            Log.d(TAG, "Coverage Id : " + singletonObject.cityId)
            if (singletonObject.cityId == null) {
                StaticMethods.showToast(getActivity(), "Please reselect the city.")
            } else {
                val locationIntent =
                    Intent(getActivity() as Context, LocationAddressActivity::class.java)
                startActivityForResult(locationIntent, REQUEST_SEARCH_PLACE)
                (getActivity() as AppCompatActivity).overridePendingTransition(
                    R.anim.slide_in,
                    R.anim.slide_out
                )
            }

        }

        // Opens support chat. The user's name, email and phone are pushed to the Freshchat user
        // before the chat opens, so the conversation carries the signed-in user's details.
        convoIcon!!.setOnClickListener { v ->

            var url = StaticClass.cityInfo!!.supportURLStr
            // Uses the fallback support URL when the city gives none, or an empty one.
            if (url.isNullOrEmpty()) {
                url = "https://support.example/a/YOUR_FRESHCHAT_APP_ID"
            }


            // Uses "+91" as the dial code when the user record has none.
            val mobile = if (userDTO!!.dialCode != null) userDTO!!.dialCode else "+91"

            sessionManager!!.setFreshchatUrl(url)
            Freshchat.getInstance(requireActivity().applicationContext).user.setFirstName(
                userDTO!!.fullname
            )
            Freshchat.getInstance(requireActivity().applicationContext).user.setEmail(
                userDTO!!.emailid
            )
            Freshchat.getInstance(requireActivity().applicationContext).setUser(Freshchat.getInstance(requireActivity().applicationContext).user)
            Freshchat.getInstance(requireActivity().applicationContext).user.setFirstName(userDTO!!.fullname)
            Freshchat.getInstance(requireActivity().applicationContext).user.setEmail(userDTO!!.emailid)
            Freshchat.getInstance(requireActivity().applicationContext).user.setPhone(mobile, userDTO!!.mobile)
            Freshchat.getInstance(requireActivity().applicationContext).setUser(Freshchat.getInstance(requireActivity().applicationContext).user)


            StaticMethods.openFreshChat(requireActivity().applicationContext)
        }

        resetPackages()

        // Clears the contact name and number on every view creation, so a previous booking's
        // contact does not carry into a new one.
        singletonObject.setApplyContactName("")
        singletonObject.setApplyContactNum("")

        preCityNameFromCoverage = singletonObject.prevSelectedCity

        val appCompatActivity = (getActivity() as AppCompatActivity)
        // The toolbar buttons are only looked up when a support action bar exists. nowButton,
        // laterButton and toolBarTimeLayout are dereferenced with !! further down, so the host
        // activity must provide this toolbar.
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
        // The Later picker starts slid up. Cancel, Done and Now all collapse it.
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
        cancelButton!!.setOnClickListener {
            ViewAnimationUtils.collapse(laterLayout!!)
        }
        doneButtonLater!!.setOnClickListener {

            // Done keeps the text currently shown in the ETA view as the chosen later time before
            // closing the picker.
            laterTp = (etatextview!!.text.toString())
            ViewAnimationUtils.collapse(laterLayout!!)
        }

        // The notification card shows only when city info exists and its title is non-empty. The
        // title is read with !!, so it must not be null.
        if (StaticClass.cityInfo != null) {
            if (StaticClass.cityInfo!!.notificationTitle!!.isNotEmpty()) {
                webTextCard!!.visibility = View.VISIBLE
                webText!!.text = StaticClass.cityInfo?.notificationTitle
            }
        }

        webTextCard!!.setOnClickListener {
            // A non-empty URL wins and opens in a custom tab. Otherwise a non-empty title is shown
            // as a message. If both are empty the click does nothing.
            if (StaticClass.cityInfo!!.notificationURL.isNotEmpty()) {
                val url = StaticClass.cityInfo!!.notificationURL
                StaticMethods.openCustomTabMode(getActivity() as Context?, url)
            } else if (StaticClass.cityInfo!!.notificationTitle!!.isNotEmpty()) {
                StaticMethods.showMessageOnFeedbackSubmit(
                    getActivity() as AppCompatActivity?,
                    StaticClass.cityInfo!!.notificationTitle
                )
            }
        }

        binding.root.findViewById<CardView>(R.id.cv_house_shifting).setOnClickListener {
            ViewUtils.navigateToInApp(getActivity() as Context, "houseShifting")
        }

        try_again_view!!.setOnClickListener { onClickTryAgain() }

        // Resets booking to Now in both the booking DTO and the singleton, closes the Later
        // picker, and re-highlights the Today chip.
        nowButton!!.setOnClickListener {
            (getActivity() as AppCompatActivity).setTitle("")
            toolBarTimeLayout!!.visibility = View.VISIBLE
            timeFrameDTO?.now_or_later = (MellefenConst.TIME_FRAME_NOW)
            currentBookingDTO!!.timeframe = timeFrameDTO!!
            SingletonObject.singletonObject!!.currentTimeFrame =
                MellefenConst.TIME_FRAME_NOW
            nowButton!!.setTextColor(resources.getColor(R.color.colorPrimary))
            laterButton!!.setTextColor(resources.getColor(R.color.black))
            ViewAnimationUtils.collapse(laterLayout!!)
            if (selectedCityNameFromCoverage != null) {
                // Now time frames are fetched only for a known city whose resolved address country
                // matches AppConstant.INDIA, ignoring case. A null countryName compares as not
                // equal.
                if (resolvedAddress!!.countryName.equals(
                        AppConstant.INDIA,
                        ignoreCase = true
                    )
                ) {
                    selectedCityNameFromCoverage?.let { it1 -> getNowTimeFrames(it1) }
                }
            }

            todayButton!!.setBackgroundResource(R.drawable.blue_more_circle_bg)
            todayDateTv!!.setTextColor(resources.getColor(R.color.colorPrimary))
            tomoDateTV!!.setTextColor(resources.getColor(R.color.base_grey))
            tomoButton!!.isClickable = true
            todayButton!!.isClickable = true

        }

        laterButton!!.setOnClickListener {
        }

        notavailableLayout!!.setOnClickListener {
        }
        hourRecyclerView = binding.root.findViewById(R.id.hourRecyclerView);
        // Hour wheel. Each selection rebuilds the minute list from minuteDataList and keeps the
        // selected hour from going earlier than currentHourspostion.
        val manager: GalleryLayoutManager = GalleryLayoutManager(RecyclerView.HORIZONTAL).apply {
            // attach to your recyclerView
            attach(hourRecyclerView, 0)
            setItemTransformer(ScaleTransformer())
            setOnItemSelectedListener(GalleryLayoutManager.OnItemSelectedListener { recyclerView, item, position ->
                if (((hourDataList?.isNotEmpty() == true && Integer.parseInt(hourDataList?.get(position)!!)
                        == 11) && minuteDataList?.get(
                        currentMinPostion
                    )!!.toInt() > 30) || ((hourDataList?.isNotEmpty() == true && Integer.parseInt(
                        hourDataList?.get(
                            position
                        )!!
                    ) == 0) && minuteDataList?.get(
                        currentMinPostion
                    )!!.toInt() < 30)
                ) {
                    // At hour 0 with a minute under 30, the minute wheel jumps to position 6. The
                    // minute list is then rebuilt the same way in both branches.
                    if (minuteDataList?.get(currentMinPostion)?.toInt()!! < 30) {
                        minRecyclerView!!.smoothScrollToPosition(6)
                        minRecyclerView!!.scrollToPosition(6)
                        currentMinPostion = 6
                    }
                    minutesdatas.clear()
                    for (i in minuteDataList!!.indices) {
                        minutesdatas.also { Helper.addItem(it, minuteDataList!![i]) }
                    }
                    minAdapter?.selectedPos = (currentMinPostion)
                    minAdapter?.dataSet = minutesdatas
                    minAdapter?.notifyDataSetChanged()
                } else {
                    minutesdatas.clear()
                    for (i in minuteDataList!!.indices) {
                        minutesdatas.also { Helper.addItem(it, minuteDataList!![i]) }
                    }
                    minAdapter?.selectedPos = (currentMinPostion)
                    minAdapter?.dataSet = minutesdatas
                    minAdapter?.notifyDataSetChanged()
                }
                CurrentHourPostion = position
                // Scrolling to an hour before currentHourspostion snaps the wheel back to it, so
                // an earlier hour cannot stay selected.
                if (position < currentHourspostion) {
                    hourRecyclerView!!.scrollToPosition(currentHourspostion)
                }
                if (item.isSelected) {
                    item.also { selectedTimeTextView!!.text = it.contentDescription }
                }
            })
        }

        minRecyclerView = binding.root.findViewById(R.id.minRecyclerView)
        val manager1: GalleryLayoutManager = GalleryLayoutManager(RecyclerView.HORIZONTAL).apply {
            // attach to your recyclerView
            attach(minRecyclerView, 0)
            setItemTransformer(ScaleTransformer())
            // Minute wheel. Positions below CurrentMinutesPostion are rejected and the wheel snaps
            // back to that position.
            setOnItemSelectedListener(GalleryLayoutManager.OnItemSelectedListener { recyclerView, item, position ->
                CurrentMinutePostion = position
                if (CurrentMinutePostion >= CurrentMinutesPostion) {
                    // Hour 0 with a minute under 30 is not accepted. The hour wheel and its
                    // adapter are reset to currentHourspostion and the minute wheel to
                    // CurrentMinutepostion.
                    if (hourDataList?.isNotEmpty() == true && Integer.parseInt(hourDataList!![CurrentHourPostion]) == 0 && minuteDataList!![position].toInt() < 30) {
                        hourRecyclerView!!.scrollToPosition(currentHourspostion)
                        hourAdapter?.setSelectedPos(currentHourspostion)
                        hourAdapter?.setDataSet(hourSelectedList)
                        hourAdapter?.notifyDataSetChanged()
                        minRecyclerView!!.scrollToPosition(CurrentMinutepostion)
                        minRecyclerView!!.smoothScrollToPosition(CurrentMinutepostion)
                        CurrentHourPostion = currentHourspostion
                    } else if (hourDataList?.isNotEmpty() == true && (Integer.parseInt(
                            hourDataList!![CurrentHourPostion]
                        ) == 22 || Integer.parseInt(
                            hourDataList!![CurrentHourPostion]
                        ) == 23) && minuteDataList!![position].toInt() > 30
                    ) {
                        // At hour 22 or 23 with a minute over 30, the minute is forced to position
                        // 8 and currentMinPostion is set to -1 before a new adapter is attached.
                        currentMinPostion = -1
                        CurrentMinutePostion = 8
                        minRecyclerView!!.smoothScrollToPosition(8)
                        minRecyclerView!!.scrollToPosition(8)
                        minAdapter = MinutesAdapter(
                            membersactivity!!, minutesdatas, recyclerView,
                            CurrentMinutepostion
                        )
                        minAdapter?.dataSet = minutesdatas
                        minRecyclerView!!.adapter = minAdapter
                        minAdapter!!.notifyDataSetChanged()
                    } else {
                        minAdapter = MinutesAdapter(
                            membersactivity!!, minutesdatas, recyclerView,
                            CurrentMinutepostion
                        )
                        minAdapter?.dataSet = minutesdatas
                        minRecyclerView!!.adapter = minAdapter
                        minAdapter!!.notifyDataSetChanged()
                    }
                    minAdapter!!.currentPnt.set(CurrentMinutepostion)
                } else {
                    CurrentMinutepostion = currentMinPostion
                    CurrentMinutePostion = currentMinPostion
                    minRecyclerView!!.smoothScrollToPosition(
                        CurrentMinutesPostion
                    )
                    minRecyclerView!!.scrollToPosition(CurrentMinutesPostion)
                    minAdapter!!.currentPnt.set(CurrentMinutepostion)

                    // The adapter refresh runs 1000 ms later on this thread's looper, after the
                    // snap-back scroll has had time to settle.
                    val handler = Handler()
                    handler.postDelayed({ minAdapter!!.notifyDataSetChanged() }, 1000)
                }
                if (item.isSelected) {
                    item.also { selectedTimeZone!!.text = it.contentDescription }
                }
                doneButtonLater!!.text = etatextview!!.text
                // Builds the later time as "hour:minute" from the two wheels. For example, an hour
                // entry "10" and a minute entry "30" give "10:30", which is also stored in the
                // singleton. It uses CurrentMinutePostion, which the branches above may have
                // changed.
                laterTp = "" + hourDataList!![CurrentHourPostion] + ":" + minuteDataList!![CurrentMinutePostion]
                SingletonObject.singletonObject!!.laterTP = laterTp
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
        multiDateLayout!!.layoutManager = LinearLayoutManager(getActivity() as Context?, RecyclerView.HORIZONTAL, false)
        // Today and Tomorrow toggle which scroll arrow is visible and which date label is
        // highlighted.
        todayButton!!.setOnClickListener {
            rightarrow!!.visibility = View.VISIBLE
            leftarrow!!.visibility = View.GONE
            todayButton!!.setBackgroundResource(R.drawable.blue_more_circle_bg)
            todayDateTv!!.setTextColor(resources.getColor(R.color.colorPrimary))
            tomoDateTV!!.setTextColor(resources.getColor(R.color.base_grey))
        }
        tomoButton!!.setOnClickListener {
            rightarrow!!.visibility = View.GONE
            leftarrow!!.visibility = View.VISIBLE
            tomoDateTV!!.setTextColor(resources.getColor(R.color.colorPrimary))
            todayDateTv!!.setTextColor(resources.getColor(R.color.base_grey))
        }
        vehicleTypePager = binding.root.findViewById(R.id.vehicleTypePager)
        vehicleTypePager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Log.d(TAG, "onPageScrolled: $position")
            }

            // The arrows follow the selected vehicle page.
            override fun onPageSelected(position: Int) {
                Log.d(TAG, "onPageSelected:position $position")

                showArrow(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                android.util.Log.d(TAG, "onPageScrollStateChanged: $state")
            }
        })

        bottom_form = binding.root.findViewById(R.id.bottom_form)
        continueButton1 = binding.root.findViewById(R.id.continueButton1)
        // Both this card and continueButton1 open the apply form. It replaces the drawer content
        // frame and is added to the back stack, so Back returns here.
        availableLayout!!.setOnClickListener {
            GeneralTracker.sendBookingEvent("click_continue", "")
            val fragment: Fragment?
            fragment = FragmentApplyForm.newInstance()

            (getActivity() as AppCompatActivity?)
                ?.getSupportFragmentManager()
                ?.beginTransaction()
                ?.replace(
                    R.id.drawer_nav_content_frame,
                    fragment,
                    FragmentApplyForm::class.java.simpleName
                )
                ?.addToBackStack(null)
                ?.commit()
            (getActivity() as AppCompatActivity?)!!.supportActionBar!!.setDisplayShowTitleEnabled(
                true
            )
        }
        continueButton1!!.setOnClickListener {
            GeneralTracker.sendBookingEvent("click_continue", "")

            val fragment: Fragment?
            fragment = FragmentApplyForm.newInstance()

            (getActivity() as AppCompatActivity?)
                ?.getSupportFragmentManager()
                ?.beginTransaction()
                ?.replace(
                    R.id.drawer_nav_content_frame,
                    fragment!!,
                    FragmentApplyForm::class.java.simpleName
                )
                ?.addToBackStack(null)
                ?.commit()
            (getActivity() as AppCompatActivity?)!!.supportActionBar!!.setDisplayShowTitleEnabled(
                true
            )
        }
        bottom_form = binding.root.findViewById(R.id.bottom_form)

        // The map fragment must exist in the layout, because it is read with !!. onMapReady is
        // delivered to this fragment.
        val mapFragment = getChildFragmentManager()
            .findFragmentById(R.id.booking_map1) as SupportMapFragment?
        mapFragment!!.getMapAsync(this@HomeVehicleFragment)

        val fragment = childFragmentManager.findFragmentById(R.id.booking_map1)!!
        val view = fragment.view
        val dataLayout = binding.root.findViewById<View>(R.id.helperView1)
        // If the map's view is not yet created, the touch handler returns false and the event is
        // left unconsumed.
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
        addressSheet!!.setOnClickListener { openMapBox() }

        setMarkerColor()
        // resolvedAddress must be non-null before the Now click below, because that handler
        // dereferences it with !!. A fresh Address has no country, so no Now time frames are
        // fetched at this point.
        resolvedAddress = Address(Locale.getDefault())
        Log.e(TAG, "Address: $resolvedAddress")
        //Setup default views
        nowButton!!.performClick()

        setUpCarousel()
        return binding.root
    }
}
