/*
 * Describes one vehicle as a mutable Serializable class, with nullable nested objects and a list
 * of VehicleRateCardDTO packages.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class VehicleDTO : Serializable {
    var default_vehicle: Boolean = false
    var id: Int = 0
    var time: TimeDTO? = null
    var alias_name: String = ""
    var classification: String = ""
    /**
     * Starts as a one-element array holding an empty string, not as an empty array.
     */
    var vehicle_capacity = arrayOf("")
    var icons: IconsDTO? = null
    var vehicle_app_icon_name: String = ""
    var dimensions: DimensionsDTO? = null
    var description: String = ""
    var packages: ArrayList<VehicleRateCardDTO> = ArrayList()
    var isSelected: Boolean = false
    var selectedRatePosition: Int = 0
    var packageText: String = ""
}
