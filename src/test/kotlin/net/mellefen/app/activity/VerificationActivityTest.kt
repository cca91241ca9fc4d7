/*
 * Drives OTP verification under Robolectric. Each test reaches the verification screen the way a
 * person would: it enters a known user's number on the login screen, and that step makes the
 * backend issue the OTP. The screen is then built from the intent the login screen started. The
 * first test types a wrong code and then the issued one into the four digit fields. The second
 * test delivers the issued SMS through SmsRetriever and lets the main looper run. In both tests,
 * success means the stored session matches the backend user, the city coverage is loaded and the
 * next screen is MainActivity.
 */
package net.mellefen.app.activity

import net.mellefen.app.lastToast
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.AuthRoutes
import backend.Backend
import backend.User
import com.google.android.gms.auth.api.phone.SmsRetriever
import net.mellefen.app.R
import net.mellefen.app.freshBackend
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.nextScreen
import net.mellefen.app.util.DBHelper
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Verify the OTP the server issued. */
@RunWith(RobolectricTestRunner::class)
class VerificationActivityTest {
    /**
     * A getter, so each access reads the current test's application rather than one captured when
     * the class was created.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var user: User

    @Before
    fun setUp() {
        freshBackend()
        StaticClass.cityInfo = null
        // A new user is created against the fresh backend for each test; its otp is whatever the
        // backend issues for it.
        user = Backend.addUser("9876543210", "Asha Rao", "asha@example.com")
    }

    /** The verification screen as the login screen opens it for a known number (which issues the OTP). */
    private fun verificationScreen(): VerificationActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone_number).setText(user.mobile)
        login.findViewById<View>(R.id.btn_continue).performClick()
        // The verification screen is built from the intent the login screen actually started, so
        // it receives whatever extras the login flow put on it.
        return Robolectric.buildActivity(VerificationActivity::class.java, nextScreen(login)).setup().get()
    }

    private fun enter(screen: VerificationActivity, otp: String) {
        // Each field gets one character, otp[0] through otp[3]; a code shorter than four
        // characters would make substring throw.
        listOf(R.id.et_first_otp_digit, R.id.et_second_otp_digit, R.id.et_third_otp_digit, R.id.et_fourth_otp_digit)
            .forEachIndexed { i, id -> screen.findViewById<EditText>(id).setText(otp.substring(i, i + 1)) }
        screen.findViewById<View>(R.id.btn_verify).performClick()
    }

    private fun assertSignedInAndOnMain(screen: VerificationActivity) {
        assertEquals(MainActivity::class.java.name, nextScreen(screen).component!!.className)
        val stored = SessionManager(app).userDetails!!
        assertEquals(listOf(user.id.toString(), user.token, user.mobile), listOf(stored.customer_id.toString(), stored.userAutoToken, stored.phoneNum))
        assertEquals(listOf("Pune", "Mumbai"), StaticClass.cityInfo!!.coverage.map { it.city })
    }

    @Test
    fun aWrongOtpIsRefusedAndTheIssuedOneSignsIn() {
        val screen = verificationScreen()
        // The wrong code only has to differ from the issued one: "1111" if the issued code is
        // "0000", otherwise "0000".
        val wrong = if (user.otp == "0000") "1111" else "0000"
        enter(screen, wrong)
        waitFor("the login error") { lastToast() == screen.getString(R.string.login_error_msg) }
        // The refused attempt must leave no logged-in session behind.
        assertFalse(SessionManager(app).isLoggedIn)
        enter(screen, user.otp)
        assertSignedInAndOnMain(screen)
        // The local database is opened for reading, its login history is read, and the database is
        // closed before the check that the user's email was recorded.
        assertTrue(DBHelper.getInstance().run { readOpen(); getLoginHistory(arrayListOf()).also { closeDatabase() } }.contains(user.email))
    }

    @Test
    fun theOtpSmsIsReadAndVerifiedOnItsOwn() {
        val screen = verificationScreen()
        // getValue throws if the backend recorded no SMS for this number, and the assertion
        // requires SmsRetriever to accept the message.
        assertTrue(SmsRetriever.simulateIncomingSms(app, AuthRoutes.sms.getValue(user.mobile)))
        // Runs two seconds of main-looper time, so that receiving the SMS and verifying it happen
        // without any tap on verify.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertSignedInAndOnMain(screen)
    }
}
