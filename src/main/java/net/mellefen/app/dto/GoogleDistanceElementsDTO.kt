/*
 * Mirrors one element of a Google Distance Matrix result; every field is nullable and stays null
 * when absent.
 */
package net.mellefen.app.dto

import java.io.Serializable

class GoogleDistanceElementsDTO : Serializable {
    var distance: GoogleDistanceDTO? = null
    var duration: GoogleDistanceDTO? = null
    var duration_in_traffic: GoogleDistanceDTO? = null
    var status: String? = null
}
