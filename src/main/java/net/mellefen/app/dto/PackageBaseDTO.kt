/*
 * Holds a package's base amount and its text fields, all mutable, with empty or zero defaults.
 */
package net.mellefen.app.dto

import java.io.Serializable

class PackageBaseDTO : Serializable {
    var amount: Float = 0.toFloat()
    var interval = ""
    var text = ""
    var desc = ""
    var base_rate_title = ""
    var base_rate_desc = ""
    var package_title = ""
}
