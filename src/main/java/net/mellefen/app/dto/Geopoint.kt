/*
 * Holds an optional latitude and longitude and makes them Parcelable, so a null coordinate stays
 * distinct from 0.0 when it crosses a Parcel.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable

data class Geopoint(
    val latitude: Double? = null,
    val longitude: Double? = null
) : Parcelable {

    /**
     * Writes each coordinate as a 1 followed by the double, or as a lone 0 when it is null. For
     * latitude 12.5 and a null longitude, the parcel receives 1, 12.5, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        latitude.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        longitude.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Geopoint> {
        /**
         * Reads latitude first, then longitude, to match the write order. Both checks treat 0 as
         * absent, so the example above reads back as (12.5, null).
         */
        override fun createFromParcel(parcel: Parcel): Geopoint {
            // each value is preceded by a presence flag
            return Geopoint(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<Geopoint?> {
            return arrayOfNulls(size)
        }
    }

}
