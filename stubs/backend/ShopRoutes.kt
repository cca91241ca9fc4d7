// Stand-in backend: the store front. The products of the store that delivers to a point (product/list/,
// from data/products.json), each user's cart (api/mitra/product/cart/), delivery slots (product/slots/),
// placing an order (api/orders/shipment), the user's orders with offset paging (myorder/), one order's
// details (order/details/<id>), rating a bought product (product/rating/), e-mailing an invoice
// (order/invoice/), cancelling (api/orders/shipment/cancel) and each product's pictures (/media/products/).
// Shop orders are kept here, apart from the trips in Backend.orders.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt

object ShopRoutes {
    private const val V5 = "/api/customers/v5"
    private const val PAGE = 10
    private val MODES = setOf("Cash", "Online", "Wallet", "PayTm")

    /** A user's cart: product id to quantity. A basket is retired when an order is placed with it. */
    class Basket(val id: Int, val userId: Int) {
        val lines = LinkedHashMap<Int, Int>()
    }

    /** Each user's open basket. */
    val baskets = HashMap<Int, Basket>()

    /** Basket id to its owner, for open and retired baskets alike. */
    private val basketOwners = HashMap<Int, Int>()

    /** Every shop order placed, oldest first. */
    val orders = ArrayList<JsonObject>()

    /** Invoices e-mailed: order number and the address it went to. */
    val invoicesSent = ArrayList<Pair<String, String>>()

    private val catalogue: JsonObject by lazy { Backend.data("products").asJsonObject }
    private val stores: List<JsonObject> get() = catalogue.getAsJsonArray("stores").map { it.asJsonObject }

