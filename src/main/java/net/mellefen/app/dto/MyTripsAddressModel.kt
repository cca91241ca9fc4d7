package net.mellefen.app.dto

import java.io.Serializable

/**
 * One address of a trip (pickup, stop or drop). Distances are in km. Must stay Serializable, as
 * MyTripsModel is passed whole in Intents.
 */
class MyTripsAddressModel : Serializable {
    var name: String? = ""
    var address: String? = null
    var area: String? = null
    var contact: AddressContact? = null
    var status: String? = null
    var time: String? = null
    var travel_time: String? = null
    var distance: Double = 0.0
    var estimated_distance: Double = 0.0
    var remaining_distance: Double = 0.0
    var location: Geometry? = null
}
