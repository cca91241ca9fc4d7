/*
 * Summarises a finished order: completion time, stop count, pickup and drop-off areas, id and
 * number. Its strings are nullable.
 */
package net.mellefen.app.dto

import java.io.Serializable

class LastTripOrderDTO : Serializable {
    var completed_at: String? = null
    var stops_count: Int = 0
    var dropoff_address_area: String? = null
    var pickup_address_area: String? = null
    var id: Int = 0
    var number: String? = null
}
