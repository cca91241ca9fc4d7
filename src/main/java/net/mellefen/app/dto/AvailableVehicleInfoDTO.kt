/*
 * A driver number, an optional mobile and a location Geometry for one available vehicle.
 */
package net.mellefen.app.dto

import java.io.Serializable

class AvailableVehicleInfoDTO : Serializable {
    var driver: Int = 0
    var mobile: String? = null
    var location_dict: Geometry = Geometry()
}
