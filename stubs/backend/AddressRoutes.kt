// Stand-in backend: each user's saved places (V5 saveuserlocation/ stores one, V6 getsavedlocation/ lists
// them) and their recent places, taken from the pickups, stops and drops of their orders.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object AddressRoutes {
    private const val V5 = "/api/customers/v5"
    private const val V6 = "/api/customers/v6"
    private const val RECENT = 5

    /** Saved places by user id, in the JSON shape of dto/AddressInfoDTO, oldest first. */
    private val saved = HashMap<Int, ArrayList<JsonObject>>()

    fun savedOf(user: User): ArrayList<JsonObject> = saved.getOrPut(user.id) { ArrayList() }

    fun register() {
        Backend.onReset { saved.clear() }

        Backend.route("GET", "$V6/getsavedlocation/") { call ->
            val user = call.user
            ok(mapOf("saved_locations" to savedOf(user), "recent_locations" to recentOf(user)))
        }

        Backend.route("POST", "$V5/saveuserlocation/") { call ->
            val user = call.user
            val name = call.require("name")
            val line1 = call.require("line1")
            val city = call.require("line4")
            val latitude = number(call, "latitude", 90.0)
            val longitude = number(call, "longitude", 180.0)
            val place = JsonObject().apply {
                addProperty("name", name)
                add("address", JsonObject().apply {
                    addProperty("line1", line1)
                    addProperty("line3", call.param("line3") ?: "")
                    addProperty("line4", city)
                    addProperty("postcode", call.param("postcode") ?: "")
                    addProperty("country", call.param("country") ?: "")
                })
                add("geopoint", JsonObject().apply {
                    addProperty("latitude", latitude)
                    addProperty("longitude", longitude)
                })
                add("contact", JsonObject().apply {
                    addProperty("name", call.param("contact_name") ?: "")
                    addProperty("mobile", call.param("contact_mobile") ?: "")
                })
            }
            // A place saved again under the same name replaces the earlier one.
            val list = savedOf(user)
            list.removeAll { it.get("name").asString.equals(name, ignoreCase = true) }
            list.add(place)
            ok(list)
        }
    }

    private fun number(call: Call, name: String, limit: Double): Double =
        call.require(name).toDoubleOrNull()?.takeIf { it >= -limit && it <= limit } ?: fail(400, "$name must be a number from -$limit to $limit")

    /** The user's latest distinct order addresses (by line1), newest first. */
    private fun recentOf(user: User): List<JsonObject> {
        val out = ArrayList<JsonObject>()
        for (order in Backend.orders.asReversed()) {
            if (listOf("customer_id", "user_id").none { order.get(it)?.takeIf { e -> e.isJsonPrimitive }?.asInt == user.id }) continue
            val city = order.get("city")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            val parts = ArrayList<JsonObject>()
            listOf("dropoff", "pickup").forEach { key -> order.get(key)?.takeIf { it.isJsonObject }?.let { parts.add(it.asJsonObject) } }
            (order.get("stops") as? JsonArray)?.forEach { if (it.isJsonObject) parts.add(it.asJsonObject) }
            for (part in parts) {
                val line1 = part.get("address")?.takeIf { it.isJsonPrimitive }?.asString ?: continue
                val location = part.get("location")?.takeIf { it.isJsonObject } ?: continue
                if (out.any { it.getAsJsonObject("address").get("line1").asString == line1 }) continue
                out.add(JsonObject().apply {
                    addProperty("name", part.get("name")?.takeIf { it.isJsonPrimitive }?.asString ?: "")
                    add("address", JsonObject().apply {
                        addProperty("line1", line1)
                        addProperty("line3", part.get("area")?.takeIf { it.isJsonPrimitive }?.asString ?: "")
                        addProperty("line4", city)
                        addProperty("postcode", "")
                        addProperty("country", "")
                    })
                    add("geopoint", location)
                    add("contact", part.get("contact")?.takeIf { it.isJsonObject } ?: JsonObject().apply {
                        addProperty("name", ""); addProperty("mobile", "")
                    })
                })
                if (out.size == RECENT) return out
            }
        }
        return out
    }
}
