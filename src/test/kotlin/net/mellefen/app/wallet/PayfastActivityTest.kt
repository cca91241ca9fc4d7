/*
 * Tests PayFast from the add-money screen to PayfastActivity and back. payThroughPayfast takes the
 * checkout URL the WebView loaded and fetches it from the server. It follows that page's first
 * link and reads which bridge, ok or cancel, the last page calls. It calls that bridge through
 * reflection and returns PayfastActivity's result to the add-money screen.
 * WalletRoutes.payfastTestPaid decides which bridge the page calls and what the server's
 * check-status reports.
 */
package net.mellefen.app.wallet

import net.mellefen.app.lastToast
import android.app.Activity
import android.view.View
import android.webkit.WebView
import backend.WalletRoutes
import net.mellefen.app.R
import net.mellefen.app.activity.AccountAddPaymentActivity
import net.mellefen.app.activity.PayfastActivity
import net.mellefen.app.freshBackend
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

/** The PayFast checkout page, its ok / cancel bridges, and the server's check-status. */
@RunWith(RobolectricTestRunner::class)
class PayfastActivityTest {
    @Before
    fun setUp() {
        freshBackend()
    }

    /** Add [amount] through PayFast: the page as the WebView loads it, then the bridge its last page calls. */
    private fun payThroughPayfast(amount: Int): Triple<AccountAddPaymentActivity, String, Boolean> {
        // Starts from a typed amount and the pay button, so the PayFast intent carries exactly
        // what the add screen computed.
        val add = Robolectric.buildActivity(AccountAddPaymentActivity::class.java).setup().get()
        add.findViewById<android.widget.EditText>(R.id.amtEditText).setText("$amount")
        add.findViewById<View>(R.id.makePayButton).performClick()
        val started = shadowOf(add).nextStartedActivityForResult
        val payfast = Robolectric.buildActivity(PayfastActivity::class.java, started.intent).setup().get()
        val web = shadowOf(payfast.findViewById<WebView>(R.id.paywebView))
        // The URL must point at the configured PayFast address; fetching it from the server checks
        // it is a page the server serves.
        val checkoutUrl = web.lastLoadedUrl
        assertTrue(checkoutUrl.startsWith(payfast.getString(R.string.payfast_url)))
        val (code, page) = fetch(checkoutUrl)
        assertEquals(200, code)
        // The first href leads to the last page, and the bridge name is read from the script on
        // that page.
        val next = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val bridge = Regex("(ok|cancel)\\.performClick").find(fetch(next).second)!!.groupValues[1]
        // The interface is looked up under that name and performClick is called through reflection
        // as the page's script would call it; isAccessible lets the call through whatever the
        // class's visibility.
        val js = web.getJavascriptInterface(bridge)
        js.javaClass.getMethod("performClick", String::class.java).apply { isAccessible = true }.invoke(js, bridge)
        // Either bridge closes PayfastActivity; the success extra is true only for ok.
        assertTrue(payfast.isFinishing)
        val result = shadowOf(payfast).resultIntent
        assertEquals(bridge == "ok", result.getBooleanExtra(MellefenConst.INTENT_PAYFAST_SUCCESS, false))
        // The add screen gets PayfastActivity's result and then asks the server's check-status
        // about the checkout.
        shadowOf(add).receiveResult(started.intent, shadowOf(payfast).resultCode, result)
        return Triple(add, checkoutUrl, bridge == "ok")
    }

    @Test
    fun theCheckoutEndsCancelledAndTheServerFindsNothingPaid() {
        val user = signIn()
        // Without the paid switch, the page calls cancel, the server marks the checkout CANCELLED
        // and nothing is credited.
        val (add, _, paid) = payThroughPayfast(400)
        assertFalse(paid)
        waitFor("the check-status answer") { lastToast() == add.getString(R.string.payment_failed) }
        assertEquals("CANCELLED", WalletRoutes.payfastCheckouts.values.single()["status"].asString)
        assertEquals(0.0, user.walletBalance, 0.0)
        assertFalse(add.isFinishing)
    }

    @Test
    fun aPaidCheckoutIsCreditedAndATamperedCheckoutIsRefused() {
        val user = signIn()
        WalletRoutes.payfastTestPaid = true
        val (add, checkoutUrl, paid) = payThroughPayfast(400)
        assertTrue(paid)
        waitFor("the add-money screen to close") { add.isFinishing }
        assertEquals(400.0, user.walletBalance, 0.0)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        assertTrue(shadowOf(add).resultIntent.getBooleanExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, false))

        // The same checkout URL with the amount changed from 400.0 to 4000.0 gets HTTP 400, so the
        // server ties the amount to the checkout.
        assertEquals(400, fetch(checkoutUrl.replace("amount=400.0", "amount=4000.0")).first)
    }
}
