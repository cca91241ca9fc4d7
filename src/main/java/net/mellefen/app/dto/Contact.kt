/*
 * Name and mobile pair that implements Parcelable by hand so it can be passed in Android Parcels.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable

data class Contact(val name: String = "", val mobile: String = ""): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(mobile)
    }

    class Creator: Parcelable.Creator<Contact> {
        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): Contact {
            // Reads in the same order writeToParcel wrote, name then mobile; the not-null
            // assertions throw if either string comes back null.
            return Contact(source.readString()!!, source.readString()!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = Creator()
    }
}
