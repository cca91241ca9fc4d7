/*
 * Bundles nullable rating and payment objects, an inprogress_order string and a
 * DriverRatingInfoDTO list that starts empty.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class WithoutRatingTripModel : Serializable {
    var order_without_rating: LastTripRatingDTO? = null
    var payment_details: PaymentDetailsDTO? = null
    var inprogress_order: String = ""
    var driver_remarks_info: ArrayList<DriverRatingInfoDTO> = ArrayList()
}
