/*
 * Serializable pair of nullable vendor id and integer commission amount.
 */
package net.mellefen.app.dto

import java.io.Serializable

class CashFreeVendorModel:Serializable {
    var vendorId:String?=null
    var commissionAmount:Int?=null
}
