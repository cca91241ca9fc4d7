/*
 * Groups three icon strings, standard, selected and detail, each defaulting to empty.
 */
package net.mellefen.app.dto

import java.io.Serializable

class IconsDTO : Serializable {
    var standard: String = ""
    var selected: String = ""
    var detail: String = ""
}
