/*
 * Shows the coupons available for a booking that the caller passes in, and lets the user read a
 * coupon's terms, apply one from the list, or type a code. onCreate reads the booking and the
 * session user, then a GET fills couponList, a list the activity shares with the adapter. Both
 * apply paths POST the code with the booking's pickup location, time frame and contract id. On
 * success the code and the raw response go back to the caller as the activity result, and the
 * activity finishes. A loading dialog is shown before each request and dismissed in its
 * onPostExecute, and non-200 statuses map to toasts, with 403 logging the user out.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.mellefen.app.R
import net.mellefen.app.adapter.ApplyCouponAdapter
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.CouponDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the adapter's callback, so the positions the adapter reports index directly into
 * couponList.
 */
class ApplyCouponActivity : AppCompatActivity(), ApplyCouponAdapter.AvailableCouponCallbackInterface {

    private var mRecyclerView: RecyclerView? = null
    private var applyCouponAdapter: ApplyCouponAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * The same list instance is handed to the adapter, and GetCoupon appends to it and then
     * notifies the adapter, so it must not be reassigned.
     */
    private val couponList = ArrayList<CouponDTO>()
    private val gson = Gson()
    private var sessionManager: SessionManager? = null
    private var userDTO: UserDTO? = null
    private var currentBookingDTO: BookingDTO? = null
    lateinit var ProgressBar: LinearLayout
    /**
     * Holds only the most recent loading dialog, because each showProgressBar call builds a new
     * one.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Kept so that opening details again dismisses the previous sheet first, and so the continue
     * button can close the current one.
     */
    private var termsconditionBottomSheetDialog: Dialog? = null
    private var emptyCouponList: LinearLayout? = null
    private var coupon_editText: EditText? = null
    /**
     * This is the last code sent for validation; validateCoupon puts this field, not its
     * constructor params, into the result intent.
     */
    private var coupon_code: String? = null
    private var error_TextView: TextView? = null
    private var apply: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_coupon)
        // The adapter is built before any view is bound and receives this activity both as context
        // and as callback.
        applyCouponAdapter = ApplyCouponAdapter(this, couponList, this)
        sessionManager = SessionManager(this@ApplyCouponActivity)
        userDTO = sessionManager!!.userDetails
        mRecyclerView = findViewById(R.id.recyclerView)
        coupon_editText = findViewById(R.id.couponCode)
        emptyCouponList = findViewById(R.id.emptyCoupon)
        apply = this.findViewById(R.id.apply)
        val animate = AnimationUtils.loadAnimation(this, R.anim.coupon_card)
        mRecyclerView?.startAnimation(animate)
        // Any edit clears the error look that the apply button or a 400 response may have set: the
        // default background, the normal text colour and an empty error text.
        coupon_editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                coupon_editText?.typeface = ResourcesCompat.getFont(this@ApplyCouponActivity, R.font.heebo_light)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                coupon_editText?.background = ContextCompat.getDrawable(this@ApplyCouponActivity, R.drawable.coupon_editext_background)
                coupon_editText?.setTextColor(ContextCompat.getColor(this@ApplyCouponActivity, R.color.vehicle_text))
                error_TextView?.text = ""
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The watcher reads this field through a safe call when an edit happens, so assigning it
        // after the listener is attached still covers later edits.
        error_TextView = findViewById(R.id.error_TextView)
        mRecyclerView?.adapter = applyCouponAdapter
        mLinearLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.setHasFixedSize(true)
        val b = intent
        val extras = b.extras
        // The caller must supply the booking under INTENT_CURRENT_BOOKING, because both requests
        // read its pickup address and time frame.
        currentBookingDTO = extras?.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
        val backButton = findViewById<ImageView>(R.id.back)
        backButton.setOnClickListener { finish() }
        // Coupons load once, only when a network is available; otherwise just a toast is shown,
        // and the list and empty-state view stay as they are.
        if (Utility.isNetworkAvailable(this)) {
            callGetCoupon()
        } else {
            Utility.displayToast(this, getString(R.string.no_internet), 1)
        }

        // Typed-code path: blank input, including spaces only since isBlank is used, is rejected
        // locally with the error style. Any other text is validated with clickAction true, so a
        // 400 message also shows inline.
        apply?.setOnClickListener {
            if (coupon_editText?.text!!.isBlank()) {
                coupon_editText?.background = ContextCompat.getDrawable(this@ApplyCouponActivity, R.drawable.coupon_error_edittext_background)
                coupon_editText?.setTextColor(ContextCompat.getColor(this@ApplyCouponActivity, R.color.coupon_error_edittext_border))
                val fillCouponMessage = getString(R.string.fill_coupon)
                error_TextView?.text = fillCouponMessage
            } else {
                coupon_code = coupon_editText?.text.toString()
                callValidateCoupon(coupon_code, true)
            }
        }
    }

    /**
     * Opens the bottom sheet with the terms, code and message of the coupon at the
     * adapter-reported position.
     */
    override fun moredetailOnClickCallBack(position: Int) {
        val couponDTO = couponList[position]
        val termsDTO = couponDTO.terms_and_conditions
        val code = couponDTO.code.toString()
        val msg = couponDTO.message
        openTermsConditionBottomSheet(termsDTO, code, msg)
    }

    /**
     * List path: validation runs with clickAction false, so a rejected coupon only produces a
     * toast and the typed field is left untouched.
     */
    override fun applyOnClickCallBack(position: Int) {
        val couponDTO = couponList[position]
        coupon_code = couponDTO.code
        callValidateCoupon(coupon_code, false)
    }

    /**
     * Builds a token header and a form body from the booking, shows the loading dialog, then runs
     * the POST; the outcome is handled in validateCoupon.onPostExecute.
     */
    private fun callValidateCoupon(coupon_code: String?, clickAction: Boolean) {
        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_MOBILE] = "true"
        hParams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken

        val params = HashMap<String, String>()
        params[MellefenConst.KEY_LINE_4] = currentBookingDTO?.pickup_address?.address?.line4!!
        params[MellefenConst.KEY_COUPON_CODE] = coupon_code!!
        params[MellefenConst.KEY_CONTRACT_ID] = "" + currentBookingDTO?.contract_id
        val timeframe = currentBookingDTO!!.timeframe
        params[MellefenConst.TIME_FRAME] = timeframe!!.now_or_later!!
        params[MellefenConst.KEY_DATE] = timeframe.later_value
        // Gson serialises the coordinates, so a number becomes its JSON text and a null becomes
        // the string null.
        params[MellefenConst.KEY_LATITUDE] = gson.toJson(currentBookingDTO?.pickup_address?.geopoint?.latitude)
        params[MellefenConst.KEY_LONGITUDE] = gson.toJson(currentBookingDTO?.pickup_address?.geopoint?.longitude)
        showProgressBar()
        validateCoupon(params, hParams, clickAction).executeHeader()
    }


    /**
     * Sends the same location and time frame as validation but no coupon code or contract id;
     * because the request is a GET, the params go to StaticClass.getFormatedUrl with the URL
     * rather than into a body.
     */
    private fun callGetCoupon() {
        val hparams: HashMap<String, String> = HashMap()
        hparams[MellefenConst.KEY_MOBILE] = "true"
        hparams[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken

        val params = HashMap<String, String>()
        params[MellefenConst.KEY_LINE_4] = currentBookingDTO?.pickup_address?.address!!.line4
        params[MellefenConst.TIME_FRAME] = currentBookingDTO?.timeframe?.now_or_later!!
        params[MellefenConst.KEY_DATE] = currentBookingDTO?.timeframe?.later_value!!
        params[MellefenConst.KEY_LATITUDE] = gson.toJson(currentBookingDTO?.pickup_address?.geopoint?.latitude)
        params[MellefenConst.KEY_LONGITUDE] = gson.toJson(currentBookingDTO?.pickup_address?.geopoint?.longitude)
        val couponRequestUrl = MellefenConst.URL_GET_MELLEFEN_COUPON
        showProgressBar()
        val url = StaticClass.getFormatedUrl(this, params, couponRequestUrl)
        GetCoupon(hparams, url).executeHeader()
    }

    /**
     * Loads the coupon list for the current booking and fills couponList, the list the adapter
     * displays.
     */
    internal inner class GetCoupon(hparams: HashMap<String, String>, couponUrl: String) : Volley() {
        private val hparams: Map<String, String>
        private val couponURL: String

        init {
            this.hparams = hparams
            this.couponURL = couponUrl
        }

        override fun setParamsAndUrl() {
            // Only the header names are logged; the values carry the user's session token
            Log.d(TAG, hparams.keys.toString())
            setRequestMethod(Request.Method.GET)
            setHeaderParams(hparams)
            setUrl(couponURL)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPreExecute() {

        }

        /**
         * Dismisses the loading dialog first, then branches on status: 200 parses the list, 000,
         * 403 and 500 get fixed messages, and any other status shows the raw body when it is
         * non-empty, else a server error.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    // getString on the data array returns its JSON text, which Gson then reads as
                    // a list of CouponDTO; for example {"data":[]} yields an empty list.
                    val jsonArray: String = jsonObject.getString("data")
                    val couponType = object : TypeToken<ArrayList<CouponDTO>>() {


                    }.type
                    // Appends without clearing; the fetch runs once per onCreate, so the list
                    // receives a single batch.
                    couponList.addAll(gson.fromJson(jsonArray, couponType))
                    Log.d(TAG, "ListSize" + couponList.size)
                    // An empty result reveals the empty-state view instead of refreshing the
                    // adapter.
                    if (couponList.size == 0) {
                        emptyCouponList?.visibility = View.VISIBLE
                    } else {
                        applyCouponAdapter?.notifyDataSetChanged()
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "Exception while parsing the response from CreateBooking service: $e")
                    Utility.displayToast(this@ApplyCouponActivity, getString(R.string.something_went_wrong), 1)
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@ApplyCouponActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@ApplyCouponActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                // After the invalid-session toast, the user is logged out of the session.
                Utility.sessionLogout(this@ApplyCouponActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@ApplyCouponActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@ApplyCouponActivity, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@ApplyCouponActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }


    /**
     * POSTs to the v5 coupon URL, and clickAction records whether the request came from the typed
     * field (true) or from a list row (false).
     */
    private inner class validateCoupon(
            private val params: Map<String, String>,
            private val hParams: Map<String, String>,
            private val clickAction: Boolean
    ) : Volley() {

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setHeaderParams(hParams)
            setUrl(Utility.getV5Url(this@ApplyCouponActivity, MellefenConst.URL_COUPON))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

        override fun onPreExecute() {

        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "validateThisCoupon response: $response")
            Log.d(TAG, "response: $statusCode")
            hideProgressBar()
            // On 200 the caller receives the code and the unparsed response body as extras, and
            // this screen closes; the response is not parsed here.
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val resultIntent = Intent()
                    resultIntent.putExtra("code", coupon_code)
                    resultIntent.putExtra("response", response)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                } catch (e: JSONException) {
                    Utility.displayToast(this@ApplyCouponActivity, getString(R.string.something_went_wrong), 1)
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_400) {
                try {
                    val jsonObject = JSONObject(response)
                    val message = jsonObject.getString("message")
                    if (clickAction) {
                        error_TextView?.text = message
                        Utility.displayToast(this@ApplyCouponActivity, message, 1)
                        coupon_editText?.background = ContextCompat.getDrawable(this@ApplyCouponActivity, R.drawable.coupon_error_edittext_background)
                        coupon_editText?.setTextColor(ContextCompat.getColor(this@ApplyCouponActivity, R.color.coupon_error_edittext_border))
                    } else {
                        Utility.displayToast(this@ApplyCouponActivity, message, 1)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@ApplyCouponActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@ApplyCouponActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@ApplyCouponActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@ApplyCouponActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@ApplyCouponActivity, response, Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@ApplyCouponActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Builds a fresh non-cancelable dialog from loading_dialog on each call, so the user cannot
     * dismiss it while a request runs, and the stored reference is overwritten.
     */
    private fun showProgressBar() {
        val builder = AlertDialog.Builder(this)
        val layoutInflater = this@ApplyCouponActivity.layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.loading_dialog, null)
        val loading_text = dialogView.findViewById<TextView>(R.id.loading_msg)
        loading_text.text = getString(R.string.please_wait)
        builder.setCancelable(false)
        builder.setView(dialogView)
        progressDialog = builder.create()
        progressDialog?.show()
    }


    /**
     * Dismisses only the dialog stored last; each onPostExecute calls it before anything else.
     */
    private fun hideProgressBar() {
        progressDialog?.dismiss()
    }

    /**
     * Inflates one terms_and_condition_view row per terms string into terms_layout; the list must
     * not be null, and an empty list gives a sheet with no rows.
     */
    private fun openTermsConditionBottomSheet(termsConditionDTOString: ArrayList<String>?, coupon_code: String, couponMsg: String?) {
        val inflatedDetailView = layoutInflater.inflate(R.layout.coupon_detail_layout, null)
        val coupon_message_textview: TextView = inflatedDetailView.findViewById(R.id.coupon_code_textview)
        val coupon_detail_textview: TextView = inflatedDetailView.findViewById(R.id.coupon_detail_textview)
        val terms_layout: LinearLayout = inflatedDetailView.findViewById(R.id.terms_layout)
        val coupon_continue_button: Button = inflatedDetailView.findViewById(R.id.coupon_continue_button)

        val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        for (terms in termsConditionDTOString!!) {

            val tempView = inflater.inflate(R.layout.terms_and_condition_view, null)
            val terms_textView = tempView.findViewById<TextView>(R.id.terms_textview)
            // Replace the mis-decoded rupee sign with the app's currency text
            terms_textView.text = terms.replace(Regex("\u00e2\u0082\u00b9"), getString(R.string.Rs))
            terms_layout.addView(tempView)

        }
        coupon_continue_button.setOnClickListener {
            if (termsconditionBottomSheetDialog != null) {
                termsconditionBottomSheetDialog!!.dismiss()
            }
        }
        // The coupon message gets the same substitution as the terms rows; a null message leaves
        // the detail text empty.
        val codeValue = couponMsg?.replace(Regex("\u00e2\u0082\u00b9"), getString(R.string.Rs))
        coupon_detail_textview.text = codeValue
        coupon_message_textview.text = coupon_code
        coupon_message_textview.text = coupon_code
        // Any sheet still showing is dismissed before the field is replaced, so at most one sheet
        // is open at a time.
        if (termsconditionBottomSheetDialog != null) {
            if (termsconditionBottomSheetDialog!!.isShowing)
                termsconditionBottomSheetDialog?.dismiss()
        }
        // Full width, wrapped height and bottom gravity make the dialog sit at the bottom like a
        // sheet; it is cancelable and also closes through the continue button.
        termsconditionBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
        termsconditionBottomSheetDialog!!.setContentView(inflatedDetailView)
        termsconditionBottomSheetDialog?.setCancelable(true)
        termsconditionBottomSheetDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        termsconditionBottomSheetDialog?.window?.setGravity(Gravity.BOTTOM)
        termsconditionBottomSheetDialog?.show()
    }

    companion object {

        private val TAG = "ApplyCouponActivity"
    }

}
