/*
 * Pairs a nullable vehicle_class with a detail list that starts empty rather than null.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class VehicleAvailabilityDTO : Serializable {
    var vehicle_class: String? = null
    var detail: ArrayList<AvailableVehicleInfoDTO> = ArrayList()
}
