package net.mellefen.app.activity

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.FareBreakup
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.extensions.getCompatDrawable
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.Utility

class HouseShiftingActivity : AppCompatActivity(), VehicleTypePageFragment.LoadDetailView {

    private lateinit var binding: ActivityHouseShiftingBinding

    private val singletonObject = SingletonObject.INSTANCE
    private var pickupAddressInfoDTO: AddressInfoDTO? = null
    private var dropAddressInfoDTO: AddressInfoDTO? = null

    private var vehiclePagerViewDTOArrayList: ArrayList<VehiclePagerViewDTO> = ArrayList()
    private var vehicleDTOList: ArrayList<VehicleDTO> = ArrayList()

    private var currentBookingDTO: BookingDTO? = null
    private var vehicleTypeAdapter: VehicleTypeAdapter? = null
    private var fareBreakup: ArrayList<FareBreakup>? = null
    private var fareInfoBottomSheetDialog: Dialog? = null

    private var totalPayable = 0.0
    private var progressDialog: AlertDialog? = null

    private var sessionManager: SessionManager? = null

    private var isHouseShiftingAvailable: Boolean = false


    private fun showFareInfoPopup() {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.fare_info_layout, null)

        val extraLayout = view.findViewById(R.id.extra_layout) as LinearLayout
        val continueButton = view.findViewById(R.id.continue_button) as Button
        val distance = view.findViewById(R.id.tv_distance) as TextView
        // A missing booking shows zero distance and time rather than failing.
        distance.text = (Utility.getDoubleWithTwoDigitDecimal(currentBookingDTO?.distanceInKM ?: 0.0) + " kms")
        val time = view.findViewById(R.id.tv_time) as TextView
        time.text = (Utility.getDoubleWithTwoDigitDecimal(currentBookingDTO?.timeInMins ?: 0.0) + " mins")
        val amount = view.findViewById(R.id.tv_amount) as TextView
        amount.text = this.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(totalPayable)


        val mContext: Context = this
        val layoutinflater = LayoutInflater.from(mContext)
        if (fareBreakup != null) {
            for (breakup in fareBreakup!!) {
                val rowview = layoutinflater.inflate(R.layout.fare_info_inflate_layout, null)
                val tvExtra = rowview.findViewById(R.id.extrafareinfodesc) as TextView
                val tvExtraValue = rowview.findViewById(R.id.extrafareinfo) as TextView
                tvExtra.text = breakup.title

                var totalPrice = 0.0
                for (info in breakup.details) {
                    totalPrice += info.amount
                }
                // Only breakups whose details add up to more than zero get a row, followed by one
                // small line per detail.
                if (totalPrice > 0) {
                    tvExtraValue.text = this.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(totalPrice)
                    extraLayout.addView(rowview)
                    for (info in breakup.details) {
                        val detailsTextView = TextView(mContext)
                        detailsTextView.textSize = 10f
                        detailsTextView.text = info.details
                        extraLayout.addView(detailsTextView)
                    }
                }

            }
        }
        // The click reads the field, which by then holds the dialog created below.
        continueButton.setOnClickListener {
            fareInfoBottomSheetDialog!!.dismiss()
        }

        // Any dialog still showing is dismissed before the field is replaced, so it is not left on
        // screen without a reference.
        if (fareInfoBottomSheetDialog != null) {
            val isVisible = fareInfoBottomSheetDialog?.isShowing
            if (isVisible != null && isVisible)
                fareInfoBottomSheetDialog!!.dismiss()
        }

