/*
 * One pricing detail entry. The private value "above" is written through setAbove but read only
 * through extra(), not through a property.
 */
package net.mellefen.app.dto

import java.io.Serializable

class PackageExtraDetailDTO : Serializable {
    private var above: Double = 0.toDouble()
    var for_every: Double = 0.toDouble()
    var rate: Double = 0.toDouble()
    var title: String = ""

    fun extra(): Double {
        return above
    }

    fun setAbove(above: Double) {
        this.above = above
    }
}
