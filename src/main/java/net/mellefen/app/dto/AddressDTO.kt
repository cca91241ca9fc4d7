/*
 * Mutable address lines, postcode and country, Serializable and nested as AddressInfoDTO's
 * address.
 */
package net.mellefen.app.dto

import java.io.Serializable

class AddressDTO : Serializable {
    var line1: String = ""
    var line3: String = ""
    var line4: String = ""
    var postcode: String = ""
    var country: String = ""
}
