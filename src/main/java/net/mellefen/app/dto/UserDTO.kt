/*
 * Holds a user's account fields as a mutable Serializable class, where strings default to empty
 * and numbers to zero.
 */
package net.mellefen.app.dto

import java.io.Serializable

class UserDTO : Serializable {
    /**
     * Defaults to -1, unlike the other numeric fields.
     */
    var customer_id: Int = -1
    var userName: String = ""
    var emailId: String = ""
    var phoneNum: String = ""
    var userAutoToken: String = ""
    var loginType: String = ""
    var socialLoginId: String = ""
    var password: String = ""
    var profilePhoto: String = ""
    var userType: String = "c2c"
    var is_business_user: Boolean = false
    var wallet_available_balance : Double = 0.0
    var legal_name : String= ""
    var gstin : String= ""
}
