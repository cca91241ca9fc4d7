package net.mellefen.app.dto

import java.io.Serializable

/**
 * One product attribute, shown as key and value.
 */
data class KeyValue(
    var key: String = "",
    var value: String = ""
) : Serializable
