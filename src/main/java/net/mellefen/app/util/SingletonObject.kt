/*
 * Holds process-wide, in-memory booking and screen state, such as the last location, contact
 * details, selected positions and flags, in one lazily created instance reached through the
 * companion object. Nothing here is persisted, so every value resets when the process restarts.
 */
package net.mellefen.app.util

import android.location.Location

class SingletonObject
private constructor() : Cloneable {

    // last known device location
    var currentLocation: Location? = null

    var fromCloneBooking: Boolean? = false

    var applyContactNum: String = ""

    var applyContactName: String = ""

    var prevSelectedCity: String = ""

    var vehicleSelectedViewPos: Int = 0

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        // Throwing here stops clone from producing a second instance.
        throw CloneNotSupportedException()
    }

    var viewpagerSelectedPos: Int = 0

    var firstviewPackagePos: Int = 0

    var secondviewPackagePos: Int = 0

    var thirdviewPackagePos: Int = 0

    var isPaytmLoggedInFromSummary: Boolean = false


    companion object {

        private var sharedObject: SingletonObject? = null

        /** The shared instance, for callers that read it as a property. */
        @get:JvmName("sharedInstance")
        val singletonObject: SingletonObject
            get() = getSingletonObject()

        /**
         * Synchronized so that two threads calling at the same time cannot each create their own
         * instance.
         */
        @Synchronized
        fun getSingletonObject(): SingletonObject {

            if (sharedObject == null) {
                sharedObject = SingletonObject()
            }
            return sharedObject!!
        }
    }

}
