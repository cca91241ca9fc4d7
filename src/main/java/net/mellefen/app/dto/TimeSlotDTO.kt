package net.mellefen.app.dto

import java.io.Serializable

/**
 * One bookable day: date is "yyyy-MM-dd", from and to are the "HH:mm" service window. The closed
 * intervals list starts empty, never null.
 */
class TimeSlotDTO : Serializable {
    var date: String? = null
    var from: String? = null
    var to: String? = null
    var closed_hours_details: ArrayList<ClosedHoursDTO> = ArrayList()
}
