/*
 * Payment status: an order-permission flag, a pending amount, and a nullable list of unpaid
 * orders.
 */
package net.mellefen.app.dto

import java.io.Serializable

class PaymentDetailsDTO : Serializable {
    var can_place_order: Boolean = false
    var pending_amount: Double = 0.toDouble()
    var unpaid_orders: ArrayList<UnpaidOrdersDTO>? = null
}
