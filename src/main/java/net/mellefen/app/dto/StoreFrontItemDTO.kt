/*
 * Holds one store item's listing and order details as a Serializable data class, so equals,
 * hashCode and copy cover every constructor field.
 */
package net.mellefen.app.dto

import java.io.Serializable

/**
 * product_id, desc, price, mrp_price, delivery_charge, max_qty, stockrecord_id and title have no
 * default and must be passed; pack_of and item_quantity default to 1.
 */
data class StoreFrontItemDTO (

        var product_id: Int,
        var desc: String,
        var price: Double,
        var mrp_price: Double,
        var delivery_charge: Double,
        var image_url: List<String> = ArrayList(),
        var max_qty: Int,
        var stockrecord_id: Int,
        var item_category: String = "",
        var title: String,
        var brand: String = "",
        var uom: String = "",
        var pack_of: Int = 1,
        var attributes: ArrayList<KeyValue> = ArrayList(),
        var saving_amt: Double = 0.0,
        var total_item_price: Double = 0.0,
        var item_quantity: Int = 1,
        var payment_mode: String = ""

):Serializable
