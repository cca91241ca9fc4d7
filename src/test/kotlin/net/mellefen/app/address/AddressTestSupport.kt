package net.mellefen.app.address

import net.mellefen.app.lastToast
import android.location.Address
import android.location.Geocoder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.gson.Gson
import net.mellefen.app.R
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.CoverageDTO
import net.mellefen.app.dto.Geometry
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The served cities' pickup and drop areas, as the app keeps them from V6 cityinformation/; no contact applied to all stops. */
fun servedCities() {
    val cities = Backend.data("cities").asJsonArray.map { Gson().fromJson(it, CoverageDTO::class.java) }
    StaticClass.cityInfo = CityInfoDTO(coverage = ArrayList(cities))
    StaticClass.savedLocations = ArrayList()
    SingletonObject.singletonObject.applyContactName = ""
    SingletonObject.singletonObject.applyContactNum = ""
}

/** An address the app has resolved inside [city]. */
fun addressIn(city: String, line1: String, latitude: Double, longitude: Double) = AddressInfoDTO(
    address = AddressDTO().apply { this.line1 = line1; line3 = line1; line4 = city; postcode = "411001"; country = "IN" },
    geopoint = Geometry().apply { this.latitude = latitude; this.longitude = longitude },
)

/** The address picker as the home screen opens it for the pickup: only the address comes back. */
fun openPickupPicker(): PlaceRecyclerActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, PlaceRecyclerActivity::class.java)
        .putExtra(MellefenConst.INTENT_TITLE, app.getString(R.string.pickup_from))
        .putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 0)
        .putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
    return Robolectric.buildActivity(PlaceRecyclerActivity::class.java, intent).setup().get()
}

fun PlaceRecyclerActivity.text() = findViewById<EditText>(R.id.autocomplete_places).text.toString()

/** Types [query] in the picker and taps the first place suggested. */
fun PlaceRecyclerActivity.searchAndPick(query: String) {
    findViewById<EditText>(R.id.autocomplete_places).setText(query)
    tapRow(findViewById<RecyclerView>(R.id.recyclerView), 0)
    waitFor("the place's details") { lastToast() != null || text() != query }
}

/** A finger's tap on row [position] of [list], once the row is laid out. */
fun tapRow(list: RecyclerView, position: Int) {
    var row: View? = null
    waitFor("row $position") { row = list.findViewHolderForAdapterPosition(position)?.itemView; row != null && row!!.height > 0 }
    val x = row!!.left + row!!.width / 2f
    val y = row!!.top + row!!.height / 2f
    val t = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
}

/** The device's geocoder: a street address at the asked-for point. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.ENGLISH).apply {
            setAddressLine(0, "12 Lane No. 5")
            subLocality = "Koregaon Park"
            locality = "Pune"
            postalCode = "411001"
            countryCode = "IN"
            this.latitude = latitude
            this.longitude = longitude
        })

    companion object {
        @JvmStatic
        @Implementation
        fun isPresent(): Boolean = true
    }
}
