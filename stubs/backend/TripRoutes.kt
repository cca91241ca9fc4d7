// Stand-in backend: trips. Lists a customer's orders (current, past, upcoming, with cursor paging), one
// order, the in-progress bookings, cancelling, e-mailing an invoice, unpaid trips, paying trips from the
// in-app wallet or after a Razorpay checkout (razorpay/), the proof-of-delivery pictures a delivered order lists (as a
// plain placeholder image); plus an admin call (never made by the app) that moves an order through its states.
// Orders are Backend.orders in the JSON shape of dto/MyTripsModel, with the owner in "customer_id" (or "user_id").
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale

object TripRoutes {
    private const val V5 = "/api/customers/v5"
    private const val PAGE = 10

    /** The driver's states as the app names them (MellefenConst.BOOKING_*), in the order a trip goes. */
    val DRIVER_STATES = listOf("Accepted", "At-Pickup", "Out-For-Delivery", "At-DropOff", "Delivered")

    /** Invoices e-mailed: order id to address. */
    val invoicesSent = LinkedHashMap<String, String>()

    /** Razorpay payment ids already counted for trips. */
    private val razorpayIds = HashSet<String>()

    fun register() {
        Backend.onReset { invoicesSent.clear(); razorpayIds.clear() }

        page("current") { stage(it) == "current" }
        page("past", newestFirst = true) { stage(it) == "past" }
        page("upcoming") { stage(it) == "upcoming" }

        Backend.route("GET", "$V5/order/{id}") { call ->
            val order = own(call, call.pathParams.getValue("id"))
            ok(forApp(order, call.param("is_firebase_user_login")))
        }

        Backend.route("GET", "$V5/currentbooking/") { call ->
            val user = call.user
            val current = JsonArray()
            mine(user).filter { stage(it) == "current" }.forEach { current.add(forApp(it, call.param("is_firebase_user_login"))) }
            ok(mapOf("status" to "true", "v7" to current))
        }

        Backend.route("POST", "$V5/bookingstatus/") { call ->
            val user = call.user
            val number = call.require("order_number")
            val action = call.require("booking_action")
            if (action != "cancel_booking") fail(400, "Unknown booking_action: $action")
            val reason = call.require("cancellation_reason")
            val reasons = Backend.data("cancellation_reasons").asJsonArray.map { it.asJsonObject["key"].asString }
            if (reason !in reasons) fail(400, "Unknown cancellation_reason: $reason")
            // The last reason is "other": the customer's own words are needed.
            val other = call.param("other_cancellation_reason").orEmpty()
            if (reason == reasons.last() && other.isBlank()) fail(400, "other_cancellation_reason is required")
            val order = own(call, number, user)
            val pickedUp = str(order.getAsJsonObject("pickup"), "status") == "done"
            if (stage(order) == "past" || pickedUp) fail(400, "Booking ${str(order, "order_id")} can no longer be cancelled")
            order.addProperty("status", "cancelled")
            order.addProperty("detail_status", "Cancelled")
            order.addProperty("detail_status_new", "Cancelled")
            order.addProperty("show_rebook", true)
            order.addProperty("cancellation_reason", reason)
            order.addProperty("other_cancellation_reason", other)
            ok(mapOf("status" to 200, "message" to "Booking ${str(order, "order_id")} cancelled"))
        }

        Backend.route("POST", "$V5/invoice/{id}") { call ->
            val user = call.user
            val email = call.require("email")
            if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) fail(400, "Enter a valid email")
            val order = own(call, call.pathParams.getValue("id"), user)
            if (str(order, "status") != "done") fail(400, "The invoice is ready once the trip is done")
            invoicesSent[str(order, "order_id")] = email
            ok(mapOf("status" to true, "message" to "Invoice sent to $email"))
        }

        Backend.route("GET", "/media/pod/{name}") { call ->
            val path = "/media/pod/" + call.pathParams.getValue("name")
            if (Backend.orders.none { str(it, "status") == "done" && it.getAsJsonArray("pod_list")?.any { p -> p.asString == path } == true }) fail(404, "No such picture")
            Backend.image("pod_placeholder.png")!!
        }

