// Stand-in backend: the profile and its feedback (updateprofile/, feedback/) and the driver rating the
// background service sends (ratedrive/).
package backend

import com.google.gson.JsonObject

object ProfileRoutes {
    private const val V5 = "/api/customers/v5"

    /** The business details each user saved, by user id. */
    val businessDetails = HashMap<Int, Pair<String, String>>()

    /** Each feedback text sent, with its user's id, in order. */
    val feedback = ArrayList<Pair<Int, String>>()

    /** Each rating ratedrive/ took: order_number and rating. */
    val driverRatings = ArrayList<Pair<String, Float>>()

    private val GSTIN = Regex("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]$")

    fun register() {
        Backend.onReset {
            businessDetails.clear()
            feedback.clear()
            driverRatings.clear()
        }

        Backend.route("POST", "$V5/updateprofile/") { call ->
            // This endpoint answers an unknown token with 401, the code EditProfileActivity reads as a lost session.
            val user = call.header("token")?.let { Backend.userByToken(it) } ?: fail(401, "Invalid token")
            val name = call.require("name")
            val business = call.param("is_business_user").toBoolean()
            if (business) {
                val legalName = call.require("legal_name")
                val gstin = call.require("gstin").uppercase()
                if (!GSTIN.matches(gstin)) fail(400, "gstin is not a valid GSTIN")
                businessDetails[user.id] = legalName to gstin
                user.isBusinessUser = true
            }
            user.name = name
            val details = businessDetails[user.id]
            ok(mapOf(
                "status" to true,
                "message" to "Profile updated",
                "name" to user.name,
                "email" to user.email,
                "is_business_user" to user.isBusinessUser,
                "legal_name" to (details?.first ?: ""),
                "gstin" to (details?.second ?: ""),
            ))
        }

        Backend.route("POST", "$V5/feedback/") { call ->
            val user = call.user
            val text = call.require("feedback")
            feedback.add(user.id to text)
            ok(mapOf("status" to true, "message" to "Thank you for your feedback"))
        }

        Backend.route("POST", "$V5/ratedrive/") { call ->
            val user = call.user
            val number = call.require("order_number")
            val rating = call.require("rating").toFloatOrNull()?.takeIf { it in 1f..5f } ?: fail(400, "rating must be 1 to 5")
            val order = Backend.orders.firstOrNull { owner(it) == user.id && (text(it, "order_id") == number || text(it, "order_real_id") == number) }
                ?: fail(404, "No such trip")
            order.addProperty("driver_rating", rating)
            driverRatings.add(number to rating)
            ok(mapOf("status" to true, "message" to "Thank you for rating"))
        }
    }

    private fun text(order: JsonObject, key: String): String =
        order[key]?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun owner(order: JsonObject): Int? =
        listOf("customer_id", "user_id").firstNotNullOfOrNull { order[it]?.takeIf { e -> e.isJsonPrimitive }?.asInt }
}
