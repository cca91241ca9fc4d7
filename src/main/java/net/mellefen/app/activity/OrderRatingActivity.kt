/*
 * Lets the user rate and review one order line and send it to the server. onCreate reads the order
 * line and order id from the launching intent. It pre-fills the review text and stars from any
 * existing rating and loads the first product image. Submit needs a non-empty review; submitRating
 * then builds a header map and a parameter map and runs them through the SubmitRating request. Its
 * onPostExecute returns the review and rating to the caller on 200, logs out on 401, and otherwise
 * shows an error.
 */
package net.mellefen.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.squareup.picasso.Picasso
import java.util.HashMap
import net.mellefen.app.MyApplication
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityOrderRatingBinding
import net.mellefen.app.dto.OrderlinesItem
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility
import org.json.JSONObject

class OrderRatingActivity : AppCompatActivity() {
    private var userDTO: UserDTO? = null
    private var sessionManager: SessionManager? = null
    private var orderLineItem: OrderlinesItem? = null
    private lateinit var binding: ActivityOrderRatingBinding
    private var orderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderRatingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The order line extra is required: the !! throws if the caller did not supply it.
        orderLineItem =
            intent.getParcelableExtra<OrderlinesItem>(MellefenConst.INTENT_ORDER_LINE_ITEM)!!
        // A missing order id becomes an empty string and is still sent in the request.
        orderId =
            intent.getStringExtra(MellefenConst.INTENT_ORDER_ID)
                ?: ""

        sessionManager = SessionManager(this)

        // The user is read once here, and submitRating dereferences it with !! for the auth token.
        userDTO = sessionManager!!.userDetails

        binding.ivToolbarBack.setOnClickListener { finish() }

        binding.tvProductName.text = orderLineItem?.title
        binding.etReview.setText(orderLineItem!!.rating?.body)
        // A saved rating of 4 shows as 4.0 stars; with no saved rating the bar starts at 0.
        binding.rating.rating = orderLineItem!!.rating?.rating?.toFloat() ?: 0f
        Picasso.get().load(orderLineItem?.imageUrl?.firstOrNull()).into(binding.ivProduct)
        binding.btnSubmit.setOnClickListener {
            // Only an empty review is blocked, so zero stars with some text still goes through to
            // submitRating.
            if (binding.etReview.text.isEmpty()) {
                binding.etReview.error = "Please enter the review"
                return@setOnClickListener
            }
            submitRating()
        }

    }

    private fun submitRating() {

        val hParam = HashMap<String, String>()
        // The token header comes from the logged-in user loaded in onCreate.
        hParam[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken
        hParam["Accept"] = "*/*"

        val params = HashMap<String, String>()
        params[MellefenConst.KEY_APP_VERSION] =
            Utility.getAppVersionName(MyApplication.instance!!.applicationContext)
        params[MellefenConst.KEY_TITLE] = ""
        params[MellefenConst.KEY_ORDER_ID] = orderId
        // The rating bar's float is sent as text, so 3.5 stars becomes "3.5".
        params[MellefenConst.KEY_RATING] = binding.rating.rating.toString()
        params[MellefenConst.KEY_REMARK] = binding.etReview.text.toString()
        params[MellefenConst.KEY_APP_CODE] =
            Utility.getAppVersionCode(MyApplication.instance!!.applicationContext)
                .toString()
        // toString on a nullable id sends the text "null" when the product id or order line is
        // null.
        params[MellefenConst.KEY_PRODUCT_ID] = orderLineItem?.productId.toString()



        SubmitRating(this, hParam, params).executeHeader()

    }

    /**
     * The request reads binding, sessionManager and the activity's result methods, so it runs only
     * after onCreate has set them.
     */
    private inner class SubmitRating(
        private val context: Context,
        private val hParam: HashMap<String, String>,
        val params: HashMap<String, String>
    ) :
        Volley() {

        override fun onPreExecute() {}

        /**
         * Only the 200 branch and the general error branch finish the screen; the 000 and 401
         * branches leave it open.
         */
        override fun onPostExecute(responseCode: Int, result: String?) {
            Log.d(TAG, "onPostExecute:result $result")
            if (responseCode == MellefenConst.SERVICE_VOLLEY_200) {
                val resultIntent = Intent()
                resultIntent.putExtra(
                    MellefenConst.INTENT_REVIEW,
                    binding.etReview.text.toString()
                )
                // The rating is put as a Float, so the receiver must read it back as a float
                // extra.
                resultIntent.putExtra(MellefenConst.INTENT_RATING, binding.rating.rating)
                setResult(RESULT_OK, resultIntent);
                finish()
            } else if (responseCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@OrderRatingActivity, getString(R.string.cant_reach_server), 1)
            } else if (responseCode == MellefenConst.SERVICE_VOLLEY_401) {
                Utility.displayToast(this@OrderRatingActivity, getString(R.string.invalid_session), 1)
                sessionManager!!.logoutUser()
                val intent = Intent(this@OrderRatingActivity, LoginActivity::class.java)
                // Login opens on top of this screen, which is not finished here.
                startActivity(intent)
            } else {
                // A non-blank body is parsed as JSON. "message" wins over "non_field_errors",
                // otherwise the generic text is used, and a parse failure only prints the stack
                // trace with no toast.
                if (result != null && !result.equals("", ignoreCase = true)) {
                    try {
                        val json = JSONObject(result)
                        var message =
                            getString(R.string.something_went_wrong)
                        if (json.has("message")) {
                            message = json.getString("message")
                        } else if (json.has("non_field_errors")) {
                            message = json.getString("non_field_errors")
                        }
                        Utility.displayToast(this@OrderRatingActivity, message, 1)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // For an empty body with code 500, the toast reads "500 " followed by the
                    // server_error string.
                    Utility.displayToast(
                        this@OrderRatingActivity,
                        responseCode.toString() + " " + getString(R.string.server_error),
                        1
                    )
                }
                // This runs after either inner branch, so every unhandled response code closes the
                // screen.
                finish()
            }

        }

        /**
         * Supplies headers, body, POST method, URL, retry count and priority for the request that
         * executeHeader runs.
         */
        override fun setParamsAndUrl() {
            setHeaderParams(hParam)
            setParams(params)
            requestMethod = Request.Method.POST
            url = Utility.getV5Url(context, MellefenConst.URL_SUBMIT_RATING)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            priority = Request.Priority.IMMEDIATE
        }
    }

    companion object {

        private const val TAG = "OrderRatingActivity"
    }


}
