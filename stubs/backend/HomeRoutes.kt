// Stand-in backend: the home screen's calls: vehicles and rate packages of the city at a point
// (rate-packages/), bookable days and hours there (slots/), the user's trip in progress and last
// unrated trip (inprogresstrip/), rating a driver (drivers/rating/), the device's push id (fcmid/)
// and ending the session (logout/).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate

object HomeRoutes {
    private const val V5 = "/api/customers/v5"

    /** The app's driver states of a trip under way (MellefenConst.BOOKING_DRIVER_ACCEPTED ... BOOKING_ARRIVED_AT_DROPOFF). */
    private val RUNNING = setOf("accepted", "at-pickup", "out-for-delivery", "at-dropoff")

    /** Every rating the server was sent: order id, rating, remark ids, the user's text, where from. */
    val ratings = ArrayList<JsonObject>()

    /** Push ids the server holds for devices not signed in. */
    val anonymousFcmIds = ArrayList<String>()

    fun register() {
        Backend.onReset {
            ratings.clear()
            anonymousFcmIds.clear()
        }

        Backend.route("GET", "$V5/rate-packages/") { call ->
            call.user
            val city = cityAt(call) ?: fail(400, "We do not serve this location yet")
            val houseShifting = call.param("show_house_shifting_contract") == "true"
            val vehicles = JsonArray()
            Backend.data("vehicles").asJsonObject.getAsJsonArray(city["city_id"].asString)?.forEach { v ->
                val vehicle = v.deepCopy().asJsonObject
                val packages = JsonArray()
                vehicle.getAsJsonArray("packages").filter { (it.asJsonObject["house_shifting"]?.asBoolean ?: false) == houseShifting }.forEach { packages.add(it) }
                if (packages.size() > 0) {
                    vehicle.add("packages", packages)
                    vehicles.add(vehicle)
                }
            }
            ok(mapOf("status" to true, "data" to mapOf("city" to city["city"].asString, "city_id" to city["city_id"].asInt, "vehicles" to vehicles)))
        }

        Backend.route("GET", "$V5/slots/") { call ->
            call.user
            val city = cityAt(call) ?: fail(400, "We do not serve this location yet")
            val slot = city.getAsJsonObject("time_slot")
            val today = LocalDate.now()
            ok((0 until city["booking_days"].asInt).map { day ->
                JsonObject().apply {
                    addProperty("date", today.plusDays(day.toLong()).toString())
                    addProperty("from", slot["from"].asString)
                    addProperty("to", slot["to"].asString)
                    add("closed_hours_details", slot["closed_hours_details"])
                }
            })
        }

        Backend.route("GET", "$V5/inprogresstrip/") { call ->
            val user = call.user
            val mine = Backend.orders.filter { belongsTo(it, user) }
            val running = mine.lastOrNull { text(it, "detail_status_new").lowercase() in RUNNING && !text(it, "status").equals("done", true) }
            val unrated = mine.lastOrNull { text(it, "status").equals("done", true) && (it["driver_rating"]?.asFloat ?: 0f) == 0f }
            ok(JsonObject().apply {
                addProperty("inprogress_order", running?.let { text(it, "order_id") } ?: "")
                if (unrated != null) add("order_without_rating", lastTrip(unrated))
                add("driver_remarks_info", Backend.data("rating_remarks"))
            })
        }

        Backend.route("POST", "$V5/drivers/rating/") { call ->
            val user = call.user
            val orderId = call.require("order_id")
            val rating = call.require("rating").toFloatOrNull()?.takeIf { it in 1f..5f } ?: fail(400, "rating must be 1 to 5")
            val order = Backend.orders.firstOrNull { belongsTo(it, user) && (text(it, "order_real_id") == orderId || text(it, "order_id") == orderId) }
                ?: fail(404, "No such trip")
            val remarks = runCatching { Backend.gson.fromJson(call.param("remarks") ?: "[]", JsonArray::class.java) }.getOrNull()
                ?: fail(400, "remarks must be a list of remark ids")
            order.addProperty("driver_rating", rating)
            ratings.add(JsonObject().apply {
                addProperty("order_id", orderId)
                addProperty("rating", rating)
                add("remarks", remarks)
                addProperty("customer_remark", call.param("customer_remark") ?: "")
                addProperty("rating_from", call.param("rating_from") ?: "")
            })
            ok(mapOf("status" to true, "message" to "Thank you for rating"))
        }

        Backend.route("POST", "$V5/fcmid/") { call ->
            val fcmId = call.require("registration-id")
            val token = call.header("token")
            if (token != null) call.user.fcmId = fcmId else anonymousFcmIds.add(fcmId)
            ok(mapOf("status" to true))
        }

        Backend.route("POST", "$V5/logout/") { call ->
            val user = call.user
            // A new token ends the session: the old one is refused from now on.
            user.token = java.util.UUID.randomUUID().toString()
            if (user.fcmId == call.param("fcm_id")) user.fcmId = null
            ok(mapOf("status" to true, "message" to "Logged out"))
        }
    }

    /** The city of cities.json whose pickup area holds the call's latitude and longitude (as cityinformation/ finds it). */
    private fun cityAt(call: Call): JsonObject? = AuthRoutes.cityAt(
        call.require("latitude").toDoubleOrNull() ?: fail(400, "latitude must be a number"),
        call.require("longitude").toDoubleOrNull() ?: fail(400, "longitude must be a number"),
    )

    private fun belongsTo(order: JsonObject, user: User): Boolean =
        listOf("customer_id", "user_id").any { order[it]?.takeIf { e -> e.isJsonPrimitive }?.asInt == user.id }

    private fun text(order: JsonObject, key: String): String = order[key]?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun area(order: JsonObject, key: String): String =
        (order[key] as? JsonObject)?.let { text(it, "area").ifEmpty { text(it, "address") } } ?: ""

    /** A done trip in the shape of dto/LastTripRatingDTO. */
    private fun lastTrip(order: JsonObject): JsonElement = JsonObject().apply {
        add("driver", JsonObject().apply {
            addProperty("id", order["driver_id"]?.asInt ?: 0)
            addProperty("name", text(order, "driver_name"))
            addProperty("photo", text(order, "driver_pic"))
        })
        add("vehicle", JsonObject().apply {
            addProperty("alias_name", text(order, "truck_type").ifEmpty { text(order, "vehicle_model") })
            addProperty("rc_number", text(order, "vehicle_number"))
            addProperty("image_url", text(order, "truck_url"))
            addProperty("app_icon", text(order, "vehicle_app_icon_name"))
        })
        add("order", JsonObject().apply {
            addProperty("id", text(order, "order_real_id").toIntOrNull() ?: 0)
            addProperty("number", text(order, "order_id"))
            addProperty("completed_at", text(order, "iso_date"))
            addProperty("stops_count", (order["stops"] as? JsonArray)?.size() ?: 0)
            addProperty("pickup_address_area", area(order, "pickup"))
            addProperty("dropoff_address_area", area(order, "dropoff"))
        })
    }
}
