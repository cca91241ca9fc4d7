/*
 * Robolectric tests that drive the Paytm wallet screens against a fresh local backend, then check
 * both what the app shows and what the backend's WalletRoutes recorded. signInToPaytm is the
 * shared first half: PaytmActivity starts unlinked, the continue click launches
 * PaytmOTPVerifyActivity for a result, and the helper builds that screen from the launched intent
 * and submits an OTP. Robolectric does not pass the OTP screen's result back by itself, so the
 * first test hands it over with receiveResult. The second test covers a refused OTP and a stored
 * session whose token the backend does not know.
 */
package net.mellefen.app.wallet

import net.mellefen.app.lastToast
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.WalletRoutes
import com.paytm.pgsdk.PaytmPGService
import net.mellefen.app.R
import net.mellefen.app.activity.PaytmActivity
import net.mellefen.app.activity.PaytmOTPVerifyActivity
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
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

/** Linking a Paytm account by OTP, its balance, a top-up, unlinking. */
@RunWith(RobolectricTestRunner::class)
class PaytmActivityTest {
    @Before
    fun setUp() {
        freshBackend()
    }

    /**
     * The six OTP boxes in digit order, so boxes[i] receives digits[i]; the OTP passed in must
     * have at least six characters.
     */
    private val boxes = listOf(R.id.et_firstNumber, R.id.et_secondNumber, R.id.et_thirdNumber, R.id.et_fourthNumber, R.id.et_fiveNumber, R.id.et_sixNumber)

    /** PaytmActivity's continue with the prefilled number, then [otp] typed on the OTP screen and verified. */
    private fun signInToPaytm(otp: (String) -> String): Triple<PaytmActivity, Intent, PaytmOTPVerifyActivity> {
        val paytm = Robolectric.buildActivity(PaytmActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, paytm.findViewById<View>(R.id.notConnectLayout).visibility)
        paytm.findViewById<View>(R.id.btn_continue).performClick()
        lateinit var started: Intent
        // Polled because the next screen starts only after the continue click's work finishes; the
        // started intent is kept for later checks and for building the OTP screen.
        waitFor("the OTP screen") { shadowOf(paytm).nextStartedActivityForResult?.intent?.also { started = it } != null }
        assertEquals(PaytmOTPVerifyActivity::class.java.name, started.component!!.className)
        val phone = started.getStringExtra(MellefenConst.KEY_PAYTM_PHONE)!!
        // Built from the exact intent PaytmActivity started, so it carries the prefilled phone
        // number in its extras.
        val verify = Robolectric.buildActivity(PaytmOTPVerifyActivity::class.java, started).setup().get()
        // The first box last: a box that gains focus is cleared, and focus moves on only to an empty box.
        val digits = otp(phone)
        (listOf(1, 2, 3, 4, 5, 0)).forEach { verify.findViewById<EditText>(boxes[it]).setText("\u200E${digits[it]}") }
        verify.findViewById<View>(R.id.verfiyButton).performClick()
        return Triple(paytm, started, verify)
    }

    @Test
    fun linkingPaytmShowsItsBalanceAndOnlyAPaidTopUpIsCredited() {
        val user = signIn()
        // The backend's OTP for the number the screen was given; the !! fails the test if none was
        // issued.
        val (paytm, started, verify) = signInToPaytm { WalletRoutes.paytmOtp(it)!! }
        assertEquals(user.mobile, started.getStringExtra(MellefenConst.KEY_PAYTM_PHONE))
        waitFor("the OTP screen to close") { verify.isFinishing }
        assertTrue(shadowOf(verify).resultIntent.getBooleanExtra(MellefenConst.KEY_PAYTM_INTENT_SUCCESS, false))
        assertTrue(WalletRoutes.paytmLinks.containsKey(user.id))

        // Set before the result is delivered, so the balance PaytmActivity loads once linked is
        // 250.
        WalletRoutes.paytmAccounts.getValue(user.mobile).balance = 250.0
        // Passes the OTP screen's result to PaytmActivity under the request it started, as if the
        // OTP screen had returned.
        shadowOf(paytm).receiveResult(started, Activity.RESULT_OK, shadowOf(verify).resultIntent)
        assertEquals(View.VISIBLE, paytm.findViewById<View>(R.id.connectedLayout).visibility)
        waitFor("the Paytm balance") { paytm.findViewById<TextView>(R.id.balanceAmtText).text.toString() == "₹250.0" }

        paytm.findViewById<View>(R.id.text500).performClick()
        paytm.findViewById<View>(R.id.addButton).performClick()
        waitFor("the top-up's answer") { lastToast() == paytm.getString(R.string.payment_failed) }
        // single() also requires that the unpaid attempt created exactly one order.
        assertEquals("paytm_top_up", WalletRoutes.paytmOrders.values.single()["kind"].asString)
        assertEquals(250.0, WalletRoutes.paytmAccounts.getValue(user.mobile).balance, 0.0)

        // The 500 stays in the amount field for another try, this time paid.
        PaytmPGService.testPaid = true
        paytm.findViewById<View>(R.id.addButton).performClick()
        // 250 already held plus the 500 top-up gives ₹750.0.
        waitFor("the credited balance") { paytm.findViewById<TextView>(R.id.balanceAmtText).text.toString() == "₹750.0" }
        assertEquals("Txn Success", lastToast())

        shadowOf(paytm).clickMenuItem(R.id.action_sign_out)
        assertFalse(SessionManager(paytm).isPaytmLoggedIn)
        assertTrue(paytm.isFinishing)
    }

    @Test
    fun aWrongOtpIsRefusedAndAPaytmSessionPaytmNoLongerKnowsFallsBackToConnect() {
        signIn()
        val (_, _, verify) = signInToPaytm { "000000" }
        waitFor("the refusal") { lastToast() == "Invalid OTP" }
        assertFalse(verify.isFinishing)
        assertFalse(SessionManager(verify).isPaytmLoggedIn)

        // Plants a linked session whose token the backend never issued.
        SessionManager(verify).createPaytmLoginSession(PaytmUserDTO().apply { access_token = "expired"; customer_mobile = "9876543210" })
        val paytm = Robolectric.buildActivity(PaytmActivity::class.java).setup().get()
        // Waited for, because the connect layout returns only once the screen has tried the
        // planted token.
        waitFor("the connect layout") { paytm.findViewById<View>(R.id.notConnectLayout).visibility == View.VISIBLE }
        assertFalse(SessionManager(paytm).isPaytmLoggedIn)
    }
}
