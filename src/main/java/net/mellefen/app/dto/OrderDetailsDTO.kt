/*
 * Holds an order's details as Gson reads them from JSON, with each @SerializedName mapping a
 * snake_case key, and lets the object travel through an Android Parcel. writeToParcel writes the
 * fields in one fixed sequence, and CREATOR.createFromParcel reads them back in exactly that
 * sequence. The two must always change together, because adding, dropping or reordering a field on
 * one side shifts every later read. The nested breakup, orderlines and events lists and the
 * shipping address are written and read by their own writeToParcel and CREATOR.
 */
package net.mellefen.app.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Only canCancel and apiKey are non-nullable and have no default, so every construction must
 * supply them; the rest default to null.
 */
data class OrderDetailsDTO(
        @SerializedName("payment_mode") val paymentMode: String? = null,
        @SerializedName("payment_status") val paymentStatus: String? = null,
        val number: String? = null,
        @SerializedName("exp_delivery_start_time") val expDeliveryStartTime: String? = null,
        @SerializedName("is_payment_required") val isPaymentRequired: Boolean? = null,
        val breakup: ArrayList<BreakupItem>? = null,
        @SerializedName("expected_delivery_time") val expectedDeliveryTime: String? = null,
        @SerializedName("total_payable") val totalPayable: Double? = null,
        val orderlines: List<OrderlinesItem>? = null,
        val id: Int? = null,
        @SerializedName("shipping_address") val shippingAddress: ShippingAddress? = null,
        @SerializedName("delivered_datetime") val deliveredDatetime: String? = null,
        @SerializedName("date_placed") val datePlaced: String? = null,
        val events: List<EventsItem>? = null,
        val status: String? = null,
        val desc: String? = null,
        @SerializedName("can_cancel") val canCancel: Boolean,
        @SerializedName("api_key") val apiKey: String) : Parcelable {

    // Nullable non-string values are written with a leading presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag here, because writeString and readString already carry
        // null.
        parcel.writeString(paymentMode)
        parcel.writeString(paymentStatus)
        parcel.writeString(number)
        parcel.writeString(expDeliveryStartTime)
        if (isPaymentRequired == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean takes two ints, so true writes 1,1, false writes 1,0, and null writes just
            // 0.
            parcel.writeInt(if (isPaymentRequired) 1 else 0)
        }
        if (breakup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A list is laid out as flag, size, then each item's own fields, so an empty list
            // writes 1,0 and reads back as an empty list rather than null.
            parcel.writeInt(breakup.size)
            for (item in breakup) {
                // Each item appends its fields straight after the size, so the reader must consume
                // exactly that many items before reading expectedDeliveryTime.
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(expectedDeliveryTime)
        if (totalPayable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalPayable)
        }
        if (orderlines == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orderlines.size)
            for (item in orderlines) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (shippingAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shippingAddress.writeToParcel(parcel, flags)
        }
        parcel.writeString(deliveredDatetime)
        parcel.writeString(datePlaced)
        if (events == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(events.size)
            for (item in events) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(status)
        parcel.writeString(desc)
        // canCancel is non-nullable, so it is written as a single 0 or 1 with no presence flag.
        parcel.writeInt(if (canCancel) 1 else 0)
        parcel.writeString(apiKey)
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderDetailsDTO> {
            override fun createFromParcel(parcel: Parcel): OrderDetailsDTO {
                val paymentMode = parcel.readString()
                val paymentStatus = parcel.readString()
                val number = parcel.readString()
                val expDeliveryStartTime = parcel.readString()
                // The flag is read first, and the second readInt runs only when the flag is
                // nonzero; this mirrors the writer's 0 or 1,value layout.
                val isPaymentRequired = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val breakup: ArrayList<BreakupItem>?
                if (parcel.readInt() == 0) {
                    breakup = null
                } else {
                    val size = parcel.readInt()
                    // The size read from the parcel sets the initial capacity, and the loop then
                    // reads exactly that many items.
                    breakup = ArrayList(size)
                    for (i in 0 until size) {
                        breakup.add(BreakupItem.CREATOR.createFromParcel(parcel))
                    }
                }
                val expectedDeliveryTime = parcel.readString()
                val totalPayable = if (parcel.readInt() == 0) null else parcel.readDouble()
                val orderlines: ArrayList<OrderlinesItem>?
                if (parcel.readInt() == 0) {
                    orderlines = null
                } else {
                    val size = parcel.readInt()
                    orderlines = ArrayList(size)
                    for (i in 0 until size) {
                        orderlines.add(OrderlinesItem.CREATOR.createFromParcel(parcel))
                    }
                }
                val id = if (parcel.readInt() == 0) null else parcel.readInt()
                // When the flag is 1, the address's own CREATOR consumes the fields that
                // ShippingAddress.writeToParcel wrote.
                val shippingAddress = if (parcel.readInt() == 0) null else ShippingAddress.CREATOR.createFromParcel(parcel)
                val deliveredDatetime = parcel.readString()
                val datePlaced = parcel.readString()
                val events: ArrayList<EventsItem>?
                if (parcel.readInt() == 0) {
                    events = null
                } else {
                    val size = parcel.readInt()
                    events = ArrayList(size)
                    for (i in 0 until size) {
                        events.add(EventsItem.CREATOR.createFromParcel(parcel))
                    }
                }
                val status = parcel.readString()
                val desc = parcel.readString()
                val canCancel = parcel.readInt() != 0
                // The !! throws NullPointerException if a null string sits at this position, for
                // example when the read and write sequences have drifted apart.
                val apiKey = parcel.readString()!!
                // The arguments are positional, so their order must match the constructor's
                // parameter order.
                return OrderDetailsDTO(paymentMode, paymentStatus, number, expDeliveryStartTime, isPaymentRequired,
                        breakup, expectedDeliveryTime, totalPayable, orderlines, id, shippingAddress,
                        deliveredDatetime, datePlaced, events, status, desc, canCancel, apiKey)
            }

            // Gives Android a typed array of the requested length with every slot set to null.
            override fun newArray(size: Int): Array<OrderDetailsDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
