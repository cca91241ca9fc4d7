/*
 * Shows the signed-in user's current trips as a paged list fetched from the server, and handles
 * each row's tap, rebook and call-driver actions. onCreateView sets up the list, reads the session
 * user and requests the first page with an empty cursor. The inner Volley request parses each
 * response into trips and passes them to renderHistoryList, which adds them to the list and stores
 * the server's cursor. When the adapter asks for more rows, the stored cursor is sent to fetch the
 * next page. Calling a driver goes through a CALL_PHONE permission check that can resume the call
 * after the user answers the permission prompt.
 */
package net.mellefen.app.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.Request
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import net.mellefen.app.R
import net.mellefen.app.activity.HomeVehicleEditActivity
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.TrackingActivity
import net.mellefen.app.adapter.MyTripsCurrentTabAdapterItem
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.DividerItemDecoration

import org.json.JSONObject

class MyTripsCurrentFragment : Fragment(), MyTripsCurrentTabAdapterItem.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, MyTripsCurrentTabAdapterItem.OnItemClickListener {
    private val TAG = MyTripsCurrentFragment::class.java.simpleName
    private var myTripsCurrentFragment: MyTripsCurrentFragment? = null
    private var sessionManager: SessionManager? = null
    private var userDTO: UserDTO? = null
    /**
     * Holds every trip loaded so far, across all pages; row clicks index into it by adapter
     * position.
     */
    private val myTripsModelArrayList = ArrayList<MyTripsModel>()
    private var myTripsCurrentTabAdapterItem: MyTripsCurrentTabAdapterItem? = null
    private var historyRecyclerView: RecyclerView? = null
    private val singletonObject = SingletonObject.getSingletonObject()
    private var noBookingLayout: LinearLayout? = null
    private var mShimmerViewContainer: ShimmerFrameLayout? = null
    private var progressDialog: AlertDialog? = null
    /**
     * Empty means the first page is still to be loaded; after each non-empty page it holds the
     * server's cursor for the next request.
     */
    private var cursorString = ""
    private var emptyTruckImg: ImageView? = null
    /**
     * Kept in a field so that callRing can still dial this number after a round trip through the
     * permission prompt.
     */
    private var mobile_number = ""


