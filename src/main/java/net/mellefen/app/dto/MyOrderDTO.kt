/*
 * Holds one order's data as mutable properties with non-null defaults, so a fresh instance has
 * empty strings, zero amounts, a false flag and an empty image list; Serializable allows Java
 * serialization.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class MyOrderDTO : Serializable {

    var id:Int = 0
    var number: String = ""
    var status: String = ""
    var order_status: String = ""
    var date_placed: String = ""
    var payment_mode: String = ""
    var payment_status: String = ""
    var payment_status_desc: String = ""
    var desc: String = ""
    var total_payable: Double = 0.0
    var exp_delivery_start_time: String = ""
    var expected_delivery_time: String = ""
    var delivered_datetime: String = ""
    var is_payment_required: Boolean = false
    var images: ArrayList<String> = ArrayList()

}
