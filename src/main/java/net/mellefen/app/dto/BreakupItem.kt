/*
 * Holds one named amount whose value may be absent, and passes it between Android components as a
 * Parcelable.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable

data class BreakupItem(
    val value: Double? = null,
    val key: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the optional value
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BreakupItem> {
        override fun createFromParcel(parcel: Parcel): BreakupItem {
            // Reads fields in the order writeToParcel wrote them: the flag, then a double unless
            // the flag is 0, then the key. It throws if the key comes back null.
            return BreakupItem(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BreakupItem?> {
            return arrayOfNulls(size)
        }
    }
}
