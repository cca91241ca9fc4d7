/*
 * Tests AccountPaymentActivity, the wallet screen with a balance and a transaction list. The first
 * test seeds a credit and a debit through WalletRoutes and checks the balance and the newest row,
 * including its date. It then recharges through AccountAddPaymentActivity. The add screen's result
 * is fed back with receiveResult, so the wallet has to reload from the server. The second test
 * covers an empty wallet and a screen whose session token the server no longer knows.
 */
package net.mellefen.app.wallet

import net.mellefen.app.lastToast
import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import backend.WalletRoutes
import com.razorpay.Checkout
import net.mellefen.app.R
import net.mellefen.app.activity.AccountAddPaymentActivity
import net.mellefen.app.activity.AccountPaymentActivity
import net.mellefen.app.freshBackend
import net.mellefen.app.signIn
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale

/** The wallet's balance and history, and the reload after money was added. */
@RunWith(RobolectricTestRunner::class)
class AccountPaymentActivityTest {
    @Before
    fun setUp() {
        freshBackend()
    }

    @Test
    fun theWalletShowsBalanceAndHistoryAndReloadsAfterARecharge() {
        val user = signIn()
        // Balance after both: 500 - 150.5 = 349.5, shown with two decimals as ₹349.50.
        WalletRoutes.credit(user, 500.0, "Money added (card)", "AB12")
        WalletRoutes.debit(user, 150.5, "Trip BK101", "BK101")
        // Index 0 of the server's list is the debit, as the adapter's first row below shows; only
        // its time is replaced.
        WalletRoutes.transactions[user.id]!![0].addProperty("transaction_time", "2026-12-18T10:30:00.987654+0530")
        val wallet = Robolectric.buildActivity(AccountPaymentActivity::class.java).setup().get()
        val amount = wallet.findViewById<TextView>(R.id.amount_textview)
        val list = wallet.findViewById<ListView>(R.id.trip_listview)
        waitFor("the balance") { amount.text.isNotEmpty() }
        assertEquals("₹349.50", amount.text.toString())
        // getView builds row 0 straight from the adapter, with no layout pass needed.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Trip BK101", row.findViewById<TextView>(R.id.order_number_textview).text.toString())
        assertEquals("-₹150.50", row.findViewById<TextView>(R.id.trip_payment_textview).text.toString())
        // The server's microseconds are a fraction of a second, not a count of milliseconds.
        assertEquals(SimpleDateFormat(DateFormaterUtil.DISPLAYDATETIMEFORMAT, Locale.ENGLISH).format(Date.from(Instant.parse("2026-12-18T05:00:00Z"))),
            row.findViewById<TextView>(R.id.order_date_textview).text.toString())
        // 10:30 at +05:30 is 05:00 UTC; the expected text above is formatted the same way, so it
        // holds in any default zone. Both transactions are listed.
        assertEquals(2, list.adapter.count)
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.transactionList).visibility)

        // Recharge: the add-money screen, a card payment the gateway reports paid, back to the wallet.
        wallet.findViewById<View>(R.id.recharge).performClick()
        // The test builds the add screen from the very intent the wallet started, so the request
        // code matches when the result comes back.
        val started = shadowOf(wallet).nextStartedActivityForResult
        assertEquals(AccountAddPaymentActivity::class.java.name, started.intent.component!!.className)
        val add = Robolectric.buildActivity(AccountAddPaymentActivity::class.java, started.intent).setup().get()
        add.findViewById<View>(R.id.text300).performClick()
        // A card payment the checkout reports paid credits 300: 349.5 + 300 = 649.5.
        Checkout.testPaid = true
        add.findViewById<View>(R.id.cardpayment_layout).performClick()
        waitFor("the add-money screen to close") { add.isFinishing }
        assertEquals(649.5, user.walletBalance, 0.0)
        val result = shadowOf(add).resultIntent
        assertTrue(result.getBooleanExtra(MellefenConst.INTENT_ADD_PAYMENT_RESPONSE, false))
        // Hands the add screen's result to the wallet as the system would; the wallet then reloads
        // the balance, the three rows and the session's stored balance.
        shadowOf(wallet).receiveResult(started.intent, shadowOf(add).resultCode, result)
        waitFor("the reloaded balance") { amount.text.toString() == "₹649.50" }
        assertEquals(3, list.adapter.count)
        assertEquals(649.5, SessionManager(wallet).userDetails!!.wallet_available_balance, 0.0)
    }

    @Test
    fun aNewWalletShowsNoTransactionsAndABadSessionClosesTheScreen() {
        signIn()
        val wallet = Robolectric.buildActivity(AccountPaymentActivity::class.java).setup().get()
        waitFor("the balance") { wallet.findViewById<TextView>(R.id.amount_textview).text.isNotEmpty() }
        // A zero balance shows as ₹0, with no decimals, and the empty-list layout replaces the
        // list.
        assertEquals("₹0", wallet.findViewById<TextView>(R.id.amount_textview).text.toString())
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.notransactionLayout).visibility)
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.transactionList).visibility)

        // With no users left, the server refuses the stored token; the screen toasts the server's
        // message and closes with RESULT_CANCELED.
        backend.Backend.users.clear()
        val stale = Robolectric.buildActivity(AccountPaymentActivity::class.java).setup().get()
        waitFor("the screen to close") { stale.isFinishing }
        assertEquals("Invalid token", lastToast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stale).resultCode)
    }
}
