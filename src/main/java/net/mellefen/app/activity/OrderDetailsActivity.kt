/*
 * Shows one order's details, fetched from the server, and lets the user rate items, open a review
 * screen, email the invoice or cancel the order. onCreate reads the order passed in the launching
 * intent and the session user, sets up three lists, then starts the details request. Each server
 * call is an inner Volley subclass: setParamsAndUrl supplies headers, body, method and URL, and
 * onPostExecute handles the status code and reply. The details reply fills orderDetailsDTO and
 * wires the rating, cancel and invoice buttons, so those actions rely on it having loaded first.
 * Reviews return through onActivityResult and update the chosen order line in place.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.google.gson.Gson
import net.mellefen.app.MyApplication
import net.mellefen.app.R
import net.mellefen.app.adapter.OrderDetailsBoughtItemsRecyclerViewAdapter
import net.mellefen.app.adapter.PriceBreakupAdapter
import net.mellefen.app.adapter.TrackOrderAdapter
import net.mellefen.app.databinding.ActivityOrderDetailsBinding
import net.mellefen.app.dto.MyOrderDTO
import net.mellefen.app.dto.OrderDetailsDTO
import net.mellefen.app.dto.OrderlinesItem
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility
import org.json.JSONObject

/**
 * Status codes are handled the same way by all four requests: success, unreachable server (000),
 * expired session (401), and any other code, whose JSON body may hold a message. The handling
 * differs in what happens on success and in whether the screen closes.
 */
class OrderDetailsActivity : AppCompatActivity(){
    private lateinit var binding : ActivityOrderDetailsBinding
    /**
     * Read from the launching intent. It must be non-null, because the details URL, rating,
     * invoice and cancel calls all read its id or number with !!.
     */
    var orderDto : MyOrderDTO? = null
    private var itemAdapter : OrderDetailsBoughtItemsRecyclerViewAdapter? = null
    /**
     * Order line whose review screen is open. It is set just before OrderRatingActivity starts and
     * read when that screen returns its result.
     */
    internal var reviewOrderlineItem: OrderlinesItem? = null
    private var userDTO: UserDTO? = null
    private var sessionManager: SessionManager? = null
    /**
     * Parsed details reply. It stays null until the details request succeeds, and cancelOrder
     * reads its apiKey.
     */
    private var orderDetailsDTO : OrderDetailsDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivToolbarBack.setOnClickListener{
            finish()
        }

        // A missing extra leaves orderDto null. The screen still builds, but getOrderDetails then
        // throws when it builds the URL.
        orderDto = intent.getSerializableExtra(MellefenConst.INTENT_ORDER_DTO) as MyOrderDTO?

        sessionManager = SessionManager(this)
        // The stored user must be present, since every request reads its userAutoToken with !!.
        userDTO = sessionManager!!.userDetails

        // Set from the intent's order before the server reply arrives. A null order shows the text
        // "null".
        binding.tvTotalPayable.text = "${orderDto?.total_payable}"

        // The tracking timeline scrolls sideways, while the item and price lists run top to
        // bottom.
        binding.recyclerViewTrackOrder.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewTrackOrder.isNestedScrollingEnabled = false

        binding.recyclerViewCartItems.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewCartItems.isNestedScrollingEnabled = false

        binding.recyclerViewItemPrice.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewItemPrice.isNestedScrollingEnabled = false

