package net.mellefen.app.dto

import java.io.Serializable

/**
 * A point on the map. Both coordinates start at 0.0, which callers read as "no position yet".
 */
class Geometry : Serializable {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
