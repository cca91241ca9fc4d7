package net.mellefen.app.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.android.volley.Request
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.OnMapReadyCallback

import java.io.IOException
import java.util.HashMap
import java.util.Locale

import me.toptas.fancyshowcase.listener.DismissListener

import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.GeoLocationHelpers
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility
import org.json.JSONObject

class HomeVehicleFragment : Fragment(), OnMapReadyCallback, LocationListener,
    VehicleTypePageFragment.LoadDetailView, DismissListener,
    RatePackageCustomListAdapter.packageselected, RatePackageDialogFragment.PackageSelectionCallback, MultiDateAdapter.OnItemClickListener {
    private val TAG = HomeVehicleFragment::class.java.simpleName
    private var continueButton1: LinearLayout? = null
    private var no_vehicle_view: LinearLayout? = null
    private var should_redirect = false
    private var addressLine1: TextView? = null
    private var address_progress_bar_home: ProgressBar? = null
    private var bottom_form: RelativeLayout? = null
    private var sessionManager: SessionManager? = null
    /**
     * Holds 1 until a rate package response supplies the real city id.
     */
    private var currentCityID = 1
    private var etaLayout: RelativeLayout? = null
    private var vehicleTypePager: ViewPager? = null
    private var cityNameFromCoverage: String? = null
    private var preCityNameFromCoverage: String? = null

    private var addressContact: AddressContact? = null
    private var addressInfoDTO: AddressInfoDTO? = null

    /**
     * Reverse-geocodes only the first Location passed in. It returns null when the activity is
     * gone or finishing, when the coordinates are rejected, or when no address is found.
     * onPostExecute then shows the "no address found" text.
     */
    inner class GetAddressFromLocation : AsyncTask<Location, String, Address>() {

        override fun doInBackground(vararg params: Location): Address? {
            var addressList: List<Address>? = null
            var addressTemp: Address? = null
            // When the activity is unavailable, geocoding is skipped and addressList stays null,
            // so null is returned.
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
                    // An IOException from the platform geocoder gets a second attempt through
                    // GeoLocationHelpers with the same coordinates and the same limit of one
                    // result.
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
                    // Rejected coordinates get no fallback attempt and go straight to the "no
                    // address found" display.
                    return null
                }

            }
            // An empty result list is treated the same as no result.
            if (addressList != null && addressList.isNotEmpty()) {
                addressTemp = addressList[0]
            }

            return addressTemp

        }

        override fun onPostExecute(address: Address?) {
            bottom_form!!.animate().translationY(0f)

            // Once the fragment is detached or its activity is ending, the views and
            // addressInfoDTO are left untouched.
            if (activity == null || activity!!.isFinishing || activity!!.isDestroyed || !isAdded) {
                return
            } else if (address == null && activity != null) {
                address_progress_bar_home!!.visibility = View.GONE
                addressLine1!!.visibility = View.VISIBLE
                addressLine1!!.text = getString(R.string.no_address_found)
                // Cleared so a previously resolved address is not kept for a location that
                // resolved to nothing.
                addressInfoDTO = null
            } else {
                // The display string is built in a fixed order: street line, then sub-locality,
                // then locality, then postal code. Each piece is passed through
                // checkAlreadyAvailable against what has been built so far.
                val streetAddressStr: String = replaceNull(address!!.getAddressLine(0))
                val tempAddressStr: String = replaceNull(address.subLocality)
                val sublocality = checkAlreadyAvailable(streetAddressStr, tempAddressStr)
                val sublocality1 = checkAlreadyAvailable(
                    sublocality,
                    replaceNull(address.locality)
                )

                val postalCodeStr: String = replaceNull(address.postalCode)
                val addressToshow = checkAlreadyAvailable(sublocality1, postalCodeStr)
                addressInfoDTO =
                    GeoLocationHelpers.getAddressInfoDTO(address, cityNameFromCoverage, addressToshow)
                // A contact attached earlier carries over to the newly built DTO, so it survives a
                // location change.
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
     * Fetches rate packages for the given coordinates. The context must be an Activity, because
     * onPostExecute casts it.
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


            // latVal and longVal are appended verbatim as query parameters.
            url = Utility.getV5Url(
                context,
                MellefenConst.URL_RATEPACKAGE + "?latitude=" + latVal + "&longitude=" + longVal
            )

            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            // The progress popup is hidden before the lifecycle check, so it never stays up after
            // an early return.
            hideProgressBar()
            Log.d(TAG, "onPostExecute:response $response")
            if (this@HomeVehicleFragment.context == null || (context as Activity).isFinishing || (context as Activity).isDestroyed) return
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                no_vehicle_view!!.visibility = View.GONE
                vehicleTypePager!!.visibility = View.VISIBLE
                if (response != null) {
                    try {
                        // Packages are reset before parsing, so stale packages are gone even if
                        // the body fails to parse.
                        resetPackages()

                        val jsondata = JSONObject(response)
                        if (jsondata.has(MellefenConst.KEY_DATA)) {
                            val mData = jsondata.getJSONObject(MellefenConst.KEY_DATA)
                            val session = SessionManager(context)
                            session.setVehicleList(mData.getString("vehicles"))
                            session.setCurrentCity(mData.getString("city"))
                            // Replaces the default city id of 1 with the one the server reports
                            // for these coordinates.
                            currentCityID = mData.getInt("city_id")
                            preCityNameFromCoverage = mData.getString("city")
                            updateTimeUi(false, true)

                            // A continue click deferred until vehicle data arrived is performed
                            // now. The flag is cleared afterwards so a later response does not
                            // repeat it.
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
                // An expired or invalid session logs the user out and opens the login screen.
                sessionManager!!.logoutUser()
                val intent = Intent(this@HomeVehicleFragment.context, LoginActivity::class.java)
                startActivity(intent)

            } else {
                no_vehicle_view!!.visibility = View.VISIBLE
                vehicleTypePager!!.visibility = View.GONE
                etaLayout!!.visibility = View.GONE
                continueButton1!!.visibility = View.GONE
                updateTimeUi(false, false)
                // The toast prefers the body's "message" field, then "non_field_errors", and
                // otherwise uses the generic text. A body that is not valid JSON shows no toast at
                // all.
                if (response != null && !response.equals("", ignoreCase = true)) {
                    try {
                        val jsondata = JSONObject(response)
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
                    // With an empty or missing body, the status code is shown alongside the server
                    // error text.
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
     * Posts the rating parameters to the rating URL. The response is only logged.
     */
    private inner class SubmitRating constructor(
        private val context: Context?,
        hParam: HashMap<String, String>, params: HashMap<String, String>
    ) : Volley() {
        private val hParams: Map<String, String> = hParam
        private val params: Map<String, String> = params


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

    companion object {

        fun newInstance(): HomeVehicleFragment {

            return HomeVehicleFragment()
        }
    }
}
