/*
 * Carries a driver id, a nullable android Location and a rotation value.
 */
package net.mellefen.app.dto

import android.location.Location

import java.io.Serializable

class VehicleMovementDTO : Serializable {
    var driver_id: Int = 0
    var driver_location: Location? = null
    var rotation: Double = 0.0
}
