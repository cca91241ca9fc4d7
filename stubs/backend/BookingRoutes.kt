// Stand-in backend: booking a vehicle. The fare of a booking (V6 getfareestimate/: the rate package's base
// fare, distance and time beyond what it includes, labour, proof of delivery, tip, less a coupon), the
// coupons on offer (V5 availablecoupons/) and checking one (V5 coupon/), placing the order (V5 createorder/:
// stored in Backend.orders in the JSON shape of dto/MyTripsModel, with a friendly id) and moving a booked
// order to another time (V5 reschedule/). Rate packages come from data/vehicles.json, cities and their
// hours from data/cities.json, coupons from data/coupons.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

object BookingRoutes {
    private const val V5 = "/api/customers/v5"
    private const val V6 = "/api/customers/v6"
    private const val FIRST_NUMBER = 1001

    private var nextNumber = FIRST_NUMBER

    /** The app's ISODATETIMEFORMAT: its zone comes as +05:30 on Android, +0530 on a JVM. */
    private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX]")

    fun register() {
        Backend.onReset { nextNumber = FIRST_NUMBER }

        Backend.route("POST", "$V6/getfareestimate/") { call ->
            call.user
            val booking = call.json ?: fail(400, "A JSON booking is required")
            val city = cityOf(booking)
            ok(fare(booking, city).reply)
        }

        Backend.route("GET", "$V5/availablecoupons/") { call ->
            call.user
            val city = call.require("line4")
            val day = bookingDay(call.require("time_frame"), call.param("date"))
            val list = JsonArray()
            coupons().filter { refusal(it, city, day) == null }.forEach { c ->
                list.add(JsonObject().apply {
                    add("code", c["code"]); add("message", c["message"]); add("terms_and_conditions", c["terms_and_conditions"])
                })
            }
            ok(mapOf("status" to true, "data" to list))
        }

        Backend.route("POST", "$V5/coupon/") { call ->
            call.user
            val code = call.require("coupon_code")
            val city = call.require("line4")
            val day = bookingDay(call.require("time_frame"), call.param("date"))
            val contract = call.param("contract_id")?.toIntOrNull()
            if (contract != null && contract != 0 && packageOf(contract) == null) fail(400, "Unknown contract_id: $contract")
            val coupon = couponOf(code, city, day)
            ok(JsonObject().apply {
                addProperty("status", true)
                add("code", coupon["code"])
                add("discount_type", coupon["discount_type"])
                add("discount_value", coupon["discount_value"])
                add("max_allowed_discount", coupon["max_allowed_discount"])
                add("message", coupon["message"])
                add("terms_and_conditions", coupon["terms_and_conditions"])
            })
        }

        Backend.route("POST", "$V5/createorder/") { call ->
            val user = call.user
            val booking = call.json ?: fail(400, "A JSON booking is required")
            val city = cityOf(booking)
            val timeframe = booking.obj("timeframe") ?: fail(400, "timeframe is required")
            if (pendingAmount(user) > 0) fail(401, "Please clear the pending amount of your past trips")
            timeRefusal(city, timeframe)?.let { return@route refused(it) }
            val fare = fare(booking, city)
            val mode = booking.str("selectedPaymentMode")
            if (mode.equals("wallet", true) && user.walletBalance < fare.total) {
                return@route refused("Your wallet balance of ₹${money(user.walletBalance)} is less than the fare of ₹${money(fare.total)}")
            }
            val order = order(user, booking, city, timeframe, fare)
            Backend.orders.add(order)
            ok(mapOf("status" to "true", "message" to mapOf(
                "friendly_id" to order.str("order_id"),
                "order_id" to order.str("order_real_id"),
                "wallet_available_balance" to user.walletBalance,
            )))
        }

        Backend.route("POST", "$V5/reschedule/") { call ->
            val user = call.user
            val number = call.require("order_number")
            if (call.require("time_frame") != "later") fail(400, "A booking can be moved only to a later time")
            val date = call.require("date")
            val order = Backend.orders.firstOrNull { it.str("order_id") == number && owner(it) == user.id }
                ?: fail(404, "No such order: $number")
            if (order.str("status") in setOf("done", "cancelled", "ongoing") || order.str("detail_status_new").isNotEmpty())
                fail(400, "Booking $number can no longer be rescheduled")
            val city = cityAt(order.obj("pickup")?.obj("location")) ?: fail(400, "We do not serve this location yet")
            val timeframe = JsonObject().apply { addProperty("now_or_later", "later"); addProperty("later_value", date) }
            timeRefusal(city, timeframe)?.let { fail(400, it) }
            setTime(order, timeframe)
            ok(mapOf("status" to true, "message" to "Booking $number is moved to ${order.str("date")}, ${order.str("time")}"))
        }
    }

    /** A fare: what the reply of getfareestimate/ holds, and the parts an order keeps. */
    class Fare(val reply: JsonObject, val total: Double, val parts: List<Pair<String, Double>>, val labours: Int, val costPerLabour: Double)

    /**
     * The rate package's base amount covers the hours and km its description names ("Includes 2 hrs and
     * 10 km"); each further km and minute costs the package's extra rate. Labour is charged at the
     * package's cost per labour, proof of delivery at its pod_cost when it offers one. A coupon takes its
     * discount off the fare without the tip.
     */
    fun fare(booking: JsonObject, city: JsonObject): Fare {
        val contract = booking.num("contract_id").toInt()
        if (contract == 0) fail(400, "contract_id is required")
        val (vehicle, pkg) = packageOf(contract) ?: fail(400, "Unknown contract_id: $contract")
        if (!cityVehicles(city).any { it.num("id") == vehicle.num("id") }) fail(400, "${vehicle.str("alias_name")} is not offered in ${city.str("city")}")
        val km = max(0.0, booking.num("distanceInKM"))
        val mins = max(0.0, booking.num("timeInMins"))
        val base = pkg.obj("description")?.obj("base") ?: JsonObject()
        val included = base.str("desc") + " " + base.str("base_rate_desc")
        val includedKm = Regex("(\\d+(?:\\.\\d+)?)\\s*km").find(included)?.groupValues?.get(1)?.toDouble() ?: 0.0
        val includedMins = (Regex("(\\d+(?:\\.\\d+)?)\\s*hr").find(included)?.groupValues?.get(1)?.toDouble() ?: 0.0) * 60
        val kmRate = extraRate(pkg, "package_extra_km")
        val minRate = extraRate(pkg, "package_extra_min")

        val labour = pkg.obj("labour_configuration")
        val labours = booking.obj("labour_option")?.num("num_of_labours")?.toInt() ?: 0
        val maxLabours = labour?.num("max_labours")?.toInt() ?: 0
        if (labours < 0 || labours > maxLabours) fail(400, "At most $maxLabours labour can be booked with this package")
        val costPerLabour = labour?.num("cost_per_labour") ?: 0.0
        val podWanted = booking["is_pod_required"]?.asBoolean == true
        if (podWanted && pkg["is_pod_applicable"]?.asBoolean != true) fail(400, "Proof of delivery is not offered with this package")
        val tip = booking.num("tipAmount")
        if (tip < 0) fail(400, "tipAmount can't be negative")

        val extraKm = ceil(max(0.0, km - includedKm))
        val extraMins = ceil(max(0.0, mins - includedMins))
        val breakup = JsonArray()
        val parts = ArrayList<Pair<String, Double>>()
        fun part(title: String, amount: Double, detail: String, value: Double) {
            parts.add(title to amount)
            breakup.add(JsonObject().apply {
                addProperty("title", title)
                add("details", JsonArray().apply {
                    add(JsonObject().apply { addProperty("amount", amount); addProperty("details", detail); addProperty("value", value) })
                })
            })
        }
        part("Base fare", base.num("amount"), "${base.str("package_title")}: ${base.str("desc")}", base.num("amount"))
        part("Distance", extraKm * kmRate, "${money(extraKm)} km beyond ${money(includedKm)} km at ₹${money(kmRate)}/km", km)
        part("Time", extraMins * minRate, "${money(extraMins)} min beyond ${money(includedMins)} min at ₹${money(minRate)}/min", mins)
        if (labours > 0) part("Labour", labours * costPerLabour, "$labours labour at ₹${money(costPerLabour)}", labours.toDouble())
        if (podWanted) part("Proof of delivery", pkg.num("pod_cost"), "Signed proof of delivery", pkg.num("pod_cost"))
        if (tip > 0) part("Tip", tip, "Tip for the driver", tip)

        val beforeDiscount = round(parts.sumOf { it.second })
        val code = booking.str("coupon_code")
        val discount = if (code.isBlank()) 0.0 else {
            val coupon = couponOf(code, city.str("city"), bookingDay(booking.obj("timeframe")?.str("now_or_later") ?: "now", booking.obj("timeframe")?.str("later_value")))
            discountOf(coupon, beforeDiscount - tip)
        }
        val total = round(beforeDiscount - discount)
        val reply = JsonObject().apply {
            addProperty("status", true)
            addProperty("total_payable", total)
            addProperty("before_discount", beforeDiscount)
            addProperty("discount", discount)
            addProperty("coupon_code", code)
            addProperty("distance", km)
            addProperty("time", mins)
            add("fare_breakup", breakup)
        }
        return Fare(reply, total, parts, labours, costPerLabour)
    }

    /** Percentage coupons take their share up to max_allowed_discount; flat ones their value; never more than the fare. */
    fun discountOf(coupon: JsonObject, fare: Double): Double {
        val value = coupon.num("discount_value")
        val cap = coupon.num("max_allowed_discount")
        val raw = if (coupon.str("discount_type") == "percentage") fare * value / 100 else value
        return round(min(max(0.0, fare), if (cap > 0) min(raw, cap) else raw))
    }

    /** The coupon [code] if it may be used in [city] on [day], else a 400 with the reason. */
    private fun couponOf(code: String, city: String, day: LocalDate): JsonObject {
        val coupon = coupons().firstOrNull { it.str("code").equals(code.trim(), true) } ?: fail(400, "Invalid coupon code")
        refusal(coupon, city, day)?.let { fail(400, it) }
        return coupon
    }

    private fun refusal(coupon: JsonObject, city: String, day: LocalDate): String? = when {
        day.isBefore(LocalDate.parse(coupon.str("valid_from"))) -> "Coupon ${coupon.str("code")} is not valid yet"
        day.isAfter(LocalDate.parse(coupon.str("valid_to"))) -> "Coupon ${coupon.str("code")} has expired"
        coupon.getAsJsonArray("cities")?.none { it.asString.equals(city, true) } == true -> "Coupon ${coupon.str("code")} is not valid in $city"
        else -> null
    }

    private fun coupons(): List<JsonObject> = Backend.data("coupons").asJsonArray.map { it.asJsonObject }

    /** The day the booking is for: today for now, the later time's day (a '+' of its offset may come as a space). */
    private fun bookingDay(nowOrLater: String, date: String?): LocalDate =
        if (nowOrLater == "later") laterTime(date ?: fail(400, "date is required")).toLocalDate() else LocalDate.now()

    private fun laterTime(value: String): LocalDateTime = runCatching {
        OffsetDateTime.parse(value.trim().replace(' ', '+'), ISO).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
    }.getOrNull() ?: fail(400, "date must be an ISO date and time: $value")

    /**
     * Why the booking's time can't be served, or null: now must fall in the city's hours outside its closed
     * hours; a later time also must not have passed and must lie within the city's booking days.
     */
    private fun timeRefusal(city: JsonObject, timeframe: JsonObject): String? {
        val slot = city.obj("time_slot") ?: return null
        val now = LocalDateTime.now()
        val later = timeframe.str("now_or_later") == "later"
        val at = if (later) laterTime(timeframe.str("later_value")) else now
        if (later && at.isBefore(now)) return "The chosen time has passed, please choose a later time"
        val days = city.num("booking_days").toLong()
        if (later && days > 0 && at.toLocalDate().isAfter(now.toLocalDate().plusDays(days - 1))) return "Bookings open only $days days ahead"
        val t = at.toLocalTime()
        val open = !t.isBefore(LocalTime.parse(slot.str("from"))) && !t.isAfter(LocalTime.parse(slot.str("to")))
        val closed = slot.getAsJsonArray("closed_hours_details")?.map { it.asJsonObject }?.any {
            !t.isBefore(LocalTime.parse(it.str("from"))) && t.isBefore(LocalTime.parse(it.str("to")))
        } == true
        if (!open || closed) return if (later) "No vehicle is available at the chosen time, please choose another time"
            else "No vehicle is available now, please book for a later time"
        return null
    }

    private fun refused(message: String): Reply = ok(mapOf("status" to "false", "message" to mapOf("failure_message" to message)))

    /** The balance still owed for the user's done trips (as the trips' orders/unpaid/ counts it). */
    private fun pendingAmount(user: User): Double = Backend.orders.filter {
        owner(it) == user.id && it.str("status") == "done" && it.str("payment_status") != "paid"
    }.sumOf { it.num("balance_payable") }

    /** The new order in the shape of dto/MyTripsModel. */
    private fun order(user: User, booking: JsonObject, city: JsonObject, timeframe: JsonObject, fare: Fare): JsonObject {
        val (vehicle, pkg) = packageOf(booking.num("contract_id").toInt())!!
        while (Backend.orders.any { it.str("order_id") == "ML$nextNumber" }) nextNumber++
        val number = "ML${nextNumber++}"
        val pickup = booking.obj("pickup_address") ?: fail(400, "pickup_address is required")
        val dropoff = booking.obj("dropoff_address") ?: fail(400, "dropoff_address is required")
        return JsonObject().apply {
            addProperty("customer_id", user.id)
            addProperty("order_id", number)
            addProperty("order_real_id", (Backend.orders.size + FIRST_NUMBER).toString())
            addProperty("order_key", UUID.randomUUID().toString())
            addProperty("status", "upcoming")
            addProperty("detail_status", "Booked")
            addProperty("header_from", area(pickup))
            addProperty("header_to", area(dropoff))
            addProperty("city", city.str("city"))
            addProperty("truck_type", vehicle.str("alias_name"))
            addProperty("vehicle_classification", vehicle.str("classification"))
            addProperty("vehicle_app_icon_name", vehicle.str("vehicle_app_icon_name"))
            addProperty("truck_url", vehicle.obj("icons")?.str("standard") ?: "")
            addProperty("truck_url_detail", vehicle.obj("icons")?.str("detail") ?: "")
            addProperty("contract_id", pkg.num("contract_id").toInt())
            addProperty("contract_base_pay", pkg.obj("sell_rate")?.str("base_pay") ?: "")
            addProperty("price", fare.total)
            addProperty("estimate", money(fare.total))
            addProperty("estimated_distance", booking.num("distanceInKM"))
            addProperty("total_duration", "${money(booking.num("timeInMins"))} mins")
            addProperty("is_pod_required", booking["is_pod_required"]?.asBoolean == true)
            addProperty("labour_count", fare.labours)
            addProperty("labour_cph", fare.costPerLabour)
            addProperty("coupon_code", booking.str("coupon_code"))
            addProperty("tip", booking.num("tipAmount"))
            addProperty("payment_mode", booking.str("selectedPaymentMode"))
            addProperty("show_rebook", true)
            add("item_category", booking["item_category"] ?: JsonArray())
            add("pickup", place(pickup))
            add("dropoff", place(dropoff))
            add("stops", JsonArray().apply { booking.getAsJsonArray("waypoints")?.forEach { add(place(it.asJsonObject)) } })
            add("fare_breakup_details", JsonArray().apply {
                fare.parts.forEach { (name, value) -> add(JsonObject().apply { addProperty("name", name); addProperty("value", value) }) }
            })
            setTime(this, timeframe)
        }
    }

    /** The order's date fields for a now or later time. */
    private fun setTime(order: JsonObject, timeframe: JsonObject) {
        val later = timeframe.str("now_or_later") == "later"
        val at = (if (later) laterTime(timeframe.str("later_value")) else LocalDateTime.now()).atZone(ZoneId.systemDefault())
        order.add("timeframe", JsonObject().apply { addProperty("now_or_later", if (later) "later" else "now"); addProperty("later_value", timeframe.str("later_value")) })
        order.addProperty("iso_date", at.toOffsetDateTime().withNano(0).toString())
        order.addProperty("date", at.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)))
        order.addProperty("time", at.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)))
        order.addProperty("date_sortable", at.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm", Locale.ENGLISH)))
    }

    /** An AddressInfoDTO as a trip's MyTripsAddressModel. */
    private fun place(address: JsonObject): JsonObject = JsonObject().apply {
        val lines = address.obj("address") ?: JsonObject()
        addProperty("name", address.str("name").ifEmpty { lines.str("line1") })
        addProperty("address", lines.str("line1"))
        addProperty("area", area(address))
        addProperty("status", "pending")
        add("contact", address.obj("contact") ?: JsonObject())
        add("location", JsonObject().apply {
            addProperty("latitude", address.obj("geopoint")?.num("latitude") ?: 0.0)
            addProperty("longitude", address.obj("geopoint")?.num("longitude") ?: 0.0)
        })
    }

    private fun area(address: JsonObject): String = (address.obj("address") ?: JsonObject()).let { it.str("line3").ifEmpty { it.str("line1") } }

    /** The city whose pickup area holds the booking's pickup, or a 400. */
    private fun cityOf(booking: JsonObject): JsonObject {
        val pickup = booking.obj("pickup_address") ?: fail(400, "pickup_address is required")
        booking.obj("dropoff_address") ?: fail(400, "dropoff_address is required")
        return cityAt(pickup.obj("geopoint")) ?: fail(400, "We do not serve this pickup location yet")
    }

    private fun cityAt(point: JsonObject?): JsonObject? {
        val lat = point?.num("latitude") ?: return null
        val lng = point.num("longitude")
        return Backend.data("cities").asJsonArray.map { it.asJsonObject }.firstOrNull { city ->
            val pts = city.getAsJsonArray("pickup").map { it.asJsonObject.num("latitude") to it.asJsonObject.num("longitude") }
            var inside = false
            var j = pts.size - 1
            for (i in pts.indices) {
                val (yi, xi) = pts[i]
                val (yj, xj) = pts[j]
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside
                j = i
            }
            inside
        }
    }

    private fun cityVehicles(city: JsonObject): List<JsonObject> =
        Backend.data("vehicles").asJsonObject.getAsJsonArray(city.str("city_id"))?.map { it.asJsonObject } ?: emptyList()

    /** The vehicle and rate package of a contract id. */
    private fun packageOf(contract: Int): Pair<JsonObject, JsonObject>? {
        for ((_, list) in Backend.data("vehicles").asJsonObject.entrySet()) for (v in list.asJsonArray) {
            val vehicle = v.asJsonObject
            vehicle.getAsJsonArray("packages")?.map { it.asJsonObject }?.firstOrNull { it.num("contract_id").toInt() == contract }
                ?.let { return vehicle to it }
        }
        return null
    }

    /** The rate of a package's extra km or minutes: its first slab's rate, else the rate_title it shows. */
    private fun extraRate(pkg: JsonObject, key: String): Double {
        val extra = pkg.obj("description")?.getAsJsonArray(key)?.firstOrNull()?.asJsonObject ?: return 0.0
        return extra.getAsJsonArray("detail")?.firstOrNull()?.asJsonObject?.num("rate") ?: extra.str("rate_title").toDoubleOrNull() ?: 0.0
    }

    private fun owner(order: JsonObject): Int? =
        listOf("customer_id", "user_id").firstNotNullOfOrNull { order[it]?.takeIf { e -> e.isJsonPrimitive }?.asInt }

    private fun round(value: Double): Double = (value * 100).roundToLong() / 100.0

    private fun money(value: Double): String = if (value == Math.floor(value)) value.toLong().toString() else String.format(Locale.ENGLISH, "%.2f", value)

    private fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun JsonObject.num(key: String): Double = get(key)?.takeIf { it.isJsonPrimitive }?.let { e: JsonElement ->
        runCatching { e.asDouble }.getOrNull()
    } ?: 0.0
}
