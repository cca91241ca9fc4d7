/*
 * One row of distance elements; the list starts empty rather than null.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class GoogleDistanceRowsDTO : Serializable {
    var elements: ArrayList<GoogleDistanceElementsDTO> = ArrayList()
}