    fun register() {
        Backend.onReset {
            baskets.clear()
            basketOwners.clear()
            orders.clear()
            invoicesSent.clear()
        }

        // The products of the store that delivers to the point; none when no store does.
        Backend.route("GET", "$V5/product/list/") { call ->
            val user = call.user
            val store = storeAt(number(call, "latitude"), number(call, "longitude"))
            val items = JsonArray()
            store?.getAsJsonArray("products")?.forEach { items.add(item(it.asJsonObject)) }
            ok(mapOf(
                "is_show_cart" to true,
                "flash_sale_data" to items,
                "api_key" to (store?.get("api_key")?.asString ?: ""),
                "cart_count" to (baskets[user.id]?.lines?.size ?: 0),
                "amount_for_free_delivery" to (store?.get("amount_for_free_delivery")?.asDouble ?: 0.0),
            ))
        }

        // Each picture a product lists in its image_url: a plain placeholder image.
        Backend.route("GET", "/media/products/{name}") { call ->
            val path = "/media/products/" + call.pathParams.getValue("name")
            if (stores.none { s -> s.getAsJsonArray("products").any { p -> p.asJsonObject.getAsJsonArray("image_url").any { it.asString == path } } }) fail(404, "No such picture")
            // Every listed picture gets the same placeholder image here, where a real store server
            // would return each product's own picture; the only check kept is the 404 for a path
            // that no product lists.
            Backend.image("product_placeholder.png")!!
        }

        Backend.route("GET", "/api/mitra/product/cart/") { call ->
            ok(cart(basket(call.user)))
        }

        // The whole cart as the app holds it: replaces what the server had.
        Backend.route("POST", "/api/mitra/product/cart/") { call ->
            val user = call.user
            val sent = runCatching { JsonParser.parseString(call.require("cart_data")).asJsonArray }.getOrNull()
                ?: fail(400, "cart_data must be a JSON list")
            val lines = LinkedHashMap<Int, Int>()
            val storesOfCart = HashSet<String>()
            for (element in sent) {
                val line = element.asJsonObject
                val id = line.get("product_id")?.asInt ?: fail(400, "product_id is required")
                val (store, product) = product(id) ?: fail(400, "No such product: $id")
                if (line.get("stockrecord_id")?.asInt != product.get("stockrecord_id").asInt) fail(400, "stockrecord_id does not match product $id")
                lines[id] = quantity(product, line.get("quantity")?.asInt)
                storesOfCart.add(store.get("api_key").asString)
            }
            if (storesOfCart.size > 1) fail(400, "A cart holds the products of one store")
            val basket = basket(user)
            basket.lines.clear()
            basket.lines.putAll(lines)
            ok(cart(basket))
        }

        // The delivery days and windows; the first day waits the product's lead days (a whole cart: one day).
        Backend.route("GET", "$V5/product/slots/") { call ->
            call.user
            val lead = call.param("product_id")?.let { id ->
                val (_, product) = id.toIntOrNull()?.let { product(it) } ?: fail(400, "No such product: $id")
                product.get("lead_days").asInt
            } ?: 1
            ok(slotDays(lead).map { mapOf("date" to it.toString(), "slot_time" to catalogue.get("slot_times")) })
        }

        Backend.route("POST", "/api/orders/shipment") { call ->
            val user = call.user
            val body = call.json ?: fail(400, "A JSON body is required")
            val store = stores.firstOrNull { it.get("api_key").asString == call.header("api_key") } ?: fail(401, "Invalid api_key")
            val number = call.require("awb_number")
            orders.firstOrNull { str(it, "number") == number }?.let {
                if (it.get("customer_id").asInt != user.id) fail(400, "awb_number $number is taken")
                return@route Reply(400, Backend.gson.toJson(mapOf("status" to "PASS", "message" to "Order $number is already booked")))
            }
            val name = call.require("customer_name")
            val mobile = call.require("customer_mobile")
            val address = call.require("delivery_address")
            val postcode = call.require("delivery_postal_code")
            if (!Regex("^[1-9][0-9]{5}$").matches(postcode)) fail(400, "delivery_postal_code must be a 6-digit pincode")
            val lat = number(call, "delivery_lat")
            val lon = number(call, "delivery_lon")
            if (!delivers(store, lat, lon)) fail(400, "The address is outside the ${str(store, "city")} store's delivery area")
            val mode = call.require("payment_mode")
            if (mode !in MODES) fail(400, "Unknown payment_mode: $mode")

            val sentLines = body.get("item_details")?.takeIf { it.isJsonArray }?.asJsonArray ?: fail(400, "item_details is required")
            if (sentLines.size() == 0) fail(400, "item_details is empty")
            val lines = JsonArray()
            for (element in sentLines) {
                val line = element.asJsonObject
                val id = line.get("product_id")?.asInt ?: fail(400, "product_id is required")
                val product = store.getAsJsonArray("products").map { it.asJsonObject }.firstOrNull { it.get("product_id").asInt == id }
                    ?: fail(400, "Product $id is not sold by the ${str(store, "city")} store")
                val quantity = quantity(product, line.get("item_quantity")?.asInt)
                lines.add(JsonObject().apply {
                    for (key in listOf("product_id", "title", "price", "mrp_price", "uom", "pack_of", "image_url", "delivery_charge")) add(key, product.get(key))
                    addProperty("item_quantity", quantity)
                    addProperty("total_item_price", product.get("price").asDouble * quantity)
                    addProperty("lead_days", product.get("lead_days").asInt)
                })
            }

            val (itemTotal, deliveryFee) = price(store, lines)
            val total = itemTotal + deliveryFee
            val sentTotal = body.get("total_payable")?.asDouble ?: fail(400, "total_payable is required")
            if (abs(sentTotal - total) > 0.005) fail(400, "total_payable $sentTotal does not match the order's $total")
            val cod = body.get("is_cod")?.asBoolean ?: fail(400, "is_cod is required")
            if (cod != (mode == "Cash")) fail(400, "is_cod must be true for cash and only for cash")
            val toCollect = body.get("cash_on_delivery")?.asDouble ?: 0.0
            if (abs(toCollect - (if (cod) total else 0.0)) > 0.005) fail(400, "cash_on_delivery must be the total for cash, else 0")

            val start = time(call.require("slot_start_date_time"), "slot_start_date_time")
            val end = time(call.require("slot_end_date_time"), "slot_end_date_time")
            val lead = lines.maxOf { it.asJsonObject.get("lead_days").asInt }
            val window = catalogue.getAsJsonArray("slot_times").map { it.asJsonObject }.firstOrNull {
                str(it, "from") == "%02d:%02d".format(start.hour, start.minute) && str(it, "to") == "%02d:%02d".format(end.hour, end.minute)
            }
            if (window == null || start.toLocalDate() != end.toLocalDate() || start.toLocalDate() !in slotDays(lead)) {
                fail(400, "The slot is not one the store offers")
            }

            body.get("basket_id")?.asInt?.let { id ->
                if (basketOwners[id] != user.id) fail(400, "basket_id $id is not this user's cart")
                if (baskets[user.id]?.id == id) baskets.remove(user.id)
            }

            val order = JsonObject().apply {
                addProperty("id", (orders.maxOfOrNull { it.get("id").asInt } ?: 0) + 1)
                addProperty("number", number)
                addProperty("customer_id", user.id)
                addProperty("api_key", str(store, "api_key"))
                addProperty("status", "Booked")
                addProperty("date_placed", now())
                addProperty("payment_mode", mode)
                addProperty("paid", false)
                addProperty("item_total", itemTotal)
                addProperty("delivery_charge", deliveryFee)
                addProperty("total_payable", total)
                add("lines", lines)
                addProperty("name", name)
                addProperty("mobile", mobile)
                addProperty("email", body.get("customer_email")?.takeIf { it.isJsonPrimitive }?.asString ?: user.email)
                addProperty("address", address)
                addProperty("postcode", postcode)
                addProperty("latitude", lat)
                addProperty("longitude", lon)
                addProperty("slot_start", start.toString())
                addProperty("slot_end", end.toString())
                add("ratings", JsonObject())
            }
            orders.add(order)
            ok(mapOf("status" to "PASS", "message" to "Order $number placed", "id" to order.get("id").asInt, "awb_number" to number))
        }

        // The user's orders, newest first; next is the offset of the following page, 0 when there is none.
        Backend.route("GET", "$V5/myorder/") { call ->
            val user = call.user
            val offset = call.param("next")?.let { it.toIntOrNull()?.takeIf { n -> n >= 0 } ?: fail(400, "next must be an offset") } ?: 0
            val mine = orders.filter { it.get("customer_id").asInt == user.id }.reversed()
            val page = mine.drop(offset).take(PAGE)
            val next = offset + page.size
            ok(mapOf("next" to (if (next < mine.size) next else 0), "result" to page.map { summary(it) }))
        }

        Backend.route("GET", "$V5/order/details/{id}") { call ->
            ok(details(own(call.user, call.pathParams.getValue("id"))))
        }

        Backend.route("POST", "$V5/product/rating/") { call ->
            val user = call.user
            val order = own(user, call.require("order_id"))
            val productId = call.require("product_id")
            val line = lines(order).firstOrNull { it.get("product_id").asString == productId }
                ?: fail(400, "Product $productId is not in order ${str(order, "number")}")
            val rating = call.require("rating").toDoubleOrNull()?.takeIf { it in 0.0..5.0 } ?: fail(400, "rating must be a number from 0 to 5")
            if (str(order, "status") == "Cancelled") fail(400, "A cancelled order can't be rated")
            order.getAsJsonObject("ratings").add(productId, JsonObject().apply {
                addProperty("rating", floor(rating).toInt())
                addProperty("body", call.param("remarks").orEmpty())
                addProperty("title", call.param("title").orEmpty())
            })
            ok(mapOf("status" to true, "message" to "Thanks for rating ${str(line, "title")}"))
        }

        Backend.route("POST", "$V5/order/invoice/") { call ->
            val user = call.user
            val order = own(user, call.require("order_id"))
            if (str(order, "status") == "Cancelled") fail(400, "A cancelled order has no invoice")
            if (user.email.isBlank()) fail(400, "Add an e-mail address to your profile first")
            // No e-mail is sent here. The send is only recorded in invoicesSent, even though the
            // reply tells the app the invoice went to the user's address.
            invoicesSent.add(str(order, "number") to user.email)
            ok(mapOf("status" to true, "message" to "The invoice was sent to ${user.email}"))
        }

        Backend.route("POST", "/api/orders/shipment/cancel") { call ->
            val user = call.user
            val number = call.require("awb_number")
            val order = orders.firstOrNull { str(it, "number") == number && it.get("customer_id").asInt == user.id }
                ?: fail(404, "No such order: $number")
            if (call.header("api_key") != str(order, "api_key")) fail(400, "api_key does not match order $number")
            if (str(order, "status") != "Booked") fail(400, "Order $number can no longer be cancelled")
            order.addProperty("status", "Cancelled")
            order.addProperty("cancelled_at", now())
            // A wallet payment goes back to the wallet.
            if (order.get("paid").asBoolean && str(order, "payment_mode") == "Wallet") {
                WalletRoutes.credit(user, order.get("total_payable").asDouble, "Refund of shop order $number", number)
            }
            ok(mapOf("status" to true, "message" to "Order $number cancelled"))
        }
    }

