package net.mellefen.app.activity

import android.content.Intent
import android.location.Location
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.mellefen.app.R
import net.mellefen.app.databinding.ActivityHouseShiftingBinding
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.fragments.VehicleTypePageFragment
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Utility

class HouseShiftingActivity : AppCompatActivity(), VehicleTypePageFragment.LoadDetailView {

    private val REQUEST_CODE_PICKUP_ADDRESS = 1
    private val REQUEST_CODE_DROP_ADDRESS = 2

    private var backPressedForExit: Boolean = false
    private var pickupAddressInfoDTO: AddressInfoDTO? = null
    private var dropAddressInfoDTO: AddressInfoDTO? = null

    private var addressContact: AddressContact? = null

    private var pickupLocation: Location? = null
    private var dropLocation: Location? = null
    private lateinit var binding : ActivityHouseShiftingBinding
    private var currentBookingDTO : BookingDTO? = null

    override fun onBackPressed() {
        // An open book-later panel is closed first, and that back press does not count toward
        // exiting.
        if(binding.laterLayout.visibility == View.VISIBLE) {
            closeBookLater()
        } else {
            // Handle back button press
            if (backPressedForExit) {
                super.onBackPressed()
            } else {
                backPressedForExit = true
                Utility.displayToast(this, resources.getString(R.string.alert_press_back_again), Toast.LENGTH_SHORT)

                // The flag clears after 2000 ms, so exiting takes a second back press within that
                // window.
                Handler().postDelayed({ backPressedForExit = false }, (2 * 1000).toLong())
            }
        }
    }

    /**
     * currentBookingDTO must be non-null here, or the later !! accesses throw. vehicleDTO.icons
     * must also be non-null.
     */
    private fun setCurrentBookingDTO(vehicleDTO: VehicleDTO) {

        currentBookingDTO?.vehicleDTO = vehicleDTO
        currentBookingDTO?.vehicle_class = vehicleDTO.classification
        currentBookingDTO?.vehicle_alice_name = vehicleDTO.alias_name
        currentBookingDTO?.vehicle_image = vehicleDTO.icons!!.detail
        val defaultContractPosition = Utility.getDefaultContractPosition(vehicleDTO.packages)
        // Falls back to the first package when no default contract is found, so packages must not
        // be empty.
        if (defaultContractPosition > -1) currentBookingDTO!!.selectedPackage = vehicleDTO.packages[defaultContractPosition] as VehicleRateCardDTO?
        else currentBookingDTO!!.selectedPackage = vehicleDTO.packages[0] as VehicleRateCardDTO?

        currentBookingDTO!!.contract_id = currentBookingDTO!!.selectedPackage!!.contract_id
        // The labour switch is shown only when the package has a labour configuration allowing at
        // least one labour.
        if(currentBookingDTO!!.selectedPackage?.labour_configuration == null || currentBookingDTO!!.selectedPackage?.labour_configuration!!.max_labours<=0){
            binding.llSwitchLabour.visibility = View.GONE
        }
        else{
            binding.llSwitchLabour.visibility = View.VISIBLE
        }
        // Switching vehicles resets the labour count to 0, unchecks the switch and clears the
        // radio group, so an earlier labour choice never carries over to the new package.
        currentBookingDTO?.selectedPackage?.labour_configuration?.num_of_labours = 0
        currentBookingDTO?.labour_option = currentBookingDTO?.selectedPackage?.labour_configuration
        binding.switchLabour.isChecked = false
        binding.llRgLabour.visibility = View.GONE
        binding.rgLabour.removeAllViews()
    }

    override fun reLoadVehicleView(vehicleDTO: VehicleDTO, isFromFragment: Boolean, currentview: Int) {
        setCurrentBookingDTO(vehicleDTO)
        // The booking is updated before the pager refreshes, so its pages render the new
        // selection, and the fare is requested last.
        binding.vpVehicle.adapter!!.notifyDataSetChanged()
        binding.vpVehicle.setCurrentItem(currentview, true)
        callGetFare()
    }


