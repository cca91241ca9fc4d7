/*
 * An available balance plus a list of MyAccountTransDTO transactions that stays null until set.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class MyAccountPaymentDTO : Serializable {
    var available_balance: Double = 0.toDouble()
    var transaction_info: ArrayList<MyAccountTransDTO>? = null
}
