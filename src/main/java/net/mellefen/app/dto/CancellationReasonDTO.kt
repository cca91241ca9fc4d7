package net.mellefen.app.dto

import java.io.Serializable

/**
 * reasons for why the user cancelling the order
 */
class CancellationReasonDTO : Serializable {
    /**
     * Both fields default to empty strings rather than null.
     */
    var key: String = ""
    var value: String = ""
}
