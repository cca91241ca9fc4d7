/*
 * A mutable name and mobile pair, Serializable so it can nest in AddressInfoDTO.
 */
package net.mellefen.app.dto

import java.io.Serializable

class AddressContact : Serializable {
    var mobile: String = ""
    var name: String = ""
}