    /** Takes the user's unpaid shop order [number] off the wallet balance; false when it is no shop order of theirs or the balance is short. For the wallet's withdraw. */
    fun payFromWallet(user: User, number: String): Boolean {
        val order = unpaid(user, number) ?: return false
        val due = order.get("total_payable").asDouble
        if (user.walletBalance < due) return false
        WalletRoutes.debit(user, due, "Shop order $number", number)
        return markPaid(user, number, "Wallet")
    }

    /** Marks the user's unpaid shop order [number] paid by [mode]; false when it is no shop order of theirs. For the payment gateways' server calls. */
    fun markPaid(user: User, number: String, mode: String): Boolean {
        val order = unpaid(user, number) ?: return false
        order.addProperty("paid", true)
        order.addProperty("payment_mode", mode)
        return true
    }

    private fun unpaid(user: User, number: String): JsonObject? {
        val order = orders.firstOrNull { str(it, "number") == number && it.get("customer_id").asInt == user.id } ?: return null
        if (!paymentRequired(order)) fail(400, "Order $number has nothing to pay")
        return order
    }

    private fun str(o: JsonObject, key: String): String = o.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun number(call: Call, name: String): Double = call.require(name).toDoubleOrNull() ?: fail(400, "$name must be a number")

    /** The wall-clock time of an ISO date-time with an offset ("+05:30", "+0530" or "Z"), as the app writes it. */
    private fun time(text: String, name: String): LocalDateTime =
        Regex("^(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(Z|[+-]\\d{2}:?\\d{2})$").find(text)
            ?.let { runCatching { LocalDateTime.parse(it.groupValues[1]) }.getOrNull() } ?: fail(400, "$name must be an ISO date and time")

