/*
 * Shows the signed-in user's past trips as a paged list that is filled from the server in pages
 * keyed by a cursor, with a shimmer placeholder until the first page arrives. onCreateView builds
 * the views, reads the user from the session and requests the first page with an empty cursor.
 * GetCurrentBookingServiceVolley sends the GET, and on success parses the "cursor" and "past" JSON
 * fields and passes them to renderHistoryList, which appends the trips to both the fragment's list
 * and the adapter and stores the next cursor. Row callbacks open detail, invoice, rebook or
 * payment flows, and onActivityResult puts an updated trip back into the row recorded in
 * selectedPos.
 */
package net.mellefen.app.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Request
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap
import net.mellefen.app.R
import net.mellefen.app.activity.CompletedTripActivity
import net.mellefen.app.activity.HomeVehicleEditActivity
import net.mellefen.app.activity.InvoiceActivity
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.adapter.MyTripsPastTabAdapterItem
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
 * Acts as the adapter's load-more and row-click listener and as a swipe-refresh listener, so all
 * list interaction is handled in this fragment.
 */
class MyTripsPastFragment : Fragment(), MyTripsPastTabAdapterItem.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, MyTripsPastTabAdapterItem.OnItemClickListener {
    private val TAG = "MyTripsPastFragment"
    private var historyRecyclerView: RecyclerView? = null
    private var myTripsPastTabAdapterItem: MyTripsPastTabAdapterItem? = null
    /**
     * Holds every trip rendered so far, in the order the pages arrived. The click handlers and
     * onActivityResult use adapter positions as indexes into it, so it has to list the same items
     * in the same order as the adapter.
     */
    private val myTripsModelArrayList = ArrayList<MyTripsModel>()
    private var swipeRefresh: SwipeRefreshLayout? = null
    private val singletonObject: SingletonObject
    /**
     * Stays empty until the first non-empty page is rendered. Empty means "first page" both for
     * the URL and for the shimmer and recycler visibility handling.
     */
    private var cursorString = ""
    private var noBookingLayout: LinearLayout? = null
    private var emptyTruckImg: ImageView? = null
    private var userDTO: UserDTO? = null
    private var sessionManager: SessionManager? = null
    private var mShimmerViewContainer: ShimmerFrameLayout? = null
    /**
     * Written by onItemClick and onPayButtonClick. A PAY_REQUEST_CODE result replaces the row at
     * this index.
     */
    private var selectedPos: Int = 0
    private var progressLayout: LinearLayout? = null
    private var myTripsPastFragment: MyTripsPastFragment? = null

