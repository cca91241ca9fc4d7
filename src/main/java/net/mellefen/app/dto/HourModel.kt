/*
 * Holds an hour and minute, their display text, an AM/PM label and a closed flag.
 */
package net.mellefen.app.dto

import java.io.Serializable

class HourModel : Serializable {
    var hour: Int = 0
    var min: Int = 0
    var displayVal: String = ""
    var displayAMPM: String = ""
    var isClosed: Boolean = false
}
