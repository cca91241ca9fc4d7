package net.mellefen.app.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.android.volley.Request
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.toptas.fancyshowcase.listener.DismissListener
import net.mellefen.app.R
import net.mellefen.app.adapter.MultiDateAdapter
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.DriverRatingInfoDTO
import net.mellefen.app.dto.LastTripRatingDTO
import net.mellefen.app.dto.RemarkDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.dto.WithoutRatingTripModel
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import org.apmem.tools.layouts.FlowLayout
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

class HomeVehicleFragment : Fragment(), OnMapReadyCallback, LocationListener, VehicleTypePageFragment.LoadDetailView, DismissListener, RatePackageCustomListAdapter.packageselected, RatePackageDialogFragment.PackageSelectionCallback, MultiDateAdapter.OnItemClickListener {
    private val TAG: String = HomeVehicleFragment::class.java.simpleName
    private val singletonObject: SingletonObject = SingletonObject.getInstance()
    private var userDTO: UserDTO? = null
    private var ratingBottomSheetDialog: Dialog? = null
    private val selectedfeedbacks = ArrayList<Int>()
    private var submit_button: Button? = null
    private var driver_rating_flow: FlowLayout? = null
    private var rightarrow: ImageView? = null
    private var leftarrow: ImageView? = null

    private fun openRatingBottomSheetDismiss(view: View) {
        if (ratingBottomSheetDialog != null) {
            if(ratingBottomSheetDialog!!.isShowing)
                ratingBottomSheetDialog!!.dismiss()
        }
    }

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
        // Each rating change starts over: earlier remark picks are cleared and submit stays
        // disabled until a remark for the new rating is tapped.
        submit_button!!.isEnabled = false
        selectedfeedbacks.clear()
        driver_rating_flow!!.removeAllViews()
        // Truncates the bar value, so a half-star 3.5 looks up the entry whose rating is 3; zero
        // means no stars and hides the explanation.
        val position = rating.toInt()
        if (position != 0) {
            // Only the first entry matching the rating is used; if none matches, the flow stays
            // empty and the title keeps its previous text.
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

    private fun openRatingBottomSheetSubmit(
        suggestions: EditText,
        lastTripRating: LastTripRatingDTO,
        rtb_ratingbar: RatingBar,
        view: View
    ) {
        val finalRemark: String
        Log.d(TAG, "onClick:submit ")
        finalRemark = suggestions.text.toString()
        // Sends the bar's float value and the remark ids picked for the current rating, plus
        // whatever free text was typed, which may be empty.
        callsubmitRating(lastTripRating.order!!.id, rtb_ratingbar.rating, selectedfeedbacks, finalRemark)
        ratingBottomSheetDialog!!.dismiss()
    }

    @SuppressLint("InflateParams")
    private fun callAddItem(remarkDTO: RemarkDTO) {

        // The remark chip is inflated only into a live activity, so late rating changes after the
        // host closes add nothing.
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
        // The tag carries the remark id; the click handler reads it back through
        // toString().toInt() to keep the selection list in ids.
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
            // Submit is enabled only while at least one remark is selected; deselecting the last
            // one disables it again.
            submit_button!!.isEnabled = selectedfeedbacks.size > 0
        }
        driver_rating_flow!!.addView(viewLayout)
    }

    private fun setupMapMarkerClick(marker: Marker): Boolean {
        // Returning true reports the marker click as handled, which suppresses the map's default
        // centering and info window when used as a marker click listener.
        return true
    }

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
        // Remark ids go as one JSON array string, e.g. ids 2 and 5 become "[2,5]"; the rating goes
        // as a float string such as "4.0".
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
     * Maps a null string to the empty string so callers can set text without a null check.
     */
    private fun replaceNull(pack: String?): String {
        return pack ?: ""
    }

    private inner class InProgressTrip(
        params: HashMap<String, String>,
        hParams: HashMap<String, String>,
        private val context: Context?,
        private val url: String
    ) : Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(url)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        /**
         * The result is dropped if the activity was torn down while the request was in flight,
         * since it would update its views.
         */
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

    inner class GetAvailableTimeSlotsService(
        params: HashMap<String, String>,
        hParams: HashMap<String, String>,
        private val context: Context?,
        private val url: String
    ) : Volley() {
        private val params: Map<String, String> = params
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
            setUrl(url)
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
            // Both a missing body and the empty JSON marker count as no slots and show the generic
            // error.
            if (response != null && !response.equals(MellefenConst.EMPTY_JSON, ignoreCase = true)) {
                try {
                    val listType: Type = object : TypeToken<ArrayList<TimeSlotDTO>>() {}.type
                    val timeSlotDTOList = Gson().fromJson<ArrayList<TimeSlotDTO>>(response, listType)
                    val cityInfo: CityInfoDTO? = StaticClass.cityInfo
                    // Slots are kept on the shared city info so other screens read the same list;
                    // the time UI is refreshed even when no city info is set.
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

    private inner class VehicleType(fm: FragmentManager, var isAvailable:Boolean, var list:ArrayList<VehiclePagerViewDTO>) : FragmentStatePagerAdapter(fm) {


        override fun getItem(position: Int): Fragment {
            val f = VehicleTypePageFragment.newInstance(list[position],position,isAvailable)
            // Each page reports back to this fragment through the LoadDetailView callback.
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

        init {
            // The right arrow appears only when there is more than one vehicle page to scroll to.
            if (list.size > 1) {
                rightarrow!!.visibility = View.VISIBLE
            } else
                rightarrow!!.visibility = View.GONE
            if(singletonObject.viewpagerSelectedPos >0) {
                leftarrow?.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space, so the pager does not shift
                // when the arrow shows up after scrolling past page 0.
                leftarrow?.visibility = View.INVISIBLE
            }

        }

    }


    companion object {
        fun newInstance(): HomeVehicleFragment {
            return HomeVehicleFragment()
        }
    }


}
