/*
 * Drives the home booking fragment under Robolectric. Every test starts from freshBackend, signs a
 * user in and opens the main activity with the fragment through shared helpers. It then taps views
 * and checks the intents started, the map markers, the picker lists and the records the server
 * kept. Screens the fragment opens are read one at a time with nextScreen, and answers from them
 * are fed back with receiveResult on the activity's shadow, so taps, reads and results must follow
 * the app's own order. Work that finishes later, such as geocoding, Firebase listeners and server
 * replies, is polled with waitFor before its result is asserted.
 */
package net.mellefen.app.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import backend.HomeRoutes
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import net.mellefen.app.R
import net.mellefen.app.activity.BookingConfirmationActivity
import net.mellefen.app.activity.HouseShiftingActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.activity.TrackingActivity
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.util.SessionManager
import org.junit.Assert.assertFalse
import net.mellefen.app.nextScreen
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Booking from the home screen. */
@RunWith(RobolectricTestRunner::class)
class HomeVehicleFragmentTest {
    /**
     * Runs freshBackend before every test so each one starts from the backend's initial data
     * rather than what an earlier test left behind.
     */
    @Before
    fun setUp() = freshBackend()

    /**
     * Passing null to TimeZone.setDefault restores the JVM's startup zone, so a zone a test
     * switched to does not carry into the next test.
     */
    @After
    fun tearDown() = TimeZone.setDefault(null)

