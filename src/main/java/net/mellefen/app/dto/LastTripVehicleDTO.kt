/*
 * Vehicle data for the last trip: alias_name, rc_number, image and icon strings, all nullable.
 */
package net.mellefen.app.dto

import java.io.Serializable

class LastTripVehicleDTO : Serializable {
    var alias_name: String? = null
    var rc_number: String? = null
    var image_url: String? = null
    var app_icon: String? = null
}
