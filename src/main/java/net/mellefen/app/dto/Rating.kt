/*
 * Holds one product rating, with its text and optional ids, and lets it pass between Android
 * components as a Parcel. writeToParcel writes the fields in constructor order.
 * Creator.createFromParcel reads them back in that same order, so the two must always change
 * together. CREATOR is the static entry point that Android uses to rebuild instances.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable

data class Rating (
    val id: Int? = null,
    val line_id: Int? = null,
    val product_id: Int? = null,
    var rating: Int? = null,
    var body: String = "",
    var title: String = "",
    val order_id: Int? = null
) : Parcelable {

    // Each nullable Int is written as a presence flag (0/1) followed by the value when present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        val line_id = this.line_id
        if (line_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(line_id)
        }
        val product_id = this.product_id
        if (product_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(product_id)
        }
        val rating = this.rating
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rating)
        }
        // body and title are non-null, so they are written without a flag. The reader's !! depends
        // on that.
        parcel.writeString(body)
        parcel.writeString(title)
        val order_id = this.order_id
        if (order_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order_id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Rating> {
        override fun createFromParcel(parcel: Parcel): Rating {
            // Kotlin evaluates arguments left to right, so each flag read is followed by its value
            // read. For example, ints 1, 7, 0 give id 7 and line_id null.
            return Rating(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<Rating?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Rating> = Creator()
    }
}
