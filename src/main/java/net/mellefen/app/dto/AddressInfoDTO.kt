/*
 * Bundles an address, geopoint, contact, name and floor and lift flags for one location; Gson maps
 * three snake_case keys onto these properties.
 */
package net.mellefen.app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only address defaults to null; every other property starts empty, false or zero.
 */
data class AddressInfoDTO(
        var address: AddressDTO? = null,
        var geopoint: Geometry = Geometry(),
        var contact: AddressContact = AddressContact(),
        var isSavedLocation: Boolean = false,
        var name: String = "",
        @SerializedName("floor_number")
        var floorNumber: Int = 0,
        @SerializedName("is_service_lift_available")
        var isServiceLiftAvailable: Boolean = false,
        @SerializedName("is_lift_accessible")
        var canReachLiftArea: Boolean = false
) : Serializable
