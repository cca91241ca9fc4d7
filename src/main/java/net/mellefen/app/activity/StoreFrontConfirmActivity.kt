/*
 * Shows a store-front order summary before payment: it lists the cart items with their prices,
 * works out the payable total and delivery fee, loads delivery slots from the server for the user
 * to pick, and asks for a pin code when the chosen address has none. The address and API key
 * arrive as intent extras, and the cart comes from StaticClass.cartItems. The slot list arrives
 * asynchronously through BookingSlotApi, whose response handler builds the slot picker. The
 * Continue button checks the pin code, area coverage and slot in that order, posts the cart
 * quantities through StoreFrontCartApi and forwards everything to StoreFrontPaymentActivity.
 * Quantity edits recompute the totals, and leaving the screen also posts the cart.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.bigkoo.pickerview.MyOptionsPickerView
import com.bigkoo.pickerview.lib.WheelView
import com.google.gson.Gson
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import net.mellefen.app.R
import net.mellefen.app.adapter.ItemPriceAdapter
import net.mellefen.app.adapter.StoreFrontItemRecyclerViewAdapter
import net.mellefen.app.databinding.ActivityStoreFrontConfirmBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingSlots
import net.mellefen.app.dto.CartUpdateDTO
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.util.ValidateUtil

class StoreFrontConfirmActivity : AppCompatActivity() {
    private val TAG = "StoreFrontConfirmActivity"
    private var sessionManager: SessionManager? = null
    private var itemPriceAdapter: ItemPriceAdapter? = null
    private lateinit var binding: ActivityStoreFrontConfirmBinding
    /**
     * Cart that is shown and priced here; it is filled from StaticClass.cartItems in onCreate and
     * posted to the server by syncCart.
     */
    private var cartItemsList: ArrayList<StoreFrontItemDTO> = arrayListOf()
    /**
     * Payable amount including any delivery fee; calculatePaymentInfo resets and rebuilds it, and
     * Continue passes it to the payment screen.
     */
    private var totalPay: Double = 0.0
    private var totalSavingAmt = 0.0
    var deliveryAddressDTO: AddressInfoDTO? = null
    private var userModel: UserDTO? = null
    var apikey: String? = null
    /**
     * Null until BookingSlotApi's response has been parsed.
     */
    private var bookingSlots: ArrayList<BookingSlots>? = null
    /**
     * Stays null until the slot response arrives, so tapping the slot row before then does
     * nothing.
     */
    private var timeSlotPicker: MyOptionsPickerView<Any>? = null
    /**
     * Raw chosen slot in the form "<date> <from>-<to>", copied from the hidden list built in
     * initDeliverySlot; while blank, Continue refuses to proceed and the slot-time getters must
     * not be called.
     */
    private var dateTimeSlot:String = ""
    /**
     * Postcode of the delivery address, or the text typed into etPincode when the address has
     * none.
     */
    private var pincode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreFrontConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this@StoreFrontConfirmActivity,MellefenConst.STORE_FRONT_SUMMARY_SCREEN)

        // These casts are to non-null types, so they throw if the launching intent omits either
        // extra; callers must supply both.
        deliveryAddressDTO = intent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        apikey = intent.getSerializableExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY) as String
        sessionManager = SessionManager(this@StoreFrontConfirmActivity)
        userModel = sessionManager!!.userDetails
        cartItemsList = StaticClass.cartItems
        pincode = deliveryAddressDTO?.address?.postcode ?: ""

        updateAddressDetails()

        binding.recyclerViewCartItems.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewCartItems.isNestedScrollingEnabled = false
        // Each quantity change re-runs calculatePaymentInfo so the totals follow the cart.
        binding.recyclerViewCartItems.adapter = StoreFrontItemRecyclerViewAdapter(cartItemsList,false,
            object : StoreFrontItemRecyclerViewAdapter.RecyclerViewClickListener {
                override fun quantityUpdated() {
                    calculatePaymentInfo()
                }

                override fun remove(storeFrontItemDTO: StoreFrontItemDTO) {

                }
            })

        // Limits the typed pin code to six characters.
        binding.etPincode.filters = arrayOf(InputFilter.LengthFilter(6))

        binding.recyclerViewItemPrice.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewItemPrice.isNestedScrollingEnabled = false
        itemPriceAdapter = ItemPriceAdapter(cartItemsList)
        binding.recyclerViewItemPrice.adapter = itemPriceAdapter

        calculatePaymentInfo()

        // The field is shown only for an address without a postcode, and validatePinCode checks it
        // only while it is visible.
        if(pincode.isBlank()) {
            binding.etPincode.visibility = View.VISIBLE
        }

        binding.llDeliverySlot.setOnClickListener{
            if(timeSlotPicker!=null) {
                timeSlotPicker!!.show()
            }
        }

        binding.btnContinue.setOnClickListener {

            // Checks run in this order: typed pin code, area coverage of the address geopoint,
            // chosen slot, known pin code; the first failure shows a toast and stops the click.
            if(!validatePinCode()) {
                return@setOnClickListener
            }

            val currentLocation = Location("")
            // Both coordinates are force-unwrapped, so the address must carry a geopoint with
            // latitude and longitude.
            currentLocation.latitude = deliveryAddressDTO!!.geopoint.latitude!!
            currentLocation.longitude = deliveryAddressDTO!!.geopoint.longitude!!
            val checkAreaResult = Utility.checkAreaCoverage(this@StoreFrontConfirmActivity, currentLocation, false, false)

            // A non-null result from checkAreaCoverage is treated as a covered address; null shows
            // the not-delivering message.
            if(checkAreaResult != null) {

                if(dateTimeSlot.isBlank()) {
                    val errorMsg = getString(R.string.alert_select_time_slot)
                    Utility.displayToast(this@StoreFrontConfirmActivity,  errorMsg, Toast.LENGTH_LONG)
                    return@setOnClickListener
                }

                if(pincode.isBlank()) {
                    val errorMsg = getString(R.string.alert_enter_pincode)
                    Utility.displayToast(this@StoreFrontConfirmActivity,  errorMsg, Toast.LENGTH_LONG)
                    return@setOnClickListener
                }

                // Writes the pin code back into the address so the payment screen receives it.
                deliveryAddressDTO?.address?.postcode = pincode

                // The cart post is started here and not awaited before the payment screen opens.
                syncCart()

                val storeFrontPaymentIntent = Intent(this@StoreFrontConfirmActivity, StoreFrontPaymentActivity::class.java)
                storeFrontPaymentIntent.putExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY, apikey)
                storeFrontPaymentIntent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, deliveryAddressDTO as Serializable)
                storeFrontPaymentIntent.putExtra(MellefenConst.INTENT_STORE_FRONT_ITEM, cartItemsList as Serializable)
                storeFrontPaymentIntent.putExtra(MellefenConst.INTENT_STORE_FRONT_TOTAL_PAYABLE, totalPay)
                storeFrontPaymentIntent.putExtra(MellefenConst.INTENT_STORE_FRONT_SLOT_START_TIME, getSlotStartTime())
                storeFrontPaymentIntent.putExtra(MellefenConst.INTENT_STORE_FRONT_SLOT_END_TIME,getSlotEndTime())
                startActivity(storeFrontPaymentIntent)

            } else {
                val errorMsg = getString(R.string.not_delivery_address)
                Utility.displayToast(this@StoreFrontConfirmActivity,  errorMsg, Toast.LENGTH_LONG)
            }
        }

        binding.ivToolbarBack.setOnClickListener {
            syncCart()
            finish()
        }

        binding.ivEditAddress.setOnClickListener {
            val selectAddressIntent = Intent(this@StoreFrontConfirmActivity, PlaceRecyclerActivity::class.java)
            selectAddressIntent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
            selectAddressIntent.putExtra(MellefenConst.INTENT_FROM_STORE_FRONT_DELIVERY, true)
            selectAddressIntent.putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
            this.startActivityForResult(selectAddressIntent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
        }

        getBookingSlots()
    }

    /**
     * Turns the start of dateTimeSlot into an ISO date-time: the string is split on the space into
     * date and time range, the date on "-" into year, month and day, and the part of the range
     * before "-" on ":" into hour and minute. The month is lowered by one for Calendar's
     * zero-based months, so a month part "03" sets MONTH to 2, and a range "09:00-11:00" sets the
     * time to 09:00. A blank dateTimeSlot has no time part, so this runs only after Continue has
     * checked that a slot was picked.
     */
    private fun getSlotStartTime(): String {
        val dateTime:List<String> = dateTimeSlot.split(" ")
        val date = dateTime[0]
        val time = dateTime[1]

        val dateTemp: List<String> = date.split("-")
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = dateTemp[0].toInt()
        calendar[Calendar.MONTH] = dateTemp[1].toInt() - 1
        calendar[Calendar.DAY_OF_MONTH] = dateTemp[2].toInt()

        val timeTemp:List<String> = time.split("-")
        val startTime: List<String> = timeTemp[0].split(":")
        calendar[Calendar.HOUR_OF_DAY] = startTime[0].toInt()
        calendar[Calendar.MINUTE] = startTime[1].toInt()

        return DateFormaterUtil.getDateToISODateTimeFormat(calendar.time)
    }

    /**
     * Same parsing as getSlotStartTime, but it takes the part of the range after "-", so
     * "09:00-11:00" yields 11:00 on the same day.
     */
    private fun getSlotEndTime(): String {
        val dateTime:List<String> = dateTimeSlot.split(" ")
        val date = dateTime[0]
        val time = dateTime[1]

        val dateTemp: List<String> = date.split("-")
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = dateTemp[0].toInt()
        calendar[Calendar.MONTH] = dateTemp[1].toInt() - 1
        calendar[Calendar.DAY_OF_MONTH] = dateTemp[2].toInt()

        val timeTemp:List<String> = time.split("-")
        val startTime: List<String> = timeTemp[1].split(":")
        calendar[Calendar.HOUR_OF_DAY] = startTime[0].toInt()
        calendar[Calendar.MINUTE] = startTime[1].toInt()

        return DateFormaterUtil.getDateToISODateTimeFormat(calendar.time)
    }

    /**
     * Uses the address's own contact when it has a name; otherwise it shows the logged-in user's
     * name and phone.
     */
    private fun updateAddressDetails() {
        val contact = deliveryAddressDTO?.contact
        if(contact!=null && !contact.name.isNullOrEmpty()) {
            binding.tvCustomerName.text = contact.name
            binding.tvPhone.text = contact.mobile
        } else {
            binding.tvCustomerName.text = userModel?.userName
            binding.tvPhone.text = userModel?.phoneNum
        }

        binding.tvAddress.text = deliveryAddressDTO?.address?.line1
    }

    /**
     * Computes totalPay as the sum of price × quantity and the saving as the MRP sum minus that,
     * before any delivery fee is added, so the fee never reduces the shown saving. For two items
     * at price 100 and one at 50 with MRPs 120 and 60, totalPay is 250, the MRP sum 300 and the
     * saving 50.
     */
    private fun calculatePaymentInfo() {
        var sumItemPrice = 0.0
        totalPay = 0.0
        for (item in cartItemsList){
            totalPay += item.price * item.item_quantity.toDouble()
        }

        var sumMrpPrice = 0.0
        for (item in cartItemsList){
            sumMrpPrice += item.mrp_price * item.item_quantity.toDouble()
        }

        sumItemPrice = sumMrpPrice

        totalSavingAmt = sumItemPrice - totalPay

        var deliveryFee = 0.0
        // A fee applies when no free-delivery threshold is set (0.0) or the item total is below
        // it. The fee is the highest delivery_charge among the items, not their sum: with a 250
        // total, a 300 threshold and charges 20 and 30, the fee is 30 and totalPay becomes 280.
        // Reading item 0 needs at least one cart item.
        if(StaticClass.minAmountForFreeDelivery==0.0 || totalPay<StaticClass.minAmountForFreeDelivery) {
            deliveryFee = cartItemsList[0].delivery_charge
            for(item in cartItemsList) {
                if(item.delivery_charge>deliveryFee)
                    deliveryFee = item.delivery_charge
            }
            totalPay += deliveryFee
        }

        binding.tvDeliveryCharge.text = getString(R.string.Rs) + deliveryFee
        binding.tvTotalPay.text = getString(R.string.Rs) + totalPay
        binding.tvTotalSaving.text = "${getString(R.string.total_saving_amount)} ${getString(R.string.Rs)}$totalSavingAmt"
        binding.tvTotalPayable.text = getString(R.string.Rs) + totalPay

        // Refreshes the per-item price rows, since quantities may have changed.
        itemPriceAdapter?.notifyDataSetChanged()

    }

    /**
     * Sends each item's product id, prices, stock record and quantity as a JSON array under
     * "cart_data" to the store-front cart endpoint. The response is only logged, so the user does
     * not see a failed post.
     */
    private fun syncCart() {
        val params: HashMap<String, String> = HashMap()
        val updateList = arrayListOf<CartUpdateDTO>()

        for (item in cartItemsList){
            updateList.add(CartUpdateDTO(item.product_id,item.price,item.mrp_price,item.stockrecord_id,item.item_quantity,false))
        }

        val gson = Gson()
        val json = gson.toJson(updateList)
        params["cart_data"] = json
        params["app_version"] = "9.11.8"
        val header: HashMap<String, String?> = HashMap()
        // Force-unwraps the session user, so a logged-in user is required.
        header[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken
        val url = getString(R.string.base_url) + MellefenConst.STORE_FRONT_CART_PRODUCT
        Log.d(TAG, "url: $url")
        StoreFrontCartApi(params, header, url).executeHeader()
    }

    /**
     * Volley request for syncCart: setParamsAndUrl sets up an immediate-priority POST with the
     * form params and the token header, and onPostExecute only logs the reply.
     */
    private inner class StoreFrontCartApi internal constructor(
        private val params: Map<String, String?>,
        private val hParams: Map<String, String?>,
        private val requestUrl: String
    ) : Volley() {
        override fun onPreExecute() {}
        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "StoreFrontCartApi: $response")
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(params as Map<String, String>)
            setHeaderParams(hParams as Map<String, String>)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

    }

    /**
     * Returns true without checking anything while the field is hidden, because the address
     * already had a postcode. Otherwise it needs non-blank text that ValidateUtil accepts, and on
     * success it stores that text in pincode for Continue to use.
     */
    private fun validatePinCode(): Boolean {

        if(binding.etPincode.visibility != View.VISIBLE) {
            return true
        }

        if(binding.etPincode.text.toString().isBlank()){
            val errorMsg = getString(R.string.alert_blank_pincode)
            Utility.displayToast(this@StoreFrontConfirmActivity, errorMsg, Toast.LENGTH_SHORT)
            return false
        }

        if(!ValidateUtil.isValidPinCode(binding.etPincode.text.toString())){
            val errorMsg = getString(R.string.alert_invalid_pincode)
            Utility.displayToast(this@StoreFrontConfirmActivity, errorMsg, Toast.LENGTH_SHORT)
            return false
        }

        pincode = binding.etPincode.text.toString()
        return true
    }

    /**
     * Requests the delivery slots with the auth token. product_id is sent only when the cart holds
     * exactly one item; for larger carts, the request carries no filter.
     */
    private fun getBookingSlots() {
        val params: HashMap<String, String?> = HashMap()
        val header: HashMap<String, String?> = HashMap()
        header[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken
        if(cartItemsList.size == 1) {
            params["product_id"] = cartItemsList[0].product_id.toString()
        }
        // The query parameters are placed into the URL by StaticClass.getFormatedUrl.
        val url = StaticClass.getFormatedUrl(this, params as HashMap<String, String>, MellefenConst.STORE_FRONT_BOOKING_SLOTS)
        Log.d(TAG, "url: $url")
        BookingSlotApi(params, header, url).executeHeader()
    }

    /**
     * GET request for the slots. On response it parses the JSON into bookingSlots through
     * BookingSlotListType, whose subclassed TypeToken keeps the generic element type that Gson
     * needs, and then builds the picker.
     */
    internal inner class BookingSlotApi(
        private val params: Map<String, String?>,
        private val hParams: Map<String, String?>,
        private val requestUrl: String
    ) : Volley() {
        override fun onPreExecute() {}
        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "BookingSlotApi: $response")
            val type = BookingSlotListType().type
            bookingSlots = Gson().fromJson(response, type)
            initDeliverySlot()
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.GET)
            setParams(params as Map<String, String>)
            setHeaderParams(hParams as Map<String, String>)
            setUrl(requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_GETDATA)
            setPriority(Request.Priority.IMMEDIATE)
        }

    }

    /**
     * Builds the single-wheel slot picker from bookingSlots and wires its selection into
     * dateTimeSlot and the slot labels.
     */
    private fun initDeliverySlot() {
        val calendar = Calendar.getInstance()
        val dateWheelList: ArrayList<String> = arrayListOf()
        if (bookingSlots != null) {
            for (slotInfo in bookingSlots!!) {
                val temp = slotInfo.date.split("-")
                calendar[Calendar.YEAR] = temp[0].toInt()
                calendar[Calendar.MONTH] = temp[1].toInt() - 1
                calendar[Calendar.DAY_OF_MONTH] = temp[2].toInt()
                dateWheelList.add(SimpleDateFormat("E dd-MMM-yy", Locale.getDefault()).format(calendar.time))
            }
        }
        timeSlotPicker = MyOptionsPickerView(this@StoreFrontConfirmActivity)
        val graphDateList: ArrayList<String> = arrayListOf()
        val graphValueList: ArrayList<String> = arrayListOf()
        if (bookingSlots != null) {
            // Both lists are filled in step, so the same index points to the same slot:
            // graphValueList holds the label shown as "E dd-MMM-yy" plus the range, and
            // graphDateList the raw "date from-to" string that getSlotStartTime and getSlotEndTime
            // parse.
            for (slotInfo in bookingSlots!!) {
                val date = getDisplayDate(slotInfo.date)
                for (section in slotInfo.slotTimes) {
                    graphValueList.add("$date ${section.from}-${section.to}")
                    graphDateList.add("${slotInfo.date} ${section.from}-${section.to}")
                }
            }
        }
        timeSlotPicker!!.setPicker(graphValueList)
        timeSlotPicker!!.setTitle("Delivery time slots")
        timeSlotPicker!!.setCyclic(false)
        // Only puts the wheel on the first entry; dateTimeSlot stays blank until the user confirms
        // a choice.
        timeSlotPicker!!.setSelectOptions(0)
        (timeSlotPicker!!.btnCancel as Button).setTextSize(12f)
        (timeSlotPicker!!.btnSubmit as Button).setTextSize(12f)
        // Shrink the text of the first wheel
        val id1 = 0
        // The wheel options view is a LinearLayout whose child at index 0 is the first WheelView.
        val superWheelViewLeft = timeSlotPicker!!.wheelOptions.getView() as LinearLayout
        val wheelViewLeft = superWheelViewLeft.getChildAt(id1) as WheelView
        wheelViewLeft.setTextSize(14f)
        //setting listener
        timeSlotPicker!!.setOnoptionsSelectListener { options1, option2, options3 -> //returned value
            dateTimeSlot = graphDateList.getOrNull(options1) ?: return@setOnoptionsSelectListener

            // Reached only when the selected index maps to a slot; otherwise the listener returns
            // early and the previous choice stays. The date label is rebuilt from the raw date,
            // and the time label shows the range as stored.
            val dateTemp = dateTimeSlot.split(" ")
            val displayDate = getDisplayDate(dateTemp[0])
            binding.tvDeliveryDate.text = displayDate
            binding.tvDeliveryTime.text = dateTemp[1]
            binding.tvChooseSlot.visibility = View.GONE
            binding.ivEditTimeSlot.visibility = View.VISIBLE
        }

    }

    private fun getDisplayDate(date: String): String {
        val temp = date.split("-")
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = temp[0].toInt()
        calendar[Calendar.MONTH] = temp[1].toInt() - 1
        calendar[Calendar.DAY_OF_MONTH] = temp[2].toInt()
        return SimpleDateFormat("E dd-MMM-yy", Locale.getDefault()).format(calendar.time)
    }

    /**
     * When the address picker returns an address, it replaces the delivery address, re-reads the
     * pin code, shows or hides the pin code field to match, and refreshes the contact and address
     * text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE && data != null && data.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS)) {
                if (data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null) {
                    deliveryAddressDTO = data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
                    pincode = deliveryAddressDTO?.address?.postcode ?: ""

                    if(pincode.isBlank()) {
                        binding.etPincode.visibility = View.VISIBLE
                    } else {
                        // Hiding the field makes validatePinCode skip its checks, so the address's
                        // own postcode is used.
                        binding.etPincode.visibility = View.GONE
                    }

                    updateAddressDetails()
                }
            }
        }
    }

    /**
     * Posts the cart after the default back handling, the same as the toolbar back button does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        syncCart()
    }
}
