/*
 * Booking data: nullable pickup and drop-off addresses and vehicle class, and a contract id that
 * defaults to 0.
 */
package net.mellefen.app.dto

import java.io.Serializable

class QuickBookModel : Serializable {
    var pickup_address: AddressInfoDTO? = null
    var dropoff_address: AddressInfoDTO? = null
    var vehicle_class: String? = null
    var contract_id: Int = 0
}