    /**
     * Only the isPaytmLoggedInFromSummary flag is read from this shared object, inside
     * onActivityResult.
     */
    init {
        singletonObject = SingletonObject.singletonObject
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mytrips_past, container, false)
        Utility.callCleverTapPush(requireActivity(), MellefenConst.PAST_TRIPS_LIST_SCREEN)
        myTripsPastFragment = this
        init(view)
        // The session has to be loaded before the first request, because callCurrentBookingService
        // reads the token through userDTO!!.
        sessionManager = SessionManager(requireActivity())
        userDTO = sessionManager!!.userDetails
        // With an empty cursor the request goes to the first-page URL and keeps the shimmer
        // visible.
        callCurrentBookingService(cursorString)
        return view
    }

    private fun init(view: View) {
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container)
        // The recycler starts hidden here and is only shown in onPostExecute once the first
        // response arrives, so the shimmer is the only content until then.
        mShimmerViewContainer!!.startShimmer()
        noBookingLayout = view.findViewById(R.id.noBookingLayout)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        historyRecyclerView = view.findViewById(R.id.recycler_history)
        historyRecyclerView!!.visibility = View.GONE
        val mLayoutManager = LinearLayoutManager(activity)
        historyRecyclerView!!.layoutManager = mLayoutManager
        historyRecyclerView!!.setHasFixedSize(true)
        // The adapter is given this fragment, which implements its load-more listener, so
        // onLoadMore is triggered through it.
        myTripsPastTabAdapterItem = MyTripsPastTabAdapterItem(requireActivity(), this)
        myTripsPastTabAdapterItem!!.setLinearLayoutManager(mLayoutManager)
        myTripsPastTabAdapterItem!!.setRecyclerView(historyRecyclerView!!)
        myTripsPastTabAdapterItem!!.setOnItemClickListener(this)
        historyRecyclerView!!.adapter = myTripsPastTabAdapterItem
        swipeRefresh!!.isRefreshing = false
        historyRecyclerView!!.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL_LIST))
        Log.d(TAG, "this is historylist $myTripsModelArrayList")
        emptyTruckImg = view.findViewById(R.id.emptyTruckImg)
    }

    /**
     * Trips are added to myTripsModelArrayList before the branch, so the empty check below sees
     * the running total. For example, a first page of 0 trips leaves the total at 0 and shows
     * noBookingLayout. A later page of 0 trips while 10 are already shown falls to the else branch
     * and only hides the footer.
     */
    private fun renderHistoryList(list: ArrayList<MyTripsModel>, cursorStringFromServer: String) {
        Log.d("renderHistoryList", "recordAva: " + list.size)

        myTripsModelArrayList.addAll(list)
        when {
            list.size > 0 -> {
                // A non-empty cursor means this is a further page of an already shown list
                if (!cursorString.equals("", ignoreCase = true)) {
                    // For a follow-up page, the footer spinner is hidden, the page is appended and
                    // the loading flag is cleared, so a later scroll can ask for more.
                    myTripsPastTabAdapterItem!!.setProgressMore(false)
                    myTripsPastTabAdapterItem!!.addItemMore(list)
                    myTripsPastTabAdapterItem!!.setMoreLoading(false)
                    myTripsPastTabAdapterItem!!.notifyDataSetChanged()
                } else {
                    myTripsPastTabAdapterItem!!.addAll(list)
                }
                // The cursor only advances after a non-empty page. After an empty page the next
                // load-more sends the same cursor again.
                cursorString = cursorStringFromServer
            }
            myTripsModelArrayList.size == 0 -> {
                noBookingLayout!!.visibility = View.VISIBLE
                historyRecyclerView!!.visibility = View.GONE
            }
            else -> {
                Log.d("renderHistoryList", "inisde : " + list.size)
                myTripsPastTabAdapterItem!!.setProgressMore(false)
            }
        }
    }

    /**
     * Handles two request codes. PAY_REQUEST_CODE swaps the returned trip into selectedPos in both
     * lists and then refreshes MainActivity's wallet balance or menu. INTENT_HOME_EDIT_REBOOK_REQ
     * only reloads the menu when the Paytm-from-summary flag is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $requestCode")
        val context = context
        if (requestCode == MellefenConst.PAY_REQUEST_CODE) {
            // The result is used only when the intent actually carries a serialized trip.
            // Otherwise the row and the menu are left unchanged.
            if (data != null && data.hasExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) && data.extras!!.getSerializable(MellefenConst.INTENT_MY_TRIPS_MODEL) != null) {
                val myTripsModel = data.getSerializableExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) as MyTripsModel
                if (myTripsModelArrayList.size > 0) {
                    myTripsModelArrayList[selectedPos] = myTripsModel
                    myTripsPastTabAdapterItem!!.setUpdatedModel(selectedPos, myTripsModel)
                    historyRecyclerView!!.invalidate()
                    // A Paytm payment refreshes the wallet balance. Otherwise a Paytm login from
                    // the summary reloads the menu. The separate INTENT_PAYMENT_DONE check below
                    // can reload the menu as well.
                    if (data.hasExtra(MellefenConst.INTENT_PAYTM_PAYMENT_DONE) && data.getBooleanExtra(MellefenConst.INTENT_PAYTM_PAYMENT_DONE, false)) {
                        if (context is MainActivity) {
                            context.callGetUpdatedWalletBalance()
                        }
                    } else if (singletonObject.isPaytmLoggedInFromSummary && context is MainActivity) {
                        context.reloadMenu()
                    }
                    if (data.hasExtra(MellefenConst.INTENT_PAYMENT_DONE) && data.getBooleanExtra(MellefenConst.INTENT_PAYMENT_DONE, false)) {
                        if (context is MainActivity) {
                            context.reloadMenu()
                        }
                    }
                }
            }
        } else if (requestCode == MellefenConst.INTENT_HOME_EDIT_REBOOK_REQ) {
            if (singletonObject.isPaytmLoggedInFromSummary && context is MainActivity) {
                context.reloadMenu()
            }
        }
    }

    /**
     * Sends no request. It only clears the refresh spinner 2000 ms later, on a Handler bound to
     * the calling thread's looper.
     */
    override fun onRefresh() {
        Log.d("MainActivity_", "onRefresh")

        Handler().postDelayed({ swipeRefresh!!.isRefreshing = false }, 2000)
    }

    /**
     * Shows the footer spinner before requesting the page that follows the stored cursor.
     * renderHistoryList or the failure branch of onPostExecute hides it again.
     */
    override fun onLoadMore() {
        Log.d("MainActivity_", "onLoadMore")
        myTripsPastTabAdapterItem!!.setProgressMore(true)
        callCurrentBookingService(cursorString)
    }

    /**
     * The auth token goes in a header. The body parameters stay empty because the page is chosen
     * only by the cursor query string.
     */
    private fun callCurrentBookingService(cursorString: String) {
        val headerParams = HashMap<String, String>()
        headerParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        headerParams["Accept"] = "*/*"
        val params = HashMap<String, String>()
        GetCurrentBookingServiceVolley(context, headerParams, params, cursorString).executeHeader()
    }

    /**
     * Remembers the row so that the trip returned under PAY_REQUEST_CODE can replace it.
     */
    override fun onItemClick(view: View, position: Int) {
        selectedPos = position
        val myTripsModel = myTripsModelArrayList[position]

        val myTripsIntent = Intent(activity, CompletedTripActivity::class.java)
        myTripsIntent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel)
        startActivityForResult(myTripsIntent, MellefenConst.PAY_REQUEST_CODE)
    }

    override fun onInvoiceClick(view: View, position: Int) {
        val model = myTripsModelArrayList[position]
        val intent = Intent(activity, InvoiceActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, model)
        startActivity(intent)
    }

    /**
     * Opens the vehicle edit screen in rebook mode. Its result only triggers the optional menu
     * reload in onActivityResult.
     */
    override fun onRebookClick(view: View, position: Int) {
        val myTripsModel = myTripsModelArrayList[position]
        val myTripsIntent = Intent(activity, HomeVehicleEditActivity::class.java)
        myTripsIntent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel)
        myTripsIntent.putExtra(MellefenConst.INTENT_FROM_REBOOK, true)
        myTripsIntent.putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_REBOOK2)
        startActivityForResult(myTripsIntent, MellefenConst.INTENT_HOME_EDIT_REBOOK_REQ)
    }

    /**
     * Records the row and hands the trip to the host's payment flow. The cast requires the host
     * activity to be MainActivity.
     */
    override fun onPayButtonClick(view: View, position: Int) {
        selectedPos = position
        val myTripsModel = myTripsModelArrayList[position]
        (activity as MainActivity).pastBookingPayButtonClick(myTripsModel)
    }

    /**
     * Each request keeps the cursor it was created with in cursorStr, separate from the fragment's
     * cursorString, which may change while the request is running.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class GetCurrentBookingServiceVolley(private val context: Context?, private val hParams: HashMap<String, String>, private val params: HashMap<String, String>, private val cursorStr: String) : Volley() {

        /**
         * The shimmer is shown only for a first-page request and only while the host activity is
         * not finishing. The cast assumes the context is an Activity.
         */
        override fun onPreExecute() {
            if (context != null) {
                if (!(context as Activity).isFinishing) {
                    if (cursorStr.equals("", ignoreCase = true)) {
                        mShimmerViewContainer!!.startShimmer()
                        mShimmerViewContainer!!.visibility = View.VISIBLE
                    }


                }
            }
        }

        /**
         * An empty cursor requests URL_MY_TRIPS_PAST as it is. A cursor such as "c1" is appended
         * as "?cursor=c1" before getV5Url builds the full address.
         */
        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setHeaderParams(hParams)
            setParams(params)
            if (cursorStr.equals("", ignoreCase = true))
                setUrl(Utility.getV5Url(context, MellefenConst.URL_MY_TRIPS_PAST))
            else
                setUrl(Utility.getV5Url(context, MellefenConst.URL_MY_TRIPS_PAST + "?cursor=" + cursorStr))

            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        /**
         * Returns early when the host is finishing or destroyed, or when the fragment is detached,
         * because getString and the view fields below need an attached fragment.
         */
        override fun onPostExecute(statusCode: Int, result: String?) {
            if (context != null && context is Activity) {
                if ((context as Activity).isFinishing || (context as Activity).isDestroyed) {
                    return
                }
            }
            if (!isAdded) {
                return
            }
            try {
                // Tests the fragment's cursorString, not this request's cursorStr, so the recycler
                // is revealed and the shimmer stopped on every response until a non-empty page has
                // been rendered.
                if (cursorString.equals("", ignoreCase = true)) {
                    historyRecyclerView!!.visibility = View.VISIBLE
                    mShimmerViewContainer!!.stopShimmer()
                    mShimmerViewContainer!!.visibility = View.GONE
                }
            } catch (e: Exception) {
            }


            Log.d(TAG, "result: $result")
            // When a follow-up page fails, the footer and the loading flag are cleared so the
            // spinner does not stay on screen.
            if (statusCode != MellefenConst.SERVICE_VOLLEY_200 && !cursorStr.equals("", ignoreCase = true)) {
                myTripsPastTabAdapterItem!!.setProgressMore(false)
                myTripsPastTabAdapterItem!!.setMoreLoading(false)
            }
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    // A missing "cursor" or "past" key or malformed JSON throws, and the catch
                    // shows a generic error toast instead of rendering anything.
                    val jsonObject = JSONObject(result)
                    val cursorFromServer = jsonObject.getString("cursor")
                    val past = jsonObject.getString("past")
                    val myTripsModelList = Gson().fromJson<ArrayList<MyTripsModel>>(past, object : TypeToken<ArrayList<MyTripsModel>>() {

                    }.type)
                    Log.d(TAG, "myTripsModelList: " + myTripsModelList.size)
                    renderHistoryList(myTripsModelList, cursorFromServer)
                } catch (e: Exception) {
                    Utility.displayToast(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    e.printStackTrace()
                }


            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                // Each status code gets its own message. A 403 also ends the session through
                // sessionLogout.
                Utility.displayToast(context, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(context, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(context!!)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(context, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (result != null && !result.equals("", ignoreCase = true)) {
                // For any other status, a non-empty response body is shown to the user as it is.
                Utility.displayToast(context, result, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(context, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }


    }


}
