package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.FareBreakup
import net.mellefen.app.dto.GoogleDistanceRowsDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_000
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_200
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_401
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_403
import net.mellefen.app.util.MellefenConst.SERVICE_VOLLEY_500
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

import org.json.JSONException
import org.json.JSONObject

// Excerpt: the last part of HouseShiftingActivity. It holds the inner Volley request
// classes that fetch distance, fare and house-shifting vehicle details and update the screen.
// Members used here but declared in other parts:
//   fun setHouseShiftingAvailable(isHouseShiftingAvailable: Boolean)
//   private fun loadVehicleType()
//   private fun showProgressPopup()
//   private fun hideProgressBar()
//   private fun updateManualEstimateFare()
//   private fun getDistanceAndTimeOfTrip(googleDistanceRowsDTOList: ArrayList<GoogleDistanceRowsDTO>)
class HouseShiftingActivity : AppCompatActivity(), VehicleTypePageFragment.LoadDetailView {

    private lateinit var binding: ActivityHouseShiftingBinding
    private var sessionManager: SessionManager? = null
    private var currentBookingDTO: BookingDTO? = null
    private var totalPayable = 0.0

    private var vehicleDTOList: ArrayList<VehicleDTO> = ArrayList()
    private var fareBreakup: ArrayList<FareBreakup>? = null

    /**
     * Fetches the rate packages for one point with the house-shifting contract flag set. The
     * result decides whether vehicles are listed and whether scheduling is allowed. The context is
     * cast to Activity, so it must be an Activity or null.
     */
    inner class GetHouseVehicleInfoService(private val context: Context?, hParam: HashMap<String, String>,
                                           private val latVal: String, private val longVal: String) : Volley() {
        private val hParams: Map<String, String> = hParam

        override fun onPreExecute() {
            // The progress popup is shown only while the activity is still alive.
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.GET)
            val url = MellefenConst.URL_RATEPACKAGE +
                    "?latitude=" + latVal +
                    "&longitude=" + longVal +
                    "&show_house_shifting_contract=true"
            setUrl(Utility.getV5Url(context, url))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            // This runs before the lifecycle check, so the progress UI is dismissed even when the
            // rest of the response is ignored.
            hideProgressBar()
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                if (statusCode == SERVICE_VOLLEY_200) {
                    if (response != null) {
                        try {
                            // The list is cleared before parsing, so a failed parse leaves it
                            // empty rather than holding the previous result.
                            vehicleDTOList.clear()

                            val jsonResponse = JSONObject(response)

                            // A body without the data key changes nothing on screen beyond the
                            // cleared list.
                            if (jsonResponse.has(MellefenConst.KEY_DATA)) {
                                val jsonvalue = jsonResponse.getJSONObject(MellefenConst.KEY_DATA)

                                val vehicle_source = jsonvalue.getString("vehicles")
                                val vehicleList = Gson().fromJson<ArrayList<VehicleDTO>>(vehicle_source, object : TypeToken<ArrayList<VehicleDTO>>() {}.type)


                                // An empty vehicle list marks house shifting unavailable, resets
                                // contract_id to 0 and disables scheduling.
                                if (vehicleList.size == 0) {
                                    setHouseShiftingAvailable(false)
                                    Utility.displayToast(this@HouseShiftingActivity, getString(R.string.alert_house_shifting_not_available), Toast.LENGTH_LONG)
                                    binding.vpVehicle.visibility = View.GONE
                                    currentBookingDTO!!.contract_id = 0
                                    binding.btnSchedule.isEnabled = false

                                } else {
                                    binding.btnSchedule.isEnabled = true
                                    // The list is filled before loadVehicleType so the loader sees
                                    // the new vehicles.
                                    vehicleDTOList.addAll(vehicleList)
                                    loadVehicleType()
                                    setHouseShiftingAvailable(true)
                                    binding.vpVehicle.visibility = View.VISIBLE
                                }
                            }

                        } catch (je: Exception) {
                            je.printStackTrace()
                        }
                    }
                } else if (statusCode == SERVICE_VOLLEY_000) {
                    Utility.displayToast(context, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
                } else if (statusCode == SERVICE_VOLLEY_401) {
                    Utility.displayToast(context, getString(R.string.invalid_session), Toast.LENGTH_LONG)
                    sessionManager!!.logoutUser()
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                } else {
                    if (response != null && !response.equals("", ignoreCase = true)) {
                        try {
                            val error = JSONObject(response)

                            // "message" takes precedence over "non_field_errors". If the body is
                            // not JSON, the exception is caught and no toast appears.
                            var message = getString(R.string.something_went_wrong)
                            if (error.has("message")) {
                                message = error.getString("message")
                            } else if (error.has("non_field_errors")) {
                                message = error.getString("non_field_errors")
                            }

                            Utility.displayToast(context, message, Toast.LENGTH_LONG)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        // With an empty body, the toast text starts with the status code, for
                        // example 502 followed by the server error text.
                        Utility.displayToast(context, "$statusCode ${getString(R.string.server_error)}", Toast.LENGTH_LONG)

                    }

                }
            }
        }

    }

