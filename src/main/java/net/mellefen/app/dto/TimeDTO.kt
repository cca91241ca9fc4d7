/*
 * Carries loading and unloading minutes as Serializable fields, both starting at zero.
 */
package net.mellefen.app.dto

import java.io.Serializable

class TimeDTO : Serializable {
    var loading_mins = 0

    var unloading_mins = 0
}
