package net.mellefen.app.shop

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.User
import com.google.gson.Gson
import com.google.gson.JsonParser
import net.mellefen.app.R
import net.mellefen.app.activity.StoreFrontActivity
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.Geometry
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate

const val PUNE_STORE = "store-pune-1"


/** The app's cart as a new process has it: not loaded from the server yet. */
fun cartNotLoaded() {
    StaticClass::class.java.getDeclaredField("cartItemsList").apply { isAccessible = true }.set(null, null)
    StaticClass.basketIdOfCart = -1
    StaticClass.minAmountForFreeDelivery = 0.0
}

/** A delivery address in Pune, as the address picker hands it on. */
fun puneAddress(postcode: String = "411004") = AddressInfoDTO(
    address = AddressDTO().apply { line1 = "12 FC Road, Shivajinagar"; this.postcode = postcode },
    geopoint = Geometry().apply { latitude = 18.5204; longitude = 73.8567 },
    contact = AddressContact().apply { name = "Meera"; mobile = "9822000000" },
)

/** A request to the server as [user]: status and body. */
fun request(user: User, method: String, path: String, body: String? = null, json: Boolean = false): Pair<Int, String> {
    val connection = URL("http://127.0.0.1:${Backend.PORT}$path").openConnection() as HttpURLConnection
    connection.requestMethod = method
    connection.setRequestProperty("token", user.token)
    connection.setRequestProperty("api_key", PUNE_STORE)
    if (body != null) {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", if (json) "application/json" else "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
    }
    val code = connection.responseCode
    return code to (if (code < 400) connection.inputStream else connection.errorStream)?.reader()?.readText().orEmpty()
}

/** The city information the app fetches after signing in (its coverage decides what is deliverable). */
fun loadCityInfo(user: User) {
    StaticClass.cityInfo = Gson().fromJson(request(user, "GET", "/api/customers/v6/cityinformation/?latitude=18.5204&longitude=73.8567").second, CityInfoDTO::class.java)
}

/** [user]'s cart on the server holds [lines] (product id to quantity); the store front then loads it into the app. */
fun cartOf(user: User, vararg lines: Pair<Int, Int>) {
    val data = lines.map { (id, quantity) -> mapOf("product_id" to id, "stockrecord_id" to id + 1000, "quantity" to quantity) }
    check(request(user, "POST", "/api/mitra/product/cart/", "cart_data=" + URLEncoder.encode(Gson().toJson(data), "UTF-8")).first == 200)
    cartNotLoaded()
    val store = Robolectric.buildActivity(StoreFrontActivity::class.java, storeIntent()).setup().get()
    waitFor("the products and the cart") { StaticClass.minAmountForFreeDelivery > 0 && StaticClass.isCartItemCached && StaticClass.cartItems.size == lines.size }
    store.finish()
}

fun storeIntent(address: AddressInfoDTO = puneAddress()): Intent =
    Intent().putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, address)

/** A cash order of [user] placed at the server as the payment screen places it: one rice and one oil (279.5 with delivery). */
fun placeOrder(user: User, number: String): Int {
    val day = LocalDate.now().plusDays(1)
    val body = mapOf(
        "awb_number" to number, "reference_number" to number, "customer_name" to "Meera", "customer_mobile" to "9822000000",
        "customer_email" to user.email, "delivery_address" to "12 FC Road, Shivajinagar", "delivery_postal_code" to "411004",
        "delivery_lat" to 18.5204, "delivery_lon" to 73.8567, "is_cod" to true, "cash_on_delivery" to 279.5, "total_payable" to 279.5,
        "item_details" to listOf(mapOf("product_id" to 101, "item_quantity" to 1), mapOf("product_id" to 102, "item_quantity" to 1)),
        "payment_mode" to "Cash", "slot_start_date_time" to "${day}T09:00:00+05:30", "slot_end_date_time" to "${day}T12:00:00+05:30",
    )
    val (code, reply) = request(user, "POST", "/api/orders/shipment", Gson().toJson(body), json = true)
    check(code == 200) { reply }
    return JsonParser.parseString(reply).asJsonObject["id"].asInt
}

/** True when [screen] started no other screen (permission requests aside). */
fun startedNothing(screen: android.app.Activity): Boolean =
    generateSequence { org.robolectric.Shadows.shadowOf(screen).nextStartedActivity }.none { it.component != null }

/** Row [position] of a list, scrolled to (as far as it goes, for a list that loads more at its end) and laid out. */
fun RecyclerView.row(position: Int): View {
    waitFor("row $position") {
        scrollToPosition(minOf(position, adapter!!.itemCount - 1))
        findViewHolderForAdapterPosition(position) != null
    }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The view under [root] that shows [text]. */
fun View.withText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}
