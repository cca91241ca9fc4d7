/*
 * Names a city with its pickup and dropoff Geometry lists.
 */
package net.mellefen.app.dto

import java.io.Serializable

class CoverageDTO : Serializable {
    var city: String = ""
    var pickup: ArrayList<Geometry> = ArrayList()
    var dropoff: ArrayList<Geometry> = ArrayList()
}
