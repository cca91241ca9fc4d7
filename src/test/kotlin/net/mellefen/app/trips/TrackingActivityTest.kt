/*
 * Drives TrackingActivity against the local server and the realtime database. Each test books an
 * order and moves it through states with the server's admin call. It then opens the tracking
 * screen and writes driver fixes under drivercurrentloc. Finally it checks the truck marker, the
 * title and distance line, and the result the screen hands back on leaving. The first test opens
 * the screen with the intent My Trips' track button starts; the second opens it with no intent, so
 * the screen must find the trip itself.
 */
package net.mellefen.app.trips

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Backend
import backend.TripRoutes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.FirebaseDatabase
import net.mellefen.app.R
import net.mellefen.app.activity.TrackingActivity
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Tracking a trip, the driver's position from the database stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrackingActivityTest {
    /**
     * tripsReady empties the server before every test, so orders, drivers and fixes from one test
     * never reach the next.
     */
    @Before
    fun setUp() = tripsReady()

    /**
     * getMapAsync hands the map over only through its callback, so the test waits until the
     * callback has stored it; the !! holds once the wait returns.
     */
    private fun mapOf(tracking: TrackingActivity): GoogleMap {
        var map: GoogleMap? = null
        (tracking.supportFragmentManager.findFragmentById(R.id.map1) as SupportMapFragment).getMapAsync { map = it }
        waitFor("the map") { map != null }
        return map!!
    }

    /** The driver app's fix, as it writes it to drivercurrentloc/<driver>_<order key>. */
    private fun driverAt(ref: String, lat: Double, lng: Double, time: String, accuracy: Int = 8) {
        // The whole fix is stored as one JSON string, not as child nodes. lat and lon are written
        // as strings and accuracy as a number. Every fix gets the same day prepended, so tests set
        // how new a fix is through the time alone.
        FirebaseDatabase.getInstance().getReference("drivercurrentloc").child(ref)
            .setValue("""{"lat":"$lat","lon":"$lng","accuracy_meters":$accuracy,"gpstimestamp":"17-Dec-2026 $time"}""")
    }

    /**
     * Null until the screen has drawn a marker with that title, so the waits below can compare the
     * result straight against a LatLng.
     */
    private fun truck(map: GoogleMap): LatLng? = map.markers.firstOrNull { it.title == "" }?.position

    @Test
    fun aTripUnderWayIsTrackedAsTheDriverMoves() {
        val user = signIn()
        // The key written below, "41_key-BK601", joins this driver_id with the order_key addOrder
        // gives BK601.
        addOrder(user, "BK601"); moveOrder("BK601", "Accepted", "&driver_id=41&driver_latitude=18.5558&driver_longitude=73.8475")
        val (main, pages) = myTrips()
        // After myTrips sorts the pages, the Current tab is page 0; its list fills from the server
        // in the background, hence the wait.
        waitFor("the current trip") { pages[0].list.adapter!!.itemCount == 1 }
        pages[0].clickInRow(0, R.id.trackButton)
        // nextScreen takes the intent the track button started, so the screen built below opens
        // with the trip as the list passed it.
        val next = nextScreen(main)
        // The order moves on after the intent was taken, so the reached-pickup line waited for
        // below has to come from the screen's own server fetch.
        moveOrder("BK601", "Out-For-Delivery")
        val tracking = Robolectric.buildActivity(TrackingActivity::class.java, next).setup().get()
        waitFor("the server's state of the trip") {
            tracking.findViewById<TextView>(R.id.reachedPickupTime).text.startsWith(tracking.getString(R.string.reached_pick_up_point_at))
        }
        assertEquals(tracking.getString(R.string.tracking) + " BK601", tracking.findViewById<TextView>(R.id.titleTextView).text.toString())
        // 2.8 km in a straight line to the pickup, 3.3 by road: 13 minutes at 15 km/h.
        assertEquals("3.3 " + tracking.getString(R.string.kms_in) + " 13 mins", tracking.findViewById<TextView>(R.id.kmsTimeView).text.toString())
        val map = mapOf(tracking)
        // The first fix places the marker; the second, 30 seconds later at the default 8 m
        // accuracy, must move it.
        driverAt("41_key-BK601", 18.5200, 73.8600, "10:00:00")
        waitFor("the truck on the map") { truck(map) == LatLng(18.5200, 73.8600) }
        driverAt("41_key-BK601", 18.5150, 73.8900, "10:00:30")
        // Lets main-thread work that the screen delays run before the marker is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitFor("the truck moved") { truck(map) == LatLng(18.5150, 73.8900) }
        // The trip is still under way, so back gives RESULT_OK with the reload flag false; the
        // default true passed to getBooleanExtra makes the check fail if the extra is missing.
        tracking.findViewById<View>(R.id.back).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(tracking).resultCode)
        assertFalse(shadowOf(tracking).resultIntent.getBooleanExtra(MellefenConst.INTENT_RELOAD_CURRENT_LIST, true))
    }

    @Test
    fun vagueOrOldFixesAreIgnoredAndBackTellsWhenTheTripIsDone() {
        val user = signIn()
        // Built with no intent while the user has no trip under way, the screen closes itself.
        val none = Robolectric.buildActivity(TrackingActivity::class.java).setup().get()
        waitFor("no trip under way closes the screen") { none.isFinishing }

        // At-Pickup with a driver but no driver coordinates; with no intent, the screen has to
        // find BK701 as the current booking.
        addOrder(user, "BK701"); moveOrder("BK701", "At-Pickup", "&driver_id=42")
        val tracking = Robolectric.buildActivity(TrackingActivity::class.java).setup().get()
        waitFor("the current booking") { tracking.findViewById<TextView>(R.id.titleTextView).text.endsWith("BK701") }
        val map = mapOf(tracking)
        driverAt("42_key-BK701", 18.5200, 73.8600, "11:00:00")
        waitFor("the truck on the map") { truck(map) == LatLng(18.5200, 73.8600) }
        // Two fixes that must be ignored: one 30 seconds newer but 45 m vague, and one timestamped
        // a minute before the fix shown. After idling, the marker stays at the 11:00:00 position.
        driverAt("42_key-BK701", 18.5300, 73.8700, "11:00:30", accuracy = 45)
        driverAt("42_key-BK701", 18.5400, 73.8800, "10:59:00")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(LatLng(18.5200, 73.8600), truck(map))

        // The trip ends: the push message's copy of the order reaches the screen.
        moveOrder("BK701", "Delivered")
        // The order as the server now holds it (Delivered) goes as JSON under "bundle", addressed
        // to the app's own package with the default category.
        tracking.sendBroadcast(Intent(TrackingActivity.CHANGESTATE_ACTION).addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage(tracking.packageName).putExtra("bundle", Backend.gson.toJson(TripRoutes.find("BK701"))))
        // The address sheet going GONE is the sign that the screen took in the delivered state.
        waitFor("the delivered trip") { tracking.findViewById<View>(R.id.addressSheet).visibility == View.GONE }
        tracking.onBackPressed()
        // Unlike the first test, the default here is false, so only an explicit true passes:
        // leaving after delivery asks the trips list to reload.
        assertTrue(shadowOf(tracking).resultIntent.getBooleanExtra(MellefenConst.INTENT_RELOAD_CURRENT_LIST, false))
    }
}
