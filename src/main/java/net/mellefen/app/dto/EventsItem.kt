/*
 * Holds one timeline status entry, read from JSON through Gson field names and passed between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * CREATOR rebuilds an instance by reading them back in that same order.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventsItem(
    val date: String = "",

    @SerializedName("is_current_status")
    var isCurrentStatus: Boolean = false,

    @SerializedName("display_status")
    val displayStatus: String = "",

    val status: String = "",
    val desc: String = ""
) : Parcelable {

    /**
     * The boolean goes into the parcel as 1 or 0 through writeInt because this code writes no
     * native boolean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(if (isCurrentStatus) 1 else 0)
        parcel.writeString(displayStatus)
        parcel.writeString(status)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventsItem> {
        /**
         * Reads date, flag, display status, status and description in exactly the order
         * writeToParcel wrote them. Any field added or reordered on one side must change on the
         * other, or every later value is read into the wrong property.
         */
        override fun createFromParcel(parcel: Parcel): EventsItem {
            return EventsItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EventsItem?> {
            return arrayOfNulls(size)
        }
    }

}
