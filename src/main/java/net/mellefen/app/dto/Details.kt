/*
 * Serializable record of an amount, a value and optional detail text.
 */
package net.mellefen.app.dto

import java.io.Serializable

data class Details(var amount: Double, var details: String = "", var value:Double):Serializable
