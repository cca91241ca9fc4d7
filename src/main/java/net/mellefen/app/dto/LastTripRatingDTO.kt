/*
 * Bundles the last trip's driver, vehicle and order; each may be null.
 */
package net.mellefen.app.dto

import java.io.Serializable

class LastTripRatingDTO : Serializable {
    var driver: LastTripDriverDTO? = null
    var vehicle: LastTripVehicleDTO? = null
    var order: LastTripOrderDTO? = null
}
