/*
 * Capacity, length, breadth and height, all held as strings defaulting empty.
 */
package net.mellefen.app.dto

import java.io.Serializable

class DimensionsDTO : Serializable {
    var capacity: String = ""
    var length : String = ""
    var breadth : String = ""
    var height : String = ""
}
