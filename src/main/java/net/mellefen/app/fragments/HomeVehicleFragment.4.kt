package net.mellefen.app.fragments

import android.animation.ValueAnimator
import android.content.Intent
import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso
import com.synnapps.carouselview.CarouselView
import java.util.Locale
import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.R
import net.mellefen.app.activity.StoreFrontActivity
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.databinding.FragmentHomeVehicleTypeBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.AvailableDriverDetails
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.LatLngInterpolator

class HomeVehicleFragment : Fragment(), OnMapReadyCallback, LocationListener,
        VehicleTypePageFragment.LoadDetailView, DismissListener, RatePackageCustomListAdapter.packageselected,
        RatePackageDialogFragment.PackageSelectionCallback, MultiDateAdapter.OnItemClickListener {

    private val TAG = ""
    private var sessionManager: SessionManager? = null
    private lateinit var binding: FragmentHomeVehicleTypeBinding
    private var currentBookingDTO: BookingDTO? = null
    private lateinit var timeSlotDTOList: ArrayList<TimeSlotDTO>
    private var isVehicleAvailable: Boolean = false
    private var addressInfoDTO: AddressInfoDTO? = null
    private var timeFrameDTO: TimeFrameDTO? = null
    private var currentSelectedLocation: Location? = null
    private var eta: Int = 0
    private var isOutOfCoverArea: Boolean = false
    private var mLastLocation: Location? = null
    private var nowButton: TextView? = null
    private var laterButton: TextView? = null
    private var laterLayout: LinearLayout? = null

    private var continueButton1: LinearLayout? = null
    private var notavailableLayout: CardView? = null
    private var availableLayout: CardView? = null
    private var etatextview: TextView? = null
    private var datePostionPaser: Int = 0;
    private var addressSheet: LinearLayout? = null
    private var bottom_form: RelativeLayout? = null
    private var webTextCard: CardView? = null
    private var myLocationIcon: FloatingActionButton? = null
    private var convoIcon: FloatingActionButton? = null
    private var etaLayout: RelativeLayout? = null
    private var carouselView: CarouselView? = null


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
        // The start is captured once, so every frame interpolates from where the marker was when
        // the call began, not from its already-moved position.
        val startPosition = marker.position
        val valueAnimator = ValueAnimator()
        valueAnimator.addUpdateListener { animation ->
            val v = animation.animatedFraction
            val newPosition = latLngInterpolator.interpolate(v, startPosition, finalPosition)
            marker.position = newPosition
        }
        // The update listener reads animatedFraction rather than the animated value, so this 0..1
        // range only gives the animator something to run over.
        valueAnimator.setFloatValues(0f, 1f) // Ignored.
        // A fixed 4000 ms run, whatever the distance between the two positions.
        valueAnimator.duration = 4000
        valueAnimator.start()
    }

    private fun setUpCarousel() {
        // The carousel shows only when the city has at least one banner, and its page count equals
        // the banner list size, so every position passed to the listener is a valid index.
        if (StaticClass.cityInfo != null && StaticClass.cityInfo!!.flashSaleBanner.size > 0) {
            carouselView?.visibility = View.VISIBLE
            carouselView?.pageCount = StaticClass.cityInfo!!.flashSaleBanner.size
            carouselView?.setImageListener { position: Int, imageView: ImageView ->
                val imageUrl: String = Utility.getAbsoluteUrl(requireContext(), StaticClass.cityInfo!!.flashSaleBanner[position])
                Picasso.get().load(imageUrl).into(imageView)
                imageView.setOnClickListener {
                    // Opening the store front needs a pickup address, which is passed on as an
                    // intent extra.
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

    private fun setMainViews(makeVisible: Boolean) {
        if (makeVisible) {
            addressSheet!!.visibility = View.VISIBLE
            bottom_form!!.visibility = View.VISIBLE
            binding.cvHouseShifting.visibility = View.VISIBLE
            // The notification card is shown only when a title exists, but the else branch always
            // hides it.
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

    private fun nowButtonAction() {

        // Show Carousel
        if (StaticClass.cityInfo != null && StaticClass.cityInfo!!.flashSaleBanner.size > 0) {
            carouselView?.visibility = View.VISIBLE
        }

        // Slides the date picker away only if it is currently on screen.
        if (laterLayout!!.isShown) {
            slideUp(laterLayout as LinearLayout)
        }
        resetValues()
        setMainViews(true)
        isVehicleAvailable = true
        // An empty slot list fails the size check and takes the not-available branch, so "now" is
        // offered only when the first slot allows it.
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
     * Returns the selection to NOW and clears every later-booking field. Both timeFrameDTO and
     * currentBookingDTO must already be set.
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

    private fun laterdoneButton() {
        if (checkAreaCoverage(this.mLastLocation)) {
            if (sessionManager!!.vehicleList.size > 0) {
                availableLayout!!.visibility = View.VISIBLE
                etaLayout!!.visibility = View.VISIBLE;
                continueButton1!!.visibility = View.GONE
                notavailableLayout!!.visibility = View.GONE
            }
        }
        // Shows the chosen slot as the day and short month, followed by the stored display time.
        etatextview!!.text = DateFormaterUtil.getDisplayDateFormatFromString(timeFrameDTO!!.displayDate, "d MMM") + " " + timeFrameDTO!!.displayTime
        setMainViews(true)
        slideUp(laterLayout as LinearLayout)
        // This marks the booking as LATER and clears its ETA, which also turns off nearby-driver
        // display in canShowNearbyVehicleOnMap.
        timeFrameDTO!!.now_or_later = MellefenConst.TIME_FRAME_LATER
        currentBookingDTO!!.etaValue = ""

        // Locale.ENGLISH keeps the digits ASCII on any device locale, so the parse below matches
        // its pattern. For example, hour 9 and minute 5 give "09:05".
        val selectedTime: String = String.format(
            Locale.ENGLISH,
            "%02d",
            timeFrameDTO!!.selectedHour
        ) + ":" + String.format(Locale.ENGLISH, "%02d", timeFrameDTO!!.selectedMin)

        // displayDate must already be in yyyy-MM-dd form, because the combined "date HH:mm" string
        // is parsed with this exact pattern.
        timeFrameDTO!!.later_value = DateFormaterUtil.getISODateTimeFormat("${timeFrameDTO!!.displayDate} $selectedTime", "yyyy-MM-dd HH:mm")

        currentBookingDTO!!.timeframe = timeFrameDTO

        // ETA is cleared and availability is assumed before the vehicle types reload for the later
        // slot.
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
        // An unavailable time or a pickup outside coverage hides every driver, whatever its
        // distance.
        if (!isVehicleAvailable || isOutOfCoverArea) {
            return false
        }
        // Drivers are shown only for NOW bookings, only for the selected vehicle's class, and only
        // if they were active within the last hour.
        if (timeFrameDTO!!.now_or_later == MellefenConst.TIME_FRAME_NOW &&
                availableDriverDetails.vehicleInfo.vehicle_class == currentBookingDTO!!.vehicleDTO!!.classification &&
                activeWithinOneHour(availableDriverDetails)) {
            // distanceBetween writes the distance in metres into results[0], so one slot is enough
            // when bearings are not needed.
            val results = FloatArray(1)
            Location.distanceBetween(currentSelectedLocation!!.latitude,
                    currentSelectedLocation!!.longitude,
                    availableDriverDetails.location.mLatitude,
                    availableDriverDetails.location.mLongitude, results)
            // The test is strict: a driver exactly at DRIVER_RADIUS metres is not shown.
            if (results[0] < MellefenConst.DRIVER_RADIUS) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }


}
