/*
 * Coupon discount type, value, maximum allowed discount, message and terms list, all Serializable.
 */
package net.mellefen.app.dto

import java.io.Serializable

class CouponTermsConditionDTO : Serializable {
    var discount_type: String? = null
    var discount_value: Int = 0
    var max_allowed_discount: Float = 0F
    var message: String? = null
    var terms_and_conditions: ArrayList<String> ?= null
}