    /**
     * Reads a TextView's text as a String; an id missing from this view fails with a
     * NullPointerException rather than giving empty text.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun insideCoverageShowsTheMapTheAddressAndTheCitysVehiclesThenAsksForTheDrop() {
        signedInAt()
        val (main, home) = homeWithVehicles()
        val root = home.requireView()
        // The map's camera starts on the Pune pickup coordinates; a tolerance of 1e-4 degrees is
        // about 11 m of latitude.
        val camera = home.gMap!!.cameraPosition.target
        assertEquals(18.5204, camera.latitude, 1e-4)
        assertEquals(73.8567, camera.longitude, 1e-4)
        // Robolectric's Geocoder finds no address, so the screen says so and the pickup is picked by hand.
        waitFor("the reverse-geocoded address") { root.text(R.id.addressLine1) == main.getString(R.string.no_address_found) }
        // The vehicle pager's first page holds three cards, read here in order through their three
        // name views.
        val page = root.findViewById<ViewPager>(R.id.vehicleTypePager).getChildAt(0)
        assertEquals(listOf("Tata Ace", "Pickup 8ft", "Tempo 14ft"), listOf(R.id.vehicle_name, R.id.vehicle_name1, R.id.vehicle_name2).map { page.text(it) })

        pickPickup(main, home, place("12 FC Road, Shivajinagar", "Pune", 18.5204, 73.8567))
        assertEquals("12 FC Road, Shivajinagar", root.text(R.id.addressLine1))
        // With a pickup chosen but no drop yet, Continue opens the place picker for the drop
        // rather than the confirmation.
        root.findViewById<View>(R.id.continueButton1).performClick()
        val drop = nextScreen(main)
        assertEquals(PlaceRecyclerActivity::class.java.name, drop.component!!.className)
        // Position 1 is the drop's slot, the one after the pickup held at index 0 of the booking's
        // address list.
        assertEquals(1, drop.getIntExtra(MellefenConst.INTENT_ADDRESS_LIST_POS, -1))
        val booking = drop.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
        // No card was tapped, so Pickup 8ft, the second card, is the vehicle the screen selected
        // on its own.
        assertEquals("Pickup 8ft", booking.vehicle_alice_name)
        assertEquals("12 FC Road, Shivajinagar", booking.addressListForDragAndDrop[0].address!!.line1)

        // The house-shifting card leaves the vehicle flow and opens its own activity.
        root.findViewById<View>(R.id.cv_house_shifting).performClick()
        assertEquals(HouseShiftingActivity::class.java.name, nextScreen(main).component!!.className)
    }

    @Test
    fun aDropInTheSameCityGoesOnToTheConfirmation() {
        signedInAt()
        val (main, home) = homeWithVehicles()
        pickPickup(main, home, place("12 FC Road, Shivajinagar", "Pune", 18.5204, 73.8567))
        home.requireView().findViewById<View>(R.id.continueButton1).performClick()
        val drop = nextScreen(main)
        val booking = drop.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
        // Acts as the place picker: slot 1 of the returned booking gets a drop in Pune, and
        // receiveResult hands the booking back as the picker's OK result.
        booking.addressListForDragAndDrop[1] = place("Magarpatta City, Hadapsar", "Pune", 18.5158, 73.9272)
        shadowOf(main).receiveResult(drop, Activity.RESULT_OK, Intent().putExtra(MellefenConst.INTENT_CURRENT_BOOKING, booking))
        // With pickup and drop now in the same city, the same Continue button leads to the
        // confirmation screen instead of the picker.
        home.requireView().findViewById<View>(R.id.continueButton1).performClick()
        val confirm = nextScreen(main)
        assertEquals(BookingConfirmationActivity::class.java.name, confirm.component!!.className)
        val sent = confirm.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
        // The drop set in the picker's result is the one the confirmation screen receives.
        assertEquals("Magarpatta City, Hadapsar", sent.addressListForDragAndDrop[1].address!!.line1)
    }

    @Test
    fun outsideEveryCitysCoverageShowsTheNotCoveredView() {
        // These coordinates lie outside every covered city, so the pager and the house-shifting
        // card are hidden and only the not-covered view is shown.
        signedInAt(28.6139, 77.2090)
        val (_, home) = homeScreen()
        val root = home.requireView()
        waitFor("the not-covered view") { root.findViewById<View>(R.id.area_not_cover_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, root.findViewById<View>(R.id.vehicleTypePager).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.cv_house_shifting).visibility)
    }

    @Test
    fun aSessionTheServerRefusesEndsOnTheDevice() {
        val user = signedInAt()
        // Changing the user's token on the server after sign-in leaves the device holding a token
        // the server refuses; the home screen then opens login and clears the saved session.
        user.token = "ended-elsewhere"
        val (main, _) = homeScreen()
        assertEquals(LoginActivity::class.java.name, nextScreen(main).component!!.className)
        assertFalse(SessionManager(main).isLoggedIn)
    }

    @Test
    fun aTripInProgressOpensItsTracking() {
        val user = signedInAt()
        // A trip marked ongoing and Out-For-Delivery counts as in progress, so opening home goes
        // straight to tracking with that trip's order id.
        tripOf(user, "ML1001", "ongoing", "Out-For-Delivery")
        val (main, _) = homeScreen()
        val next = nextScreen(main)
        assertEquals(TrackingActivity::class.java.name, next.component!!.className)
        assertEquals("ML1001", next.getStringExtra(MellefenConst.INTENT_ORDER_ID))
    }

    @Test
    fun laterMarksTheClosedHoursOfEachDay() {
        signedInAt()
        val (main, home) = homeWithVehicles()
        // Later opens the schedule picker; isClosed marks the hour and minute rows that cannot be
        // booked on the chosen date.
        main.findViewById<View>(R.id.latertextView).performClick()
        fun closed() = home.hourModelList.filter { it.isClosed }.map { it.hour }
        fun openMinutes() = home.minModelList.filter { !it.isClosed }.map { it.min }
        // Today at 10:05 the earliest bookable time is 10:35, and 13:00-14:00 is closed every day.
        assertEquals((7..22).toList(), home.hourModelList.map { it.hour })
        // Today hours 7, 8 and 9 end before the earliest bookable time and 13 is the daily break,
        // so four hours are closed; the minute list then offers only 35 to 55 in fives, the part
        // of hour 10 after 10:35.
        assertEquals(listOf(7, 8, 9, 13), closed())
        settle()
        assertEquals(listOf(35, 40, 45, 50, 55), openMinutes())
        val dates = home.requireView().findViewById<RecyclerView>(R.id.multiDateLayout)
        assertEquals(7, dates.adapter!!.itemCount)
        settle()
        // A RecyclerView only has child views for laid-out positions, so position 1 is scrolled
        // into view and its child is found by adapter position, since child index and adapter
        // position can differ.
        dates.scrollToPosition(1)
        settle()
        (0 until dates.childCount).map { dates.getChildAt(it) }.first { dates.getChildAdapterPosition(it) == 1 }.performClick()
        // On the next date no hour lies before the earliest time, so only the 13:00 break stays
        // closed and all twelve five-minute marks from 0 to 55 are open.
        assertEquals(listOf(13), closed())
        settle()
        assertEquals((0..55 step 5).toList(), openMinutes())
    }

    @Test
    fun aPickupOutsideCoverageLeavesNoContinue() {
        signedInAt()
        val (main, home) = homeWithVehicles()
        val root = home.requireView()
        // A pickup outside coverage hides the vehicle card; isShown checks the button and all its
        // ancestors, so hiding any container of it is enough to fail it.
        pickPickup(main, home, place("Old Mumbai-Pune Highway, Lonavala", "Lonavala", 18.7546, 73.4062))
        waitFor("the vehicle card hidden") { root.findViewById<View>(R.id.availableLayout).visibility == View.GONE }
        assertFalse(root.findViewById<View>(R.id.continueButton1).isShown)
    }

    @Test
    fun duringClosedHoursNowIsNotOffered() {
        // hour = 13 puts the sign-in time inside the daily 13:00-14:00 break, so the not-available
        // layout replaces the available one.
        signedInAt(hour = 13)
        val (_, home) = homeWithVehicles()
        val root = home.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.notavailableLayout).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.availableLayout).visibility)
    }

    @Test
    fun onlyRecentDriversOfTheSelectedVehicleNearThePickupAreShown() {
        signedInAt()
        val drivers = FirebaseDatabase.getInstance().getReference("available_drivers")
        // Clearing available_drivers first means the map can only show the four drivers written
        // below.
        drivers.removeValue()
        val (_, home) = homeWithVehicles()
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        // Each driver is written under child "1/<id>" with its vehicle class and a GPS time
        // formatted in the JVM's default zone; minutesAgo * 60000L is computed as a Long, so large
        // minute counts do not overflow Int.
        fun driver(id: String, latitude: Double, vehicle: String, minutesAgo: Int) = drivers.child("1/$id").setValue(mapOf(
            "driverId" to id, "vehicleInfo" to mapOf("vehicle_class" to vehicle),
            "location" to mapOf("mLatitude" to latitude, "mLongitude" to 73.8567,
                "gpsisodatetime" to format.format(Date(System.currentTimeMillis() - minutesAgo * 60000L)))))
        // All four share the pickup's longitude. near is 0.0096 degrees (about 1.1 km) north and
        // fresh. stale is closer but 90 minutes old. far is 0.0496 degrees (about 5.5 km) away.
        // other drives a tempo_14ft. So only near passes the distance, age and selected Pickup 8ft
        // class checks.
        driver("near", 18.5300, "pickup_8ft", 5)
        driver("stale", 18.5250, "pickup_8ft", 90)
        driver("far", 18.5700, "pickup_8ft", 5)
        driver("other", 18.5210, "tempo_14ft", 5)
        // Markers appear only after the database listener fires, so the test waits for the first
        // one before asserting there is exactly one.
        waitFor("the nearby driver") { home.gMap!!.markers.isNotEmpty() }
        settle()
        assertEquals(listOf(18.5300), home.gMap!!.markers.map { it.position.latitude })
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.etalayout).visibility)
    }

    @Test
    fun theLastUnratedTripsDriverIsRatedFromTheSheet() {
        val user = signedInAt()
        // A delivered trip whose driver is not yet rated makes the home screen offer the rating
        // sheet.
        val trip = tripOf(user, "ML1002", "done", "Delivered")
        homeWithVehicles()
        lateinit var sheet: Dialog
        // Polls the shown dialogs for the one holding the rating bar; also stores it in sheet
        // before the null check ends the wait.
        waitFor("the rating sheet") { ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<View>(R.id.rating) != null }?.also { sheet = it } != null }
        assertEquals("Shivajinagar to Hadapsar", sheet.findViewById<TextView>(R.id.tripinfo_textview).text.toString())
        assertEquals("Ravi Kumar", sheet.findViewById<TextView>(R.id.drivername_textview).text.toString())
        // No rating without stars, nor without a remark.
        val submit = sheet.findViewById<View>(R.id.submit_button)
        assertFalse(submit.isShown || submit.isEnabled)
        sheet.findViewById<RatingBar>(R.id.rating).rating = 4f
        // Stars alone make the submit button visible but keep it disabled.
        assertTrue(submit.isShown && !submit.isEnabled)
        val chips = sheet.findViewById<ViewGroup>(R.id.driver_rating_flow)
        (0 until chips.childCount).map { chips.getChildAt(it).findViewById<TextView>(R.id.itemName) }.first { it.text == "Careful with goods" }.performClick()
        sheet.findViewById<EditText>(R.id.write_edittext).setText("Handled the fridge well")
        submit.performClick()

        waitFor("the rating on the server") { HomeRoutes.ratings.isNotEmpty() }
        // The chip's server id is looked up in the rating_remarks data under rating 4, so the test
        // does not depend on fixed ids.
        val careful = Backend.data("rating_remarks").asJsonArray.map { it.asJsonObject }.first { it["rating"].asInt == 4 }
            .getAsJsonArray("remarks").map { it.asJsonObject }.first { it["remark"].asString == "Careful with goods" }["id"].asInt
        val rating = HomeRoutes.ratings.single()
        // The order id is sent as its number, "1002", without the ML prefix the trip shows.
        assertEquals("1002", rating["order_id"].asString)
        assertEquals(4f, rating["rating"].asFloat)
        assertEquals(listOf(careful), rating["remarks"].asJsonArray.map { it.asInt })
        assertEquals("Handled the fridge well", rating["customer_remark"].asString)
        assertEquals(MellefenConst.KEY_RATING_FROM_HOME, rating["rating_from"].asString)
        // The trip record itself now holds the driver rating of 4.
        assertEquals(4f, trip["driver_rating"].asFloat)
    }
}