        // The request is started last, so the lists already have layout managers when the reply
        // assigns their adapters.
        getOrderDetails()
    }

    private fun getOrderDetails(){
        val hParam = HashMap<String, String>()
        // Each request sends the user's token under KEY_TOKEN and accepts any reply type.
        hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        hParam["Accept"] = "*/*"

        val getOrderDetailsSummary = GetOrderDetailsSummary(this,hParam)
        getOrderDetailsSummary.executeHeader()
    }


    /**
     * Builds the form for one product's star rating and posts it. Any review text already on the
     * line is sent as the remark. Example: rating 4 for product 17 on order 42 sends rating "4",
     * product id "17" and order id "42", with an empty title.
     */
    internal fun submitRating(item: OrderlinesItem, rating: Int) {
        val hParam = HashMap<String, String>()
        hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        hParam["Accept"] = "*/*"

        val params = HashMap<String, String?>()
        params[MellefenConst.KEY_APP_VERSION] = Utility.getAppVersionName(MyApplication.instance!!.applicationContext)
        params[MellefenConst.KEY_TITLE] = ""
        params[MellefenConst.KEY_ORDER_ID] = orderDto!!.id.toString()
        params[MellefenConst.KEY_RATING] = rating.toString()
        params[MellefenConst.KEY_REMARK] = item.rating?.body ?: ""
        // The version code is sent as text beside the version name, so the server gets both.
        params[MellefenConst.KEY_APP_CODE] = java.lang.String.valueOf(Utility.getAppVersionCode(MyApplication.instance!!.applicationContext))
        params[MellefenConst.KEY_PRODUCT_ID] = item.productId.toString()

        val submitRating = SubmitRating(this, hParam, params)
        submitRating.executeHeader()
    }

    /**
     * Loads the full order. On success it fills the views and adapters. On failure it shows a
     * message and, except after a 401, closes the screen.
     */
    internal inner class GetOrderDetailsSummary : Volley {
        private val hParam: HashMap<String, String>
        private val context: Context

        constructor(activity: Context, hParam: HashMap<String, String>) : super(){
            this.context = activity
            this.hParam = hParam
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParam)
            requestMethod = Request.Method.GET
            // The order id is appended to the details path. Example: for id 42 the URL ends in the
            // details path followed by "42".
            url = Utility.getV5Url(context, MellefenConst.URL_ORDER_DETAILS) + orderDto!!.id
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "onPostExecute:result $response")
            // 200 means the body should hold the order JSON. Any other code goes to the branches
            // below.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    // Any exception in this block is printed, a generic message is shown and the
                    // screen closes.
                    orderDetailsDTO = Gson().fromJson(response, OrderDetailsDTO::class.java)
                    // Header fields come from the parsed reply, not from the intent's order. Null
                    // nested fields leave the views empty.
                    binding.tvOrderId.text = "${orderDetailsDTO?.id}"
                    binding.tvOrderStatus.text = orderDetailsDTO?.status
                    binding.tvName.text = orderDetailsDTO?.shippingAddress?.contact?.name
                    binding.tvAddress.text = orderDetailsDTO?.shippingAddress?.address?.line1
                    binding.tvPaymentMode.text = orderDetailsDTO?.paymentMode

                    val priceBreakupAdapter = PriceBreakupAdapter(orderDetailsDTO?.breakup)
                    binding.recyclerViewItemPrice.adapter = priceBreakupAdapter

                    // The adapter reports user actions through this listener: a star change posts
                    // at once, and "write review" opens a separate screen.
                    itemAdapter = OrderDetailsBoughtItemsRecyclerViewAdapter(orderDetailsDTO?.orderlines, object : OrderDetailsBoughtItemsRecyclerViewAdapter.RatingListener{
                        override fun onRatingChange(item: OrderlinesItem?, rating: Int) {
                            // The adapter must pass a non-null item here, or the !! throws on the
                            // main thread outside any catch.
                            submitRating(item!!, rating)
                        }

                        override fun writeReview(item: OrderlinesItem) {
                            // Remembered so onActivityResult knows which line the returned review
                            // belongs to.
                            reviewOrderlineItem = item
                            val intent = Intent(this@OrderDetailsActivity, OrderRatingActivity::class.java)
                            intent.putExtra(MellefenConst.INTENT_ORDER_LINE_ITEM, item as android.os.Parcelable)
                            intent.putExtra(MellefenConst.INTENT_ORDER_ID, orderDto!!.id.toString())
                            // Request code 101 must match the case in onActivityResult, or the
                            // returned review is ignored.
                            startActivityForResult(intent, 101)
                        }
                    })
                    binding.recyclerViewCartItems.adapter = itemAdapter

                    // For an order not yet delivered, the status card is hidden unless some event
                    // is marked as the current status. Delivered orders always keep the card. The
                    // comparison ignores case, so "Delivered" also counts.
                    if(!"delivered".equals(orderDetailsDTO?.status, true)) {
                        var isCurrentEventPresent = false
                        orderDetailsDTO?.events?.forEach{ event ->
                            if(event.isCurrentStatus){
                              isCurrentEventPresent = true
                            }
                        }

                        if(!isCurrentEventPresent){
                            binding.cvStatus.visibility = View.GONE
                        }
                    }

                    // The cancel button stays hidden unless the server allows cancelling. If the
                    // reply parsed to null, this !! throws and the catch shows the generic
                    // message.
                    if(orderDetailsDTO!!.canCancel){
                        binding.btnCancelOrder.visibility = View.VISIBLE
                        binding.btnCancelOrder.setOnClickListener{
                            // Cancelling asks for confirmation first. Only "yes" sends the
                            // request, and "no" just closes the dialog.
                            AlertDialog.Builder(this@OrderDetailsActivity)
                                .setMessage(getString(R.string.alert_cancel_order))
                                .setPositiveButton(getString(R.string.yes), DialogInterface.OnClickListener { dialog, which ->
                                    cancelOrder()
                                })
                                .setNegativeButton(getString(R.string.no), null).show()
                        }
                    }

                    val trackOrderAdapter = TrackOrderAdapter(orderDetailsDTO?.events)
                    binding.recyclerViewTrackOrder.adapter = trackOrderAdapter

                    // The invoice button depends only on the first order line's isRatingRequired
                    // flag. A missing or empty list leaves it hidden.
                    if(orderDetailsDTO?.orderlines != null && !orderDetailsDTO?.orderlines!!.isEmpty() && orderDetailsDTO?.orderlines!![0].isRatingRequired){
                        binding.btnEmailInvoice.visibility = View.VISIBLE
                        binding.btnEmailInvoice.setOnClickListener{ emailInvoice() }
                    }

                    // For an order not yet delivered, any event whose status is "delivered",
                    // ignoring case, puts its description in the delivery note. If several match,
                    // the last one's text is shown.
                    if(!"delivered".equals(orderDetailsDTO!!.status, true)){
                        orderDetailsDTO!!.events?.forEach { item ->
                            if("delivered".equals(item.status, true)){
                                binding.tvDeliveryNote.text= item.desc
                                binding.tvDeliveryNote.visibility= View.VISIBLE
                            }
                        }
                    }

                    // The progress bar is hidden only here, so after a parse error it stays until
                    // the screen closes.
                    binding.progressBarOtp.visibility = View.GONE

                } catch (e: Exception) {
                    e.printStackTrace()
                    Utility.displayToast(this@OrderDetailsActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    finish()
                }
            } else if(statusCode == MellefenConst.SERVICE_VOLLEY_000){
                // An unreachable server closes the screen and then shows the toast.
                finish()
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.invalid_session), Toast.LENGTH_LONG)
                // After a 401 the session is cleared and the login screen opens on top. This
                // screen is not finished.
                sessionManager!!.logoutUser()
                val intent = Intent(this@OrderDetailsActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                // A null or empty body gives "<code> " plus the server error text. Example: 500
                // with no body shows "500 " followed by that string.
                if (response == null || "" == response) {
                    Utility.displayToast(this@OrderDetailsActivity, "$statusCode ${getString(R.string.server_error)}", Toast.LENGTH_LONG)
                } else {
                    try {
                        // The error text is taken from "message" first, then "non_field_errors".
                        // getString also returns an array value as its JSON text, so ["Bad id"] is
                        // shown with its brackets. A body that is not JSON only prints the stack
                        // trace, with no toast.
                        val errorJsonObject = JSONObject(response)
                        var errorMessage = getString(R.string.something_went_wrong)
                        if (errorJsonObject.has("message")) {
                            errorMessage = errorJsonObject.getString("message")
                        } else if (errorJsonObject.has("non_field_errors")) {
                            errorMessage = errorJsonObject.getString("non_field_errors")
                        }
                        Utility.displayToast(this@OrderDetailsActivity, errorMessage, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                finish()
            }
        }
    }

    /**
     * Posts one item rating. On success it only shows a toast. Other codes behave as in the
     * details request, so a server error here also closes the screen.
     */
    private inner class SubmitRating(private val context: Context, private val hParam: HashMap<String, String>, val params: HashMap<String, String?>) : Volley() {

        override fun setParamsAndUrl() {
            setHeaderParams(hParam)
            setParams(params)
            requestMethod = Request.Method.POST
            url = Utility.getV5Url(context, MellefenConst.URL_SUBMIT_RATING)
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "onPostExecute:result $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.alert_review_submitted), Toast.LENGTH_LONG)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.invalid_session), Toast.LENGTH_LONG)
                sessionManager!!.logoutUser()
                val intent = Intent(this@OrderDetailsActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                if (response == null || "" == response) {
                    Utility.displayToast(this@OrderDetailsActivity, "$statusCode ${getString(R.string.server_error)}", Toast.LENGTH_LONG)
                } else {
                    try {
                        val errorJsonObject = JSONObject(response)
                        var errorMessage = getString(R.string.something_went_wrong)
                        if (errorJsonObject.has("message")) {
                            errorMessage = errorJsonObject.getString("message")
                        } else if (errorJsonObject.has("non_field_errors")) {
                            errorMessage = errorJsonObject.getString("non_field_errors")
                        }
                        Utility.displayToast(this@OrderDetailsActivity, errorMessage, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                finish()
            }
        }
    }


    /**
     * Asks the server to email this order's invoice. Only the order id and the app's version
     * fields are sent.
     */
    private fun emailInvoice(){
        val hParam = HashMap<String, String>()
        hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        hParam["Accept"] = "*/*"

        val params = HashMap<String, String?>()
        params[MellefenConst.KEY_APP_VERSION] = Utility.getAppVersionName(MyApplication.instance!!.applicationContext)
        params[MellefenConst.KEY_ORDER_ID] = orderDto!!.id.toString()
        params[MellefenConst.KEY_APP_CODE] = java.lang.String.valueOf(Utility.getAppVersionCode(MyApplication.instance!!.applicationContext))

        val emailInvoice = EmailInvoice(this, hParam, params)
        emailInvoice.executeHeader()
    }

    /**
     * Posts the invoice request and reports the outcome. A success only shows a toast and keeps
     * the screen open.
     */
    private inner class EmailInvoice(private val context: Context, private val hParam: HashMap<String, String>, val params: HashMap<String, String?>) : Volley() {

        override fun setParamsAndUrl() {
            setHeaderParams(hParam)
            setParams(params)
            requestMethod = Request.Method.POST
            url = Utility.getV5Url(context, MellefenConst.URL_EMAIL_INVOICE)
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "onPostExecute:result $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.alert_emailed_invoice), Toast.LENGTH_LONG)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.invalid_session), Toast.LENGTH_LONG)
                sessionManager!!.logoutUser()
                val intent = Intent(this@OrderDetailsActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                if (response == null || "" == response) {
                    Utility.displayToast(this@OrderDetailsActivity, "$statusCode ${getString(R.string.server_error)}", Toast.LENGTH_LONG)
                } else {
                    try {
                        val errorJsonObject = JSONObject(response)
                        var errorMessage = getString(R.string.something_went_wrong)
                        if (errorJsonObject.has("message")) {
                            errorMessage = errorJsonObject.getString("message")
                        } else if (errorJsonObject.has("non_field_errors")) {
                            errorMessage = errorJsonObject.getString("non_field_errors")
                        }
                        Utility.displayToast(this@OrderDetailsActivity, errorMessage, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                finish()
            }
        }
    }


    /**
     * Needs orderDetailsDTO loaded, for its apiKey header. The cancel button only exists after
     * that load, so this holds when it is reached through the dialog. The AWB number comes from
     * the intent's order.
     */
    private fun cancelOrder(){
        val hParam = HashMap<String, String>()
        hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        hParam[MellefenConst.KEY_API_KEY] = orderDetailsDTO!!.apiKey
        hParam["Accept"] = "*/*"

        val params = HashMap<String, String?>()
        params[MellefenConst.KEY_APP_VERSION] = Utility.getAppVersionName(MyApplication.instance!!.applicationContext)
        params[MellefenConst.KEY_AWB_NUMBER] = orderDto!!.number
        params[MellefenConst.KEY_APP_CODE] = java.lang.String.valueOf(Utility.getAppVersionCode(MyApplication.instance!!.applicationContext))

        // The variable name differs from the call, but the request built here is CancelOrder.
        val submitRating = CancelOrder(this, hParam, params)
        submitRating.executeHeader()
    }

    /**
     * Posts the cancel request. Success returns a refresh flag to the caller and closes the
     * screen.
     */
    private inner class CancelOrder(private val context: Context, private val hParam: HashMap<String, String>, val params: HashMap<String, String?>) : Volley() {

        override fun setParamsAndUrl() {
            setHeaderParams(hParam)
            setParams(params)
            requestMethod = Request.Method.POST
            // This request uses getUrl, while the others use getV5Url.
            url = Utility.getUrl(context, MellefenConst.URL_ORDER_CANCEL)
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "onPostExecute:result $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.alert_order_cancelled), Toast.LENGTH_LONG)
                // RESULT_OK with INTENT_REQUIRES_REFRESH set to true tells the screen that opened
                // this one that the order has changed.
                val intent = Intent()
                intent.putExtra(MellefenConst.INTENT_REQUIRES_REFRESH, true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.cant_reach_server), Toast.LENGTH_LONG)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(this@OrderDetailsActivity, getString(R.string.invalid_session), Toast.LENGTH_LONG)
                sessionManager!!.logoutUser()
                val intent = Intent(this@OrderDetailsActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                if (response == null || "" == response) {
                    Utility.displayToast(this@OrderDetailsActivity, "$statusCode ${getString(R.string.server_error)}", Toast.LENGTH_LONG)
                } else {
                    try {
                        val errorJsonObject = JSONObject(response)
                        var errorMessage = getString(R.string.something_went_wrong)
                        if (errorJsonObject.has("message")) {
                            errorMessage = errorJsonObject.getString("message")
                        } else if (errorJsonObject.has("non_field_errors")) {
                            errorMessage = errorJsonObject.getString("non_field_errors")
                        }
                        Utility.displayToast(this@OrderDetailsActivity, errorMessage, Toast.LENGTH_LONG)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                finish()
            }
        }
    }


    /**
     * Only a successful return from the review screen (code 101) is applied. Other results pass
     * straight to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                101 -> {
                    // The returned review and rating are written onto the remembered line's rating
                    // object. If that line or its rating is null, nothing changes.
                    reviewOrderlineItem?.rating?.body = data?.getStringExtra(MellefenConst.INTENT_REVIEW).toString()
                    // The rating arrives as a float and is cut down to an integer. Example: 4.5
                    // becomes 4, and a missing extra becomes 0.
                    reviewOrderlineItem?.rating?.rating = data?.getFloatExtra(MellefenConst.INTENT_RATING, 0f)?.toInt()
                    // The whole list is redrawn so the edited line shows its new review.
                    itemAdapter?.notifyDataSetChanged()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Log tag shared by the request callbacks.
         */
        private const val TAG = "OrderDetailsActivity"
    }
}
