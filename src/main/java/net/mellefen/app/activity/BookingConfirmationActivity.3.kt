package net.mellefen.app.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import net.mellefen.app.R
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

class BookingConfirmationActivity : LocationBaseActivity(),
        PaytmWalletBalanceAPICall.APICallSuccess, TipBottomSheetDialogFragment.TipInterface, RatePackageDialogFragment.PackageSelectionCallback {

    private var sessionManager: SessionManager? = null
    private var currentBookingDTO: BookingDTO? = null
    private var fareEstimateLow = 0.0
    private var beforeCouponFareEstimate = 0.0
    private var more_details_textview: TextView? = null
    private var apply_couponTextView: TextView? = null
    private var coupon_code: String? = null
    private var rebook_from: String? = null
    private var addressClickedPosition = 0
    private var addTipLayout: LinearLayout? = null
    private var tipAddedLayout: LinearLayout? = null
    private var tipAmount = 0
    private var applied_coupon_layout: LinearLayout? = null
    private var coupon_code_applied: Boolean = false
    private var podNeed: CheckBox? = null
    private var labourCheckBox: CheckBox? = null
    private var labourRadioGroup: RadioGroup? = null
    private var labourRadioGroup_cardview: CardView? = null
    private var labourView: View? = null
    private var previous_price_layout: RelativeLayout? = null
    private var bookingProgressDialog: Dialog? = null
    private var selectedPaymentMode: Int = 0
    private var isForHouseShifting: Boolean = false
    private var isFromRebook: Boolean = false

    private fun onFinishClicked(view: View) {
        callFinish()
    }

    private fun onFareInfoClicked(view: View) {
        showFareInfoPopup()
    }

    private fun onPickupClicked(view: View) {

        // House-shifting bookings keep their pickup and delivery fixed.
        if (!isForHouseShifting) {
            addressClickedPosition = 0
            var intent = Intent(this, PlaceRecyclerActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.pickup_from))
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS,
                    currentBookingDTO!!.getAddressListForDragAndDrop()!!.get(addressClickedPosition))
            intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
            intent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, addressClickedPosition)
            intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, rebook_from)
            startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
        }
    }

    private fun onDeliveryClicked(view: View) {
        if (!isForHouseShifting) {
            // Delivery is the last address and pickup is index 0. The address list must be
            // non-empty, since an empty list gives index -1 and get() throws.
            addressClickedPosition = currentBookingDTO!!.getAddressListForDragAndDrop()!!.size - 1
            var intent = Intent(this, PlaceRecyclerActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS,
                    currentBookingDTO!!.getAddressListForDragAndDrop()!!.get(addressClickedPosition))
            intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
            intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
            intent.putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, addressClickedPosition)
            intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, rebook_from)
            startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
        }
    }

    private fun onAddressSelectionClicked(view: View) {
        val intent = Intent(this@BookingConfirmationActivity, AddressSelectionActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        startActivityForResult(intent, MellefenConst.ADDRESS_SELECTION_ACTIVITY)
    }

    private fun onStopInfoClicked(view: View) {
        // Stops cannot be edited for a rebooked trip.
        if (!isFromRebook) {
            val intent = Intent(this@BookingConfirmationActivity, AddressSelectionActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
            intent.putExtra(MellefenConst.INTENT_STOP_INFO, true)
            startActivityForResult(intent, MellefenConst.ADDRESS_SELECTION_ACTIVITY)
        }
    }

    private fun onVehicleSelectClicked(view: View) {
        var currentPos = 0
        if (sessionManager?.vehicleList != null && sessionManager?.vehicleList!!.isNotEmpty())
            // Preselects the vehicle whose alias matches the booking. If several match, the last
            // one wins, and if none match (or the list is empty) index 0 is used.
            for ((position, packageInfo) in sessionManager?.vehicleList?.withIndex()!!) {
                if (currentBookingDTO?.vehicleDTO?.alias_name == packageInfo.alias_name) {
                    currentPos = position
                }
            }

        // vehicleList must be non-null here even though the loop above tolerates null.
        val fragment = RatePackageDialogFragment.newInstance(sessionManager!!.vehicleList, currentPos, 0,
                true, true, false)
        fragment.setInterface(this)
        fragment.show(supportFragmentManager, "bottomsheetdialog")
    }

    private fun onRemoveCouponClicked(view: View) {
        coupon_code_applied = false
        applied_coupon_layout!!.visibility = View.GONE
        apply_couponTextView!!.visibility = View.VISIBLE
        more_details_textview!!.text = getString(R.string.available_coupons)
        more_details_textview!!.visibility = View.GONE

        previous_price_layout!!.visibility = View.GONE
        // Recomputes the fare now that coupon_code_applied is false, so the coupon discount drops
        // out.
        callGetFare()
    }

    private fun onRemoveTipClicked(view: View) {
        addTipLayout!!.visibility = View.VISIBLE
        tipAddedLayout!!.visibility = View.GONE
        // Subtracts the tip from both estimates so the fare goes back to its pre-tip value. For
        // example, 520 with a tip of 20 becomes 500. tipAmount is then zeroed so a second removal
        // subtracts nothing.
        this.fareEstimateLow = this.fareEstimateLow - tipAmount
        this.beforeCouponFareEstimate = this.beforeCouponFareEstimate - tipAmount
        tipAmount = 0
        updateFareDetails()
    }

    private fun onApplyCouponClicked(view: View) {
        Log.d(TAG, "onClick:coupon ")
        var intent = Intent(this@BookingConfirmationActivity, ApplyCouponActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        startActivityForResult(intent, MellefenConst.AVAILABLE_COUPON)
    }

    private fun onCouponTermsClicked(view: View) {
        if (coupon_code_applied) {
            openTermsConditionBottomSheet()
        } else {
            Toast.makeText(this@BookingConfirmationActivity, "Coupon Code is not applied", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onPaymentTypeClicked(view: View) {
        openPaymentTypeBottomSheet(selectedPaymentMode)
    }

    private fun onMovingLabourClicked(view: View) {
        val intent = Intent(this, MovingLabourActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        startActivityForResult(intent, MellefenConst.MOVING_LABOUR_REQUEST_CODE)
    }

    private fun onLabourRowClicked(view: View) {
        // Setting isChecked fires any change listener registered on the checkbox, so tapping the
        // row behaves like tapping the box.
        labourCheckBox!!.isChecked = !labourCheckBox!!.isChecked
    }

    private fun onLabourCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Checking the box selects labour option 0. Unchecking refetches the fare and hides
            // the option views.
            setLabourOption(0)

        } else {
            callGetFare()
            labourRadioGroup_cardview!!.visibility = View.GONE
            labourRadioGroup!!.visibility = View.GONE
            labourView!!.visibility = View.GONE
        }
    }

    private fun onPodCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // The flag is set on the DTO before the fare call so the new estimate reflects it.
        currentBookingDTO!!.set_pod_required(isChecked)
        callGetFare()
    }

    private fun onPodRowClicked(view: View) {
        podNeed!!.setChecked(!podNeed!!.isChecked)
    }

    private fun onDismissProgressClicked(view: View) {
        bookingProgressDialog!!.dismiss()
    }

    private fun onGoHomeClicked(view: View) {
        var intent = Intent(this@BookingConfirmationActivity, MainActivity::class.java)
        intent.putExtra(MellefenConst.KEY_CONFIRMED_BOOKING, true)
        startActivity(intent)
    }

    private fun onTipClicked(view: View) {
        var fragment = TipBottomSheetDialogFragment.newInstance()
        fragment.setInterface(this)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    /**
     * Runs the checks and then books through the path for the chosen payment mode. Every branch
     * that books first sets the coupon code and the Paytm auto-debit flag on the DTO.
     */
    private fun onBookClicked(view: View) {
        // When no coupon is applied, an empty code is written so a code stored earlier on the DTO
        // is not sent. When one is applied, coupon_code must be non-null.
        if (coupon_code_applied) {
            currentBookingDTO!!.setCoupon_code(coupon_code!!)
        } else {
            currentBookingDTO!!.setCoupon_code("")
        }

        // Moving items are required only for bookings that are not house shifting.
        if (!isForHouseShifting) {
            if (currentBookingDTO!!.getItem_category().isEmpty()) {
                val message = getString(R.string.moving_item_error)
                Utility.displayToast(this@BookingConfirmationActivity, message, Toast.LENGTH_LONG)
                return
            }
        }

        // Position 0 books only when the wallet balance covers the whole current estimate,
        // including any tip. Position 2 first fetches a fresh wallet balance. Any other position
        // books at once with auto-debit off.
        if (currentBookingDTO!!.getSelectedPaymentModePos() == 0) {
            if (sessionManager!!.getUserDetails()!!.getWallet_available_balance() >= fareEstimateLow) {
                currentBookingDTO!!.setAuto_debit_paytm(false)
                callBookingAPI()
            } else {

                // Shortfall to top up, rounded up to whole rupees when sent below. For example, an
                // estimate of 250.4 and a balance of 100.0 gives 150.4, which is sent as 151.
                val diff = fareEstimateLow - sessionManager?.getUserDetails()!!.getWallet_available_balance()


                // The message shows the full estimate, while the amount handed to the payment
                // screen is only the shortfall.
                val msg = getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + fareEstimateLow + " " + getString(R.string.b_lowbalance_info1)

                var builder = android.app.AlertDialog.Builder(this)
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                            dialog.dismiss()
                            val intent = Intent(this@BookingConfirmationActivity, AccountAddPaymentActivity::class.java)
                            intent.putExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, Math.ceil(diff).toInt())
                            startActivityForResult(intent, MellefenConst.ACCOUNT_PAYMENT_ACT)
                        }
                        .setNegativeButton(getString(R.string.no)) { dialog, which ->
                            dialog.dismiss()
                        }
                builder.create().show()
            }
        } else if (currentBookingDTO!!.getSelectedPaymentModePos() == 2) {
            callGetUpdatedWalletBalance(true)
        } else {
            currentBookingDTO!!.setAuto_debit_paytm(false)
            callBookingAPI()
        }
    }

    fun showPendingPaymentAlert() {

        var builder = android.app.AlertDialog.Builder(this)
        with(builder)
        {
            setMessage(getString(R.string.clear_pending_amount))
            setPositiveButton("OK") { dialog, which ->
                val intent = Intent(this@BookingConfirmationActivity, MakePaymentActivity::class.java)
                // The result comes back under PAYMENT_ACT.
                startActivityForResult(intent, MellefenConst.PAYMENT_ACT)
            }
            show()
        }

    }

    companion object {

        private val TAG = BookingConfirmationActivity::class.java.simpleName
    }
}
