package net.mellefen.app.dto

import java.io.Serializable

/**
 * One closed interval inside a day's service window, as "HH:mm" strings.
 */
class ClosedHoursDTO : Serializable {
    var from: String? = null
    var to: String? = null
}
