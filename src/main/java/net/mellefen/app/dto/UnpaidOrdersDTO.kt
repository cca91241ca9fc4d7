/*
 * Holds an unpaid order's number, completion time, payable total and id; only number and
 * completed_at can be null.
 */
package net.mellefen.app.dto

import java.io.Serializable

class UnpaidOrdersDTO : Serializable {
    var number: String? = null

    var completed_at: String? = null

    var total_payable = 0.0

    var id = ""
}
