package net.mellefen.app.dto

import java.io.Serializable

/**
 * An entry of the Paytm sub-wallet list. No field is read by the app.
 */
class PaytmUserSubWalletDTO : Serializable
