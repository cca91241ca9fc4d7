/*
 * Pairs a date with its slot times, which Gson reads from slot_time.
 */
package net.mellefen.app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookingSlots(
    var date: String,
    @SerializedName("slot_time")
    var slotTimes: ArrayList<SlotTime>
) : Serializable
