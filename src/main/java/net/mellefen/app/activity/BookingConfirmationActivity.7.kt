package net.mellefen.app.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import net.mellefen.app.R
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.CouponTermsConditionDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject

class BookingConfirmationActivity : LocationBaseActivity(),
        PaytmWalletBalanceAPICall.APICallSuccess,
        TipBottomSheetDialogFragment.TipInterface,
        RatePackageDialogFragment.PackageSelectionCallback {

    private var applied_coupon_layout: LinearLayout? = null

    private var applied_coupon_textview: TextView? = null

    private var apply_couponTextView: TextView? = null

    private var couponTermsConditionDTO: CouponTermsConditionDTO? = null

    private var coupon_code: String? = null

    private var coupon_code_applied: Boolean = false

    private var currentBookingDTO: BookingDTO? = null

    private var more_details_textview: TextView? = null

    private var previous_price_layout: RelativeLayout? = null

    private var previous_price_textview: TextView? = null

    private var sessionManager: SessionManager? = null

    private val gson = Gson()

    private val singletonObject = SingletonObject.singletonObject

    private var paymentBottomSheetDialog: Dialog? = null

    private var selectedPaymentMode: Int = 0

    private var fareEstimateLow: Double = 0.0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult requestCode: $requestCode" + "resultCode: $resultCode ")

        if (resultCode == RESULT_OK) {
            if (requestCode == MellefenConst.AVAILABLE_COUPON) {
                // A coupon result must carry an Intent; "code" is its marker, and "response" is
                // expected to hold the coupon terms as JSON.
                if (data!!.hasExtra("code")) {
                    coupon_code = data.getStringExtra("code")
                    val response = data.getStringExtra("response")
                    couponTermsConditionDTO = gson.fromJson(response, CouponTermsConditionDTO::class.java)
                    coupon_code_applied = true
                    previous_price_layout!!.visibility = View.VISIBLE
                    // Strikes through the old price so it reads as the pre-discount amount next to
                    // the new fare.
                    previous_price_textview!!.paintFlags = previous_price_textview!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    // Re-fetches the fare so the shown price reflects the applied coupon.
                    callGetFare()
                    apply_couponTextView!!.visibility = View.GONE
                    applied_coupon_layout!!.visibility = View.VISIBLE
                    applied_coupon_textview!!.text = coupon_code
                    more_details_textview!!.text = getString(R.string.more_details)
                    more_details_textview!!.visibility = View.VISIBLE
                }
            } else if (requestCode == MellefenConst.ADDRESS_SELECTION_ACTIVITY) {
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING)) {
                    // The booking is replaced only when the extra holds a non-null BookingDTO;
                    // otherwise the current one stays.
                    if (data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                        currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                        reloadView()
                    }
                }
            } else if (requestCode == MellefenConst.MOVING_LABOUR_REQUEST_CODE) {
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING)) {
                    if (data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                        currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                        // Here only the moving-items part of the screen is refreshed, not the
                        // whole view.
                        reloadMovingItemsView()
                    }
                }
            } else if (requestCode == MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                if (data != null && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING)) {
                    if (data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                        currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                        reloadView()
                    }
                }
            } else if (requestCode == MellefenConst.PAYTM_ACT) {
                // Records that Paytm login happened from this summary screen before the sheet is
                // reopened.
                if(sessionManager!!.isPaytmLoggedIn){
                    singletonObject.paytmLoggedInFromSummary = true
                }
                // Reopens with the field value, so the previously ticked mode is shown again after
                // returning from Paytm.
                openPaymentTypeBottomSheet(selectedPaymentMode)
            } else if (requestCode == MellefenConst.PAYMENT_ACT) {
                // Nothing to do for this request code
            } else if (requestCode == MellefenConst.ACCOUNT_PAYMENT_ACT) {
                // A completed top-up selects mode 0, the Mellefen wallet.
                reloadPaymentTypeView(0)
            } else {
                Log.d(TAG, getString(R.string.unknow_request_code))
            }
        } else {
            // Non-OK results are not handled here and go to the base class.
            Log.d(TAG, getString(R.string.unknow_request_code))
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * Mode codes used throughout: 0 is the Mellefen wallet, 1 cash, 2 Paytm and 3 online. The
     * sheet is rebuilt from a fresh inflate on every call, so the tick shown comes only from the
     * mode passed in.
     */
    private fun openPaymentTypeBottomSheet(selectedPaymentMode:Int) {
        val view = layoutInflater.inflate(R.layout.payment_type_selection_dialog, null)
        val cashPay = view.findViewById<RelativeLayout>(R.id.cashLayout)
        val paytmPay = view.findViewById<RelativeLayout>(R.id.paytmLayout)
        val onlinePay = view.findViewById<RelativeLayout>(R.id.onlineLayout)
        val mellefenWalletLayout = view.findViewById<RelativeLayout>(R.id.walletLayout)
        val imgCash = view.findViewById<ImageView>(R.id.cashLayoutSelect)
        val imgPaytm = view.findViewById<ImageView>(R.id.paytmLayoutSelect)
        val imgOnline = view.findViewById<ImageView>(R.id.onlineLayoutSelect)
        val imgMellefenWallet = view.findViewById<ImageView>(R.id.blowhornwalletLayoutSelect)
        val paytmWalletBalanceId = view.findViewById<TextView>(R.id.walletBalanceId)
        val mellefenWalletBalanceId = view.findViewById<TextView>(R.id.blowhornwalletBalanceId)
        val acc_text = getString(R.string.account_balance)
        val RS = getString(R.string.Rs)

        val userdetails = sessionManager!!.userDetails!!
        mellefenWalletBalanceId.text = "$acc_text $RS" + userdetails.wallet_available_balance

        if (sessionManager!!.isPaytmLoggedIn== false) {
            paytmWalletBalanceId.text = getString(R.string.connect_to_wallet)
        }
        else{
            // When logged in but no balance has been stored yet, the label keeps its layout text.
            if(sessionManager!!.paytmWalletBalanceDTO!= null) {
                val wallet_text = getString(R.string.wallet_balance)
                val RS = getString(R.string.Rs)
                paytmWalletBalanceId.text = "$wallet_text $RS" + sessionManager!!.paytmWalletBalanceDTO.totalBalance
        }
    }
        when (selectedPaymentMode) {
                1 -> {
                    imgCash.visibility = View.VISIBLE
                    imgOnline.visibility = View.GONE
                    imgPaytm.visibility = View.GONE
                    imgMellefenWallet.visibility = View.GONE
                }
                2 -> {
                    imgCash.visibility = View.GONE
                    imgOnline.visibility = View.GONE
                    imgPaytm.visibility = View.VISIBLE
                    imgMellefenWallet.visibility = View.GONE
                }

                3 -> {
                    imgCash.visibility = View.GONE
                    imgOnline.visibility = View.VISIBLE
                    imgPaytm.visibility = View.GONE
                    imgMellefenWallet.visibility = View.GONE
                }
                0->{
                    imgCash.visibility = View.GONE
                    imgOnline.visibility = View.GONE
                    imgPaytm.visibility = View.GONE
                    imgMellefenWallet.visibility = View.VISIBLE
                }


                else -> Log.d(TAG, "No default")
            }

            // Only one payment sheet is kept; an open one is dismissed before the field is pointed
            // at the new dialog.
            if (paymentBottomSheetDialog != null && paymentBottomSheetDialog!!.isShowing) {
                paymentBottomSheetDialog!!.dismiss()
            }

            paymentBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
            paymentBottomSheetDialog!!.setContentView(view)
            paymentBottomSheetDialog!!.setCancelable(true)

            // Full width, content height and bottom gravity make the plain Dialog behave like a
            // bottom sheet.
            val window = paymentBottomSheetDialog!!.window!!
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            paymentBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
            paymentBottomSheetDialog!!.show()

        mellefenWalletLayout.setOnClickListener {
            val userdetails = sessionManager!!.userDetails!!

            // The lower fare estimate is the threshold, and a balance exactly equal to it counts
            // as enough.
            if(userdetails.wallet_available_balance>=fareEstimateLow){
                imgCash.visibility = View.GONE
                imgOnline.visibility = View.GONE
                imgPaytm.visibility = View.GONE
                imgMellefenWallet.visibility = View.VISIBLE
                paymentBottomSheetDialog!!.dismiss()
                reloadPaymentTypeView(0)
            }else{

                // Top-up amount is the shortfall rounded up to a whole unit. For example, a fare
                // of 250.0 and a balance of 180.5 give 69.5, which is sent as 70.
                val diffval = fareEstimateLow-sessionManager!!.userDetails!!.wallet_available_balance
                val Rs = getString(R.string.Rs)
                val message = getString(R.string.lowbalance_info)+" "+Rs+fareEstimateLow+" "+getString(R.string.b_lowbalance_info1)
                val builder = android.app.AlertDialog.Builder(this)
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                            dialog.dismiss()
                            paymentBottomSheetDialog!!.dismiss()
                            val intent = Intent(this@BookingConfirmationActivity, AccountAddPaymentActivity::class.java)
                            intent.putExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, Math.ceil(diffval).toInt())

                            // A RESULT_OK from this screen selects mode 0 in onActivityResult, so
                            // a completed top-up ends with the wallet chosen.
                            startActivityForResult(intent, MellefenConst.ACCOUNT_PAYMENT_ACT)
                        }
                        .setNegativeButton(getString(R.string.no)) { dialog, id-> dialog.dismiss()
                        }
                val alert = builder.create()
                alert.show()
            }
        }
        cashPay.setOnClickListener {
            imgCash.visibility = View.VISIBLE
            imgOnline.visibility = View.GONE
            imgPaytm.visibility = View.GONE
            imgMellefenWallet.visibility = View.GONE
            paymentBottomSheetDialog!!.dismiss()
            reloadPaymentTypeView(1)
        }
        paytmPay.setOnClickListener {
            if (!sessionManager!!.isPaytmLoggedIn) {
                openPaytmBottomSheet()

            } else {
                // Same rule as the wallet: the Paytm total must be at least the lower fare
                // estimate.
                if(sessionManager!!.paytmWalletBalanceDTO.totalBalance >= fareEstimateLow) {
                    imgCash.visibility = View.GONE
                    imgOnline.visibility = View.GONE
                    imgPaytm.visibility = View.VISIBLE
                    imgMellefenWallet.visibility = View.GONE
                    paymentBottomSheetDialog!!.dismiss()
                    reloadPaymentTypeView(2)
                }
                else{
                    //low balance
                    var message = getString(R.string.lowbalance_info) + " "+getString(R.string.Rs)+fareEstimateLow+ " "+getString(R.string.lowbalance_info1)
                    val builder = android.app.AlertDialog.Builder(this)
                    builder.setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                                dialog.dismiss()
                                // This screen reports back under PAYTM_ACT, which reopens this
                                // sheet instead of picking Paytm directly.
                                var intent = Intent(this@BookingConfirmationActivity, PaytmActivity::class.java)
                                intent.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, true)
                                startActivityForResult(intent,MellefenConst.PAYTM_ACT)

                            }
                            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                                dialog.dismiss() }
                    val alert = builder.create()
                    alert.show()
                }
            }
        }
        onlinePay.setOnClickListener {
            imgCash.visibility = View.GONE
            imgOnline.visibility = View.VISIBLE
            imgPaytm.visibility = View.GONE
            imgMellefenWallet.visibility = View.GONE
            paymentBottomSheetDialog!!.dismiss()
            reloadPaymentTypeView(3)

        }
    }

    companion object {

        private val TAG = BookingConfirmationActivity::class.java.simpleName
    }
}
