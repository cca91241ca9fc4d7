/*
 * Stores a chosen time frame with picker positions; hour and minute positions start at -1, the
 * date position at 0.
 */
package net.mellefen.app.dto

import java.io.Serializable

class TimeFrameDTO : Serializable{
    var now_or_later: String? = null
    var later_value = ""
    var displayDate = ""
    var displayTime = ""
    var selectedDatePos = 0
    var selectedHourPos = -1
    var selectedMinPos = -1
    var selectedHour = 0
    var selectedMin = 0
}
