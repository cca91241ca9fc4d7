package net.mellefen.app.dto

import java.io.Serializable

/**
 * One item category the customer can move; id matches BookingDTO.item_category entries.
 */
class ItemsDTO : Serializable {
    var id: Int = 0
    var category: String = ""

    // ArrayAdapter shows toString() where no custom view is used.
    override fun toString(): String {
        return category
    }
}
