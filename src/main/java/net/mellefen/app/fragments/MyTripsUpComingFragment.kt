/*
 * Shows the signed-in user's upcoming trips, fetched page by page with a server-supplied cursor.
 * onCreateView wires the views, reads the user from the session and requests the first page with
 * an empty cursor. callCurrentBookingService runs GetCurrentBookingServiceVolley, whose
 * onPostExecute parses the response into MyTripsModel objects and hands them to renderHistoryList.
 * That method appends them to myTripsModelArrayList and the adapter and stores the next cursor. A
 * cancellation or a successful reschedule clears the cursor and the list before refetching, and
 * the click handlers index myTripsModelArrayList by the adapter position.
 */
package net.mellefen.app.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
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
import android.widget.TextView
import android.widget.Toast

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

import net.mellefen.app.R
import net.mellefen.app.activity.HomeVehicleEditActivity
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.UpcomingTripDetailActivity
import net.mellefen.app.adapter.MyTripsUpcomingTabAdapterItem
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.DividerItemDecoration

import org.json.JSONObject

/**
 * Acts as its own adapter, refresh, load-more and cancellation callback, so every list event and
 * reload request is handled in this class.
 */
class MyTripsUpComingFragment : Fragment(), MyTripsUpcomingTabAdapterItem.OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, MyTripsUpcomingTabAdapterItem.OnItemClickListener,
    BookingCancellationFragment.BookingCancellationDone {
    private val TAG = "MyTripsUpComingFragment"
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var myTripsUpcomingTabAdapterItem: MyTripsUpcomingTabAdapterItem
    private var sessionManager: SessionManager? = null
    private var userDTO: UserDTO? = null
    private lateinit var emptyTruckImg: ImageView
    /**
     * Holds every trip loaded so far across all pages, in display order, so click positions from
     * the adapter can be looked up here.
     */
    private val myTripsModelArrayList = ArrayList<MyTripsModel>()
    private var myTripsUpcomingFragment: MyTripsUpComingFragment? = null
    private val singletonObject = SingletonObject.getSingletonObject()
    private lateinit var noBookingLayout: LinearLayout
    private lateinit var listLayout: LinearLayout
    private lateinit var countTextView: TextView
    /**
     * Empty means the next request fetches the first page; otherwise it holds the cursor the
     * server returned with the last non-empty page.
     */
    private var cursorString = ""
    /**
     * Keeps the formatted driver number between the call-button tap and a possibly later
     * permission grant, when callRing runs again.
     */
    private var mobile_number = ""
    private lateinit var mShimmerViewContainer: ShimmerFrameLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mytrips_upcoming, container, false)
        Utility.callCleverTapPush(requireActivity(), MellefenConst.UPCOMING_TRIPS_LIST_SCREEN)
        myTripsUpcomingFragment = this
        // init must run before the fetch, because the response handler writes to the views and the
        // adapter it assigns.
        init(view)
        sessionManager = SessionManager(requireActivity())
        // userDTO must be set before callCurrentBookingService, which reads its token with a
        // non-null assertion.
        userDTO = sessionManager!!.userDetails
        callCurrentBookingService(cursorString, false)
        return view
    }

    private fun init(view: View) {
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container)
        // Starts the shimmer placeholder at once, so it shows until the first response hides it in
        // onPostExecute.
        mShimmerViewContainer.startShimmer()
        listLayout = view.findViewById(R.id.listLayout)
        countTextView = view.findViewById(R.id.countTextView)
        noBookingLayout = view.findViewById(R.id.noBookingLayout)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        historyRecyclerView = view.findViewById(R.id.recycler_history)
        val linearLayoutManager = LinearLayoutManager(activity)
        historyRecyclerView.layoutManager = linearLayoutManager
        historyRecyclerView.setHasFixedSize(true)
        myTripsUpcomingTabAdapterItem = MyTripsUpcomingTabAdapterItem(requireActivity(), this)
        myTripsUpcomingTabAdapterItem.setLinearLayoutManager(linearLayoutManager)
        myTripsUpcomingTabAdapterItem.setRecyclerView(historyRecyclerView)
        historyRecyclerView.adapter = myTripsUpcomingTabAdapterItem
        swipeRefresh.isRefreshing = false

        val mDividerItemDecoration = DividerItemDecoration(
            requireActivity(),
            DividerItemDecoration.VERTICAL_LIST
        )
        historyRecyclerView.addItemDecoration(mDividerItemDecoration)
        Log.d(TAG, "this is historylist $myTripsModelArrayList")
        emptyTruckImg = view.findViewById(R.id.emptyTruckImg)
    }

    private fun renderHistoryList(list: ArrayList<MyTripsModel>, cursorFromServer: String) {
        Log.d("renderHistoryList", "recordAva: " + list.size)
        // Added before the size checks, so the empty-page branch below sees only the trips from
        // earlier pages.
        myTripsModelArrayList.addAll(list)
        if (list.size > 0) {
            // A non-empty cursor means this page is appended to the ones already shown
            if (!cursorString.equals("", ignoreCase = true)) {
                // Clears the load-more footer and flag so the adapter can ask for another page.
                myTripsUpcomingTabAdapterItem.setProgressMore(false)
                myTripsUpcomingTabAdapterItem.addItemMore(list)
                myTripsUpcomingTabAdapterItem.setMoreLoading(false)
                myTripsUpcomingTabAdapterItem.notifyDataSetChanged()
            } else {
                myTripsUpcomingTabAdapterItem.addAll(list)
            }
            // Replaced only for non-empty pages; an empty page leaves the cursor unchanged.
            cursorString = cursorFromServer
            myTripsUpcomingTabAdapterItem.setOnItemClickListener(this)

            // Counts all loaded pages, not just this one; 10 trips followed by a page of 5 shows
            // "15" plus the label.
            val count =
                myTripsModelArrayList.size.toString() + " " + getString(R.string.upcoming_bookings)
            countTextView.text = count
        } else if (myTripsModelArrayList.size == 0) {
            noBookingLayout.visibility = View.VISIBLE
            listLayout.visibility = View.GONE
        } else {
            Log.d("renderHistoryList", "inisde : " + list.size)
            myTripsUpcomingTabAdapterItem.setProgressMore(false)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        Log.d(TAG, "onActivityResult: $requestCode")
        // The rebook result only reloads the host menu, and only when the shared singleton flag is
        // set and the host is MainActivity.
        if (requestCode == MellefenConst.INTENT_HOME_EDIT_REBOOK_REQ) {
            if (singletonObject.isPaytmLoggedInFromSummary) {
                if (context != null && context is MainActivity)
                    (context as MainActivity).reloadMenu()
            }
        } else if (requestCode == MellefenConst.INTENT_HOME_EDIT_RESCHEDULE_REQ) {
            if (data != null) {
                val isRescheduledBooked =
                    data.getBooleanExtra(MellefenConst.INTENT_FROM_RECHEDULE_STATUS, false)
                // A successful reschedule resets the cursor and list and refetches from the first
                // page, with the shimmer shown as it is for a cancellation.
                if (isRescheduledBooked) {
                    cursorString = ""
                    myTripsModelArrayList.clear()
                    callCurrentBookingService(cursorString, true)
                }
            }
        }
    }

    override fun onRefresh() {
        Log.d("MainActivity_", "onRefresh")

        // Requests no data; it only clears the swipe indicator after two seconds.
        Handler().postDelayed({ swipeRefresh.isRefreshing = false }, 2000)
    }

    override fun onLoadMore() {
        Log.d("MainActivity_", "onLoadMore")
        // Shows the adapter's footer progress; the response handler clears it whether the page
        // succeeds or fails.
        myTripsUpcomingTabAdapterItem.setProgressMore(true)
        callCurrentBookingService(cursorString, false)
    }

    /**
     * Runs one GET for a page of upcoming trips. The empty or non-empty cursor, together with
     * fromCancelUpdate, decides whether the shimmer is shown and hidden and which URL is built.
     */
    inner class GetCurrentBookingServiceVolley(
        private val context: Context?,
        private val hParams: HashMap<String, String>,
        private val params: HashMap<String, String>,
        private val cursorStr: String,
        private val fromCancelUpdate: Boolean
    ) : Volley() {

        override fun onPreExecute() {
            // A reload after a cancel or reschedule always shows the shimmer; a normal fetch shows
            // it only for the first page, since later pages use the adapter's footer instead.
            if (fromCancelUpdate) {
                showProgressPopup()
            } else if (context != null && !(context as Activity).isFinishing) {
                if (cursorStr.equals("", ignoreCase = true))
                    showProgressPopup()
            }
        }

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            headerParams = hParams
            setParams(params)
            // The cursor is passed as a query parameter; the first page is requested without one.
            if (cursorStr.equals("", ignoreCase = true))
                url = Utility.getV5Url(context, MellefenConst.URL_MY_TRIPS_UPCOMING)
            else
                url = Utility.getV5Url(
                    context,
                    MellefenConst.URL_MY_TRIPS_UPCOMING + "?cursor=" + cursorStr
                )
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            if (context != null && context is Activity
            ) {
                // Stops before touching views or resources once the host activity is finishing or
                // destroyed.
                if (context.isFinishing || (context as Activity).isDestroyed) {
                    return
                }
            }
            // Also stops when the fragment is detached, because getString and the view fields
            // below need an attached fragment.
            if (!this@MyTripsUpComingFragment.isAdded) {
                return
            }
            try {
                if (fromCancelUpdate) {
                    hideProgressBar()
                } else if (cursorStr.equals("", ignoreCase = true)) {
                    hideProgressBar()
                    listLayout.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
            }
            Log.d(TAG, "result: $response")
            // A failed later page must clear the adapter's loading footer and flag, or no further
            // load-more request could start.
            if (statusCode != MellefenConst.SERVICE_VOLLEY_200 && !cursorStr.equals("", ignoreCase = true)) {
                myTripsUpcomingTabAdapterItem.setProgressMore(false)
                myTripsUpcomingTabAdapterItem.setMoreLoading(false)
            }
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {

                    val obj = JSONObject(response!!)
                    // Both keys are required; a missing key or malformed JSON throws and falls
                    // through to the generic error toast.
                    val cursorFromServer = obj.getString("cursor")
                    val currentArray = obj.getString("upcoming")
                    // The TypeToken keeps the generic ArrayList<MyTripsModel> type so Gson builds
                    // MyTripsModel elements instead of plain maps.
                    val type =
                        object : TypeToken<ArrayList<MyTripsModel>>() {

                        }.type
                    val myTripsModelList =
                        Gson().fromJson<ArrayList<MyTripsModel>>(currentArray, type)
                    Log.d(TAG, "myTripsModelList: " + myTripsModelList.size)
                    renderHistoryList(myTripsModelList, cursorFromServer)
                } catch (e: Exception) {
                    Utility.displayToast(
                        context,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    )
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    context,
                    getString(R.string.cant_reach_server),
                    Toast.LENGTH_SHORT
                )
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    context,
                    getString(R.string.invalid_session),
                    Toast.LENGTH_SHORT
                )
                // An invalid session logs the user out after the toast.
                Utility.sessionLogout(context as Context)

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(
                    context,
                    getString(R.string.server_error),
                    Toast.LENGTH_SHORT
                )

            } else {
                // For other status codes the raw response body is shown as the message, falling
                // back to the generic server error when it is null or empty.
                if (response != null && !response.equals(
                        "",
                        ignoreCase = true
                    )
                ) {
                    Utility.displayToast(context, response, Toast.LENGTH_SHORT)
                } else {
                    Utility.displayToast(
                        context,
                        getString(R.string.server_error),
                        Toast.LENGTH_SHORT
                    )
                }
            }

        }
    }

    /**
     * Sends only the user's token header and an empty parameter map. fromCancelUpdate is passed
     * through to control the shimmer.
     */
    private fun callCurrentBookingService(cursorStr: String, fromCancelUpdate: Boolean) {
        val hParams: HashMap<String, String> = HashMap()
        // Throws if userDTO has not been loaded from the session yet.
        hParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        hParams["Accept"] = "*/*"

        val params: HashMap<String, String> = HashMap()

        GetCurrentBookingServiceVolley(context, hParams, params, cursorStr, fromCancelUpdate)
            .executeHeader()
    }

    override fun onItemClick(view: View, position: Int) {
        // Looks up the trip by adapter position in this fragment's list, which mirrors the
        // adapter's order.
        val bookingModelRequest = myTripsModelArrayList[position] as MyTripsModel

        val intent = Intent(activity, UpcomingTripDetailActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, bookingModelRequest as Serializable)
        startActivity(intent)
    }

    override fun onCancelClick(view: View, position: Int) {
        // The size check ignores taps on positions the fragment's list does not hold.
        if (myTripsModelArrayList.size > position) {
            val model = myTripsModelArrayList[position] as MyTripsModel
            val upcomingTripCancelFragment = BookingCancellationFragment.newInstance(model)
            val ft = childFragmentManager
            // Runs pending child transactions first so the dialog is shown on an up-to-date child
            // fragment manager.
            ft.executePendingTransactions()
            // Registers this fragment so a finished cancellation calls
            // bookingCancellationDoneUpdated and reloads the list.
            upcomingTripCancelFragment.setBookingCancellationDone(this)
            upcomingTripCancelFragment.show(ft, "booking_cancel_dialog")
        }
    }

    override fun onRebookClick(view: View?, position: Int) {
        if (myTripsModelArrayList.size > position) {
            val bookingModelRequest = myTripsModelArrayList[position] as MyTripsModel

            val intent = Intent(activity, HomeVehicleEditActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, bookingModelRequest as Serializable)
            intent.putExtra(MellefenConst.INTENT_FROM_REBOOK, true)
            intent.putExtra(
                MellefenConst.INTENT_REBOOK_FROM,
                MellefenConst.CONFIRM_SCREEN_FROM_REBOOK3
            )
            // The result comes back to onActivityResult under the rebook request code.
            startActivityForResult(intent, MellefenConst.INTENT_HOME_EDIT_REBOOK_REQ)
        }
    }

    override fun onCallButtonClick(view: View, position: Int) {
        // Ignores rows without a driver number. The number is normalized with the country code
        // from resources before dialing.
        if (myTripsModelArrayList.size > position && myTripsModelArrayList[position].driver_mobile != null) {
            mobile_number = Utility.getValidCountryCodeMobileNumber(
                myTripsModelArrayList[position].driver_mobile!!,
                getString(R.string.countryCode)
            )
            callRing()
        }
    }

    override fun onRescheduleClick(view: View, position: Int) {
        if (myTripsModelArrayList.size > position) {
            val bookingModelRequest = myTripsModelArrayList[position]
            val intent = Intent(activity, HomeVehicleEditActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, bookingModelRequest as Serializable)
            intent.putExtra(MellefenConst.INTENT_FROM_REBOOK, true)
            // The reschedule extra and its own request code let onActivityResult tell this result
            // apart from a rebook.
            intent.putExtra(MellefenConst.INTENT_FROM_RECHEDULE, true)
            intent.putExtra(
                MellefenConst.INTENT_REBOOK_FROM,
                MellefenConst.CONFIRM_SCREEN_FROM_REBOOK3
            )
            startActivityForResult(intent, MellefenConst.INTENT_HOME_EDIT_RESCHEDULE_REQ)
        }
    }

    private fun callRing() {
        // Dials directly when CALL_PHONE is granted. Otherwise it requests the permission, and
        // onRequestPermissionsResult calls this method again with the stored mobile_number.
        if (Utility.checkPermissionStatus(requireActivity(), Manifest.permission.CALL_PHONE)) {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$mobile_number")
            try {
                startActivity(intent)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }

        } else {
            Utility.requestPermission(
                requireActivity(),
                Manifest.permission.CALL_PHONE,
                MellefenConst.FRAGMENT_PHONE_PERMISSION_REQ_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == MellefenConst.FRAGMENT_PHONE_PERMISSION_REQ_CODE) {
            // On denial, the result of the rationale check picks the popup. When it returns false
            // the popup sends the user to settings; when it returns true the popup asks for the
            // permission again.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val isCallPermissionDenied =
                    Utility.shouldShowPermissionRationale(
                        requireActivity(),
                        Manifest.permission.CALL_PHONE
                    )
                if (!isCallPermissionDenied)
                    showPermissionNeedPopup(true, getString(R.string.per_msg_setting))
                else
                    showPermissionNeedPopup(false, getString(R.string.per_msg))

            } else if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                callRing()
        } else {
            // Other request codes are passed to the base implementation.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun showPermissionNeedPopup(isGoSetting: Boolean, msg: String) {
        // Skipped when the fragment has no activity, since the dialog needs one.
        if (activity != null) {
            // The dialog cannot be cancelled by tapping outside it, so it is closed only with OK
            // or Cancel; OK either opens settings or requests the permission again, depending on
            // isGoSetting.
            AlertDialog.Builder(activity as Context)
                .setTitle(getString(R.string.per_title))
                .setMessage(msg)
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    if (isGoSetting)
                        Utility.goToSettings(requireActivity())
                    else Utility.requestPermissionWOPopup(
                        requireActivity(),
                        Manifest.permission.CALL_PHONE,
                        MellefenConst.FRAGMENT_PHONE_PERMISSION_REQ_CODE
                    )
                }
                .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
        }

    }

    /**
     * Called by BookingCancellationFragment after a cancellation. It resets the paging state and
     * refetches the first page with the shimmer shown.
     */
    override fun bookingCancellationDoneUpdated() {
        cursorString = ""
        myTripsModelArrayList.clear()
        callCurrentBookingService(cursorString, true)
    }

    private fun showProgressPopup() {
        // The shimmer layout is the loading indicator for first-page and reload fetches.
        mShimmerViewContainer.startShimmer()
        mShimmerViewContainer.visibility = View.VISIBLE
    }


    private fun hideProgressBar() {
        // Stops the animation as well as hiding it, so the placeholder does not keep animating
        // while hidden.
        mShimmerViewContainer.stopShimmer()
        mShimmerViewContainer.visibility = View.GONE
    }

}
