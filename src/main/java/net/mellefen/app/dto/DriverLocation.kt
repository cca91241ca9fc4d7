package net.mellefen.app.dto

import java.io.Serializable

/**
 * Describes driver's current location and the time it was recorded.
 */

data class DriverLocation (var mLatitude: Double = 0.0,
                           var mLongitude: Double = 0.0,
                           var gpsisodatetime:String = "") : Serializable
