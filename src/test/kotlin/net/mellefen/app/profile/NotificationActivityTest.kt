/*
 * Covers two ways into NotificationActivity. The first is MainActivity opened with the extras that
 * splash forwards for a notification carrying a link; the second is the web card on the home
 * screen. Each path is followed by reading the next started intent with nextScreen. The first test
 * also builds NotificationActivity from that intent and checks its title and the URL its WebView
 * loaded.
 */
package net.mellefen.app.profile

import net.mellefen.app.picassoAsOnADevice
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.NotificationActivity
import net.mellefen.app.freshBackend
import net.mellefen.app.home.homeScreen
import net.mellefen.app.home.signedInAt
import net.mellefen.app.nextScreen
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A notification link's web page. */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    @Before
    fun setUp() {
        freshBackend()
        picassoAsOnADevice()
    }

    @Test
    fun aLinkHandedOnBySplashOpensItsPageWithItsTitle() {
        signedInAt()
        // The extras SplashActivity forwards from a notification that carried a link.
        val fromSplash = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MellefenConst.KEY_IS_FROM_SPLASH, true)
            .putExtra(MellefenConst.INTENT_URL, "https://mellefen.net/offers/diwali")
            .putExtra(MellefenConst.INTENT_PAGE_TITLE, "Diwali offers")
        // With KEY_IS_FROM_SPLASH set, MainActivity is expected to go on to NotificationActivity
        // at startup, with the URL and title extras passed along.
        val main = Robolectric.buildActivity(MainActivity::class.java, fromSplash).setup().get()
        val next = nextScreen(main)
        assertEquals(NotificationActivity::class.java.name, next.component!!.className)

        val page = Robolectric.buildActivity(NotificationActivity::class.java, next).setup().get()
        assertEquals("Diwali offers", page.findViewById<TextView>(R.id.titleTextView).text.toString())
        // lastLoadedUrl is the shadow WebView's record of the last loadUrl call, so no page is
        // fetched.
        assertEquals("https://mellefen.net/offers/diwali", shadowOf(page.findViewById<WebView>(R.id.notificationWebView)).lastLoadedUrl)
    }

    @Test
    fun theHomeCardOpensTheCitysNotificationPage() {
        signedInAt()
        val (main, home) = homeScreen()
        home.requireView().findViewById<View>(R.id.webTextCard).performClick()
        val next = nextScreen(main)
        assertEquals(NotificationActivity::class.java.name, next.component!!.className)
        // The URL must equal the one in StaticClass.cityInfo. The !! fails the test if the city
        // information was never set.
        assertEquals(StaticClass.cityInfo!!.notificationUrl, next.getStringExtra(MellefenConst.INTENT_URL))
        assertEquals("Pune: 10% off on weekday moves", next.getStringExtra(MellefenConst.INTENT_PAGE_TITLE))
    }
}
