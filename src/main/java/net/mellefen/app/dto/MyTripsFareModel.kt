/*
 * Carries a named fare amount and its component charges, each defaulting to zero; only name may be
 * null.
 */
package net.mellefen.app.dto

import java.io.Serializable

class MyTripsFareModel: Serializable {

    var name: String?=null

    var value: Double = 0.0

    var distance: Double = 0.0

    var fixed: Double = 0.0

    var labour: Double = 0.0

    var waiting: Double = 0.0

    var time: Double = 0.0

    var adjustment: Double = 0.0
}