        fareInfoBottomSheetDialog = Dialog(mContext, R.style.MaterialDialogSheet)
        fareInfoBottomSheetDialog?.setContentView(view)
        fareInfoBottomSheetDialog?.setCancelable(true)
        fareInfoBottomSheetDialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fareInfoBottomSheetDialog?.window!!.setGravity(Gravity.BOTTOM)
        fareInfoBottomSheetDialog?.show()
    }


    private fun validateInputs(silentValidation: Boolean): Boolean {
        // Pickup is checked before drop, so only one message appears at a time. Silent mode
        // returns the same result without toasts or expanding the drop section.
        if (pickupAddressInfoDTO == null) {
            if (!silentValidation) Utility.displayToast(
                this@HouseShiftingActivity,
                getString(R.string.alert_enter_pickup),
                Toast.LENGTH_SHORT
            )
            return false
        } else if (dropAddressInfoDTO == null) {
            if (!silentValidation) {
                Utility.displayToast(
                    this@HouseShiftingActivity,
                    getString(R.string.alert_enter_drop),
                    Toast.LENGTH_SHORT
                )
                binding.elDrop.expand()
            }
            return false
        }
        return true
    }

    private fun loadVehicleType() {
        val tmpVehicleDTOArrayList = vehicleDTOList
        var vehicleDTO: VehicleDTO
        val size = tmpVehicleDTOArrayList.size

        singletonObject.viewpagerSelectedPos = 0

        // With more than two vehicles, the middle slot of the first page is preselected. Otherwise
        // a stored slot past the end is reset to 0, so the lookup below stays in range.
        if (size > 2)
            singletonObject.vehicleSelectedViewPos = 1
        else if (size <= singletonObject.vehicleSelectedViewPos)
            singletonObject.vehicleSelectedViewPos = 0

        var isDefaultVehicleReceive = false
        // An empty list leaves the old pages, adapter and booking untouched, though the pager
        // position has already been reset to 0.
        if (size > 0) {
            vehiclePagerViewDTOArrayList = ArrayList()
            var vehiclePagerViewDTO: VehiclePagerViewDTO
            var subVehicleDTOArrayList: ArrayList<VehicleDTO> = ArrayList()
            for (i in 0 until size) {
                subVehicleDTOArrayList.add(tmpVehicleDTOArrayList[i])
                if (tmpVehicleDTOArrayList[i].default_vehicle) {
                    // Completed pages so far equal the index of the page being filled. With seven
                    // vehicles and the default at index 4, the pager goes to page 1 and the view
                    // to slot 1 (index 3 fills slot 0). If several vehicles are flagged default,
                    // the last one wins.
                    if (vehiclePagerViewDTOArrayList.size > 0)
                        singletonObject.viewpagerSelectedPos = vehiclePagerViewDTOArrayList.size
                    else
                        singletonObject.viewpagerSelectedPos = 0

                    singletonObject.vehicleSelectedViewPos = subVehicleDTOArrayList.size - 1

                    vehicleDTO = tmpVehicleDTOArrayList[i]
                    setCurrentBookingDTO(vehicleDTO)

                    isDefaultVehicleReceive = true
                }
                // Vehicles are split into pager pages of three. A full page closes here, so when
                // the list size is a multiple of three the last item never also leaves an empty
                // page.
                if (subVehicleDTOArrayList.size == 3) {
                    vehiclePagerViewDTO = VehiclePagerViewDTO()
                    vehiclePagerViewDTO.vehicleDTOList = subVehicleDTOArrayList
                    vehiclePagerViewDTOArrayList.add(vehiclePagerViewDTO)
                    subVehicleDTOArrayList = ArrayList()
                } else if (i == tmpVehicleDTOArrayList.size - 1) {
                    vehiclePagerViewDTO = VehiclePagerViewDTO()
                    vehiclePagerViewDTO.vehicleDTOList = subVehicleDTOArrayList
                    vehiclePagerViewDTOArrayList.add(vehiclePagerViewDTO)
                }
            }
            if (!isDefaultVehicleReceive) {
                // With no default, vehicleSelectedViewPos indexes the whole list. It is 0, 1 or a
                // kept value below size, so it points into the first page.
                vehicleDTO = tmpVehicleDTOArrayList[singletonObject.vehicleSelectedViewPos]
                setCurrentBookingDTO(vehicleDTO)
            }

            vehicleTypeAdapter = VehicleTypeAdapter(supportFragmentManager, true, vehiclePagerViewDTOArrayList)
            binding.vpVehicle.adapter = vehicleTypeAdapter

            binding.vpVehicle.setCurrentItem(singletonObject.viewpagerSelectedPos, true)
        }
    }

    private fun setLabourOption(position: Int) {
        // This only ever shows the group and never hides it.
        if (binding.switchLabour.isChecked) {
            binding.llRgLabour.visibility = View.VISIBLE
        }

        binding.rgLabour.removeAllViews()
        val vi = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // When house shifting is available, the booking, its selected package and labour
        // configuration must be non-null or this throws. A max of zero adds no options.
        if (isHouseShiftingAvailable && currentBookingDTO!!.selectedPackage!!.labour_configuration!!.max_labours > 0) {
            var value: String
            for (i in 0 until currentBookingDTO!!.selectedPackage!!.labour_configuration!!.max_labours) {
                val radioButton = vi.inflate(R.layout.labour_radio_group, null) as RadioButton
                radioButton.background = getCompatDrawable(this@HouseShiftingActivity, R.drawable.address_list_row_bg_without_border)
                val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, 16, 0, 0)
                radioButton.layoutParams = layoutParams
                if (i == 0) {
                    // Cost grows with the option index. With cost_per_labour 500, option 0 shows
                    // 500 and option 2 shows 1500.
                    value = getString(R.string.driver_only) + " @ " + getString(R.string.Rs) + Utility.getDoubleWithoutZero(currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour)
                } else
                    value = getString(R.string.driver) + (i) + " @ " + getString(R.string.Rs) + Utility.getDoubleWithoutZero(
                        (i + 1) * currentBookingDTO!!.selectedPackage!!.labour_configuration!!.cost_per_labour)
                radioButton.text = value
                // Ids and tags start at 1 rather than 0.
                radioButton.tag = i + 1
                radioButton.id = i + 1

                if (i == position)
                    radioButton.isChecked = true
                binding.rgLabour.addView(radioButton)

                // The change listener is attached only after the loop, so checking the preselected
                // button fires nothing. The fare is fetched here once instead.
                if (i == position) callGetFare()
            }
        }

        binding.rgLabour.setOnCheckedChangeListener { _, _ ->
            callGetFare()
        }

        //Scroll to bottom when label available
        binding.scrollView.post {
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Every stop must match the first stop's line4, ignoring case. Empty or single-stop lists
     * pass, and a null address throws.
     */
    private fun validateStopsForSameCity(addressList: ArrayList<AddressInfoDTO>): Boolean {
        val number = addressList.size
        var cityName: String? = ""
        for (i in 0 until number) {
            val currentAddressInfoDTO = addressList[i]

            if (i == 0)
                cityName = currentAddressInfoDTO.address!!.line4
            else if (!cityName.equals(currentAddressInfoDTO.address!!.line4, true))
                return false
        }

        return true
    }

    private fun showProgressPopup() {
        // The previous dialog is dismissed first so that two loaders never stack.
        if (progressDialog != null) {
            val isVisible = progressDialog?.isShowing
            if (isVisible != null && isVisible)
                progressDialog!!.dismiss()
        }

        val alertDialogBuilder = AlertDialog.Builder(this@HouseShiftingActivity)

        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.loading_dialog, null)

        val msgLoading = dialogView.findViewById(R.id.loading_msg) as TextView
        msgLoading.text = getString(R.string.please_wait)

        alertDialogBuilder.setView(dialogView)
        // Back cannot close the loader, so it stays up until hideProgressBar runs.
        alertDialogBuilder.setCancelable(false)
        progressDialog = alertDialogBuilder.create()
        progressDialog?.show()
    }

    private fun hideProgressBar() {
        // Skip dismissing while the activity is finishing or destroyed
        if (!isFinishing && !isDestroyed && progressDialog != null) {
            val isVisible = progressDialog?.isShowing
            if (isVisible != null && isVisible)
                progressDialog!!.dismiss()
        }
    }

    private fun callHouseShiftingRateAPI(lat: Double, lon: Double) {
        val mVolleyHeaderMap = HashMap<String, String>()
        // Requires a session with user details, otherwise this throws before any request is made.
        mVolleyHeaderMap[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken
        mVolleyHeaderMap["Accept"] = "*/*"

        GetHouseVehicleInfoService(this@HouseShiftingActivity, mVolleyHeaderMap, lat.toString(), lon.toString())
            .executeHeader()
    }

}
