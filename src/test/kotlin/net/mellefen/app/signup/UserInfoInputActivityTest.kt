/*
 * Tests the sign-up screen, opened with the mobile number as an intent extra, against a backend
 * reset before each test. A successful submit must register the user on the server, send an SMS
 * that contains the user's OTP and start verification for the same number. A duplicate mobile must
 * show the server's message, add no user and leave the button usable. The last test seeds the
 * local login history and expects the email field to suggest from it.
 */
package net.mellefen.app.signup

import net.mellefen.app.lastToast
import android.Manifest
import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.view.View
import backend.AuthRoutes
import backend.Backend
import net.mellefen.app.R
import net.mellefen.app.activity.VerificationActivity
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.util.DBHelper
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign up. */
@RunWith(RobolectricTestRunner::class)
class UserInfoInputActivityTest {
    @Before
    fun setUp() = freshBackend()

    /**
     * Uses an explicit intent to this activity that carries the mobile number; the test names vary
     * only that number.
     */
    private fun signUpScreen(mobile: String) = Robolectric.buildActivity(UserInfoInputActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), UserInfoInputActivity::class.java).putExtra(MellefenConst.KEY_MOBILE, mobile)).setup().get()

    /**
     * Fills both fields and clicks once without waiting, so each caller waits for its own outcome.
     */
    private fun submit(screen: UserInfoInputActivity, name: String, email: String) {
        screen.findViewById<EditText>(R.id.et_name).setText(name)
        screen.findViewById<EditText>(R.id.et_email).setText(email)
        screen.findViewById<View>(R.id.btn_continue).performClick()
    }

    @Test
    fun aNewCustomerIsRegisteredAndGoesOnToVerification() {
        val screen = signUpScreen("9123456789")
        submit(screen, "Ravi Kulkarni", "ravi@example.com")
        val next = nextScreen(screen)
        assertEquals(VerificationActivity::class.java.name, next.component!!.className)
        assertEquals("9123456789", next.getStringExtra(MellefenConst.KEY_MOBILE))
        // single() also proves that exactly one user was registered.
        val user = Backend.users.single()
        assertEquals(listOf("9123456789", "Ravi Kulkarni", "ravi@example.com"), listOf(user.mobile, user.name, user.email))
        // The OTP the server created for the new user must appear in the SMS recorded for that
        // number.
        assertTrue(AuthRoutes.sms.getValue("9123456789").contains(user.otp))
    }

    @Test
    fun aMobileAlreadyTakenShowsTheServersMessage() {
        // An existing account holds the same mobile, so the server refuses the sign-up.
        Backend.addUser("9123456789", "Asha Rao", "asha@example.com")
        val screen = signUpScreen("9123456789")
        submit(screen, "Ravi Kulkarni", "ravi@example.com")
        waitFor("the server's message") { lastToast() == "This mobile number is already registered" }
        assertEquals(1, Backend.users.size)
        // After the refusal the continue button is enabled again, so the person can correct the
        // details and retry.
        assertTrue(screen.findViewById<View>(R.id.btn_continue).isEnabled)
    }

    @Test
    fun emailsFromTheLoginHistoryAreSuggested() {
        // The permission is granted before the screen is built, so its setup already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS)
        // The history row is written and the database closed before the screen opens and reads it.
        DBHelper.getInstance().apply { writeOpen(); insertLoginUserName("ravi@example.com"); closeDatabase() }
        val email = signUpScreen("9123456789").findViewById<AutoCompleteTextView>(R.id.et_email)
        // Walks every adapter entry, because the suggestion may appear anywhere among the
        // suggestions.
        assertTrue((0 until email.adapter.count).map { email.adapter.getItem(it) }.contains("ravi@example.com"))
    }
}
