/*
 * Opens a PayFast checkout page in a WebView, either for a trip fare or for a balance top-up, and
 * returns the outcome to the caller as an activity result. onCreate reads the user from
 * SessionManager and the order from intent extras. It then builds a query string of merchant, URL,
 * customer and order fields, signs it with md5 and loads the payment URL with the signature
 * appended. The loaded page reports back through the JavaScript interfaces "ok" and "cancel"; each
 * one sets INTENT_PAYFAST_SUCCESS and finishes. A non-cancelable progress dialog is shown once
 * loading starts and is dismissed when a page finishes or the activity is destroyed.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import net.mellefen.app.R
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

class PayfastActivity : AppCompatActivity() {
    private var userDTO: UserDTO? = null
    /**
     * this isForAddingBalance decide weather this is for Trip fare payment or account's balance add payment
     */
    private var isForAddingBalance: Boolean = false
    private var paywebView: WebView? = null
    private var myTripsModel: MyTripsModel? = null
    private val TAG = "PayfastActivity"
    /**
     * These values come either from explicit intent extras or from the MyTripsModel; orderKey is
     * always sent as item_name.
     */
    private var orderId: String? = ""
    private var orderKey: String? = ""
    private var price: Double? = 0.0
    private var progressDialog: AlertDialog? = null
    private var sessionManager: SessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payfast)

        Utility.callCleverTapPush(this, MellefenConst.PAYFAST_PAYMENT_SCREEN)

        sessionManager = SessionManager(this)
        // This must be non-null, because the name, email and phone are read from it with !! when
        // the query string is built.
        userDTO = sessionManager!!.userDetails
        findViewById<ImageView>(R.id.back).setOnClickListener { callFinish() }

        if (intent.hasExtra(MellefenConst.INTENT_ADD_MONEY)) {
            isForAddingBalance = intent.getBooleanExtra(MellefenConst.INTENT_ADD_MONEY, false)
        }

        // Explicit order extras take priority. Without INTENT_ORDER_ID the caller must pass a
        // MyTripsModel, since the non-null cast throws if that extra is missing.
        if (intent.hasExtra(MellefenConst.INTENT_ORDER_ID)) {
            orderId = intent.getStringExtra(MellefenConst.INTENT_ORDER_ID)
            orderKey = intent.getStringExtra(MellefenConst.INTENT_ORDER_KEY)
            price = intent.getDoubleExtra(MellefenConst.INTENT_ORDER_PRICE, 0.0)
        } else {
            myTripsModel = intent.getSerializableExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) as MyTripsModel
            orderId = myTripsModel!!.order_real_id
            orderKey = myTripsModel!!.order_key
            price = myTripsModel!!.balance_payable
        }

        val merchant_id = getString(R.string.payfast_id)
        val merchant_key = getString(R.string.payfast_key)
        val return_url = Utility.getURLEncode(getString(R.string.base_url) + MellefenConst.URL_PAYFAST_SUCCESS)
        val cancel_url = Utility.getURLEncode(getString(R.string.base_url) + MellefenConst.URL_PAYFAST_CANCEL)
        val notify_url = Utility.getURLEncode(getString(R.string.base_url) + MellefenConst.URL_PAYFAST_NOTIFY)
        val name = MellefenConst.PAYFAST_NAME + "=" + Utility.getURLEncode(userDTO!!.userName)
        val email = MellefenConst.PAYFAST_EMAIL + "=" + Utility.getURLEncode(userDTO!!.emailId)
        val number = MellefenConst.PAYFAST_CELL_NUMBER + "=" + Utility.getValidPayfastMobileNumber(userDTO!!.phoneNum)
        // Every field appended from here on is part of the signed string, so the order of the
        // appends decides the md5 signature, and the URL that is loaded must be exactly this
        // string plus the signature.
        var paystr = "merchant_id=" + merchant_id + "&merchant_key=" + merchant_key + "&return_url=" + return_url + "&cancel_url=" + cancel_url + "&notify_url=" + notify_url
        paystr = "$paystr&$name&$email&$number"

        // A balance top-up uses orderKey as the payment id. A trip payment uses orderId, and only
        // when orderId is non-null and non-blank.
        if (isForAddingBalance) {
            paystr = paystr + "&" + MellefenConst.PAYFAST_M_PAYMENT_ID + "=" + orderKey
        } else {
            // The negated expression equals orderId != null && orderId.isNotBlank(). For a blank
            // orderId the inner test is true, .not() gives false and m_payment_id is left out.
            if ((orderId == null || !orderId!!.isNotBlank()).not()) {
                paystr = paystr + "&" + MellefenConst.PAYFAST_M_PAYMENT_ID + "=" + orderId
            }
        }
        // price is appended with Double.toString, so a price of 150.0 is sent as amount=150.0.
        val amount = MellefenConst.PAYFAST_AMOUNT + "=" + price
        val item_name = MellefenConst.PAYFAST_ITEM_NAME + "=" + orderKey
        paystr = "$paystr&$amount&$item_name"
        // custom_str1=add_balance marks a top-up. It is appended before hashing, so it is covered
        // by the signature.
        if (isForAddingBalance) {
            paystr = "$paystr&custom_str1=add_balance"
        }

        paystr = "$paystr&email_confirmation=1"
        // the merchant key is masked so it never reaches the log
        Log.d(TAG, "signatureVal str: " + paystr.replace(merchant_key, "****"))
        val signatureVal = md5(paystr)

        Log.d(TAG, "signatureVal: $signatureVal")

        // The signature is appended after hashing, so it is not itself part of the signed data.
        val payFastURL = getString(R.string.payfast_url) + paystr + "&signature=" + signatureVal

        Log.d(TAG, "signatureVal: " + payFastURL.replace(merchant_key, "****"))
        paywebView = findViewById(R.id.paywebView)
        paywebView!!.settings.javaScriptEnabled = true
        paywebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        paywebView!!.webViewClient = object : WebViewClient() {

            // Every URL the page navigates to is loaded in this same WebView; returning true stops
            // the system from handling the navigation some other way.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { view!!.loadUrl(it) }
                return true
            }

            // Runs after each page load, including redirects; hideProgressBar does nothing once
            // the dialog is gone or the activity is closing.
            override fun onPageFinished(view: WebView, url: String) {
                hideProgressBar()
            }
        }
        // Page script calls ok.performClick(...) on success. The argument is ignored, and the
        // caller receives RESULT_OK with INTENT_PAYFAST_SUCCESS set to true.
        paywebView!!.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun performClick(strl: String) {
                val output = Intent()
                output.putExtra(MellefenConst.INTENT_PAYFAST_SUCCESS, true)
                setResult(Activity.RESULT_OK, output)
                finish()
            }

        }, "ok")

        // cancel.performClick(...) also returns RESULT_OK, so only INTENT_PAYFAST_SUCCESS being
        // false tells the caller the payment did not go through.
        paywebView!!.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun performClick(strl: String) {
                val output = Intent()
                output.putExtra(MellefenConst.INTENT_PAYFAST_SUCCESS, false)
                setResult(Activity.RESULT_OK, output)
                finish()
            }

        }, "cancel")

        paywebView!!.loadUrl(payFastURL)
        // A new dialog is created on each call and stored in progressDialog, so that
        // hideProgressBar and onDestroy can dismiss it.
        showProgressPopup()
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex digits, or an empty string
     * if MD5 is unavailable.
     */
    private fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest.getInstance("MD5")
            BigInteger(1, digest.digest(s.toByteArray())).toString(16).padStart(32, '0')
            // digest() resets the MessageDigest after each call, so hashing the same bytes again
            // gives the same 16-byte result.
            val messageDigest = digest.digest(s.toByteArray())

            // Create Hex String
            val hexChars = "0123456789ABCDEF"
            val hexString = StringBuffer()
            for (aMessageDigest in messageDigest.toTypedArray()) {
                // toInt sign-extends, so the byte 0xAB becomes -85. Then -85 shr 4 is -6, and
                // masking with 0xf gives 10 ('A'); -85 and 0xf gives 11 ('B'). Together they
                // produce "AB".
                val value = aMessageDigest.toInt()
                hexString.append(hexChars[value shr 4 and 0xf])
                hexString.append(hexChars[value and 0xf])
            }
            // Lowercasing turns "AB" into "ab". The hex alphabet holds only digits and A-F, so the
            // result is the same in any default locale.
            return hexString.toString().lowercase(Locale.getDefault())

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Gives the back-button result. The caller gets the MyTripsModel if one was passed in,
     * otherwise orderId as a String under the same INTENT_MY_TRIPS_MODEL key, always with
     * RESULT_OK and without INTENT_PAYFAST_SUCCESS.
     */
    private fun callFinish() {
        val output = Intent()
        if (myTripsModel != null)
            output.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel!!)
        else
            output.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, orderId)
        setResult(Activity.RESULT_OK, output)
        finish()
    }

    /**
     * The dialog is dismissed before teardown so it is not left on a destroyed window; when the
     * activity is finishing, callFinish runs again here.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
        if (isFinishing) callFinish()
    }

    private fun showProgressPopup() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.loading_dialog, null)
        val loadingMsg = dialogView.findViewById<TextView>(R.id.loading_msg)
        loadingMsg.text = getString(R.string.please_wait)

        builder.setCancelable(false)
        builder.setView(dialogView)
        progressDialog = builder.create()
        progressDialog?.show()
    }
    private fun hideProgressBar() {
        // Skips dismissal once the activity is finishing or destroyed, because onPageFinished can
        // still fire then and onDestroy already dismisses the dialog.
        if (!isFinishing && !isDestroyed) {
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog?.dismiss()
        }
    }

    /**
     * Only logs the result before handing it to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "requestCode: $requestCode resultCode:$resultCode data:$data")
        super.onActivityResult(requestCode, resultCode, data)
    }
}
