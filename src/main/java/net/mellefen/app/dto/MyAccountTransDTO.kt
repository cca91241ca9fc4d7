/*
 * One account transaction: id, type, time, description, status, amount, balance and number. Only
 * the time and number are nullable, and both amounts default to 0.0.
 */
package net.mellefen.app.dto

import java.io.Serializable

class MyAccountTransDTO : Serializable {
    var id: String = ""
    var transaction_type: String = ""
    var transaction_time: String? = null
    var desc: String = ""
    var status: String = ""
    var amount: Double = 0.toDouble()
    var balance: Double = 0.toDouble()
    var number: String? = null
}
