/*
 * Checks the main activity's navigation drawer and logout. Rows are tapped by their label. Rows
 * that swap fragments are checked by what sits in the container, rows that open screens by the
 * next started intent, and Support and Share by the call and chooser intents they start. The
 * second test waits for the push token to reach the server. It then confirms logout in the alert
 * dialog and checks that the server, the user record and the device session all end it.
 */
package net.mellefen.app.home

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import backend.Backend
import com.freshchat.consumer.sdk.ConversationsActivity
import com.google.firebase.messaging.FirebaseMessaging
import java.util.TimeZone
import net.mellefen.app.R
import net.mellefen.app.activity.AccountPaymentActivity
import net.mellefen.app.activity.EditProfileActivity
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.activity.MyOrdersActivity
import net.mellefen.app.activity.PaytmActivity
import net.mellefen.app.fragments.FeedbackFragment
import net.mellefen.app.fragments.HomeVehicleFragment
import net.mellefen.app.fragments.MyTripsFragment
import net.mellefen.app.freshBackend
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.nextScreen
import net.mellefen.app.util.SessionManager
import net.mellefen.app.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The main screen and its drawer. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = freshBackend()

    @After
    fun tearDown() = TimeZone.setDefault(null)

    /** Taps the drawer row labelled [label]. */
    private fun MainActivity.drawer(label: String) {
        // The search starts at row 1, and each row's view is built through the adapter's getView
        // to read its label, so rows need not be laid out; a label with no row throws
        // NoSuchElementException.
        val list = findViewById<ListView>(R.id.lst_menu_items)
        val row = (1 until list.adapter.count).first { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.menuTv).text == label }
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)
        // Idling the main looper runs the posted fragment transaction or activity start before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun eachDrawerEntryOpensItsScreen() {
        signedInAt()
        // Support is expected to start ACTION_CALL, so CALL_PHONE is granted to the application
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val (main, _) = homeScreen()
        main.drawer("My Trips")
        assertTrue(main.shown() is MyTripsFragment)
        main.drawer("Feedback")
        assertTrue(main.shown() is FeedbackFragment)
        main.drawer("Home")
        assertTrue(main.shown() is HomeVehicleFragment)
        for ((label, screen) in listOf("My Orders" to MyOrdersActivity::class.java, "My Account" to AccountPaymentActivity::class.java,
                "Paytm" to PaytmActivity::class.java, "Chat" to ConversationsActivity::class.java)) {
            main.drawer(label)
            // The label is passed as the assertion message, so a failure names the drawer row.
            assertEquals(label, screen.name, nextScreen(main).component!!.className)
        }
        main.drawer("Support")
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:02067000001", call.dataString)
        main.drawer("Share")
        // Share starts a chooser; the intent it wraps is read from EXTRA_INTENT to check the
        // shared text.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Book a goods vehicle in Pune in a minute.", share.getStringExtra(Intent.EXTRA_TEXT))
        main.findViewById<android.view.View>(R.id.edit_profile_icon).performClick()
        assertEquals(EditProfileActivity::class.java.name, nextScreen(main).component!!.className)
    }

    @Test
    fun thePushTokenReachesTheServerAndLogoutEndsTheSession() {
        val user = signedInAt()
        val oldToken = user.token
        val (main, _) = homeScreen()
        // token.result reads the Task's value directly; the app must then store that same value as
        // the user's fcmId.
        val pushToken = FirebaseMessaging.getInstance().token.result
        waitFor("the push token on the server") { user.fcmId == pushToken }

        main.drawer("Logout")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen(main).component!!.className)
        // The old token finds no user any more, the push id is cleared and the device session is
        // over.
        assertNull(Backend.userByToken(oldToken))
        assertNull(user.fcmId)
        assertFalse(SessionManager(main).isLoggedIn)
    }
}
