/*
 * Holds a five-string postal address and flattens it into an Android Parcel, rebuilt later through
 * the CREATOR field.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable

data class Address(val country: String = "",
                   val line4: String = "",
                   val postcode: String = "",
                   val line3: String = "",
                   val line1: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format, so createFromParcel must read in this same
     * sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(country)
        out.writeString(line4)
        out.writeString(postcode)
        out.writeString(line3)
        out.writeString(line1)
    }

    class Creator : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            // The five reads fill constructor positions in write order: country, line4, postcode,
            // line3, line1.
            return Address(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Address> = Creator()
    }
}
