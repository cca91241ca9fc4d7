/*
 * Pairs an array of Details entries with a title string as a Java Serializable value.
 */
package net.mellefen.app.dto

import java.io.Serializable

data class FareBreakup(
    var details: Array<Details>,
    var title: String = ""
) : Serializable {
}
