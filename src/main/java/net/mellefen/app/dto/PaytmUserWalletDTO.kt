/*
 * Wallet summary with display fields, two balances defaulting to zero, and a non-null sub-wallet
 * list that starts empty.
 */
package net.mellefen.app.dto

import java.io.Serializable

class PaytmUserWalletDTO : Serializable {
    var displayName: String? = null
    var imageUrl: String? = null
    var totalBalance: Double = 0.toDouble()
    var walletType: String? = null
    var balance: Double = 0.toDouble()
    var subWalletDetailList = ArrayList<PaytmUserSubWalletDTO>()
}