        Backend.route("GET", "$V5/orders/unpaid/") { call ->
            val unpaid = mine(call.user).filter { isUnpaid(it) }
            val total = unpaid.sumOf { num(it, "balance_payable") }
            ok(mapOf(
                "can_place_order" to unpaid.isEmpty(),
                "pending_amount" to total,
                "unpaid_orders" to unpaid.map {
                    mapOf("id" to (str(it, "order_real_id").ifEmpty { str(it, "order_id") }), "number" to str(it, "order_id"),
                        "completed_at" to str(it, "completed_at"), "total_payable" to num(it, "balance_payable"))
                },
            ))
        }

        Backend.route("POST", "$V5/order/bwallet/withdraw/") { call ->
            val user = call.user
            val number = call.require("number")
            if (find(number) == null) {
                val paid = ShopRoutes.payFromWallet(user, number)
                return@route ok(mapOf("status" to paid, "available_balance" to user.walletBalance))
            }
            val order = own(call, number, user)
            if (!isUnpaid(order)) fail(400, "Order ${str(order, "order_id")} has nothing to pay")
            val due = num(order, "balance_payable")
            if (user.walletBalance < due) {
                return@route ok(mapOf("status" to false, "message" to "Wallet balance is too low", "available_balance" to user.walletBalance))
            }
            WalletRoutes.debit(user, due, "Trip ${str(order, "order_id")}", str(order, "order_id"))
            markPaid(order)
            ok(mapOf("status" to true, "available_balance" to user.walletBalance))
        }

        // After a Razorpay checkout for trips: booking_key is one order's key or order numbers joined by
        // commas, amount in paise must be what they owe, txn_id the payment id Razorpay gave the app.
        Backend.route("POST", "$V5/razorpay/") { call ->
            val keys = call.require("booking_key").split(",").map { it.trim() }.filter { it.isNotEmpty() }
            val paymentId = call.require("txn_id")
            val paise = call.require("amount").toLongOrNull() ?: fail(400, "amount must be a number of paise")
            if (!paymentId.startsWith("pay_")) fail(400, "Unknown Razorpay payment: $paymentId")
            val orders = keys.map { find(it) ?: fail(404, "No such order: $it") }
            if (orders.any { !isUnpaid(it) }) fail(400, "An order has nothing to pay")
            val due = Math.round(orders.sumOf { num(it, "balance_payable") } * 100)
            if (kotlin.math.abs(due - paise) > 1) fail(400, "Paid $paise paise for $due paise due")
            if (!razorpayIds.add(paymentId)) return@route ok(mapOf("status" to false, "message" to "Payment $paymentId is already recorded"))
            orders.forEach { markPaid(it) }
            ok(mapOf("status" to true, "message" to "Payment received"))
        }

