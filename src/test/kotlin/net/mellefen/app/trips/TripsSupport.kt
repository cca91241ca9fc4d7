package net.mellefen.app.trips

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.dto.CancellationReasonDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/** A booked order of [user] in the server's store, as the booking's createorder/ keeps it (dto/MyTripsModel's shape). */
fun addOrder(user: User, number: String, price: Double = 850.0, stops: Int = 0): JsonObject {
    fun place(name: String, area: String, lat: Double, lng: Double) = JsonObject().apply {
        addProperty("name", name); addProperty("address", "$name, $area, Pune"); addProperty("area", area)
        addProperty("status", "pending")
        add("location", JsonObject().apply { addProperty("latitude", lat); addProperty("longitude", lng) })
        add("contact", JsonObject().apply { addProperty("name", "Meera"); addProperty("mobile", "9822000000") })
    }
    val order = JsonObject().apply {
        addProperty("customer_id", user.id)
        addProperty("order_id", number)
        addProperty("order_key", "key-$number")
        addProperty("order_real_id", (Backend.orders.size + 101).toString())
        addProperty("status", "upcoming")
        addProperty("iso_date", "2026-12-18T10:30:00+05:30")
        addProperty("time", "10:30 AM")
        addProperty("header_from", "Shivajinagar"); addProperty("header_to", "Hadapsar"); addProperty("city", "Pune")
        addProperty("truck_type", "Tata Ace"); addProperty("vehicle_model", "Ace Gold")
        addProperty("truck_url_detail", "/media/vehicles/ace.png")
        addProperty("price", price); addProperty("estimated_distance", 12.4); addProperty("pickup_distance", 3.0)
        add("pickup", place("Warehouse", "Shivajinagar", 18.5308, 73.8475))
        add("dropoff", place("Shop", "Hadapsar", 18.5089, 73.9259))
        add("stops", com.google.gson.JsonArray().apply { repeat(stops) { add(place("Stop ${it + 1}", "Kothrud", 18.5074, 73.8077)) } })
        add("fare_breakup_details", JsonParser.parseString("""[{"name":"Base fare","value":${price - 100}},{"name":"Labour","value":100},{"name":"Waiting","value":0}]"""))
    }
    Backend.orders.add(order)
    return order
}

/** The server's admin call that moves an order to a state (never made by the app). */
fun moveOrder(number: String, state: String, extra: String = "") {
    val connection = URL("http://127.0.0.1:${Backend.PORT}/admin/orders/$number/status").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.outputStream.use { it.write("status=$state$extra".toByteArray()) }
    check(connection.responseCode == 200) { connection.errorStream?.reader()?.readText() ?: "" }
}

/** The cancellation reasons as the app's start loads them (GET V6 getcancellationreason/). */
fun cancellationReasonsLoaded() {
    StaticClass.cancellationReasonList = ArrayList(Gson().fromJson(Backend.data("cancellation_reasons"), Array<CancellationReasonDTO>::class.java).toList())
}

/** The wallet balance the server holds, as the device knows it after logging in. */
fun walletOf(user: User, balance: Double) {
    user.walletBalance = balance
    val session = SessionManager(RuntimeEnvironment.getApplication())
    session.setUserDetails(session.userDetails!!.apply { wallet_available_balance = balance })
}

/** MainActivity showing My Trips, as the drawer's entry opens it; the tab pages by position. */
fun myTrips(): Pair<MainActivity, List<Fragment>> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.displaySelectedFragment(MellefenConst.DISP_VIEW_MYTRIPS)
    lateinit var pages: List<Fragment>
    waitFor("the three tabs") {
        val trips = main.supportFragmentManager.findFragmentById(R.id.container)
        pages = trips?.childFragmentManager?.fragments.orEmpty().filter { it.view != null }
        pages.size == 3
    }
    return main to pages.sortedBy { listOf("Current", "Past", "UpComing").indexOfFirst { n -> it.javaClass.simpleName.contains(n) } }
}

val Fragment.list: RecyclerView get() = requireView().findViewById(R.id.recycler_history)

/** The list's row [position], laid out as on a screen. */
fun Fragment.row(position: Int): View {
    list.scrollToPosition(position)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun Fragment.clickInRow(position: Int, id: Int) {
    row(position).findViewById<View>(id).performClick()
}

/** An empty server, and Picasso set up as its library's PicassoProvider does on a device (the test manifest lacks that provider). */
fun tripsReady() {
    net.mellefen.app.freshBackend()
    net.mellefen.app.picassoAsOnADevice()
}