    override fun selectedContractID(vehicleRateCardDTO: VehicleRateCardDTO) {
        currentBookingDTO?.contract_id = vehicleRateCardDTO.contract_id
        currentBookingDTO?.selectedPackage = vehicleRateCardDTO
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PICKUP_ADDRESS) {
            if ((data != null) && data.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) && data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null) {
                val addressInfoDTO = data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO?
                if ((addressInfoDTO?.address != null) && !addressInfoDTO.address!!.line1.isBlank()) {
                    if (dropAddressInfoDTO != null) {
                        // A pickup is rejected when a drop is already set and their line4 values
                        // differ.
                        if(dropAddressInfoDTO!!.address?.line4 != addressInfoDTO.address?.line4){
                            Utility.displayToast(this, getString(R.string.alert_choose_pickup_in_same_city), Toast.LENGTH_LONG)
                            return
                        }
                    }
                    pickupAddressInfoDTO = addressInfoDTO
                    addressContact = pickupAddressInfoDTO!!.contact
                    // The displayed price is blanked until a fresh fare arrives for the new
                    // pickup.
                    binding.tvPrice.text = getString(R.string.Rs)+" --"
                    binding.ivFareBreakUp.visibility = View.GONE
                    binding.tvPickupAddress.text = pickupAddressInfoDTO!!.address!!.line1
                    pickupLocation = Location("A")
                    pickupLocation!!.latitude = addressInfoDTO.geopoint.latitude!!
                    pickupLocation!!.longitude = addressInfoDTO.geopoint.longitude!!
                    // Distance is requested only once both ends are known.
                    if (dropLocation != null) {
                        callDistanceService()
                    }
                    // The rate request needs only the pickup coordinates, so it runs even before a
                    // drop is chosen.
                    callHouseShiftingRateAPI(pickupAddressInfoDTO?.geopoint?.latitude!!, pickupAddressInfoDTO?.geopoint?.longitude!!)
                }
            }
        }
        else if (requestCode == REQUEST_CODE_DROP_ADDRESS) {
            if ((data != null) && data.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) && data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null) {
                val addressInfoDTO = data.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
                if ((addressInfoDTO.address != null) && !addressInfoDTO.address!!.line1.isBlank()) {
                    // With no pickup chosen yet, the left side is null, so a drop whose line4 is
                    // set is rejected here.
                    if(pickupAddressInfoDTO?.address?.line4 != addressInfoDTO.address?.line4){
                        Utility.displayToast(this, getString(R.string.alert_choose_drop_in_same_city), Toast.LENGTH_LONG)
                        return
                    }
                    dropAddressInfoDTO = addressInfoDTO
                    // addressContact always follows whichever address was picked last.
                    addressContact = dropAddressInfoDTO!!.contact
                    binding.tvDropAddress.text = dropAddressInfoDTO!!.address!!.line1
                    dropLocation = Location("A")
                    dropLocation!!.latitude = addressInfoDTO.geopoint.latitude!!
                    dropLocation!!.longitude = addressInfoDTO.geopoint.longitude!!
                    if (pickupLocation != null) {
                        callDistanceService()
                    }
                }
            }
        }else if (requestCode == MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if ((data != null) && data.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING) && data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                currentBookingDTO = data.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                // The list holds the pickup at index 0 and the drop at index 1, so it needs at
                // least two entries.
                pickupAddressInfoDTO = currentBookingDTO?.addressListForDragAndDrop!![0] as AddressInfoDTO
                dropAddressInfoDTO = currentBookingDTO?.addressListForDragAndDrop!![1] as AddressInfoDTO
                addressContact = (currentBookingDTO!!.addressListForDragAndDrop!![0] as AddressInfoDTO).contact
                binding.tvPickupAddress.text = (currentBookingDTO!!.addressListForDragAndDrop!![0] as AddressInfoDTO).address!!.line1
                binding.tvDropAddress.text = (currentBookingDTO!!.addressListForDragAndDrop!![1] as AddressInfoDTO).address!!.line1
                callGetFare()
            }
        }
    }

}
