package net.mellefen.app.dto

import java.io.Serializable

/**
 * A Distance Matrix value: metres for a distance, seconds for a duration.
 */
class GoogleDistanceDTO : Serializable {
    var value: Int = 0
}
