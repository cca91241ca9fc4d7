/*
 * Shows the signed-in user's order history as a paged list and lets the user pay for an order or
 * open its details. onCreate wires the RecyclerView and adapter, then getMyOrders starts a
 * GetMyOrdersSummary request, and renderHistoryList merges each page into myOrderList and the
 * adapter. The `next` field is the paging cursor that those three share, and every full refresh
 * resets it to 0 before calling getMyOrders(0, true). Payments go through PaymentCall or, for
 * PayFast, through PaymentSuccessService. Results from other screens arrive in onActivityResult,
 * and a success from either path reloads the first page.
 */
package net.mellefen.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.mellefen.app.R
import net.mellefen.app.adapter.MyOrdersAdapter
import net.mellefen.app.dto.CashFreeResponseModel
import net.mellefen.app.dto.MyOrderDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.PaymentCall
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

import org.json.JSONObject

class MyOrdersActivity : AppCompatActivity(),
    MyOrdersAdapter.OnLoadMoreListener,
    MyOrdersAdapter.OnItemClickListener, PaymentCall.PaymentStatus {

    private lateinit var back: ImageView
    private lateinit var userDTO: UserDTO
    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var sessionManager: SessionManager
    private lateinit var mShimmerViewContainer: ShimmerFrameLayout
    /**
     * Set from the launching intent; it decides whether closing this screen goes to MainActivity
     * or simply finishes.
     */
    private var isFromConfirmation = false
    private lateinit var noBookingLayout: LinearLayout
    /**
     * Paging cursor: 0 means the first page, and after each non-empty page it holds the "next"
     * value the server returned. renderHistoryList reads it before updating it, so it is still the
     * offset that was requested.
     */
    private var next: Int = 0
    /**
     * Created once in onCreate and used for the Paytm, wallet and CashFree payment paths and for
     * the CashFree result.
     */
    private var paymentCall: PaymentCall? = null
    private lateinit var myOrderAdapter: MyOrdersAdapter
    /**
     * Order picked in makePayment; onPayFastSuccess and the ACCOUNT_PAYMENT_ACT result read it
     * later.
     */
    private var selectedMyOrderModel: MyOrderDTO? = null
    private lateinit var emptyTruckImg: ImageView
    /**
     * At most one loading dialog is referenced at a time; showProgressPopup dismisses any previous
     * one before replacing it.
     */
    private var progressDialog: AlertDialog? = null

    // Orders loaded so far; filled in renderHistoryList.
    private val myOrderList = ArrayList<MyOrderDTO>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_sale_myorders)
        Utility.callCleverTapPush(this, MellefenConst.STORE_FRONT_MYORDER_SCREEN)
        sessionManager =
            SessionManager(this)
        // Throws if the session holds no user, so this screen expects the user to be signed in.
        userDTO = sessionManager.userDetails!!

        back = findViewById(R.id.iv_toolbar_back)
        isFromConfirmation = intent.getBooleanExtra(MellefenConst.KEY_CONFIRMED_BOOKING, false)

        paymentCall =
            PaymentCall(this, this, Bundle())
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container)
        mShimmerViewContainer.startShimmer()
        noBookingLayout = findViewById(R.id.noBookingLayout)
        historyRecyclerView = findViewById(R.id.recycler_history)
        // Kept hidden behind the shimmer until the first page arrives; onPostExecute makes it
        // visible.
        historyRecyclerView.visibility = View.GONE

        val mLayoutManager = LinearLayoutManager(this)
        historyRecyclerView.layoutManager = mLayoutManager
        historyRecyclerView.setHasFixedSize(true)

        myOrderAdapter =
            MyOrdersAdapter(this, this)
        myOrderAdapter.setLinearLayoutManager(mLayoutManager)
        myOrderAdapter.setRecyclerView(historyRecyclerView)
        myOrderAdapter.setOnItemClickListener(this)
        historyRecyclerView.adapter = myOrderAdapter

        emptyTruckImg = findViewById(R.id.emptyTruckImg)
        // Initial load with cursor 0 and no refresh, so the shimmer path is used instead of the
        // progress dialog.
        getMyOrders(next, false)
        back.setOnClickListener { callClose() }
    }

    private fun callClose() {
        // When opened after a confirmed booking, back starts MainActivity with the same flag set,
        // instead of only finishing.
        if (isFromConfirmation) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra(
                MellefenConst.KEY_CONFIRMED_BOOKING, true
            )
            startActivity(intent)
        } else
            finish()
    }

    override fun onBackPressed() {
        callClose()
    }


    /**
     * Sends the session token as a header and leaves the rest to GetMyOrdersSummary. isRefersh
     * picks the loading UI: true shows a blocking dialog, and false shows the shimmer.
     */
    private fun getMyOrders(next: Int, isRefersh: Boolean) {

        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken
        hParams["Accept"] = "*/*"

        GetMyOrdersSummary(this, hParams, next, isRefersh).executeHeader()
    }


    /**
     * One paged fetch of the order list. Its own `next` parameter shadows the activity field, so
     * the URL uses the value passed in, while renderHistoryList reads the activity field.
     */
    inner class GetMyOrdersSummary(
        private val context: Context,
        hParam: HashMap<String, String>,
        private val next: Int,
        private val isRefersh: Boolean
    ) : Volley() {

        private val hParams: Map<String, String> = hParam


        override fun onPreExecute() {
            // The same isRefersh flag picks the indicator to hide in onPostExecute, so the two
            // branches must stay paired.
            if (isRefersh) {
                showProgressPopup()
            } else {
                mShimmerViewContainer.startShimmer()
                mShimmerViewContainer.visibility = View.VISIBLE
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.GET)
            // The first page omits the query string. For example, with next = 20 the path becomes
            // URL_SHIPMENT_MYORDERS + "?next=20".
            if (next == 0)
                setUrl(Utility.getV5Url(context, MellefenConst.URL_SHIPMENT_MYORDERS))
            else
                setUrl(
                    Utility.getV5Url(
                        context,
                        "${MellefenConst.URL_SHIPMENT_MYORDERS}?next=${next}"
                    )
                )
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(com.android.volley.Request.Priority.IMMEDIATE)

        }

        override fun onPostExecute(statusCode: Int, response: String?) {

            Log.d(TAG, "onPostExecute:result $response")

            // A refresh hides the dialog. Otherwise only the first page swaps the shimmer for the
            // list, because later pages use the adapter's own loading footer.
            if (isRefersh) {
                hideProgressBar()
            } else {
                try {
                    if (next == 0) {
                        historyRecyclerView.visibility = View.VISIBLE
                        mShimmerViewContainer.stopShimmer()
                        mShimmerViewContainer.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }
            }

            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {

                try {

                    // The body is expected to hold an int "next" and a "result" string containing
                    // a JSON array. Gson needs the TypeToken because the list's element type is
                    // erased at runtime. If parsing fails, the trace is printed and the list and
                    // cursor stay unchanged.
                    val obj = JSONObject(response!!)
                    val nextFromServer = obj.getInt("next")
                    val historyResultString = obj.getString("result")

                    val listType = object : TypeToken<ArrayList<MyOrderDTO>>(){}.type
                    val list: ArrayList<MyOrderDTO> =
                        Gson().fromJson(historyResultString, listType)
                    renderHistoryList(list, nextFromServer)
                } catch (e: Exception) {
                    e.printStackTrace()

                }


            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                // Status 000 is treated as no connection: the screen closes and a toast explains
                // why.
                finish()
                Utility.displayToast(
                    this@MyOrdersActivity,
                    getString(R.string.cant_reach_server),
                    Toast.LENGTH_LONG
                )

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(
                    this@MyOrdersActivity,
                    getString(R.string.invalid_session),
                    Toast.LENGTH_LONG
                )

                // An invalid session clears the stored user before the login screen opens.
                sessionManager.logoutUser()
                val intent = Intent(this@MyOrdersActivity, LoginActivity::class.java)
                startActivity(intent)

            } else {
                // For other status codes, the server's "message" is preferred, then
                // "non_field_errors", then a generic text. An empty body shows the status code
                // with a server-error text. In every case the screen then finishes.
                if (response != null && !(response == "")) {
                    try {
                        val obj = JSONObject(response)
                        var errorMsg: String? = getString(R.string.something_went_wrong)

                        if (obj.has("message"))
                            errorMsg = obj.getString("message")
                        else if (obj.has("non_field_errors"))
                            errorMsg = obj.getString("non_field_errors")
                        Utility.displayToast(
                            this@MyOrdersActivity,
                            errorMsg!!,
                            Toast.LENGTH_LONG
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }

                } else
                    Utility.displayToast(
                        this@MyOrdersActivity,
                        "$statusCode " + getString(R.string.server_error),
                        Toast.LENGTH_LONG
                    )

                finish()
            }
        }
    }

    /**
     * Merges one page into myOrderList and the adapter. A non-empty page advances the cursor. An
     * empty page either shows the empty-state layout, when nothing was ever loaded, or only hides
     * the load-more footer. Example: the first call (next 0) returns 10 items with next 10, so the
     * cursor becomes 10. A later page at 10 returning nothing leaves the cursor at 10 and hides
     * the footer.
     */
    private fun renderHistoryList(list: ArrayList<MyOrderDTO>, nextFromServer: Int) {

        Log.d("renderHistoryList", "recordAva: " + list.size)
        // The activity field is still the requested offset here, so a first-page load or a refresh
        // replaces the cached orders instead of appending to them.
        if (next == 0) myOrderList.clear()
        myOrderList.addAll(list)
        if (list.size > 0) {
            // Later pages: hide the footer, append, clear the adapter's loading flag so onLoadMore
            // can fire again, then redraw.
            if (next != 0) {
                with(myOrderAdapter) {
                    setProgressMore(false)
                    addItemMore(list)
                    setMoreLoading(false)
                    notifyDataSetChanged()
                }

            } else
                myOrderAdapter.addAll(list)
            // Advanced only when items arrived, so an empty page leaves the cursor where it was.
            next = nextFromServer
        } else {
            //History is not available
            if (myOrderList.size == 0) {
                noBookingLayout.visibility = View.VISIBLE
                historyRecyclerView.visibility = View.GONE
            } else {
                android.util.Log.d("renderHistoryList", "inisde : " + list.size)

                myOrderAdapter.setProgressMore(false)
            }
        }
    }

    /**
     * Adapter callback near the end of the list: shows the footer and requests the page at the
     * current cursor.
     */
    override fun onLoadMore() {
        myOrderAdapter.setProgressMore(true)
        getMyOrders(next, false)
    }


    override fun makePayment(view: View, position: Int) {

        // The position indexes myOrderList, and the chosen order is kept for the payment results
        // that arrive later.
        selectedMyOrderModel = myOrderList[position]
        showPaymentPopup(selectedMyOrderModel!!)
    }

    override fun showOrderDetails(position: Int) {
        val intent = Intent(this, OrderDetailsActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_ORDER_DTO, myOrderList[position])
        // Request code 101 is matched in onActivityResult, where RESULT_OK reloads the list from
        // the first page.
        startActivityForResult(intent, 101)

    }

    /**
     * Method to show payment pop-up containing available payment methods.
     */
    private fun showPaymentPopup(myOrderModel: MyOrderDTO) {

        val mInflater = layoutInflater
        val dialogLayout = mInflater.inflate(R.layout.payment_popup, null)

        val dialog = AlertDialog.Builder(
            this, R.style.AlertDialogTheme
        )
            .setView(dialogLayout)
            .create()
        dialog.show()

        val paytmLayout = dialogLayout.findViewById<RelativeLayout>(R.id.paytmLayout)
        val paytmLayoutWallet = dialogLayout.findViewById<RelativeLayout>(R.id.paytmLayoutWallet)
        val paytmBalanceText = dialogLayout.findViewById<TextView>(R.id.paytmBalanceText)
        val mellefenWalletLayout = dialogLayout.findViewById<RelativeLayout>(R.id.mellefenWallet)
        val bWalletText = dialogLayout.findViewById<TextView>(R.id.bWalletBalanceText)

        // A saved Paytm login shows the wallet option with the stored balance, and otherwise the
        // plain Paytm option. Both start the same Paytm payment.
        if (sessionManager.isPaytmLoggedIn) {
            val paytmDTO = sessionManager.paytmWalletBalanceDTO

            paytmBalanceText.text = getString(R.string.Rs) + paytmDTO!!.totalBalance
            paytmLayoutWallet.visibility = View.VISIBLE
            paytmLayout.visibility = View.GONE

            paytmLayoutWallet.setOnClickListener {
                // Each option closes the dialog before handing the order number and total payable
                // to paymentCall.
                dialog.dismiss()
                paymentCall?.callPaytmPay(myOrderModel.number, myOrderModel.total_payable)
            }
        } else {
            paytmLayoutWallet.visibility = View.GONE
            paytmLayout.visibility = View.VISIBLE

        }

        paytmLayout.setOnClickListener {
            dialog.dismiss()
            paymentCall?.callPaytmPay(myOrderModel.number, myOrderModel.total_payable)
        }

        bWalletText.text = getString(R.string.Rs) + userDTO.wallet_available_balance

        mellefenWalletLayout.setOnClickListener {
            dialog.dismiss()
            paymentCall?.callWalletPay(myOrderModel.number, myOrderModel.total_payable)
        }

        val other = dialogLayout.findViewById<View>(R.id.otherButton) as Button
        other.setOnClickListener {
            dialog.dismiss()
            // The "other" button requests a CashFree token; the CashFree result returns later
            // through the final branch of onActivityResult.
            paymentCall?.callGetCFToken(myOrderModel.number, myOrderModel.total_payable)
        }

        paytmLayout.visibility = View.GONE
        paytmLayoutWallet.visibility = View.GONE
        mellefenWalletLayout.visibility = View.GONE
    }

    /**
     * Reports a completed PayFast payment to the server using the selected order and the user's
     * contact details.
     */
    private fun onPayFastSuccess() {

        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = userDTO.userAutoToken

        val params = HashMap<String, String>()
        // If no order is selected, the safe call yields null and toString() produces the text
        // "null".
        params[MellefenConst.PAYFAST_AMOUNT] = selectedMyOrderModel?.total_payable.toString()
        params[MellefenConst.PAYFAST_ITEM_NAME] = selectedMyOrderModel?.number.toString()
        params[MellefenConst.PAYFAST_CELL_NUMBER] =
            Utility.getValidMobileNumber(userDTO.phoneNum)
        params[MellefenConst.PAYFAST_EMAIL] = userDTO.emailId
        params[MellefenConst.PAYFAST_NAME] = userDTO.userName

        PaymentSuccessService(
            params, hParams, this,
            Utility.getPaymentUrl(this, MellefenConst.PAYFAST_API_URL)
        ).execute()
    }

    /**
     * POSTs the PayFast details with the session token header. On a true "status" it resets the
     * cursor and reloads the first page behind a progress dialog.
     */
    private inner class PaymentSuccessService(
        params: HashMap<String, String>,
        hparams: HashMap<String, String>,
        private val context: Context,
        private val requestUrl: String
    ) : Volley() {

        private val params: Map<String, String> = params
        private val hparams: Map<String, String> = hparams

        /**
         * Starts no indicator of its own; the hideProgressBar call in onPostExecute does nothing
         * when no dialog is showing.
         */
        override fun onPreExecute() {

        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hparams)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(com.android.volley.Request.Priority.IMMEDIATE)
        }

        override fun onPostExecute(statusCode: Int, response: String?) {

            hideProgressBar()

            Log.d(TAG, "Response from PaymentSuccess service: $response")
            Log.d(TAG, "Status code from PaymentSuccess service: $statusCode")

            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {

                try {
                    val `object` = JSONObject(response)
                    // A 200 reply can still report failure through the boolean status field, which
                    // gets its own toast.
                    if (`object`.getBoolean(MellefenConst.STATUS)) {
                        Utility.displayToast(
                            context, context.getString(R.string.payment_success),
                            Toast.LENGTH_LONG
                        )

                        next = 0
                        getMyOrders(0, true)

                    } else {
                        Utility.displayToast(
                            context, context.getString(R.string.payment_failed),
                            Toast.LENGTH_LONG
                        )
                    }

                } catch (e: Exception) {
                    Utility.displayToast(
                        context, context.getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    )
                    e.printStackTrace()
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(
                    this@MyOrdersActivity,
                    getString(R.string.cant_reach_server), Toast.LENGTH_SHORT
                )

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(
                    this@MyOrdersActivity,
                    getString(R.string.invalid_session), Toast.LENGTH_SHORT
                )
                // Here a 403 ends the session through Utility.sessionLogout, while the list
                // request handles a 401 itself.
                Utility.sessionLogout(this@MyOrdersActivity)

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(
                    this@MyOrdersActivity,
                    getString(R.string.server_error), Toast.LENGTH_SHORT
                )
            } else {
                // Any other status shows the raw response body as the toast text, or a
                // server-error text when the body is empty.
                if (response == null || response == "") {
                    Utility.displayToast(
                        this@MyOrdersActivity,
                        getString(R.string.server_error), Toast.LENGTH_SHORT
                    )
                } else
                    Utility.displayToast(this@MyOrdersActivity, response, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * PaymentStatus callback from PaymentCall: the cursor is always reset, but the list reloads
     * only on success.
     */
    override fun responseCall(success: Boolean, bundle: Bundle) {
        next = 0
        if (success) {
            getMyOrders(0, true)
        }
    }

    private fun showProgressPopup() {

        if (progressDialog != null)
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()

        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.loading_dialog, null)

        dialogView.findViewById<TextView>(R.id.loading_msg).text = getString(R.string.please_wait)
        builder.setView(dialogView)
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog!!.show()
    }

    private fun hideProgressBar() {
        // Skips dismissing once the activity is finishing or destroyed, since a late network reply
        // can arrive after the window is gone.
        if (isFinishing || isDestroyed) return
        if (progressDialog != null)
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from order details with RESULT_OK means the order changed, so the list is
        // fetched again from offset 0.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                next = 0
                getMyOrders(0, true)
            }

        } else if (requestCode == MellefenConst.PAYFAST_REQUEST_CODE) {
            // PayFast counts as paid only with RESULT_OK and the success extra present; anything
            // else shows a failure toast.
            if (resultCode == RESULT_OK && data != null && data.hasExtra(MellefenConst.INTENT_PAYFAST_SUCCESS))
                onPayFastSuccess()
            else
                Utility.displayToast(this, getString(R.string.payment_failed), Toast.LENGTH_SHORT)

        } else if (requestCode == MellefenConst.ACCOUNT_PAYMENT_ACT) {

            if (resultCode == RESULT_OK)
                // A successful account step reopens the payment options for the same selected
                // order.
                showPaymentPopup(selectedMyOrderModel!!)
            else
                Utility.displayToast(this, getString(R.string.payment_failed), Toast.LENGTH_SHORT)

        } else {
            Log.d(TAG, getString(R.string.unknow_request_code))
            super.onActivityResult(requestCode, resultCode, data)
            // Any other request code that returns RESULT_OK with extras is treated as a CashFree
            // result. The string extras are logged, and the nine named fields are copied into a
            // CashFreeResponseModel that is passed to paymentCall.
            if (resultCode == RESULT_OK && data != null) {

                val extras = data.extras

                if (extras != null) {
                    for (key in extras.keySet()) {
                        if (extras.getString(key) != null) {
                            Log.d(TAG, "$key : " + extras.getString(key))
                        }
                    }

                    val cfs = CashFreeResponseModel()
                    cfs.orderAmount = extras.getString(MellefenConst.CF_ORDER_AMT)
                    cfs.orderId = extras.getString(MellefenConst.CF_ORDER_ID)
                    cfs.paymentMode = extras.getString(MellefenConst.CF_PAYMENT_MODE)
                    cfs.referenceId = extras.getString(MellefenConst.CF_REF_ID)
                    cfs.signature = extras.getString(MellefenConst.CF_SIGNATURE)
                    cfs.txMsg = extras.getString(MellefenConst.CF_TXMSG)
                    cfs.txStatus = extras.getString(MellefenConst.CF_TXSTATUS)
                    cfs.txTime = extras.getString(MellefenConst.CF_TXTIME)
                    cfs.type = extras.getString(MellefenConst.CF_TYPE)

                    paymentCall!!.onCashFreeSuccess(cfs)

                }
            }

        }
    }

        companion object {


            /**
             * Log tag used by the activity and its inner request classes.
             */
            private const val TAG = "StoreFrontMyOrdersActivity"
        }
    }