        // Admin, for tests and tries only: moves an order to a state as the app names it
        // (Accepted, At-Pickup, Out-For-Delivery, At-DropOff, Delivered, Cancelled), or marks it paid (status=paid).
        Backend.route("POST", "/admin/orders/{id}/status") { call ->
            val order = find(call.pathParams.getValue("id")) ?: fail(404, "No such order")
            move(order, call.require("status"), call)
            ok(order)
        }
    }

    /** One list of the trips screen: a page of [PAGE] after the order named by the cursor. */
    private fun page(name: String, newestFirst: Boolean = false, keep: (JsonObject) -> Boolean) {
        Backend.route("GET", "$V5/orders/$name") { call ->
            val all = mine(call.user).filter(keep).let { if (newestFirst) it.reversed() else it }
            val cursor = call.param("cursor").orEmpty()
            val start = if (cursor.isEmpty()) 0 else all.indexOfFirst { str(it, "order_id") == cursor }.let {
                if (it < 0) fail(400, "Invalid cursor") else it + 1
            }
            val items = all.drop(start).take(PAGE)
            // The cursor names the last trip sent; at the end the same cursor comes back with no trips.
            val next = items.lastOrNull()?.let { str(it, "order_id") } ?: cursor
            val list = JsonArray()
            items.forEach { list.add(forApp(it, null)) }
            ok(mapOf("cursor" to next, name to list))
        }
    }

    /** past: done or cancelled; current: a driver is on it; upcoming: booked, no driver yet. */
    fun stage(order: JsonObject): String = when {
        str(order, "status") in setOf("done", "cancelled") -> "past"
        str(order, "detail_status_new") in DRIVER_STATES -> "current"
        else -> "upcoming"
    }

    private fun isUnpaid(order: JsonObject) =
        str(order, "status") == "done" && str(order, "payment_status") != "paid" && num(order, "balance_payable") > 0

    fun markPaid(order: JsonObject) {
        order.addProperty("amount_paid_online", num(order, "amount_paid_online") + num(order, "balance_payable"))
        order.addProperty("balance_payable", 0.0)
        order.addProperty("payment_status", "paid")
    }

    private fun owner(order: JsonObject): Int? =
        listOf("customer_id", "user_id").firstNotNullOfOrNull { order[it]?.takeIf { e -> e.isJsonPrimitive }?.asInt }

    private fun mine(user: User) = Backend.orders.filter { owner(it) == user.id }

    fun find(id: String): JsonObject? = Backend.orders.firstOrNull {
        id == str(it, "order_id") || id == str(it, "order_key") || id == str(it, "order_real_id")
    }

    /** The user's order named by [id], or a 404. */
    private fun own(call: Call, id: String, user: User = call.user): JsonObject =
        find(id)?.takeIf { owner(it) == user.id } ?: fail(404, "No such order: $id")

    /**
     * The order as the app reads it: a payment_status (pending until the trip is done), the vehicle's model,
     * each address's leg from the one before (the pickup's from where the driver accepted it) and the trip's
     * duration; until it is reached, each address's estimated arrival (from when the driver accepted the trip, else
     * the booked time), its own leg and the legs still ahead up to it; a device not signed in to the database gets
     * a token to sign in with.
     */
    private fun forApp(order: JsonObject, firebaseLoggedIn: String?): JsonObject {
        val copy = order.deepCopy()
        if (str(copy, "payment_status").isEmpty()) copy.addProperty("payment_status", "pending")
        if (str(copy, "vehicle_model").isEmpty()) copy.addProperty("vehicle_model", str(copy, "truck_type"))
        if (str(copy, "pickup_time_duration").isEmpty()) copy.addProperty("pickup_time_duration", duration(num(copy, "pickup_distance")))
        val places = listOfNotNull(copy.getAsJsonObject("pickup")) + (copy.getAsJsonArray("stops") ?: JsonArray()).map { it.asJsonObject } +
            listOfNotNull(copy.getAsJsonObject("dropoff"))
        places.firstOrNull()?.run { addProperty("distance", num(copy, "pickup_distance")); addProperty("travel_time", str(copy, "pickup_time_duration")) }
        places.zipWithNext().forEach { (from, to) -> leg(point(from), point(to)).let { to.addProperty("distance", it); to.addProperty("travel_time", duration(it)) } }
        if (str(copy, "total_duration").isEmpty()) copy.addProperty("total_duration", duration(places.drop(1).sumOf { num(it, "distance") }))
        var clock = str(copy, "accepted_at").ifEmpty { str(copy, "iso_date") }.takeIf { it.isNotEmpty() }?.let { OffsetDateTime.parse(it) }
        var ahead = 0.0
        places.forEach { place ->
            clock = clock?.plusMinutes(minutes(num(place, "distance")))
            if (str(place, "status") == "done") return@forEach
            ahead += num(place, "distance")
            clock?.let { place.addProperty("time", it.format(CLOCK)) }
            place.addProperty("estimated_distance", num(place, "distance"))
            place.addProperty("remaining_distance", Math.round(ahead * 10) / 10.0)
        }
        if (firebaseLoggedIn != "true") {
            val enc = Base64.getUrlEncoder().withoutPadding()
            val claims = "{\"uid\":\"customer_${owner(order)}\",\"order\":\"${str(order, "order_key")}\"}"
            copy.addProperty("firebase_auth_token",
                enc.encodeToString("{\"alg\":\"none\"}".toByteArray()) + "." + enc.encodeToString(claims.toByteArray()) + ".")
        }
        return copy
    }

    private fun move(order: JsonObject, state: String, call: Call) {
        val pickup = order.getAsJsonObject("pickup")
        val dropoff = order.getAsJsonObject("dropoff")
        val stops = order.getAsJsonArray("stops") ?: JsonArray()
        val now = OffsetDateTime.now().format(CLOCK)
        fun done(address: JsonObject?) = address?.run { addProperty("status", "done"); addProperty("time", now) }
        when (state) {
            "paid" -> return markPaid(order)
            "Cancelled" -> {
                order.addProperty("status", "cancelled")
                order.addProperty("detail_status", state)
            }
            in DRIVER_STATES -> {
                if (str(order, "status") in setOf("done", "cancelled")) fail(400, "Order is ${str(order, "status")}")
                if (DRIVER_STATES.indexOf(state) < DRIVER_STATES.indexOf(str(order, "detail_status_new"))) fail(400, "Order is past $state")
                if (state == "Accepted" || (order["driver_id"]?.asInt ?: 0) == 0) {
                    order.addProperty("driver_id", call.param("driver_id")?.toInt() ?: 7)
                    order.addProperty("driver_name", call.param("driver_name") ?: "Ravi Kumar")
                    order.addProperty("driver_mobile", call.param("driver_mobile") ?: "9812345678")
                    order.addProperty("vehicle_number", call.param("vehicle_number") ?: "MH12AB1234")
                    // Where the driver accepted the trip (driver_latitude, driver_longitude), else at the pickup.
                    val at = call.param("driver_latitude")?.toDouble()?.let { it to call.require("driver_longitude").toDouble() }
                    order.addProperty("pickup_distance", at?.let { leg(it, point(pickup)) } ?: 0.0)
                    order.addProperty("pickup_distance_done", 0.0)
                    order.addProperty("accepted_at", OffsetDateTime.now().withNano(0).toString())
                }
                if (DRIVER_STATES.indexOf(state) >= 1) order.addProperty("pickup_distance_done", num(order, "pickup_distance"))
                order.addProperty("status", if (state == "Delivered") "done" else "ongoing")
                order.addProperty("detail_status", state)
                if (DRIVER_STATES.indexOf(state) >= 2) done(pickup)
                if (DRIVER_STATES.indexOf(state) >= 3) stops.forEach { done(it.asJsonObject) }
                if (state == "Delivered") {
                    done(dropoff)
                    order.addProperty("completed_at", OffsetDateTime.now().format(DateTimeFormatter.ofPattern("MMM d, yyyy hh:mm a", Locale.ENGLISH)))
                    order.addProperty("finished_distance", num(order, "estimated_distance"))
                    if (str(order, "payment_status").isEmpty()) order.addProperty("payment_status", "unpaid")
                    if (num(order, "balance_payable") == 0.0 && str(order, "payment_status") == "unpaid")
                        order.addProperty("balance_payable", num(order, "price") - num(order, "amount_paid_online"))
                    call.param("pod")?.let { pods ->
                        order.add("pod_list", JsonArray().apply { pods.split(",").filter { it.isNotBlank() }.forEach { add(it) } })
                    }
                }
            }
            else -> fail(400, "Unknown status: $state")
        }
        order.addProperty("detail_status_new", state)
    }

    /** Km by road between two points, as the app's own estimate works a leg out: the straight line and a fifth. */
    private fun leg(from: Pair<Double, Double>, to: Pair<Double, Double>): Double =
        Math.round(ShopRoutes.distance(from.first, from.second, to.first, to.second) * 1.2 * 10) / 10.0

    /** The minutes for [km] at the app's average speed of 15 km/h. */
    private fun minutes(km: Double): Long = Math.round(km / 15 * 60)

    private fun duration(km: Double): String = "${minutes(km)} mins"

    /** A time of day as the trip screens show an address's time. */
    private val CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)

    private fun point(address: JsonObject): Pair<Double, Double> =
        address.getAsJsonObject("location")?.let { num(it, "latitude") to num(it, "longitude") } ?: (0.0 to 0.0)

    private fun str(o: JsonObject?, key: String): String = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun num(o: JsonObject, key: String): Double = o[key]?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
}
