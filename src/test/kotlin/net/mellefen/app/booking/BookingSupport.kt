package net.mellefen.app.booking

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.Backend
import backend.User
import com.google.gson.Gson
import com.google.gson.JsonParser
import net.mellefen.app.R
import net.mellefen.app.activity.BookingConfirmationActivity
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.dto.Geometry
import net.mellefen.app.dto.ItemsDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

/** The vehicles the server offers at a point (GET V5 rate-packages/), as the home screen receives them. */
fun vehiclesAt(user: User, houseShifting: Boolean = false, latitude: Double = 18.5308, longitude: Double = 73.8475): List<VehicleDTO> {
    val url = URL("http://127.0.0.1:${Backend.PORT}/api/customers/v5/rate-packages/?latitude=$latitude&longitude=$longitude" +
            if (houseShifting) "&show_house_shifting_contract=true" else "")
    val connection = url.openConnection() as HttpURLConnection
    connection.setRequestProperty("token", user.token)
    val vehicles = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject["data"].asJsonObject["vehicles"]
    return Gson().fromJson(vehicles, Array<VehicleDTO>::class.java).toList()
}

/** A place in Pune as the address pickers return it. */
fun place(name: String, area: String, latitude: Double, longitude: Double): AddressInfoDTO =
    AddressInfoDTO(address = AddressDTO().apply { line1 = "$name, $area, Pune"; line3 = area; line4 = "Pune" },
        geopoint = Geometry().apply { this.latitude = latitude; this.longitude = longitude }, name = name)

/** A later time [days] from today at [hour]:00, as the home screen's time picker sets it. */
fun laterAt(days: Long = 1, hour: Int = 10): TimeFrameDTO = TimeFrameDTO().apply {
    now_or_later = MellefenConst.TIME_FRAME_LATER
    displayDate = LocalDate.now().plusDays(days).toString()
    displayTime = String.format("%02d:00 %s", if (hour > 12) hour - 12 else hour, if (hour < 12) "AM" else "PM")
    selectedHour = hour
    later_value = DateFormaterUtil.getISODateTimeFormat(String.format("%s %02d:00", displayDate, hour), "yyyy-MM-dd HH:mm")
}

/** The booking the home screen hands to the confirmation: the vehicle with its default package, pickup, drop, items, time. */
fun aBooking(user: User, vehicle: String = "Tata Ace", timeframe: TimeFrameDTO = laterAt()): BookingDTO {
    StaticClass.itemCategoryList = ArrayList(Gson().fromJson(Backend.data("item_categories"), Array<ItemsDTO>::class.java).toList())
    val chosen = vehiclesAt(user).first { it.alias_name == vehicle }
    return BookingDTO().apply {
        vehicleDTO = chosen
        vehicle_class = chosen.classification
        vehicle_alice_name = chosen.alias_name
        vehicle_image = chosen.icons!!.detail
        selectedPackage = chosen.packages.first { it.default_contract }
        addressListForDragAndDrop = arrayListOf(place("Warehouse", "Shivajinagar", 18.5308, 73.8475), place("Shop", "Deccan", 18.5158, 73.8417))
        item_category = arrayListOf(1)
        this.timeframe = timeframe
    }
}

/** BookingConfirmationActivity opened by the home screen's continue, once the server's fare shows. */
fun confirmation(booking: BookingDTO, extras: Intent.() -> Unit = {}): BookingConfirmationActivity {
    val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), BookingConfirmationActivity::class.java)
        .putExtra(MellefenConst.INTENT_CURRENT_BOOKING, booking)
        .putExtra(MellefenConst.INTENT_FROM_REBOOK, false)
        .putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_NORAML)
        .apply(extras)
    val activity = Robolectric.buildActivity(BookingConfirmationActivity::class.java, intent).setup().get()
    waitFor("the server's fare") { activity.fareShown() }
    return activity
}

fun Activity.fareShown(): Boolean = findViewById<View>(R.id.fare_info_text).visibility == View.VISIBLE

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** Hands [result] back to [activity] as the answer to the screen it started last with [request]. */
fun Activity.receive(request: Intent, resultCode: Int, result: Intent?) {
    shadowOf(this).receiveResult(request, resultCode, result)
}

/** The text of the app's last toast (Utility.displayToast shows it in its own view). */
fun latestToast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.textviewToast)?.text?.toString()


/** [booking] confirmed by [user] through the server's V5 createorder/ (as the confirmation screen posts it): the stored order. */
fun booked(user: User, booking: BookingDTO): com.google.gson.JsonObject {
    booking.pickup_address = booking.addressListForDragAndDrop.first()
    booking.dropoff_address = booking.addressListForDragAndDrop.last()
    booking.contract_id = booking.selectedPackage!!.contract_id
    val connection = URL("http://127.0.0.1:${Backend.PORT}/api/customers/v5/createorder/").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("token", user.token)
    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
    connection.outputStream.use { it.write(Gson().toJson(booking).toByteArray()) }
    val number = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject["message"].asJsonObject["friendly_id"].asString
    return Backend.orders.single { it["order_id"].asString == number }
}
