/*
 * Carries one order line and flattens it into an Android Parcel and back. writeToParcel and the
 * nested Creator work as a pair: every field is written and read in one fixed sequence, with a
 * presence int before each nullable number or rating. Adding, removing or reordering a property
 * therefore means changing both methods together.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderlinesItem(

        val uom: String = "",

        @field:SerializedName("total_item_price")
        val totalItemPrice: Double? = null,

        @field:SerializedName("image_url")
        val imageUrl: List<String>? = null,

        val price: Double? = null,

        @field:SerializedName("product_id")
        val productId: Int? = null,

        @field:SerializedName("pack_of")
        val packOf: Int? = null,

        val rating: Rating? = null,

        @field:SerializedName("mrp_price")
        val mrpPrice: Double? = null,

        @field:SerializedName("is_rating_required")
        var isRatingRequired: Boolean = false,

        val title: String = "",

        @field:SerializedName("item_quantity")
        val itemQuantity: Int? = null
) : Parcelable {

    // Each nullable value is preceded by a presence flag: 0 for null, 1 for a following value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uom)
        if (totalItemPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalItemPrice)
        }
        // There is no presence flag here because the Parcel records a null list itself, and
        // createStringArrayList returns null for it.
        parcel.writeStringList(imageUrl)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        }
        if (productId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productId)
        }
        if (packOf == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(packOf)
        }
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Rating writes its own fields inline after the flag, so Rating.CREATOR must read
            // exactly what this writes, or every later field is misread.
            rating.writeToParcel(parcel, flags)
        }
        if (mrpPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(mrpPrice)
        }
        // The boolean is stored as 1 or 0 and read back as "not zero".
        parcel.writeInt(if (isRatingRequired) 1 else 0)
        parcel.writeString(title)
        if (itemQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(itemQuantity)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OrderlinesItem> {
        override fun createFromParcel(parcel: Parcel): OrderlinesItem {
            // The reads happen as constructor arguments, evaluated left to right, so their order
            // must match both the declaration order and the write order. For example, the first
            // readInt decides whether a double for totalItemPrice follows. The non-null uom and
            // title strings are read with !!.
            return OrderlinesItem(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else Rating.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<OrderlinesItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderlinesItem> = Creator()
    }
}
