/*
 * A menu entry made of a name and an identifier string, both defaulting to empty.
 */
package net.mellefen.app.dto

import java.io.Serializable

class MenuModel : Serializable {
    var menuName: String = ""
    var menuIdentifier: String = ""
}
