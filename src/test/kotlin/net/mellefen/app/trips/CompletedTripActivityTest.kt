/*
 * Tests the completed-trip screen as it is reached in use: orders are added and marked delivered
 * on the backend, the My Trips past tab loads them and a row is tapped. The intent that tap starts
 * builds the CompletedTripActivity. The tests pay a trip from the wallet, through Paytm and by
 * card, then rate it, email the invoice, rebook it and return it through the back button. Outcomes
 * are checked on TripRoutes, HomeRoutes, the user's wallet balance, the session and the gateway
 * stubs' recorded requests. Two further tests open the invoice and proof-of-delivery screens from
 * the trip's buttons.
 */
package net.mellefen.app.trips

import net.mellefen.app.lastToast
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import backend.HomeRoutes
import backend.TripRoutes
import backend.User
import com.google.gson.Gson
import com.paytm.pgsdk.PaytmPGService
import com.razorpay.Checkout
import net.mellefen.app.R
import net.mellefen.app.activity.AccountAddPaymentActivity
import net.mellefen.app.activity.CompletedTripActivity
import net.mellefen.app.activity.HomeVehicleEditActivity
import net.mellefen.app.activity.InvoiceActivity
import net.mellefen.app.activity.PODViewActivity
import net.mellefen.app.dto.WithoutRatingTripModel
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.time.Duration
import java.net.URL

/** A completed trip, its invoice, its proof of delivery. */
@RunWith(RobolectricTestRunner::class)
class CompletedTripActivityTest {
    @Before
    fun setUp() {
        // Called before every test.
        tripsReady()
    }

    /** A delivered trip opened from the past tab, as a person taps it. */
    private fun completedTrip(user: User, number: String, pods: String = "", price: Double = 850.0): CompletedTripActivity {
        // The pod paths go to the server as one comma-separated string; the default empty string
        // sends a delivered trip with no proof images.
        addOrder(user, number, price); moveOrder(number, "Delivered", "&pod=$pods")
        val (main, pages) = myTrips()
        // pages[1] is the past tab, which holds delivered trips.
        waitFor("the past trip") { pages[1].list.adapter!!.itemCount == 1 }
        pages[1].clickInRow(0, R.id.viewTripLayout)
        // The screen is built from the intent the list started, so the extras the tap put there
        // are the ones under test.
        return Robolectric.buildActivity(CompletedTripActivity::class.java, nextScreen(main)).setup().get()
    }

    /** What the home screen keeps from GET V5 inprogresstrip/: the remarks a rating offers. */
    private fun homeLoadedRatingRemarks(user: User) {
        // Calls the backend over the loopback port with the user's token header, as the home
        // screen would, and keeps the parsed body in the session for the rating sheet.
        val connection = URL("http://127.0.0.1:${Backend.PORT}/api/customers/v5/inprogresstrip/").openConnection() as HttpURLConnection
        connection.setRequestProperty("token", user.token)
        SessionManager(RuntimeEnvironment.getApplication()).saveRatingModel =
            Gson().fromJson(connection.inputStream.reader().readText(), WithoutRatingTripModel::class.java)
    }

