package net.mellefen.app.dto

import java.io.Serializable

/**
 * One delivery window of a day, shown as "from-to".
 */
data class SlotTime(
    var from: String = "",
    var to: String = ""
) : Serializable
