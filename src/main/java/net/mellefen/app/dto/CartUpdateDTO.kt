/*
 * Carries one cart line's product, stock record, price, MRP, quantity and update flag, with
 * optional display fields; pack_of defaults to 1.
 */
package net.mellefen.app.dto

import java.io.Serializable

data class CartUpdateDTO(
    var product_id: Int,
    var price: Double,
    var mrp_price: Double,
    var stockrecord_id: Int,
    var quantity: Int,
    var isUpdated: Boolean,
    var title : String = "",
    var desc : String = "",
    var max_qty : Int = 0,
    var delivery_charge : Double = 0.0,
    var image : String = "",
    var uom : String = "",
    var pack_of : Int = 1
):Serializable {
}
