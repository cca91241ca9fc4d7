package net.mellefen.app.dto

import java.io.Serializable

/**
 * The Paytm login: access_token is the SSO token from the OTP check, customer_mobile is set by
 * the app before the session is saved.
 */
class PaytmUserDTO : Serializable {
    var access_token: String? = null
    var customer_mobile: String? = null
}
