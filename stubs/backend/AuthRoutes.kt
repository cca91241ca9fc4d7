// Stand-in backend: signing in (validate/customer, register, validate/otp, google/fb login).
package backend

object AuthRoutes {
    private const val V6 = "/api/customers/v6"

    fun register() {
        Backend.route("POST", "$V6/validate/customer/") { call ->
            val mobile = call.require("mobile")
            ok(mapOf("is_registered" to Backend.users.any { it.mobile == mobile }))
        }
    }
}
