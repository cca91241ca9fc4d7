package net.mellefen.app.activity

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.eyalbira.loadingdots.LoadingDots
import com.google.gson.Gson
import java.util.ArrayList
import net.mellefen.app.databinding.ActivityBookingConfirmationBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.CouponTermsConditionDTO
import net.mellefen.app.dto.FareBreakup
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject

/**
 * Implements the wallet balance, tip and package selection callback interfaces, so their callback
 * methods are handled by this activity.
 */
class BookingConfirmationActivity : LocationBaseActivity(), PaytmWalletBalanceAPICall.APICallSuccess, TipBottomSheetDialogFragment.TipInterface, RatePackageDialogFragment.PackageSelectionCallback {

    private lateinit var binding: ActivityBookingConfirmationBinding

    private var isFromRebook = false

    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, so each one must be set before first use.
     */
    private lateinit var coupon_code:String
    private lateinit var original_fare_estimation:String
    private lateinit var rebook_from:String
    private lateinit var fare_progress_bar: LoadingDots

    //Paytm User DTOs
    private lateinit var paytmUserDTO: PaytmUserDTO
    private lateinit var paytmUserWalletDTO: PaytmUserWalletDTO
    private lateinit var paytmLogo: ImageView
    private lateinit var labourCardlayout: CardView
    private lateinit var labourRadioGroup_cardview: CardView
    private var islabour_applied = false

    private lateinit var movingLayout:CardView

    private lateinit var sessionManager:SessionManager
    private lateinit var labourCheckBox: CheckBox
    private lateinit var podNeed: CheckBox
    private lateinit var previous_price_textview:TextView
    private lateinit var previous_price_layout:RelativeLayout
    private lateinit var applied_coupon_textview:TextView
    private lateinit var more_details_textview: TextView
    private lateinit var coupon_close_icon:ImageView
    private lateinit var applied_coupon_layout:LinearLayout
    private var beforeCouponFareEstimate: Double = 0.toDouble()
    private var coupon_code_applied = false
    private var discount = 0.0

    private lateinit var labourRadioGroup: RadioGroup
    private lateinit var labourView: View


    private lateinit var fareinfoBottomSheetDialog : Dialog
    private lateinit var paytmBottomSheetDialog: Dialog
    private lateinit var paymentBottomSheetDialog: Dialog
    private lateinit var bookingProgressDialog: Dialog
    private lateinit var bookingDoneDialog:Dialog
    private lateinit var termsconditionBottomSheetDialog: Dialog

    private lateinit var getFareDetailsService:GetFareDetails
    private lateinit var stopInfoLayout:LinearLayout
    private lateinit var paytmLayout:RelativeLayout
    private lateinit var cashLayout:RelativeLayout
    private lateinit var continueButton: Button
    private lateinit var pickAddressTextView: TextView
    private lateinit var pickAddressLayout:RelativeLayout
    private lateinit var selectedPaymentTextView:TextView
    private lateinit var dropAddressTextView: TextView
    private lateinit var dropAddressLayout:RelativeLayout
    private lateinit var itemsTextView:TextView
    private lateinit var addStopLayout: LinearLayout
    private lateinit var addTipLayout:LinearLayout
    private lateinit var tipAddedLayout:LinearLayout
    private lateinit var paymentCardView:CardView
    private lateinit var addedTipText:TextView
    private lateinit var tipCloseIcon:ImageView
    private lateinit var payTextView: TextView
    private lateinit var apply_couponTextView: TextView
    private lateinit var truck_info_text:TextView
    private lateinit var podCardlayout:CardView
    private lateinit var stop_info_text:TextView
    private lateinit var fare_info_text:TextView
    private lateinit var bookingIdTextView: TextView
    private lateinit var fareInfoImg:ImageView
    private lateinit var podAmtTextView: TextView
    private lateinit var noNetLayout: RelativeLayout
    private lateinit var lineBtPickDrop: View

    private var selectedPaymentMode: Int = 0

    private lateinit var couponTermsConditionDTO: CouponTermsConditionDTO
    /**
     * Starts as an empty list rather than null, so it can be iterated before any stop is added.
     */
    private var waypointsList:ArrayList<AddressInfoDTO> = ArrayList()
    private var isForHouseShifting = false
    private lateinit var fareBreakup: ArrayList<FareBreakup>
    private lateinit var mainScrollView: ScrollView
    private lateinit var progressDialog: AlertDialog
    private lateinit var userDTO : UserDTO
    private lateinit var currentBookingDTO: BookingDTO
    /**
     * Nullable and starts as null, so every read needs a null check.
     */
    private var pickupAddressFromHome: AddressInfoDTO? = null


    /**
     * Internal, so these are visible to other code in the same module, not only this class.
     */
    internal var fareEstimateDistanceInKM: Double = 0.toDouble()
    internal var fareEstimateTimeInMins: Double = 0.toDouble()
    private var fareEstimateLow: Double = 0.toDouble()
    /**
     * Held as an Int, so a tip can only be a whole amount.
     */
    private var tipAmount:Int = 0
    private var addressClickedPosition: Int = 0

    /**
     * One Gson instance is created with the activity and reused for all conversions.
     */
    private val gson = Gson()
    /**
     * A val, so the reference is read once when the activity object is built.
     */
    private val singletonObject = SingletonObject.singletonObject

    companion object {
        /**
         * Cut to 23 characters, the log tag length limit on older Android versions.
         */
        private const val TAG = "BookingConfirmationActi"
    }
}