    /**
     * Reads the first row's first element of the distance response. Every failure path falls back
     * to the manual fare estimate.
     */
    inner class GetDistanceService(params: HashMap<String, String>, hParams: HashMap<String, String>, private val urlStr: String) : Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(urlStr)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            this.setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (statusCode == SERVICE_VOLLEY_200) {
                var rowsJson = ""
                try {
                    val jsonObject = JSONObject(response)
                    rowsJson = jsonObject.getJSONArray("rows").toString()
                    val googleDistanceList = Gson().fromJson<ArrayList<GoogleDistanceRowsDTO>>(rowsJson, object : TypeToken<ArrayList<GoogleDistanceRowsDTO>>() {}.type)
                    // Only rows[0].elements[0] is checked, and its status must equal "OK".
                    if (googleDistanceList.size > 0 && googleDistanceList[0].elements.size > 0 && googleDistanceList[0].elements[0].status == "OK")
                        getDistanceAndTimeOfTrip(googleDistanceList)
                    else
                        updateManualEstimateFare()
                } catch (je: JSONException) {
                    updateManualEstimateFare()
                }

            } else if (statusCode == SERVICE_VOLLEY_000) {
                updateManualEstimateFare()
            } else {
                updateManualEstimateFare()
            }

        }

        /**
         * This request shows no progress popup, though onPostExecute still hides it.
         */
        override fun onPreExecute() {

        }
    }

    /**
     * Posts bodyJson to the fare endpoint and stores the total and the fare breakup for the
     * screen.
     */
    inner class GetFareDetails(params: HashMap<String, String>, hParams: HashMap<String, String>, bodyJson: String) : Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        init {
            this.bodyJson = bodyJson
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(Utility.getV6Url(this@HouseShiftingActivity, MellefenConst.URL_GET_FARE))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            this.setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPreExecute() {

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (statusCode == SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    // totalPayable is assigned before fare_breakup is read. A missing breakup
                    // array therefore leaves the new total in place while the price view is
                    // unchanged.
                    totalPayable = jsonObject.getDouble("total_payable")
                    val fareList = jsonObject.getJSONArray("fare_breakup")
                    fareBreakup = Gson().fromJson(fareList.toString(), object : TypeToken<ArrayList<FareBreakup>>() {}.type)
                    binding.tvPrice.text = getString(R.string.Rs) + " " + Utility.getDoubleWithoutZero(totalPayable)
                    binding.tvPrice.visibility = View.VISIBLE
                    binding.loadingDots.visibility = View.GONE
                    // Scheduling is enabled here only after a parsed fare.
                    binding.btnSchedule.isEnabled = true
                    binding.ivFareBreakUp.visibility = View.VISIBLE
                } catch (je: JSONException) {
                    Utility.displayToast(this@HouseShiftingActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                }

            } else if (statusCode == SERVICE_VOLLEY_000) {
                Utility.displayToast(this@HouseShiftingActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
                binding.tvPrice.text = getString(R.string.Rs) + " --"
            } else if (statusCode == SERVICE_VOLLEY_403) {

                Utility.displayToast(this@HouseShiftingActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@HouseShiftingActivity)
            }else if (statusCode == SERVICE_VOLLEY_500) {

                Utility.displayToast(this@HouseShiftingActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)

            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@HouseShiftingActivity, response, Toast.LENGTH_SHORT)
                binding.tvPrice.text = getString(R.string.Rs) + " --"
            } else {
                binding.tvPrice.text = getString(R.string.Rs) + " --"
                Utility.displayToast(this@HouseShiftingActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
            // On every path that returns normally, the price is shown and the loading dots are
            // hidden, so the loading state does not linger.
            binding.tvPrice.visibility = View.VISIBLE
            binding.loadingDots.visibility = View.GONE

        }
    }
}
