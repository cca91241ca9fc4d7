/*
 * Tests the address picker in two modes: for a pickup, and for the drop of a home booking, where
 * done opens the booking confirmation. Places come from backend search, from earlier orders in the
 * recent list, or from the device location geocoded by the DeviceGeocoder shadow. setUp prepares a
 * signed-in user, the served cities and a device location. openForDrop builds a booking whose
 * pickup is a fixed Pune address and whose drop slot is empty. The tests check coverage areas, the
 * same-city rule, a rejected session token, and the fields of the address that is handed on.
 */
package net.mellefen.app.address

import net.mellefen.app.lastToast
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.Backend
import backend.User
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import net.mellefen.app.R
import net.mellefen.app.activity.BookingConfirmationActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Picking an address by search or by the device's location, within coverage and one city. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class PlaceRecyclerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var user: User
    /**
     * A fixed Pune pickup, so drops in another city break the same-city rule.
     */
    private val pickup = addressIn("Pune", "Shaniwar Peth, Pune", 18.5195, 73.8553)

    @Before
    fun setUp() {
        freshBackend()
        user = signIn()
        servedCities()
        deviceWithLocation()
    }

    /** The picker as the home screen opens it for the drop of a home booking. */
    private fun openForDrop(): PlaceRecyclerActivity {
        // Two slots: the Pune pickup and an empty drop at index 1, which matches
        // INTENT_ADDRESS_LIST_POS of 1 below.
        val booking = BookingDTO().apply { addressListForDragAndDrop = arrayListOf(pickup, AddressInfoDTO()) }
        val intent = Intent(app, PlaceRecyclerActivity::class.java)
            .putExtra(MellefenConst.INTENT_TITLE, app.getString(R.string.delivering_to))
            .putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, AddressInfoDTO())
            .putExtra(MellefenConst.INTENT_CURRENT_BOOKING, booking)
            .putExtra(MellefenConst.INTENT_FROM_HOME_DELIVERY, true)
            .putExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, 1)
            .putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_NORAML)
        return Robolectric.buildActivity(PlaceRecyclerActivity::class.java, intent).setup().get()
    }

    @Test
    fun searchingAndPickingADropOpensTheBookingConfirmation() {
        val activity = openForDrop()
        activity.searchAndPick("Koregaon")
        // The picked place's text starts with its area name followed by a comma.
        assertTrue(activity.text().startsWith("Koregaon Park, "))
        activity.findViewById<View>(R.id.done).performClick()
        val next = nextScreen(activity)
        assertEquals(BookingConfirmationActivity::class.java.name, next.component!!.className)
        // The drop is read back from index 1 of the booking passed to the confirmation screen.
        val drop = (next.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO).addressListForDragAndDrop[1]
        assertEquals("Pune", drop.address!!.line4)
        assertEquals(activity.text().trim(), drop.address!!.line1)
        assertEquals("Koregaon Park", drop.address!!.line3)
        // Only the latitude is compared, within 1e-9.
        assertEquals(18.5362, drop.geopoint.latitude, 1e-9)
    }

    @Test
    fun aPlaceFromAnEarlierOrderIsOfferedAgain() {
        // A past order for this user in Pune; its dropoff's area and address are what the recent
        // list is expected to show.
        Backend.orders.add(JsonParser.parseString("""{"customer_id": ${user.id}, "city": "Pune", "dropoff": {"name": "",
            "address": "207, Nagar Road, Viman Nagar, Pune", "area": "Viman Nagar", "location": {"latitude": 18.5622, "longitude": 73.9167}}}""").asJsonObject)
        val activity = openPickupPicker()
        val recent = activity.findViewById<RecyclerView>(R.id.recentRecyclerView)
        // Recent places load asynchronously, so the first row is awaited before it is read.
        waitFor("the recent places") { recent.findViewHolderForAdapterPosition(0) != null }
        val row = recent.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Viman Nagar", row.findViewById<TextView>(R.id.addressTitleTextView).text.toString())
        row.performClick()
        activity.findViewById<View>(R.id.done).performClick()
        val picked = shadowOf(activity).resultIntent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        assertEquals("207, Nagar Road, Viman Nagar, Pune", picked.address!!.line1)
        assertEquals(18.5622, picked.geopoint.latitude, 1e-9)
    }

    @Test
    fun aSessionTheServerNoLongerKnowsIsTurnedAway() {
        // The token is changed before the picker opens, so the picker's first server call uses a
        // token the server no longer accepts.
        user.token = "expired"
        openPickupPicker()
        waitFor("the server's refusal") { lastToast() == app.getString(R.string.invalid_session) }
    }

    @Test
    fun theDevicesLocationMustLieInThePickupOrDropArea() {
        // Just outside Pune's pickup area, but inside its drop area.
        deviceWithLocation(18.38, 73.65)
        val pickup = openPickupPicker()
        // Waits until the moved device location has reached the activity, so the tap below uses
        // 18.38, 73.65.
        waitFor("the device's location") { pickup.currentLocation?.latitude == 18.38 }
        pickup.findViewById<View>(R.id.mylocationLayout).performClick()
        assertEquals(app.getString(R.string.notCover), lastToast())
        // The refusal leaves the search field empty.
        assertEquals("", pickup.text())

        val drop = openForDrop()
        waitFor("the device's location") { drop.currentLocation?.latitude == 18.38 }
        drop.findViewById<View>(R.id.mylocationLayout).performClick()
        waitFor("the address at the device's location") { drop.text().isNotEmpty() }
        // The text joins the shadow geocoder's address line, sub-locality, locality and postcode
        // with ", ".
        assertEquals("12 Lane No. 5, Koregaon Park, Pune, 411001", drop.text())
    }

    @Test
    fun aDropInAnotherCityIsRefused() {
        val activity = openForDrop()
        // Searches for a place outside Pune while the booking's pickup is in Pune.
        activity.searchAndPick("Gateway of India")
        activity.findViewById<View>(R.id.done).performClick()
        assertEquals(app.getString(R.string.same_city_error), lastToast())
        // After the refusal, no next screen has been started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
