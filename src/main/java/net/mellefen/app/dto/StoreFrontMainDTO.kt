/*
 * Bundles store front items with cart and delivery values; every field has a default, so
 * no-argument construction works.
 */
package net.mellefen.app.dto

import java.io.Serializable

data class StoreFrontMainDTO(
        var is_show_cart: Boolean = false,
        var flash_sale_data: ArrayList<StoreFrontItemDTO> = ArrayList(),
        var api_key: String = "",
        var cart_count: Int = 0,
        var amount_for_free_delivery: Double = 0.0
): Serializable
