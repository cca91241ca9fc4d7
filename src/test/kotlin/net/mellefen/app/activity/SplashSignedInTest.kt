/*
 * Runs the splash screen under Robolectric with a user already signed in and checks where it sends
 * them. With a valid token it goes to the main screen and fills StaticClass with city,
 * cancellation-reason and item-category data. With a browsable track link it goes to tracking for
 * that booking, and with a token the server rejects it shows the invalid-session message instead.
 * Each test starts from setUp's fresh backend, device location, accepted terms and cleared city
 * info, so any city data checked afterwards must have come from that test's own run.
 */
package net.mellefen.app.activity

import net.mellefen.app.lastToast
import android.content.Intent
import android.net.Uri
import backend.Backend
import net.mellefen.app.R
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start with a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class SplashSignedInTest {
    @Before
    fun setUp() {
        freshBackend()
        deviceWithLocation()
        SessionManager(RuntimeEnvironment.getApplication()).isTermsAccepted = true
        // Cleared so that a non-null cityInfo after the splash proves this run fetched it, rather
        // than it being left over from an earlier test.
        StaticClass.cityInfo = null
    }

    @Test
    fun aSignedInUserGetsTheCityDataAndTheMainScreen() {
        signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextScreen(splash).component!!.className)
        // Expected values are read from the backend's own first city entry, so the assertions
        // follow that data instead of fixed numbers.
        val pune = Backend.data("cities").asJsonArray[0].asJsonObject
        assertEquals(pune["call_support"].asString, StaticClass.cityInfo!!.callSupport)
        // One time slot is expected per booking day that the backend's city data declares.
        assertEquals(pune["booking_days"].asInt, StaticClass.cityInfo!!.timeSlots.size)
        // The coverage list must hold both cities, in this order.
        assertEquals(listOf("Pune", "Mumbai"), StaticClass.cityInfo!!.coverage.map { it.city })
        assertEquals(Backend.data("cancellation_reasons").asJsonArray.size(), StaticClass.cancellationReasonList.size)
        assertEquals(Backend.data("item_categories").asJsonArray.size(), StaticClass.itemCategoryList.size)
    }

    @Test
    fun aTrackLinkOpenedOnTheDeviceStartsTheTrackingOfItsBooking() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.base_url) + "/track/BK123"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // single() fails when no activity or more than one activity claims the link, so this also
        // checks that the link resolves to the splash alone.
        val handler = app.packageManager.queryIntentActivities(link, 0).single().activityInfo
        assertEquals(SplashActivity::class.java.name, handler.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        val next = nextScreen(splash)
        assertEquals(TrackingActivity::class.java.name, next.component!!.className)
        // The booking id is the last path segment of the link, "/track/BK123", and is handed on
        // under INTENT_ORDER_ID.
        assertEquals("BK123", next.getStringExtra(MellefenConst.INTENT_ORDER_ID))
    }

    @Test
    fun aTokenTheServerDoesNotKnowIsAnInvalidSession() {
        // Setting the returned user's token to "stale" after sign-in leaves the app and the server
        // holding tokens that no longer match.
        signIn().token = "stale"
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the invalid session message") { lastToast() == splash.getString(R.string.invalid_session) }
        // generateSequence drains every started intent until nextStartedActivity returns null; the
        // test fails if any of them targets MainActivity.
        assertNull(generateSequence { shadowOf(splash).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name })
    }
}