    @Test
    fun aCompletedTripIsPaidFromTheWalletRatedAndInvoiced() {
        val user = signIn()
        // 1000 in the wallet covers the default 850 fare, so the wallet path pays without offering
        // a top-up.
        walletOf(user, 1000.0)
        homeLoadedRatingRemarks(user)
        val trip = completedTrip(user, "BK801")
        trip.findViewById<View>(R.id.makePayButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mellefenWallet).performClick()
        waitFor("the payment") { trip.findViewById<View>(R.id.payInfoTextView).visibility == View.VISIBLE }
        // 1000 − 850 leaves 150 on the server.
        assertEquals(150.0, user.walletBalance, 0.001)
        assertEquals("paid", TripRoutes.find("BK801")!!["payment_status"].asString)
        // The session copy of the balance must follow the server's, or other screens would show
        // the old 1000.
        assertEquals(150.0, SessionManager(trip).userDetails!!.wallet_available_balance, 0.001)
        assertEquals(View.GONE, trip.findViewById<View>(R.id.makePayButton).visibility)

        trip.findViewById<View>(R.id.driverRatingTextView).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<RatingBar>(R.id.rating).rating = 4f
        // Picks the first remark that the rating flow lists; these remarks came from
        // homeLoadedRatingRemarks.
        sheet.findViewById<android.view.ViewGroup>(R.id.driver_rating_flow).getChildAt(0).findViewById<View>(R.id.itemName).performClick()
        sheet.findViewById<Button>(R.id.submit_button).performClick()
        waitFor("the rating") { HomeRoutes.ratings.size == 1 }
        assertEquals(4.0, TripRoutes.find("BK801")!!["driver_rating"].asDouble, 0.001)
        // The rating is marked as coming from My Trips rather than from elsewhere.
        assertEquals(MellefenConst.KEY_RATING_FROM_MYTRIPS, HomeRoutes.ratings[0]["rating_from"].asString)

        trip.findViewById<View>(R.id.shareInvoiceTextView).performClick()
        // Sending the invoice is asynchronous; the server records which address received it.
        waitFor("the invoice e-mail") { TripRoutes.invoicesSent["BK801"] == "asha@example.com" }

        trip.findViewById<View>(R.id.rebookButton).performClick()
        val rebook = nextScreen(trip)
        assertEquals(HomeVehicleEditActivity::class.java.name, rebook.component!!.className)
        assertEquals(true, rebook.getBooleanExtra(MellefenConst.INTENT_FROM_REBOOK, false))

        // The system back button hands the paid and rated trip back to the list.
        trip.onBackPressed()
        // The back button ends the screen with RESULT_OK, so the list can update the row with the
        // trip that comes back.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(trip).resultCode)
        val returned = shadowOf(trip).resultIntent.getSerializableExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) as net.mellefen.app.dto.MyTripsModel
        // The returned model carries both the payment status and the rating made on this screen.
        assertEquals("paid" to 4.0, returned.payment_status to returned.driver_rating.toDouble())
    }

    @Test
    fun aShortWalletOffersTheTopUpAndCancelledPaytmAndCardPaymentsLeaveTheTripUnpaidTillTheTopUpPaysIt() {
        val user = signIn()
        // 100 is short of the 850 fare.
        walletOf(user, 100.0)
        val trip = completedTrip(user, "BK802")
        trip.findViewById<View>(R.id.makePayButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mellefenWallet).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val topUp = nextScreen(trip)
        assertEquals(AccountAddPaymentActivity::class.java.name, topUp.component!!.className)
        // The top-up asks for exactly the shortfall: 850 − 100 = 750.
        assertEquals(750, topUp.getIntExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT, 0))

        // With no Paytm wallet linked, the Paytm row pays the trip through the gateway.
        trip.findViewById<View>(R.id.makePayButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.paytmLayout).performClick()
        waitFor("the Paytm gateway's answer") { lastToast() == trip.getString(R.string.payment_failed) }
        // The gateway order carries the full fare as the string "850.0".
        assertEquals("850.0", PaytmPGService.lastOrder.requestParamMap["TXN_AMOUNT"])

        trip.findViewById<View>(R.id.makePayButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.otherButton).performClick()
        // The card gateway reports a cancel, and the trip must stay unpaid with the wallet
        // untouched.
        waitFor("the gateway's answer") { lastToast() == "Payment cancelled by user" }
        assertEquals(100.0, user.walletBalance, 0.001)
        assertEquals("unpaid", TripRoutes.find("BK802")!!["payment_status"].asString)

        // The top-up, done, saved the new balance; the wallet then pays the trip.
        walletOf(user, 850.0)
        // Handing the top-up result back brings the payment choice up again, so the wallet row can
        // be tapped straight away.
        shadowOf(trip).receiveResult(topUp, android.app.Activity.RESULT_OK, android.content.Intent())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mellefenWallet).performClick()
        // Now 850 covers the 850 fare, and the payment goes through.
        waitFor("the payment") { TripRoutes.find("BK802")!!["payment_status"].asString == "paid" }
    }

    @Test
    fun aCardPaymentAsksTheGatewayForTheFareToThePaisa() {
        // 128.14 checks rounding at the paisa.
        val trip = completedTrip(signIn(), "BK803", price = 128.14)
        trip.findViewById<View>(R.id.makePayButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.otherButton).performClick()
        // The gateway takes the amount in paise: 128.14 × 100 = 12814, with no floating-point
        // loss.
        assertEquals(12814, Checkout.lastOptions!!.getInt("amount"))
    }

    @Test
    fun theInvoiceListsTheFare() {
        // The default 850 fare.
        val trip = completedTrip(signIn(), "BK803")
        trip.findViewById<View>(R.id.invoiceButton).performClick()
        val next = nextScreen(trip)
        assertEquals(InvoiceActivity::class.java.name, next.component!!.className)
        val invoice = Robolectric.buildActivity(InvoiceActivity::class.java, next).setup().get()
        val fares = invoice.findViewById<LinearLayout>(R.id.fareLayout)
        // Each child of the fare layout is one fare line, read in the order shown.
        assertEquals(listOf("Base fare", "Labour"), (0 until fares.childCount).map { fares.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() })
        // The total is shown with the rupee prefix and without decimals.
        assertEquals(invoice.getString(R.string.Rs) + "850", invoice.findViewById<TextView>(R.id.totalCostTextView).text.toString())
    }

    @Test
    fun theProofOfDeliveryPagesItsImages() {
        // Two comma-separated image paths make two pages.
        val trip = completedTrip(signIn(), "BK804", "/media/pod/804-1.jpg,/media/pod/804-2.jpg")
        trip.findViewById<View>(R.id.viewPodButton).performClick()
        val next = nextScreen(trip)
        assertEquals(PODViewActivity::class.java.name, next.component!!.className)
        val pod = Robolectric.buildActivity(PODViewActivity::class.java, next).setup().get()
        val pager = pod.findViewById<ViewPager>(R.id.view_pager)
        // One pager page per proof image.
        assertEquals(2, pager.adapter!!.count)
        // The first picture, from the server, replaces the placeholder (an XML drawable); Picasso hands
        // pictures on in batches 200 ms apart, so the clock moves on while waiting.
        waitFor("the picture") {
            // Each pass moves the main clock 250 ms, more than the 200 ms between Picasso's
            // batches, so every pass can deliver a picture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            (pager.getChildAt(0) as ImageView).drawable is BitmapDrawable
        }
    }
}
