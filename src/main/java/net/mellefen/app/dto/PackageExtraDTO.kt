/*
 * Describes one extra-charge attribute, with its rate texts and a list of detail entries.
 */
package net.mellefen.app.dto

import java.io.Serializable

class PackageExtraDTO : Serializable {
    var attribute: String = ""
    var detail: ArrayList<PackageExtraDetailDTO> = ArrayList()
    var rate_title = ""
    var rate_desc = ""
}
