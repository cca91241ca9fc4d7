/*
 * Holds one booking's choices as mutable Serializable fields: pickup, drop-off and waypoint
 * addresses, vehicle and rate card, estimated price range, time and distance, coupon, payment and
 * tip. Each field starts empty, zero, false or null, so callers fill in the values they need. Only
 * device_type is fixed.
 */
package net.mellefen.app.dto

import java.io.Serializable
import net.mellefen.app.util.MellefenConst

/**
 * Used to capture booking information.
 */
class BookingDTO : Serializable {

    var pickup_address: AddressInfoDTO? = null
    var dropoff_address: AddressInfoDTO? = null
    var vehicle_class: String = ""
    var item_category = ArrayList<Int>()
    var estimatePriceLow: Double = 0.toDouble()
    var estimatePriceHigh: Double = 0.toDouble()
    var is_pod_required: Boolean = false
    var waypoints = ArrayList<AddressInfoDTO>()
    var selectedPackage: VehicleRateCardDTO? = null
    var vehicleDTO: VehicleDTO?=null
    var timeframe: TimeFrameDTO? = null
    var timeInMins: Double = 0.toDouble()
    var distanceInKM: Double = 0.toDouble()
    var isAuto_debit_paytm: Boolean = false
    var paytmUserDTO: PaytmUserDTO? = null
    /**
     * Starts as null, while the list fields start as empty lists.
     */
    var utm_data: Map<String, String>? = null
    var labour_option: VehicleLabourDTO? = null
    var addressListForDragAndDrop = ArrayList<AddressInfoDTO>()
    var vehicle_image: String = ""
    var coupon_code: String = ""
    var coupon_code_result: String = ""
    var is_distance_from_google: Boolean = false
    var contract_id: Int = 0
    var vehicle_alice_name: String = ""
    var etaValue: String = ""

    var selectedPaymentMode: String? = null
    /**
     * Starts at -1, which is not a valid list index.
     */
    var selectedPaymentModePos: Int = -1
    /**
     * Fixed from MellefenConst.CLIENT_TYPE and read-only, so every booking carries the same client
     * type.
     */
    val device_type = MellefenConst.CLIENT_TYPE
    var tipAmount: Int = 0
}
