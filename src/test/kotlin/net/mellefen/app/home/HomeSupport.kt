package net.mellefen.app.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import backend.Backend
import backend.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.TimeZone
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.fragments.HomeVehicleFragment
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Puts the device's (and the server's) clock at five past [hour], local time, by choosing the time zone. */
fun localClockAt(hour: Int) {
    val utc = java.time.LocalTime.now(java.time.ZoneOffset.UTC)
    var minutes = (hour * 60 + 5 - (utc.hour * 60 + utc.minute) + 1440) % 1440
    if (minutes > 720) minutes -= 1440
    TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(minutes * 60)))
}

/** The city information the app holds after its start (SplashActivity's GET V6 cityinformation/), for a point. */
fun cityInfoAt(user: User, latitude: Double = 18.5204, longitude: Double = 73.8567) {
    val url = URL("http://127.0.0.1:${Backend.PORT}/api/customers/v6/cityinformation/?latitude=$latitude&longitude=$longitude")
    val connection = url.openConnection() as HttpURLConnection
    connection.setRequestProperty("token", user.token)
    StaticClass.cityInfo = Gson().fromJson(connection.inputStream.reader().readText(), CityInfoDTO::class.java)
}

/** A signed-in user in Pune at five past 10 in the morning (or [hour]), as the app holds it after its start. */
fun signedInAt(latitude: Double = 18.5204, longitude: Double = 73.8567, hour: Int = 10): User {
    localClockAt(hour)
    StaticClass.isTrackingActivityShown = false
    net.mellefen.app.picassoAsOnADevice()
    val user = signIn()
    deviceWithLocation(latitude, longitude)
    cityInfoAt(user, latitude, longitude)
    return user
}

/** An address as the place picker hands it back. */
fun place(line1: String, city: String, latitude: Double, longitude: Double) = AddressInfoDTO().apply {
    address = AddressDTO().apply { this.line1 = line1; line4 = city }
    geopoint.latitude = latitude; geopoint.longitude = longitude
}

/** Picks the pickup on the home screen through its address sheet and the place picker. */
fun pickPickup(main: MainActivity, home: HomeVehicleFragment, pickup: AddressInfoDTO) {
    home.requireView().findViewById<View>(R.id.addressSheet).performClick()
    val picker = nextScreen(main)
    assertEquals(PlaceRecyclerActivity::class.java.name, picker.component!!.className)
    assertEquals(0, picker.getIntExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, -1))
    shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, pickup))
}

/** Lets a second of the device's clock pass, so frames are drawn and views laid out. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** MainActivity started with its home screen. */
fun homeScreen(): Pair<MainActivity, HomeVehicleFragment> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val home = main.supportFragmentManager.findFragmentById(R.id.container) as HomeVehicleFragment
    return main to home
}

/**
 * The home screen once the server's vehicles are on its pager and its time slots have arrived: the slots/
 * answer reloads the vehicles and resets their selection, so a tap before it would be undone.
 */
fun homeWithVehicles(): Pair<MainActivity, HomeVehicleFragment> {
    val slots = StaticClass.cityInfo?.timeSlots
    return homeScreen().also { (_, home) ->
        waitFor("the vehicles and the time slots") { home.pagerShown() && StaticClass.cityInfo?.timeSlots !== slots }
        settle()
    }
}

fun HomeVehicleFragment.pagerShown(): Boolean =
    view?.findViewById<ViewPager>(R.id.vehicleTypePager)?.let { it.visibility == View.VISIBLE && (it.adapter?.count ?: 0) > 0 } == true

/** A trip of [user] in the server's orders, in the shape of dto/MyTripsModel. */
fun tripOf(user: User, number: String, status: String, driverState: String): JsonObject = JsonObject().apply {
    addProperty("customer_id", user.id)
    addProperty("order_id", number)
    addProperty("order_real_id", number.filter { it.isDigit() })
    addProperty("status", status)
    addProperty("detail_status_new", driverState)
    addProperty("driver_id", 7); addProperty("driver_name", "Ravi Kumar"); addProperty("driver_pic", "/media/drivers/7.jpg")
    addProperty("truck_type", "Pickup 8ft"); addProperty("vehicle_number", "MH12AB1234"); addProperty("truck_url", "/media/vehicles/pickup_8ft.png")
    add("pickup", JsonObject().apply { addProperty("area", "Shivajinagar"); addProperty("status", "done") })
    add("dropoff", JsonObject().apply { addProperty("area", "Hadapsar"); addProperty("status", "done") })
}.also { Backend.orders.add(it) }
