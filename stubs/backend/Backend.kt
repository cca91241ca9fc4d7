// Stand-in for the app's backend server, which can't be had here: a small HTTP server on this machine
// (the JDK's com.sun.net.httpserver) that keeps users, sessions and what each endpoint stores, and serves
// the reference data in stubs/backend/data/. Each area's endpoints stand in their own file (AuthRoutes, ...).
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/** A user the server knows. */
class User(
    val id: Int,
    var mobile: String,
    var name: String,
    var email: String,
) {
    var token: String = UUID.randomUUID().toString()
    var otp: String = "1234"
    var walletBalance: Double = 0.0
    var fcmId: String? = null
    var isBusinessUser: Boolean = false
}

/** A request as the routes see it. */
class Call(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val json: JsonObject?,
    private val headers: Map<String, String>,
) {
    fun header(name: String): String? = headers[name.lowercase()]

    /** A parameter from the query, the form body or the JSON body. */
    fun param(name: String): String? = query[name] ?: form[name] ?: json?.get(name)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    /** The parameter, or a 400 naming it when it is missing or blank. */
    fun require(name: String): String = param(name)?.takeIf { it.isNotBlank() } ?: fail(400, "$name is required")

    /** The signed-in user from the token header, or a 403. */
    val user: User
        get() = header("token")?.let { Backend.userByToken(it) } ?: fail(403, "Invalid token")
}

class Reply(val status: Int, val body: String, val contentType: String = "application/json; charset=utf-8", val bytes: ByteArray = body.toByteArray())

class Failure(val status: Int, message: String) : RuntimeException(message)

fun fail(status: Int, message: String): Nothing = throw Failure(status, message)

fun ok(body: Any, status: Int = 200): Reply = Reply(status, if (body is String) body else Backend.gson.toJson(body))

object Backend {
    /** The one port; base_url in res/values/strings.xml points at it. */
    const val PORT = 8080

    val gson = Gson()
    private var server: HttpServer? = null
    private val routes = ArrayList<Triple<String, Regex, (Call) -> Reply>>()
    private val names = ArrayList<List<String>>()
    private val resets = ArrayList<() -> Unit>()

    val users = ArrayList<User>()

    /** Every order, in the JSON shape the app reads as MyTripsModel; bookings add them, trips and payments read them. */
    val orders = ArrayList<JsonObject>()

    /** Each area's endpoints: one line each. */
    private val areas: List<() -> Unit> = listOf(
        AuthRoutes::register,
        AddressRoutes::register,
        HomeRoutes::register,
        TripRoutes::register,
        WalletRoutes::register,
        BookingRoutes::register,
        ProfileRoutes::register,
        ShopRoutes::register,
    )

    init {
        areas.forEach { it() }
        reset()
    }

    /** Starts the server once; later calls do nothing. */
    @Synchronized
    fun start() {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0).apply {
            createContext("/") { exchange -> serve(exchange) }
            start()
        }
    }

    /** Forgets every user and everything the areas stored. */
    @Synchronized
    fun reset() {
        users.clear()
        orders.clear()
        resets.forEach { it() }
    }

    fun onReset(action: () -> Unit) {
        resets.add(action)
    }

    /** A route: [pattern] is the path after the host; a {name} segment matches one path segment. */
    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        val keys = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex("^" + pattern.trimEnd('/').replace(Regex("\\{\\w+}"), "([^/]+)") + "/?$")
        routes.add(Triple(method, regex, handler))
        names.add(keys)
    }

    fun userByToken(token: String): User? = synchronized(this) { users.firstOrNull { it.token == token } }

    fun addUser(mobile: String, name: String, email: String): User = synchronized(this) {
        User((users.maxOfOrNull { it.id } ?: 0) + 1, mobile, name, email).also { users.add(it) }
    }

    /** A data file of stubs/backend/data/ as JSON. */
    fun data(name: String): JsonElement =
        Backend::class.java.getResourceAsStream("/backend/data/$name.json")!!.reader().use { JsonParser.parseReader(it) }

    /** A PNG file of stubs/backend/data/ as a reply; null when there is none. */
    fun image(file: String): Reply? =
        Backend::class.java.getResourceAsStream("/backend/data/$file")?.use { Reply(200, "", "image/png", it.readBytes()) }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            handle(exchange)
        } catch (e: Failure) {
            Reply(e.status, gson.toJson(mapOf("message" to e.message, "status" to false)))
        } catch (e: Exception) {
            Reply(500, gson.toJson(mapOf("message" to (e.message ?: e.toString()), "status" to false)))
        }
        val bytes = reply.bytes
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun handle(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.rawPath
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val json = if (type.contains("json") && body.isNotBlank()) runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() else null
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        for ((i, route) in routes.withIndex()) {
            val match = route.second.find(path) ?: continue
            if (route.first != exchange.requestMethod) continue
            val call = Call(
                exchange.requestMethod, path, names[i].zip(match.groupValues.drop(1)).toMap(),
                decode(exchange.requestURI.rawQuery), if (json == null) decode(body) else emptyMap(), json, headers,
            )
            return synchronized(this) { route.third(call) }
        }
        fail(404, "No such endpoint: ${exchange.requestMethod} $path")
    }

    private fun decode(text: String?): Map<String, String> =
        if (text.isNullOrBlank()) emptyMap() else text.split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
}

/** Runs the server until the process ends: the README's server command. */
fun main() {
    Backend.start()
    println("backend stand-in listening on http://127.0.0.1:${Backend.PORT}")
    Thread.currentThread().join()
}
