package net.mellefen.app.dto

import java.io.Serializable

/**
 * One available coupon. terms_and_conditions may be null.
 */
class CouponDTO : Serializable {
    var code: String? = null
    var message: String? = null
    var terms_and_conditions: ArrayList<String>? = null
}
