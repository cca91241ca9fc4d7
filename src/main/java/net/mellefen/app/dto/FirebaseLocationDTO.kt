/*
 * Carries one location reading: driver id, mock flag, accuracy, coordinates, time and provider.
 * Setters are private and the other fields are val, so outside code can only read them.
 */
package net.mellefen.app.dto

import java.io.Serializable

class FirebaseLocationDTO : Serializable {
    var driver_id: Int = 0
        private set

    var is_mock_location: Boolean = false
        private set
    var mAccuracy: Double = 0.0
        private set
    var mLatitude: Double = 0.0
        private set
    var mLongitude: Double = 0.0
        private set
    val gpsisodatetime: String = ""
    val mTime: Long?=0
    val mProvider: String = ""

}
