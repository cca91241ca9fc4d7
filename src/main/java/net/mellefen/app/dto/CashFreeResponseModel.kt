package net.mellefen.app.dto

import java.io.Serializable

/**
 * The Cashfree payment result, read from the SDK's result bundle. txStatus is "SUCCESS" for a
 * paid order. Every field is nullable and starts as null.
 */
class CashFreeResponseModel : Serializable {
    var orderAmount: String? = null
    var orderId: String? = null
    var paymentMode: String? = null
    var referenceId: String? = null
    var signature: String? = null
    var txMsg: String? = null
    var txStatus: String? = null
    var txTime: String? = null
    var type: String? = null
}