    private fun quantity(product: JsonObject, quantity: Int?): Int {
        val max = product.get("max_qty").asInt
        if (quantity == null || quantity < 1 || quantity > max) fail(400, "Quantity of ${str(product, "title")} must be 1 to $max")
        return quantity
    }

    private fun slotDays(lead: Int): List<LocalDate> =
        (0 until catalogue.get("slot_days").asInt).map { LocalDate.now().plusDays((lead + it).toLong()) }

    /** Kilometres between two points. */
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 6371 * 2 * asin(sqrt(a))
    }

    private fun delivers(store: JsonObject, lat: Double, lon: Double): Boolean =
        distance(store.get("latitude").asDouble, store.get("longitude").asDouble, lat, lon) <= store.get("radius_km").asDouble

    private fun storeAt(lat: Double, lon: Double): JsonObject? = stores.firstOrNull { delivers(it, lat, lon) }

    private fun product(id: Int): Pair<JsonObject, JsonObject>? = stores.firstNotNullOfOrNull { store ->
        store.getAsJsonArray("products").map { it.asJsonObject }.firstOrNull { it.get("product_id").asInt == id }?.let { store to it }
    }

    /** A product as the app's StoreFrontItemDTO reads it. */
    private fun item(product: JsonObject): JsonObject = product.deepCopy().apply {
        remove("lead_days")
        addProperty("saving_amt", product.get("mrp_price").asDouble - product.get("price").asDouble)
        addProperty("total_item_price", product.get("price").asDouble)
        addProperty("item_quantity", 1)
        addProperty("payment_mode", "")
    }

    private fun basket(user: User): Basket = baskets.getOrPut(user.id) {
        Basket((basketOwners.keys.maxOrNull() ?: 0) + 1, user.id).also { basketOwners[it.id] = user.id }
    }

    /** The cart as the app reads it: CartUpdateDTO lines and the basket id. */
    private fun cart(basket: Basket): Map<String, Any> = mapOf(
        "basket_id" to basket.id,
        "products" to basket.lines.map { (id, quantity) ->
            val product = product(id)!!.second
            mapOf(
                "product_id" to id, "price" to product.get("price").asDouble, "mrp_price" to product.get("mrp_price").asDouble,
                "stockrecord_id" to product.get("stockrecord_id").asInt, "quantity" to quantity, "isUpdated" to false,
                "title" to str(product, "title"), "desc" to str(product, "desc"), "max_qty" to product.get("max_qty").asInt,
                "delivery_charge" to product.get("delivery_charge").asDouble, "image" to product.getAsJsonArray("image_url")[0].asString,
                "uom" to str(product, "uom"), "pack_of" to product.get("pack_of").asInt,
            )
        },
    )

    /** Item total and delivery fee: the dearest line's charge, unless the items reach the store's free-delivery amount. */
    private fun price(store: JsonObject, lines: JsonArray): Pair<Double, Double> {
        val itemTotal = lines.sumOf { it.asJsonObject.get("total_item_price").asDouble }
        val free = store.get("amount_for_free_delivery").asDouble
        val fee = if (free == 0.0 || itemTotal < free) lines.maxOf { it.asJsonObject.get("delivery_charge").asDouble } else 0.0
        return itemTotal to fee
    }

    private fun lines(order: JsonObject): List<JsonObject> = order.getAsJsonArray("lines").map { it.asJsonObject }

    private fun own(user: User, id: String): JsonObject =
        orders.firstOrNull { str(it, "id") == id && it.get("customer_id").asInt == user.id } ?: fail(404, "No such order: $id")

    private fun paymentRequired(order: JsonObject) =
        str(order, "payment_mode") != "Cash" && !order.get("paid").asBoolean && str(order, "status") != "Cancelled"

    private fun paymentStatus(order: JsonObject): String = when {
        order.get("paid").asBoolean -> "Paid"
        str(order, "payment_mode") == "Cash" -> "Cash on delivery"
        else -> "Pending"
    }

    private fun paymentDesc(order: JsonObject): String = when {
        str(order, "status") == "Cancelled" -> "Order cancelled"
        order.get("paid").asBoolean -> "Paid by ${str(order, "payment_mode")}"
        str(order, "payment_mode") == "Cash" -> "Pay ₹${order.get("total_payable").asDouble} on delivery"
        else -> "Payment pending"
    }

    private fun slot(order: JsonObject, key: String) = LocalDateTime.parse(str(order, key))

    /** The store's time zone, and times as the app parses them (DateFormaterUtil.PYTHONISODATETIMEFORMAT). */
    private val IST = ZoneOffset.ofHoursMinutes(5, 30)
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxx")
    private fun now(): String = OffsetDateTime.now(IST).format(TIME)
    private fun shown(time: LocalDateTime): String = time.atOffset(IST).format(TIME)

    /** The order as the app's MyOrderDTO reads it. */
    private fun summary(order: JsonObject): JsonObject = JsonObject().apply {
        addProperty("id", order.get("id").asInt)
        addProperty("number", str(order, "number"))
        addProperty("status", str(order, "status"))
        addProperty("order_status", str(order, "status"))
        addProperty("date_placed", str(order, "date_placed"))
        addProperty("payment_mode", str(order, "payment_mode"))
        addProperty("payment_status", paymentStatus(order))
        addProperty("payment_status_desc", paymentDesc(order))
        addProperty("desc", lines(order).joinToString(", ") { "${str(it, "title")} × ${it.get("item_quantity").asInt}" })
        addProperty("total_payable", order.get("total_payable").asDouble)
        addProperty("exp_delivery_start_time", shown(slot(order, "slot_start")))
        addProperty("expected_delivery_time", shown(slot(order, "slot_end")))
        addProperty("delivered_datetime", "")
        addProperty("is_payment_required", paymentRequired(order))
        add("images", JsonArray().apply { lines(order).forEach { add(it.getAsJsonArray("image_url")[0]) } })
    }

    /** The order as the app's OrderDetailsDTO reads it. */
    private fun details(order: JsonObject): JsonObject {
        val cancelled = str(order, "status") == "Cancelled"
        val start = slot(order, "slot_start")
        val end = slot(order, "slot_end")
        val events = JsonArray()
        fun event(status: String, date: String, current: Boolean, desc: String) = events.add(JsonObject().apply {
            addProperty("date", date)
            addProperty("is_current_status", current)
            addProperty("display_status", status)
            addProperty("status", status)
            addProperty("desc", desc)
        })
        event("Booked", str(order, "date_placed"), !cancelled, "Order ${str(order, "number")} placed")
        if (cancelled) {
            event("Cancelled", str(order, "cancelled_at"), true, "Order cancelled")
        } else {
            event("Out for delivery", shown(start), false, "")
            event("Delivered", shown(end), false,
                "Delivery expected on ${start.toLocalDate()} between ${start.toLocalTime()} and ${end.toLocalTime()}")
        }
        val ratings = order.getAsJsonObject("ratings")
        val orderlines = JsonArray()
        lines(order).forEachIndexed { i, line ->
            val productId = line.get("product_id").asInt
            val given = ratings.getAsJsonObject(productId.toString())
            orderlines.add(JsonObject().apply {
                for (key in listOf("uom", "total_item_price", "image_url", "price", "product_id", "pack_of", "mrp_price", "title", "item_quantity")) add(key, line.get(key))
                addProperty("is_rating_required", !cancelled)
                add("rating", JsonObject().apply {
                    addProperty("line_id", i + 1)
                    addProperty("product_id", productId)
                    addProperty("order_id", order.get("id").asInt)
                    addProperty("rating", given?.get("rating")?.asInt ?: 0)
                    addProperty("body", given?.let { str(it, "body") } ?: "")
                    addProperty("title", given?.let { str(it, "title") } ?: "")
                })
            })
        }
        fun entry(key: String, value: Double) = JsonObject().apply { addProperty("key", key); addProperty("value", value) }
        return JsonObject().apply {
            addProperty("id", order.get("id").asInt)
            addProperty("number", str(order, "number"))
            addProperty("status", str(order, "status"))
            addProperty("desc", "${lines(order).size} item(s)")
            addProperty("payment_mode", str(order, "payment_mode"))
            addProperty("payment_status", paymentStatus(order))
            addProperty("is_payment_required", paymentRequired(order))
            addProperty("total_payable", order.get("total_payable").asDouble)
            addProperty("date_placed", str(order, "date_placed"))
            addProperty("exp_delivery_start_time", shown(start))
            addProperty("expected_delivery_time", shown(end))
            addProperty("delivered_datetime", "")
            add("breakup", JsonArray().apply {
                add(entry("Item total", order.get("item_total").asDouble))
                add(entry("Delivery charge", order.get("delivery_charge").asDouble))
            })
            add("orderlines", orderlines)
            add("shipping_address", JsonObject().apply {
                add("address", JsonObject().apply {
                    addProperty("line1", str(order, "address"))
                    addProperty("postcode", str(order, "postcode"))
                })
                add("contact", JsonObject().apply {
                    addProperty("name", str(order, "name"))
                    addProperty("mobile", str(order, "mobile"))
                })
                addProperty("name", str(order, "name"))
                add("geopoint", JsonObject().apply {
                    addProperty("latitude", order.get("latitude").asDouble)
                    addProperty("longitude", order.get("longitude").asDouble)
                })
            })
            add("events", events)
            addProperty("can_cancel", str(order, "status") == "Booked")
            addProperty("api_key", str(order, "api_key"))
        }
    }
}
