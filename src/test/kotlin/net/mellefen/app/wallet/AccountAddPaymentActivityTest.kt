/*
 * Checks how AccountAddPaymentActivity validates the amount and adds money by card, Paytm and
 * PayFast. Each test starts from an empty server, signs in and opens the screen. It then sets the
 * amount by typing or with the quick buttons and starts a gateway. Switches such as
 * PaytmPGService.testPaid decide whether a gateway reports paid. Outcomes are read from the last
 * toast, WalletRoutes' records, the user's balance on the server and the result intent.
 */
package net.mellefen.app.wallet

import net.mellefen.app.lastToast
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import backend.WalletRoutes
import com.paytm.pgsdk.PaytmPGService
import net.mellefen.app.R
import net.mellefen.app.activity.AccountAddPaymentActivity
import net.mellefen.app.activity.PayfastActivity
import net.mellefen.app.activity.PaytmActivity
import net.mellefen.app.freshBackend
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

/** Adding money: amount buttons, card (Razorpay), Paytm and PayFast. */
@RunWith(RobolectricTestRunner::class)
class AccountAddPaymentActivityTest {
    /**
     * An empty server per test is what lets paytmOrders.values.single() below see only this test's
     * order.
     */
    @Before
    fun setUp() {
        freshBackend()
    }

    private fun addMoney() = Robolectric.buildActivity(AccountAddPaymentActivity::class.java).setup().get()

    @Test
    fun everyGatewayEndsUnpaidWithTheCodesMessage() {
        val user = signIn()
        val add = addMoney()
        val amount = add.findViewById<EditText>(R.id.amtEditText)
        // With the field empty, paying sets the field's error instead of starting a checkout.
        add.findViewById<View>(R.id.cardpayment_layout).performClick()
        assertEquals(add.getString(R.string.enter_amt), amount.error)
        // An amount too long to be a whole number is asked again, and a quick amount starts from 0.
        amount.setText("99999999999")
        // Clearing the error makes the next assert depend on the second click alone, not on the
        // error left by the first.
        amount.error = null
        add.findViewById<View>(R.id.cardpayment_layout).performClick()
        assertEquals(add.getString(R.string.enter_amt), amount.error)
        // 300 then 500 gives 800, so the quick buttons add to the amount rather than replace it.
        add.findViewById<View>(R.id.text300).performClick()
        add.findViewById<View>(R.id.text500).performClick()
        assertEquals("800", amount.text.toString())

        // With no paid switch set, the card checkout answers with a cancellation toast.
        add.findViewById<View>(R.id.cardpayment_layout).performClick()
        waitFor("the card checkout's answer") { lastToast() == "Payment cancelled by user" }

        // An unpaid Paytm attempt still leaves one order on the server: kind wallet, amount 800,
        // not settled.
        add.findViewById<View>(R.id.paytm_layout).performClick()
        waitFor("the Paytm answer") { lastToast() == add.getString(R.string.payment_failed) }
        val paytmOrder = WalletRoutes.paytmOrders.values.single()
        assertEquals("wallet", paytmOrder["kind"].asString)
        assertEquals(800.0, paytmOrder["amount"].asDouble, 0.0)
        assertFalse(paytmOrder["settled"].asBoolean)

        // PayFast opens PayfastActivity for a result, with 800 as the order price and the
        // add-money flag set.
        add.findViewById<View>(R.id.makePayButton).performClick()
        val payfast = shadowOf(add).nextStartedActivityForResult
        assertEquals(PayfastActivity::class.java.name, payfast.intent.component!!.className)
        assertEquals(800.0, payfast.intent.getDoubleExtra(MellefenConst.INTENT_ORDER_PRICE, 0.0), 0.0)
        assertTrue(payfast.intent.getBooleanExtra(MellefenConst.INTENT_ADD_MONEY, false))

        // None of the three gateways credited anything, and the screen stays open for another try.
        assertEquals(0.0, user.walletBalance, 0.0)
        assertFalse(add.isFinishing)
    }

    @Test
    fun aPaidPaytmTransactionIsCreditedByTheServer() {
        val user = signIn()
        val add = addMoney()
        add.findViewById<View>(R.id.text500).performClick()
        // The Paytm checkout reports paid, so the server settles the order, credits 500 with the
        // Paytm description and the screen closes with a positive result.
        PaytmPGService.testPaid = true
        add.findViewById<View>(R.id.paytm_layout).performClick()
        waitFor("the add-money screen to close") { add.isFinishing }
        assertEquals(500.0, user.walletBalance, 0.0)
        assertTrue(WalletRoutes.paytmOrders.values.single()["settled"].asBoolean)
        assertEquals("Money added (Paytm)", WalletRoutes.transactions.getValue(user.id).single()["desc"].asString)
        assertTrue(shadowOf(add).resultIntent.getBooleanExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, false))
    }

    @Test
    fun aLinkedPaytmWalletPaysOnlyWhenItHoldsEnough() {
        val user = signIn()
        // The linked Paytm wallet holds 200, less than the 300 asked, so the screen asks first;
        // accepting opens PaytmActivity.
        linkPaytm(user, 200.0)
        val add = addMoney()
        add.findViewById<View>(R.id.text300).performClick()
        add.findViewById<View>(R.id.paytm_layout).performClick()
        waitFor("the low balance question") { shownQuestion() != null }
        shownQuestion()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(PaytmActivity::class.java.name, nextScreen(add).component!!.className)

        // With 1000 in the linked wallet, the 300 is taken straight from it: 1000 - 300 leaves
        // 700, and the app wallet gets 300 with no question shown.
        WalletRoutes.paytmAccounts.getValue(user.mobile).balance = 1000.0
        add.findViewById<View>(R.id.paytm_layout).performClick()
        waitFor("the add-money screen to close") { add.isFinishing }
        assertEquals(300.0, user.walletBalance, 0.0)
        assertEquals(700.0, WalletRoutes.paytmAccounts.getValue(user.mobile).balance, 0.0)
        assertTrue(shadowOf(add).resultIntent.getBooleanExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, false))
    }
}
