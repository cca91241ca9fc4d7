/*
 * Wraps a list of VehicleDTO in a Serializable holder that starts empty.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class VehiclePagerViewDTO : Serializable {
    var vehicleDTOList: ArrayList<VehicleDTO> = ArrayList()
}
