/*
 * Carries per-city configuration deserialized with Gson, whose SerializedName keys map the
 * snake_case JSON fields: time slots, pickup and dropoff coverage, call support, share and
 * notification text, and flash sale banners.
 */
package net.mellefen.app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor and keys absent from the
 * JSON keep these values; only timeSlots can be reassigned.
 */
data class CityInfoDTO(@SerializedName("time_slot_details")
                         var timeSlots: ArrayList<TimeSlotDTO> = ArrayList(),
                       @SerializedName("coverage")
                       val coverage: ArrayList<CoverageDTO> = ArrayList(),
                       @SerializedName("call_support")
                       val callSupport: String = "",
                       @SerializedName("share_sub_text")
                       val shareSubText: String = "",
                       @SerializedName("share_body_text")
                       val shareBodyText: String = "",
                       @SerializedName("notification_title")
                       val notificationTitle: String = "",
                       @SerializedName("notification_url")
                       val notificationUrl: String = "",
                       @SerializedName("open_in_app")
                       val openInApp: Boolean = true,
                       @SerializedName("flash_sale_banner")
                       val flashSaleBanner: ArrayList<String> = ArrayList()
): Serializable
