/*
 * Hands FCM messages to the app's messaging service through deliverPush and checks what the
 * service does with each. Trip-state updates are broadcast to tracking while the app is in the
 * foreground and become notifications in the background. Plain notification messages are posted
 * only in the background, and completed trips may open the receipt. Freshchat and CleverTap
 * payloads go to those SDKs, and a new token reaches the server only once a user is signed in.
 * Foreground is the default; appInBackground must run before delivery to change that. Results are
 * read from Robolectric shadows: broadcasts, started activities and posted notifications.
 */
package net.mellefen.app.profile

import net.mellefen.app.picassoAsOnADevice
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import backend.HomeRoutes
import com.clevertap.android.sdk.CleverTapAPI
import com.freshchat.consumer.sdk.Freshchat
import com.google.gson.JsonObject
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.SplashActivity
import net.mellefen.app.activity.TrackingActivity
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.freshBackend
import net.mellefen.app.home.signedInAt
import net.mellefen.app.home.tripOf
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Push messages. */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingReceiverTest {
    /**
     * The application shared by every test to look up system services and shadows.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshBackend()
        picassoAsOnADevice()
    }

    /**
     * Replaces the shadow ActivityManager's process list with this app's process at
     * IMPORTANCE_CACHED, so later deliveries take the background paths.
     */
    private fun appInBackground() {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            pkgList = arrayOf(app.packageName)
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
    }

    /**
     * The trip's JsonObject from tripOf is serialized to a string under the data key v7.
     */
    private fun tripUpdate(trip: JsonObject) = mapOf("v7" to trip.toString())

    /**
     * Drains the shadow's queue of started activities. generateSequence stops at the first null,
     * so a call consumes what it returns, and a later call sees only newer starts.
     */
    private fun startedScreens(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun aTripStateInTheForegroundIsBroadcastToTracking() {
        val trip = tripOf(signIn(), "ML1001", "upcoming", MellefenConst.BOOKING_ARRIVED_AT_PICKUP)
        deliverPush(tripUpdate(trip))

        // single fails unless exactly one state-change broadcast was sent. The broadcast is
        // restricted to the app's own package.
        val sent = shadowOf(app).broadcastIntents.single { it.action == TrackingActivity.CHANGESTATE_ACTION }
        assertEquals(app.packageName, sent.`package`)
        assertEquals(trip.toString(), sent.getStringExtra("bundle"))
        // In the foreground the broadcast alone carries the update, and no screen is opened.
        assertTrue(startedScreens().isEmpty())
    }

    @Test
    fun aTripStateInTheBackgroundIsANotificationThatOpensTrackingThroughSplash() {
        val trip = tripOf(signIn(), "ML1002", "upcoming", MellefenConst.BOOKING_DRIVER_ACCEPTED)
        appInBackground()
        deliverPush(tripUpdate(trip))

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(1001)
        assertEquals("Picking up from Shivajinagar", shadowOf(notification).contentTitle.toString())
        // savedIntent is what the notification's PendingIntent would launch. It points at
        // SplashActivity, not straight at tracking.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == TrackingActivity.CHANGESTATE_ACTION })

        // With the terms accepted and a located device, splash opened with the notification's
        // intent is expected to forward order ML1002 to TrackingActivity.
        SessionManager(app).isTermsAccepted = true
        deviceWithLocation()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, opens).setup().get()
        val next = nextScreen(splash)
        assertEquals(TrackingActivity::class.java.name, next.component!!.className)
        assertEquals("ML1002", next.getStringExtra(MellefenConst.INTENT_ORDER_ID))
    }

    @Test
    fun aNotificationMessageIsShownOnlyInTheBackgroundAndOpensTheApp() {
        signIn()
        val offer = mapOf("gcm.notification.title" to "Diwali offers", "gcm.notification.body" to "20% off today")
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // In the foreground neither the full message nor the title-only one posts anything.
        deliverPush(offer)
        deliverPush(mapOf("gcm.notification.title" to "Diwali offers"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        // After switching to the background, the same full message is posted.
        appInBackground()
        deliverPush(offer)
        val shown = shadowOf(manager).getNotification(1001)
        assertEquals("Diwali offers", shadowOf(shown).contentTitle.toString())
        // The notification's channel id must name a channel the manager has; otherwise
        // getNotificationChannel returns null and this fails.
        assertNotNull("a channel to post on", manager.getNotificationChannel(shown.channelId))
        assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun aFinishedTripOpensTheReceiptSheetUnlessPaytmAutoDebitsIt() {
        val user = signedInAt()
        // A completed trip flagged isAuto_debit_paytm opens no screen at all.
        val autoDebited = tripOf(user, "ML1003", "done", MellefenConst.BOOKING_COMPLETED).apply { addProperty("isAuto_debit_paytm", true) }
        deliverPush(tripUpdate(autoDebited))
        assertTrue(startedScreens().isEmpty())

        // Without the flag, a pending payment of 450.5 opens SplashActivity with the trip JSON,
        // unchanged, under bundle.
        val unpaid = tripOf(user, "ML1004", "done", MellefenConst.BOOKING_COMPLETED).apply {
            addProperty("payment_status", "pending"); addProperty("price", 450.5)
        }
        deliverPush(tripUpdate(unpaid))
        val opened = startedScreens().single()
        assertEquals(SplashActivity::class.java.name, opened.component!!.className)
        assertEquals(unpaid.toString(), opened.getStringExtra("bundle"))

        // SplashActivity hands the trip on to MainActivity, which shows the receipt sheet.
        val toMain = Intent(app, MainActivity::class.java).putExtra("bundle", opened.getStringExtra("bundle"))
        // MainActivity is built directly, so only its handling of the bundle extra is tested here.
        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        // The receipt is found among shown dialogs by its total-cost view rather than by type. It
        // is queried again on each poll.
        val receipt = { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<TextView>(R.id.totalCostText) != null } }
        waitFor("the receipt sheet") { receipt() != null }
        // The price 450.5 is expected with two decimals, as 450.50.
        assertTrue(receipt()!!.findViewById<TextView>(R.id.totalCostText).text.contains("450.50"))
    }

    @Test
    fun freshchatAndCleverTapMessagesGoToTheirSdks() {
        signIn()
        // The SDK lists are compared with counts taken before delivery rather than with zero.
        val chatsBefore = Freshchat.getHandledMessages().size
        val pushesBefore = CleverTapAPI.getCreatedNotifications().size
        // The first message has source=freshchat_user alongside a v7 key; the second, with
        // wzrk_pn, is expected at CleverTap.
        deliverPush(mapOf("source" to "freshchat_user", "v7" to "{}"))
        deliverPush(mapOf("wzrk_pn" to "true", "nm" to "20% off your next trip"))

        assertEquals(chatsBefore + 1, Freshchat.getHandledMessages().size)
        assertEquals("freshchat_user", Freshchat.getHandledMessages().last().data["source"])
        assertEquals(pushesBefore + 1, CleverTapAPI.getCreatedNotifications().size)
        assertEquals("20% off your next trip", CleverTapAPI.getCreatedNotifications().last().getString("nm"))
        // Neither message is broadcast, so the first one's v7 payload is not handled as a trip.
        assertTrue(shadowOf(app).broadcastIntents.isEmpty())
    }

    @Test
    fun aNewTokenReachesTheServerOnlyForASignedInUser() {
        // Delivered before anyone signs in. The last assertion shows it never reached the server
        // anonymously.
        deliverPush(newToken = "token-before-login")
        val user = signIn()
        deliverPush(newToken = "token-after-login")
        // The token upload is asynchronous, so the test polls the user record on the backend.
        waitFor("the token on the server") { user.fcmId != null }
        assertEquals("token-after-login", user.fcmId)
        assertTrue(HomeRoutes.anonymousFcmIds.isEmpty())
    }
}
