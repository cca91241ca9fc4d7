/*
 * Tests the screen that lists the user's unpaid trips and pays all of them in one go. Orders are
 * set up through addOrder and moveOrder, and only delivered trips not yet paid are expected in the
 * list. A successful payment ends the screen with RESULT_OK; the tests read the new statuses from
 * TripRoutes and the balances and amounts from WalletRoutes and the Checkout stub. One test pays
 * by card and the other through a linked Paytm wallet whose server balance has changed since it
 * was linked.
 */
package net.mellefen.app.trips

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import backend.TripRoutes
import backend.WalletRoutes
import com.razorpay.Checkout
import net.mellefen.app.R
import net.mellefen.app.activity.MakePaymentActivity
import net.mellefen.app.signIn
import net.mellefen.app.wallet.linkPaytm
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Paying the unpaid trips. */
@RunWith(RobolectricTestRunner::class)
class MakePaymentActivityTest {
    @Before
    fun setUp() = tripsReady()

    @Test
    fun theUnpaidTripsAreListedAndPaidByCard() {
        val user = signIn()
        // BK901 and BK902 are delivered and unpaid, BK903 is already paid and BK904 was never
        // delivered, so two trips are listed.
        addOrder(user, "BK901"); moveOrder("BK901", "Delivered")
        addOrder(user, "BK902", price = 400.0); moveOrder("BK902", "Delivered")
        addOrder(user, "BK903"); moveOrder("BK903", "Delivered"); moveOrder("BK903", "paid")
        addOrder(user, "BK904")
        val pay = Robolectric.buildActivity(MakePaymentActivity::class.java).setup().get()
        waitFor("the unpaid trips") { pay.findViewById<ListView>(R.id.trip_listview).adapter?.count == 2 }
        // BK901's fare plus BK902's 400 makes the 1250 total, shown without decimals.
        assertEquals(pay.getString(R.string.Rs) + "1250", pay.findViewById<TextView>(R.id.amount_textview).text.toString())
        assertEquals("No. of trips : 2", pay.findViewById<TextView>(R.id.trip_number_textview).text.toString())
        val list = pay.findViewById<ListView>(R.id.trip_listview)
        val delivered = list.adapter.getView(0, null, list).findViewById<TextView>(R.id.order_date_textview).text.toString()
        // The date must read as a three-letter month, a day, a four-digit year and a 12-hour time
        // with AM or PM; the failure message is the text itself.
        assertTrue(delivered, delivered.matches(Regex("[A-Z][a-z]{2} \\d{1,2}, \\d{4} \\d{2}:\\d{2} [AP]M")))

        // Set before the card row is tapped, so this run's Checkout ends in success.
        Checkout.testPaid = true
        pay.findViewById<View>(R.id.cardpayment_layout).performClick()
        // Finishing is the sign that payment completed for every listed trip.
        waitFor("the payment") { pay.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertEquals(listOf("paid", "paid"), listOf("BK901", "BK902").map { TripRoutes.find(it)!!["payment_status"].asString })
        // One card charge covers both trips, in paise: 1250 × 100 = 125000.
        assertEquals(125000, Checkout.lastOptions!!.getInt("amount"))
    }

    @Test
    fun aLinkedPaytmWalletPaysWithTheBalanceFetchedOnTheTap() {
        val user = signIn()
        addOrder(user, "BK905"); moveOrder("BK905", "Delivered")
        // The device last saw 100 on Paytm; money added since makes it 2000.
        linkPaytm(user, 100.0)
        // The server balance is raised after linking, so only a balance fetched at the tap would
        // see 2000.
        WalletRoutes.paytmAccounts.getValue(user.mobile).balance = 2000.0
        val pay = Robolectric.buildActivity(MakePaymentActivity::class.java).setup().get()
        waitFor("the unpaid trip") { pay.findViewById<ListView>(R.id.trip_listview).adapter?.count == 1 }
        pay.findViewById<View>(R.id.paytm_layout).performClick()
        waitFor("the payment") { pay.isFinishing }
        assertEquals("paid", TripRoutes.find("BK905")!!["payment_status"].asString)
        // 2000 − 850 = 1150 shows that the payment used the fetched balance, not the stale 100.
        assertEquals(1150.0, WalletRoutes.paytmAccounts.getValue(user.mobile).balance, 0.001)
    }
}
