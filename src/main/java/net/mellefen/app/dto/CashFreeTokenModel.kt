/*
 * Holds an order's number, price, token and vendor split, each null until set.
 */
package net.mellefen.app.dto

import java.io.Serializable

class CashFreeTokenModel : Serializable {

    var order_number: String? = null
    var price: Double? = null
    var token: String? = null
    var vendorSplit: ArrayList<CashFreeVendorModel>? = null
}
