package net.mellefen.app.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.mellefen.app.R
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.CouponTermsConditionDTO
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager

/**
 * Booking confirmation screen that shows coupon terms, switches payment mode between wallet, cash,
 * Paytm and online, and receives Paytm balance, tip and package-selection callbacks.
 */
class BookingConfirmationActivity : LocationBaseActivity(),
        PaytmWalletBalanceAPICall.APICallSuccess, TipBottomSheetDialogFragment.TipInterface,
        RatePackageDialogFragment.PackageSelectionCallback {

    var currentBookingDTO: BookingDTO? = null
    var sessionManager: SessionManager? = null

    private var termsconditionBottomSheetDialog: Dialog? = null
    private var couponTermsConditionDTO: CouponTermsConditionDTO? = null

    /**
     * Mirrors the position (0 to 3) last applied by reloadPaymentTypeView.
     */
    private var selectedPaymentMode: Int = 0

    private var payTextView: TextView? = null
    private var paytmLogo: ImageView? = null
    private var selectedPaymentTextView: TextView? = null

    private var coupon_code: String? = null

    private var paytmUserDTO: PaytmUserDTO? = null
    private var paytmUserWalletDTO: PaytmUserWalletDTO? = null

    private var paytmBottomSheetDialog: Dialog? = null

    private fun openTermsConditionBottomSheet() {
        val view = layoutInflater.inflate(R.layout.coupon_detail_layout, null)
        val couponCodeTextView = view.findViewById(R.id.coupon_code_textview) as TextView
        val couponDetailTextView = view.findViewById(R.id.coupon_detail_textview) as TextView
        val termsLayout = view.findViewById(R.id.terms_layout) as LinearLayout
        val couponContinueButton = view.findViewById(R.id.coupon_continue_button) as Button

        val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Needs the coupon DTO and its terms list to be set. An empty list leaves the terms layout
        // with no rows. Each term gets its own inflated row.
        for (i in 0 until couponTermsConditionDTO!!.terms_and_conditions!!.size) {

            val termsView = inflater.inflate(R.layout.terms_and_condition_view, null)
            val termsTextView = termsView.findViewById(R.id.terms_textview) as TextView
            val condition = couponTermsConditionDTO!!.terms_and_conditions!![i]
            // swap the rupee sign as it arrives mis-encoded for the localized one
            val termsCondition = condition.replace("\u00e2\u0082\u00b9".toRegex(), getString(R.string.Rs))

            Log.d(TAG, "condition$termsCondition")

            termsTextView.text = termsCondition

            termsLayout.addView(termsView)
        }

        couponContinueButton.setOnClickListener { termsconditionBottomSheetDialog!!.dismiss() }
        var message = couponTermsConditionDTO!!.message!!
        // The message gets the same replacement as each term row.
        message = message.replace("\u00e2\u0082\u00b9".toRegex(), getString(R.string.Rs))
        couponCodeTextView.text = coupon_code
        couponDetailTextView.text = message

        // Dismisses any sheet still open before the reference is replaced, so it is not left on
        // screen with no way to close it.
        if (termsconditionBottomSheetDialog != null && termsconditionBottomSheetDialog!!.isShowing) {
            termsconditionBottomSheetDialog!!.dismiss()
        }
        termsconditionBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
        termsconditionBottomSheetDialog!!.setContentView(view)
        termsconditionBottomSheetDialog!!.setCancelable(true)
        termsconditionBottomSheetDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        termsconditionBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        termsconditionBottomSheetDialog!!.show()

    }

    /**
     * Stores the position before branching, so a value outside 0..3 is still saved on the booking
     * while its payment mode and the labels keep their earlier values.
     */
    private fun reloadPaymentTypeView(selectedPosition: Int) {
        currentBookingDTO!!.selectedPaymentModePos = selectedPosition
        when (selectedPosition) {
            0 -> {
                paytmLogo!!.visibility = View.GONE
                payTextView!!.text = getString(R.string.pay_by)
                // The label joins the wallet text, a space, the rupee string and the raw balance
                // with no separator, so a balance of 250 ends in "…Rs" text followed directly by
                // "250".
                val walletString = getString(R.string.wallet) + " " + getString(R.string.Rs) + sessionManager!!.userDetails!!.wallet_available_balance
                selectedPaymentTextView!!.text = walletString
                selectedPaymentMode = 0
                currentBookingDTO!!.selectedPaymentMode = MellefenConst.PAYMENT_MODE_WALLET
            }
            1 -> {
                paytmLogo!!.visibility = View.GONE
                payTextView!!.text = getString(R.string.pay_by)
                selectedPaymentTextView!!.text = getString(R.string.cash)
                selectedPaymentMode = 1
                currentBookingDTO!!.selectedPaymentMode = MellefenConst.PAYMENT_MODE_CASH
            }

            2 -> {
                payTextView!!.text = getString(R.string.pay_by)
                // Position 2 re-reads the Paytm user and wallet from the session each time and
                // needs a stored wallet balance, or the non-null assertion throws.
                paytmUserDTO = sessionManager!!.patymUserDetails
                paytmUserWalletDTO = sessionManager!!.paytmWalletBalanceDTO
                paytmLogo!!.visibility = View.VISIBLE
                selectedPaymentTextView!!.text = getString(R.string.Rs) + paytmUserWalletDTO!!.totalBalance
                selectedPaymentMode = 2
                currentBookingDTO!!.selectedPaymentMode = MellefenConst.PAYMENT_MODE_PAYTM
            }

            3 -> {
                payTextView!!.text = getString(R.string.pay)
                paytmLogo!!.visibility = View.GONE
                selectedPaymentTextView!!.text = getString(R.string.online)
                selectedPaymentMode = 3
                currentBookingDTO!!.selectedPaymentMode = MellefenConst.PAYMENT_MODE_ONLINE
            }
            else -> Log.d(TAG, "No default")
        }
    }

    private fun openPaytmBottomSheet() {
        val view = layoutInflater.inflate(R.layout.paytm_bottom_dialog, null)

        val connectButton = view.findViewById(R.id.connectButton) as Button
        val closeImage = view.findViewById(R.id.closeImage) as ImageView
        paytmBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
        paytmBottomSheetDialog!!.setContentView(view)
        paytmBottomSheetDialog!!.setCancelable(true)
        paytmBottomSheetDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        paytmBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        paytmBottomSheetDialog!!.show()

        // The sheet is closed before PaytmActivity starts, and its result returns under
        // MellefenConst.PAYTM_ACT.
        connectButton.setOnClickListener {
            paytmBottomSheetDialog!!.dismiss()

            val intent = Intent(this@BookingConfirmationActivity, PaytmActivity::class.java)
            startActivityForResult(intent, MellefenConst.PAYTM_ACT)
        }

        closeImage.setOnClickListener { paytmBottomSheetDialog!!.dismiss() }
    }

    companion object {

        private val TAG = "BookingConfirmationActivity"
    }
}
