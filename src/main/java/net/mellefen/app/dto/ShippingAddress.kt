/*
 * Groups an address, contact, name, map point and key into one Parcelable value. writeToParcel
 * writes a presence flag for each nested Address, Contact and Geopoint, then calls that object's
 * own writeToParcel. createFromParcel calls each nested CREATOR at the matching point, so the
 * field order must agree on both sides.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable

data class ShippingAddress(
        val address: Address? = null,
        val contact: Contact? = null,
        val name: String = "",
        val geopoint: Geopoint? = null,
        val pk: Int? = null
) : Parcelable {

    // Each nullable field is written as a presence flag (0/1) followed by the value when present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val address = this.address
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes straight into the same parcel with no length prefix. Its
            // reader must consume exactly what it wrote, or later fields shift.
            address.writeToParcel(parcel, flags)
        }
        val contact = this.contact
        if (contact == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contact.writeToParcel(parcel, flags)
        }
        // name is non-null and written without a flag, matching the !! read.
        parcel.writeString(name)
        val geopoint = this.geopoint
        if (geopoint == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            geopoint.writeToParcel(parcel, flags)
        }
        val pk = this.pk
        if (pk == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pk)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ShippingAddress> {
        override fun createFromParcel(parcel: Parcel): ShippingAddress {
            // Reads follow the write order, and a flag of 0 skips the nested reader. For example,
            // flags 0 then 1 give a null address and parse a Contact next.
            return ShippingAddress(
                    if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Contact.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Geopoint.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<ShippingAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingAddress> = Creator()
    }
}
