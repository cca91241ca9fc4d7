package net.mellefen.app.dto

import java.io.Serializable

/**
 * Contains driver/vehicle information.
 *
 */

data class DriverVehicleInfo(var vehicle_class: String = "") : Serializable