    /**
     * The session user must be read before callCurrentBookingService, which reads userDTO's token,
     * and init must run first because the request's onPreExecute starts the shimmer view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_mytrips_current, container, false)!!
        Utility.callCleverTapPush(requireActivity(), MellefenConst.CURRENT_TRIPS_LIST_SCREEN)
        myTripsCurrentFragment = this
        init(view)
        sessionManager = SessionManager(requireActivity())
        userDTO = sessionManager!!.userDetails
        callCurrentBookingService(cursorString)
        return view
    }

    private fun init(view: View) {
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container)
        mShimmerViewContainer!!.startShimmer()
        noBookingLayout = view.findViewById(R.id.noBookingLayout)
        historyRecyclerView = view.findViewById(R.id.recycler_history)
        val linearLayoutManager = LinearLayoutManager(activity)
        historyRecyclerView!!.layoutManager = linearLayoutManager
        historyRecyclerView!!.setHasFixedSize(true)
        myTripsCurrentTabAdapterItem = MyTripsCurrentTabAdapterItem(
                requireActivity(), this
        )
        myTripsCurrentTabAdapterItem!!.setLinearLayoutManager(linearLayoutManager)
        myTripsCurrentTabAdapterItem!!.setRecyclerView(historyRecyclerView!!)
        myTripsCurrentTabAdapterItem!!.setOnItemClickListener(this)
        historyRecyclerView!!.adapter = myTripsCurrentTabAdapterItem
        historyRecyclerView!!.addItemDecoration(
                DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL_LIST
                )
        )
        Log.d(TAG, "this is historylist $myTripsModelArrayList")
        emptyTruckImg = view.findViewById(R.id.emptyTruckImg)
    }

    /**
     * A non-empty cursor means this is a later page, so the footer spinner is turned off and the
     * rows are appended. With an empty cursor the page goes in through addAll. For example, a
     * first response of 10 trips with cursor "abc" fills the list, and the next onLoadMore then
     * requests "?cursor=abc".
     */
    private fun renderHistoryList(list: ArrayList<MyTripsModel>, cursorStringFromServer: String) {
        Log.d("renderHistoryList", "recordAva: " + list.size)
        myTripsModelArrayList.addAll(list)
        if (list.size > 0) {
            historyRecyclerView!!.visibility = View.VISIBLE
            if (!cursorString.equals("", ignoreCase = true)) {
                myTripsCurrentTabAdapterItem!!.setProgressMore(false)
                myTripsCurrentTabAdapterItem!!.addItemMore(list)
                myTripsCurrentTabAdapterItem!!.setMoreLoading(false)
                myTripsCurrentTabAdapterItem!!.notifyDataSetChanged()
            } else myTripsCurrentTabAdapterItem!!.addAll(list)
            // The cursor only moves forward on a non-empty page, so an empty page never clears it.
            cursorString = cursorStringFromServer
        } else {
            // An empty first load shows the no-bookings view, while an empty later page only hides
            // the footer spinner.
            if (myTripsModelArrayList.size == 0) {
                noBookingLayout!!.visibility = View.VISIBLE
                historyRecyclerView!!.visibility = View.GONE
            } else {
                Log.d("renderHistoryList", "inisde : " + list.size)
                myTripsCurrentTabAdapterItem!!.setProgressMore(false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $requestCode")
        // Only the rebook screen's result is handled here, and only when the singleton's flag is
        // set and the host is MainActivity, whose menu is then reloaded.
        if (requestCode == MellefenConst.INTENT_HOME_EDIT_REBOOK_REQ && singletonObject.isPaytmLoggedInFromSummary
                && context != null && context is MainActivity
        ) {
            (context as MainActivity).reloadMenu()
        }
    }

    override fun onRefresh() {
        Log.d("MainActivity_", "onRefresh")
        Handler().postDelayed({
        }, 2000)
    }

    override fun onLoadMore() {
        Log.d(TAG, "onLoadMore")
        // The footer spinner shown here is cleared by renderHistoryList or by resetLoadMore once
        // the request returns.
        myTripsCurrentTabAdapterItem!!.setProgressMore(true)
        callCurrentBookingService(cursorString)
    }

    override fun onItemClick(view: View, position: Int) {
        // Each page is added to this list and to the adapter in the same renderHistoryList call,
        // so an adapter position is used directly as an index here.
        val myTripsModel = myTripsModelArrayList[position]
        val intent = Intent(activity, TrackingActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel as Serializable)
        intent.putExtra(MellefenConst.INTENT_ORDER_ID, "")
        // Started from the activity rather than the fragment, so the tracking result goes to the
        // host activity's onActivityResult, not this fragment's.
        requireActivity().startActivityForResult(intent, MellefenConst.INTENT_TRACKING_REQ)
    }

    override fun onRebookClick(view: View, position: Int) {
        val myTripsModel = myTripsModelArrayList[position]
        val intent = Intent(activity, HomeVehicleEditActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel as Serializable)
        intent.putExtra(MellefenConst.INTENT_FROM_REBOOK, true)
        intent.putExtra(
                MellefenConst.INTENT_REBOOK_FROM,
                MellefenConst.CONFIRM_SCREEN_FROM_REBOOK1
        )
        // Started from the fragment so that the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, MellefenConst.INTENT_HOME_EDIT_REBOOK_REQ)
    }

    override fun onCallButtonClick(view: View, position: Int) {
        // The bounds check ignores a position past the loaded trips; a null driver_mobile would
        // throw at the !! below.
        if (myTripsModelArrayList.size > position) {
            mobile_number = Utility.getValidCountryCodeMobileNumber(
                    myTripsModelArrayList[position].driver_mobile!!, getString(R.string.countryCode)
            )
            callRing()
        }
    }

    private fun callRing() {
        // Without the permission, a request is made and the method returns;
        // onRequestPermissionsResult calls this method again once the permission is granted, using
        // the number saved in mobile_number.
        if (!Utility.checkPermissionStatus(requireActivity(), Manifest.permission.CALL_PHONE)) {
            Utility.requestPermission(
                    requireActivity(), Manifest.permission.CALL_PHONE,
                    MellefenConst.FRAGMENT_PHONE_PERMISSION_REQ_CODE
            )
            return
        }
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:$mobile_number")
        try {
            startActivity(callIntent)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        if (requestCode == MellefenConst.FRAGMENT_PHONE_PERMISSION_REQ_CODE) {
            // An empty grantResults array, as when the prompt is cancelled, matches neither branch
            // and nothing happens.
            if (grantResults.size > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // When the system will not show a rationale after a denial, the popup offers to
                // open settings. A denial where a rationale can still be shown is ignored.
                if (!Utility.shouldShowPermissionRationale(
                                requireActivity(), Manifest.permission.CALL_PHONE
                        )
                ) {
                    val msg = getString(R.string.call_per_msg_setting)
                    showPermissionNeedPopup(true, msg)
                }
            } else if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callRing()
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * With isGoSetting true the OK button opens the app settings; with false it asks for the
     * permission again directly.
     */
    private fun showPermissionNeedPopup(isGoSetting: Boolean, msg: String) {
        if (activity != null) {
            val alertDialog = AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.per_title))
                    .setMessage(msg).setCancelable(false)
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton(getString(android.R.string.ok)) { dialog, which ->
                        dialog.dismiss()
                        if (isGoSetting) Utility.goToSettings(requireActivity()) else Utility.requestPermissionWOPopup(
                                requireActivity(), Manifest.permission.CALL_PHONE,
                                MellefenConst.FRAGMENT_PHONE_PERMISSION_REQ_CODE
                        )
                    }
                    .setNegativeButton(getString(android.R.string.cancel)) { dialog, which -> dialog.dismiss() }
                    .create()
            alertDialog.show()
        }
    }

    private fun showProgressPopup() {
        mShimmerViewContainer!!.startShimmer()
        mShimmerViewContainer!!.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        // The null context check comes first because requireActivity throws once the fragment is
        // detached, as can happen when a response arrives late.
        if (context != null && !requireActivity().isFinishing && !requireActivity().isDestroyed
        ) {
            mShimmerViewContainer!!.stopShimmer()
            mShimmerViewContainer!!.visibility = View.GONE
        }
    }

    /**
     * The parameter shadows the field of the same name; the cursor goes into the URL rather than
     * into params, which stays empty.
     */
    private fun callCurrentBookingService(cursorString: String) {
        val header: HashMap<String, String> = HashMap()
        header.put(MellefenConst.KEY_TOKEN, userDTO!!.userAutoToken)
        header.put("Accept", "*/*")
        val params: HashMap<String, String> = HashMap()
        GetCurrentBookingServiceVolley(context, header, params, cursorString).executeHeader()
    }

    /**
     * An inner class, so its callbacks can reach the fragment's views, methods and isAdded state.
     */
    internal inner class GetCurrentBookingServiceVolley(
            private val context: Context?,
            private val hParams: HashMap<String, String>,
            private val params: HashMap<String, String>,
            private val cursorStr: String
    ) : Volley() {

        override fun onPreExecute() {
            // The shimmer loader only appears for the first page; later pages show the adapter's
            // footer spinner instead. This assumes a non-null context is an Activity.
            if (context != null) if (!(context as Activity).isFinishing && cursorStr.equals("", ignoreCase = true)) {
                showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            setHeaderParams(hParams)
            setParams(params)
            // An empty cursor requests the first page from the plain URL; otherwise the cursor is
            // appended as a query parameter.
            if (cursorStr.equals("", ignoreCase = true)) {
                url = Utility.getV5Url(context, MellefenConst.URL_MY_TRIPS_CURRENT)
            } else {
                url = Utility.getV5Url(
                        context, MellefenConst.URL_MY_TRIPS_CURRENT + "?cursor=" + cursorStr
                )
            }
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        /**
         * Only later pages use the footer spinner, so only they need their load-more state reset
         * after a failure.
         */
        private fun resetLoadMore() {
            if (!cursorStr.equals("", ignoreCase = true)) {
                myTripsCurrentTabAdapterItem?.setProgressMore(false)
                myTripsCurrentTabAdapterItem?.setMoreLoading(false)
            }
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            try {
                // Tests the fragment's cursor field, not this request's cursorStr, and runs before
                // the checks below so that the shimmer is hidden whenever possible.
                if (cursorString.equals("", ignoreCase = true)) hideProgressBar()
            } catch (p: Exception) {
            }
            // Stops here if the host activity is going away or the fragment is detached, since the
            // steps below call getString and touch views.
            if (context != null && context is Activity &&
                    ((context as Activity).isFinishing || (context as Activity).isDestroyed)) {
                return
            }
            if (!isAdded) {
                return
            }
            // Every status other than success clears the footer state first, before the
            // status-specific message below.
            if (statusCode != MellefenConst.SERVICE_VOLLEY_200) resetLoadMore()
            Log.d(TAG, "result: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    // The body must be a JSON object with "cursor" and "current" keys. A missing
                    // key or bad JSON throws, which is caught below.
                    val jsonObjectStatus = JSONObject(response)
                    val cursor = jsonObjectStatus.getString("cursor")
                    val current = jsonObjectStatus.getString("current")
                    // The TypeToken carries the generic list type so that Gson builds an ArrayList
                    // of MyTripsModel from the "current" JSON.
                    val myTripsModelListType =
                            object : TypeToken<ArrayList<MyTripsModel?>?>() {}.type
                    val myTripsModelList =
                            Gson().fromJson<ArrayList<MyTripsModel>>(
                            current,
                            myTripsModelListType
                    )
                    Log.d(TAG, "myTripsModelList: " + myTripsModelList.size)
                    renderHistoryList(myTripsModelList, cursor)
                } catch (ex: Exception) {
                    // A parse failure also clears the footer state, so the list isn't left waiting
                    // for a page that never arrives.
                    resetLoadMore()
                    Utility.displayToast(
                        context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    ex.printStackTrace()
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) { //cant reach server
                Utility.displayToast(
                    context, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT
                )
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) { //invalid session
                Utility.displayToast(
                        context, getString(R.string.invalid_session), Toast.LENGTH_SHORT
                )
                // A 403 status is treated as an expired session, so the user is logged out after
                // the toast.
                Utility.sessionLogout(context!!)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) { //server error
                Utility.displayToast(
                        context, getString(R.string.server_error), Toast.LENGTH_SHORT
                )
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(context, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(
                        context, getString(R.string.server_error), Toast.LENGTH_SHORT
                )
            }
        }
    }
}
