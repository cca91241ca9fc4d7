// Stand-in backend: signing in (validate/customer, register, validate/otp, google/fb login) and the
// reference data the start loads (cityinformation, getcancellationreason, itemcategory), with the store-front
// banner image that cityinformation names.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

object AuthRoutes {
    private const val V6 = "/api/customers/v6"

    /** The last SMS the server sent to each mobile (the OTP text the SMS Retriever reads). */
    val sms = HashMap<String, String>()

    fun register() {
        Backend.onReset { sms.clear() }

        // Registered numbers get an OTP; the answer tells the app which screen comes next.
        Backend.route("POST", "$V6/validate/customer/") { call ->
            val mobile = call.require("mobile")
            val user = Backend.users.firstOrNull { it.mobile == mobile }
            if (user != null) sendOtp(user)
            ok(mapOf("is_registered" to (user != null)))
        }

        Backend.route("POST", "$V6/register/") { call ->
            val name = call.require("name")
            val email = call.require("email")
            val mobile = call.require("mobile")
            if (Backend.users.any { it.mobile == mobile }) fail(400, "This mobile number is already registered")
            if (Backend.users.any { it.email.equals(email, ignoreCase = true) }) fail(400, "This email is already registered")
            val user = Backend.addUser(mobile, name, email)
            sendOtp(user)
            ok(mapOf("message" to "OTP sent to $mobile", "customer_id" to user.id))
        }

        Backend.route("POST", "$V6/validate/otp/") { call ->
            val mobile = call.require("mobile")
            val otp = call.require("otp")
            val user = Backend.users.firstOrNull { it.mobile == mobile } ?: fail(400, "No customer with this mobile number")
            if (otp != user.otp) fail(401, "Invalid OTP")
            ok(loginFields(user))
        }

        // Social sign-in: the provider's account is matched to a customer by its email.
        for (provider in listOf("googlelogin", "fblogin")) {
            Backend.route("POST", "$V6/$provider/") { call ->
                call.require("access_token")
                val email = call.param("email").orEmpty()
                val user = Backend.users.firstOrNull { email.isNotBlank() && it.email.equals(email, ignoreCase = true) }
                ok(if (user == null) mapOf("is_registered" to false) else loginFields(user) + ("is_registered" to true))
            }
        }

        // The city at the given point (or the first), with every city's coverage and the bookable days.
        Backend.route("GET", "$V6/cityinformation/") { call ->
            call.user
            val cities = Backend.data("cities").asJsonArray.map { it.asJsonObject }
            val city = cityAt(call.param("latitude")?.toDoubleOrNull(), call.param("longitude")?.toDoubleOrNull()) ?: cities.first()
            val slot = city.getAsJsonObject("time_slot")
            val today = LocalDate.now()
            val reply = JsonObject()
            reply.addProperty("city_id", city.get("city_id").asInt)
            reply.addProperty("city", city.get("city").asString)
            reply.add("time_slot_details", JsonArray().apply {
                for (day in 0 until city.get("booking_days").asInt) add(slot.deepCopy().apply {
                    addProperty("date", today.plusDays(day.toLong()).toString())
                })
            })
            reply.add("coverage", JsonArray().apply {
                cities.forEach { c ->
                    add(JsonObject().apply {
                        addProperty("city", c.get("city").asString)
                        add("pickup", c.get("pickup"))
                        add("dropoff", c.get("dropoff"))
                    })
                }
            })
            for (key in listOf("call_support", "share_sub_text", "share_body_text", "notification_title",
                "notification_url", "open_in_app", "flash_sale_banner")) reply.add(key, city.get(key))
            ok(reply)
        }

        // The store-front banner that each city's flash_sale_banner names: a plain placeholder image.
        Backend.route("GET", "/media/banners/{name}") { call ->
            val name = call.pathParams.getValue("name").takeIf { it.endsWith(".png") } ?: fail(404, "No such banner")
            Backend.image(name) ?: fail(404, "No such banner")
        }

        Backend.route("GET", "$V6/getcancellationreason/") { call ->
            call.user
            ok(Backend.data("cancellation_reasons"))
        }

        Backend.route("GET", "$V6/itemcategory/") { call ->
            call.user
            ok(Backend.data("item_categories"))
        }
    }

    /** The city of data/cities.json whose pickup area holds the point, or null. */
    fun cityAt(latitude: Double?, longitude: Double?): JsonObject? {
        if (latitude == null || longitude == null) return null
        return Backend.data("cities").asJsonArray.map { it.asJsonObject }.firstOrNull { city ->
            val ring = city.getAsJsonArray("pickup").map { it.asJsonObject.get("latitude").asDouble to it.asJsonObject.get("longitude").asDouble }
            var inside = false
            for (i in ring.indices) {
                val (y1, x1) = ring[i]
                val (y2, x2) = ring[(i + ring.size - 1) % ring.size]
                if ((y1 > latitude) != (y2 > latitude) && longitude < (x2 - x1) * (latitude - y1) / (y2 - y1) + x1) inside = !inside
            }
            inside
        }
    }

    /** Issues the user's OTP (the same for a mobile each time) and "sends" it: printed, and kept in [sms]. */
    private fun sendOtp(user: User) {
        user.otp = (1000 + Math.floorMod(user.mobile.hashCode() * 31 + 7, 9000)).toString()
        sms[user.mobile] = "<#> Your OTP: ${user.otp} to sign in. Do not share it."
        println("OTP for ${user.mobile}: ${user.otp}")
    }

    private fun loginFields(user: User): Map<String, Any> = mapOf(
        "customer_id" to user.id,
        "name" to user.name,
        "mAuthToken" to user.token,
        "email" to user.email,
        "legal_name" to (ProfileRoutes.businessDetails[user.id]?.first ?: user.name),
        "is_business_user" to user.isBusinessUser,
        "mobile" to user.mobile,
        "wallet_available_balance" to user.walletBalance,
    )
}
