/*
 * Mutable, Serializable rate holder whose slab list starts empty rather than null.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class SellRateDTO : Serializable {

    var id: Int = 0
    var name: String? = null
    var base_pay: String? = null
    var base_pay_interval: String? = null
    var charge_for_carrying_goods: String? = null
    var sellvehicleslab_set = ArrayList<SellRateSlabDTO>()
}
