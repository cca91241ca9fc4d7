/*
 * Signs in from the login screen with a mobile number. continueWith builds a fresh login activity,
 * types the number, taps continue and returns the intent it started, so the route taken depends
 * only on whether the backend knows the number.
 */
package net.mellefen.app.login

import backend.Backend
import net.mellefen.app.activity.VerificationActivity
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signup.UserInfoInputActivity
import net.mellefen.app.util.MellefenConst
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.content.Intent

/** Log in with a mobile number. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before
    fun setUp() = freshBackend()

    private fun continueWith(mobile: String): Intent {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<android.widget.EditText>(net.mellefen.app.R.id.et_phone_number).setText(mobile)
        activity.findViewById<android.view.View>(net.mellefen.app.R.id.btn_continue).performClick()
        return nextScreen(activity)
    }

    @Test
    fun aKnownNumberGoesOnToVerification() {
        // Registering the number first makes it a known user.
        Backend.addUser("9876543210", "Asha Rao", "asha@example.com")
        val next = continueWith("9876543210")
        assertEquals(VerificationActivity::class.java.name, next.component!!.className)
        // The verification screen receives the typed number as its KEY_MOBILE extra.
        assertEquals("9876543210", next.getStringExtra(MellefenConst.KEY_MOBILE))
    }

    @Test
    fun anUnknownNumberGoesOnToSignUp() {
        // No user has this number, so continue leads to sign-up.
        val next = continueWith("9123456789")
        assertEquals(UserInfoInputActivity::class.java.name, next.component!!.className)
    }
}
