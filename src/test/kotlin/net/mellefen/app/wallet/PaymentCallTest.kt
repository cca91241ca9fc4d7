/*
 * Tests PaymentCall, the payment calls that paying screens share, through PaymentHost, a bare
 * activity that implements PaymentStatus. Cashfree's answer comes back as an activity result. The
 * host copies its extras into a CashFreeResponseModel and passes it to onCashFreeSuccess, as a
 * real paying screen would. Paytm and wallet payments report through responseCall, which the host
 * records in results. Gateway switches choose paid or unpaid. The outcome is read from those
 * results, the last toast, WalletRoutes' records and the trip's payment_status.
 */
package net.mellefen.app.wallet

import net.mellefen.app.lastToast
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import backend.TripRoutes
import backend.WalletRoutes
import com.cashfree.pg.CFPaymentService
import com.paytm.pgsdk.PaytmPGService
import net.mellefen.app.R
import net.mellefen.app.activity.AccountAddPaymentActivity
import net.mellefen.app.dto.CashFreeResponseModel
import net.mellefen.app.freshBackend
import net.mellefen.app.networkCall.PaymentCall
import net.mellefen.app.signIn
import net.mellefen.app.trips.addOrder
import net.mellefen.app.trips.moveOrder
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A paying screen as the app's hosts of PaymentCall are (StoreFrontPaymentActivity, MyOrdersActivity): Cashfree's result handed on. */
class PaymentHost : AppCompatActivity(), PaymentCall.PaymentStatus {
    /**
     * Set in onCreate, so it is usable only once the host is built through setup().
     */
    lateinit var paymentCall: PaymentCall
    /**
     * One success flag per responseCall, in the order PaymentCall reported them.
     */
    val results = ArrayList<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that AppCompat sets up the activity
        // with it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        paymentCall = PaymentCall(this, this, Bundle())
    }

    override fun responseCall(success: Boolean, bundle: Bundle) {
        results.add(success)
    }

    @Deprecated("as the hosts")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data or extras is dropped, so it never reaches onCashFreeSuccess.
        val extras = data?.extras ?: return
        // Each CF_ extra goes one to one into the model's field of the same meaning.
        paymentCall.onCashFreeSuccess(CashFreeResponseModel().apply {
            orderAmount = extras.getString(MellefenConst.CF_ORDER_AMT); orderId = extras.getString(MellefenConst.CF_ORDER_ID)
            paymentMode = extras.getString(MellefenConst.CF_PAYMENT_MODE); referenceId = extras.getString(MellefenConst.CF_REF_ID)
            signature = extras.getString(MellefenConst.CF_SIGNATURE); txMsg = extras.getString(MellefenConst.CF_TXMSG)
            txStatus = extras.getString(MellefenConst.CF_TXSTATUS); txTime = extras.getString(MellefenConst.CF_TXTIME)
            type = extras.getString(MellefenConst.CF_TYPE)
        })
    }
}

/** The shared payment calls: Cashfree token and capture, Paytm checksum and status update, the wallet. */
@RunWith(RobolectricTestRunner::class)
class PaymentCallTest {
    @Before
    fun setUp() {
        freshBackend()
    }

    private fun host() = Robolectric.buildActivity(PaymentHost::class.java).setup().get()

    @Test
    fun cashfreeEndsUnpaidThenAPaidCaptureIsRecorded() {
        signIn()
        val host = host()
        // With no paid switch, Cashfree ends in a toast only: responseCall is never called and no
        // order payment is recorded.
        host.paymentCall.callGetCFToken("SO101", 450.0)
        waitFor("Cashfree's answer") { lastToast() == host.getString(R.string.something_went_wrong) }
        assertEquals(emptyList<Boolean>(), host.results)
        assertEquals(0, WalletRoutes.orderPayments.size)

        // A paid capture reports true and records one payment with the order number, gateway and
        // amount.
        CFPaymentService.testPaid = true
        host.paymentCall.callGetCFToken("SO101", 450.0)
        waitFor("the capture") { host.results.isNotEmpty() }
        assertEquals(listOf(true), host.results)
        val payment = WalletRoutes.orderPayments.single()
        assertEquals("SO101", payment["number"].asString)
        assertEquals("cashfree", payment["gateway"].asString)
        assertEquals(450.0, payment["amount"].asDouble, 0.0)
    }

    @Test
    fun paytmChecksumIsValidatedAndAPaidTripIsMarkedPaid() {
        val user = signIn()
        // A delivered trip of 850 to pay; the first Paytm attempt is unpaid and reports false with
        // the payment-failed toast.
        addOrder(user, "BK101", price = 850.0); moveOrder("BK101", "Delivered")
        val host = host()
        host.paymentCall.callPaytmPay("BK101", 850.0)
        waitFor("the unpaid answer") { host.results.isNotEmpty() }
        assertEquals(listOf(false), host.results)
        assertEquals(host.getString(R.string.payment_failed), lastToast())

        // The second attempt is paid: results become [false, true] and the server marks BK101
        // paid.
        PaytmPGService.testPaid = true
        host.paymentCall.callPaytmPay("BK101", 850.0)
        waitFor("the paid answer") { host.results.size == 2 }
        assertEquals(listOf(false, true), host.results)
        assertEquals("paid", TripRoutes.find("BK101")!!["payment_status"].asString)
        assertEquals("BK101", WalletRoutes.paytmOrders.values.last()["order_id"].asString)
    }

    @Test
    fun theWalletPaysATripWhenItHoldsEnoughElseOffersToAddTheShortfall() {
        val user = signIn()
        addOrder(user, "BK201", price = 500.0); moveOrder("BK201", "Delivered")
        // The session's copy of the balance is set to match the server's 320.40 before paying.
        WalletRoutes.credit(user, 320.40, "Money added (card)", "AB1")
        val session = SessionManager(org.robolectric.RuntimeEnvironment.getApplication())
        session.setUserDetails(session.userDetails!!.apply { wallet_available_balance = 320.40 })
        val host = host()
        // 500 - 320.40 leaves a shortfall of 179.60; accepting the question opens the add-money
        // screen for a result with 180 as the amount to add.
        host.paymentCall.callWalletPay("BK201", 500.0)
        waitFor("the low balance question") { shownQuestion() != null }
        shownQuestion()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so the work started by the dialog click has run before the started
        // activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(AccountAddPaymentActivity::class.java.name, started.intent.component!!.className)
        assertEquals(180, started.intent.getIntExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, 0))
        assertEquals(MellefenConst.ACCOUNT_PAYMENT_ACT, started.requestCode)

        // Another 200 makes 520.40, enough for the 500 trip; a new host pays it.
        WalletRoutes.credit(user, 200.0, "Money added (card)", "AB2")
        session.setUserDetails(session.userDetails!!.apply { wallet_available_balance = 520.40 })
        val payer = host()
        payer.paymentCall.callWalletPay("BK201", 500.0)
        waitFor("the wallet payment") { payer.results.isNotEmpty() }
        assertEquals(listOf(true), payer.results)
        // 520.40 - 500 = 20.40 is left on both the server and the session, and the trip is marked
        // paid.
        assertEquals(20.40, user.walletBalance, 0.001)
        assertEquals(20.40, SessionManager(payer).userDetails!!.wallet_available_balance, 0.001)
        assertEquals("paid", TripRoutes.find("BK201")!!["payment_status"].asString)
    }
}
