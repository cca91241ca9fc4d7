/*
 * Drives BookingConfirmationActivity under Robolectric against the in-process test backend. It
 * checks the fare shown, coupon and tip changes, the fare breakdown popup, refusals of unavailable
 * times, the payment mode and the order the server stores. Each test builds a booking with
 * aBooking for a signed-in user and opens the screen through confirmation, which waits until the
 * server's fare is visible. Screens the confirmation starts are taken from nextScreen, and their
 * answers are handed back with receive. setUp resets the backend and clears the shared
 * StaticClass.cityInfo before every test, since one test sets a city closed all day.
 */
package net.mellefen.app.booking

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import backend.Backend
import backend.TripRoutes
import net.mellefen.app.R
import net.mellefen.app.activity.ApplyCouponActivity
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.dto.CityInfoDTO
import net.mellefen.app.dto.ClosedHoursDTO
import net.mellefen.app.dto.TimeFrameDTO
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Confirm a booking, with a coupon and a tip on the way. */
@RunWith(RobolectricTestRunner::class)
class BookingConfirmationActivityTest {
    @Before
    fun setUp() {
        freshBackend()
        // cityInfo is a static shared by all tests, so clearing it here keeps hours set by one
        // test from reaching the next.
        StaticClass.cityInfo = null
    }

    @Test
    fun aBookingWithACouponAndATipIsStoredAsAnUpcomingTrip() {
        val user = signIn()
        val confirm = confirmation(aBooking(user))
        // Tata Ace's city package: 350 covers the first 10 km and 2 hrs, which this short trip stays within.
        assertEquals("₹350", confirm.text(R.id.fare_info_text))

        confirm.findViewById<View>(R.id.apply_coupon).performClick()
        // nextScreen gives the intent the confirmation started, which is used to build
        // ApplyCouponActivity as the system would.
        val couponRequest = nextScreen(confirm)
        val coupons = Robolectric.buildActivity(ApplyCouponActivity::class.java, couponRequest).setup().get()
        coupons.findViewById<EditText>(R.id.couponCode).setText("FIRST50")
        coupons.findViewById<View>(R.id.apply).performClick()
        // The coupon screen finishes only after the server has answered, so isFinishing marks the
        // accepted coupon.
        waitFor("the server to accept the coupon") { coupons.isFinishing }
        // Hands the coupon screen's result code and intent back to the confirmation, as
        // onActivityResult would receive them.
        confirm.receive(couponRequest, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        // 50% of 350, capped at 150.
        waitFor("the discounted fare") { confirm.fareShown() && confirm.text(R.id.fare_info_text) == "₹200" }
        confirm.findViewById<View>(R.id.more_details_textview).performClick()
        val terms = ShadowDialog.getLatestDialog()
        assertEquals("FIRST50", terms.findViewById<TextView>(R.id.coupon_code_textview).text.toString())
        // The coupon's terms are shown as one child view each, three for FIRST50.
        assertEquals(3, terms.findViewById<LinearLayout>(R.id.terms_layout).childCount)
        terms.findViewById<View>(R.id.coupon_continue_button).performClick()

        confirm.findViewById<View>(R.id.addTipLayout).performClick()
        // Idling the main looper runs the fragment transaction that shows the tip sheet; single()
        // fails if there is no sheet or more than one.
        shadowOf(Looper.getMainLooper()).idle()
        val tip = confirm.supportFragmentManager.fragments.filterIsInstance<TipBottomSheetDialogFragment>().single()
        // text20 adds 20 to the discounted fare: 200 + 20 = 220.
        tip.requireView().findViewById<Button>(R.id.text20).performClick()
        tip.requireView().findViewById<Button>(R.id.add_tip_button).performClick()
        assertEquals("₹220", confirm.text(R.id.fare_info_text))

        confirm.findViewById<View>(R.id.btn_continue).performClick()
        // Waits for both the stored order and the success dialog, since the dialog is looked up
        // next.
        waitFor("the order") { Backend.orders.size == 1 && ShadowDialog.getLatestDialog()?.isShowing == true }
        val order = Backend.orders.single()
        val done = ShadowDialog.getLatestDialog()
        assertEquals("Booking ID ${order["order_id"].asString}", done.findViewById<TextView>(R.id.bookingIdTv).text.toString())
        assertEquals(user.id, order["customer_id"].asInt)
        // The stored price is the fare after coupon and tip, 220, not the package's 350.
        assertEquals(220.0, order["price"].asDouble, 0.001)
        assertEquals("FIRST50", order["coupon_code"].asString)
        // aBooking's default time is tomorrow at 10:00, so the order is still ahead.
        assertEquals("upcoming", TripRoutes.stage(order))

        // Back on the success dialog starts MainActivity with the confirmed-booking flag set.
        done.findViewById<View>(R.id.backButton).performClick()
        val main = nextScreen(confirm)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra(MellefenConst.KEY_CONFIRMED_BOOKING, false))
    }

    @Test
    fun theFareAddsDistanceAndTimeBeyondThePackageLabourAndProofOfDelivery() {
        // The route becomes Shivajinagar, then Aundh, then Hinjewadi: a stop is inserted at index
        // 1, which moves the drop to index 2, and that drop is then replaced.
        val booking = aBooking(signIn()).apply {
            addressListForDragAndDrop.add(1, place("Godown", "Aundh", 18.5590, 73.8077))
            addressListForDragAndDrop[2] = place("Office", "Hinjewadi", 18.5913, 73.7389)
            is_pod_required = true
        }
        val confirm = confirmation(booking)
        // Choosing labour makes the screen fetch the fare again, so the test waits for it to show.
        confirm.findViewById<View>(R.id.labourCardlayout).performClick()
        waitFor("the fare with labour") { confirm.fareShown() }
        confirm.findViewById<View>(R.id.fareInfoImg).performClick()
        val popup = ShadowDialog.getLatestDialog()
        // Keeps only digits and the decimal point, so a text such as "12.3 km" reads as 12.3.
        fun number(id: Int) = popup.findViewById<TextView>(id).text.toString().filter { it.isDigit() || it == '.' }.toDouble()
        val km = number(R.id.tv_distance)
        val mins = number(R.id.tv_time)
        // 350 for 10 km and 2 hrs, 18 a km and 3 a minute beyond, 300 a labour, 20 for proof of delivery.
        val expected = 350 + Math.ceil(km - 10) * 18 + Math.ceil(Math.max(0.0, mins - 120)) * 3 + 300 + 20
        // The distance must pass 10 km, or the per-km term would go untested.
        assertTrue("a trip beyond the package's 10 km", km > 10)
        // Each leg's time counted once: the whole distance at 15 km/h, plus 30 minutes each to load and unload.
        assertEquals(km / 15 * 60 + 60, mins, 0.05)
        // Worked case: 14.2 km gives 116.8 minutes, which is under 120, so 350 + 5 × 18 + 0 + 300
        // + 20 = 760.
        assertEquals(expected, number(R.id.tv_amount), 0.001)
    }

    @Test
    fun aTimeNoLongerAvailableIsRefusedOnTheDeviceAndByTheServer() {
        val user = signIn()
        // Now, in a city closed all day: the app itself refuses.
        StaticClass.cityInfo = CityInfoDTO(timeSlots = arrayListOf(TimeSlotDTO().apply {
            from = "00:00"; to = "23:59"
            closed_hours_details = arrayListOf(ClosedHoursDTO().apply { from = "00:00"; to = "23:59" })
        }))
        // A "now" booking checked against the city whose only slot is all closed hours.
        val now = confirmation(aBooking(user, timeframe = TimeFrameDTO().apply { now_or_later = MellefenConst.TIME_FRAME_NOW }))
        now.findViewById<View>(R.id.btn_continue).performClick()
        // The app refuses before posting and shows no_vehicle in its own toast view.
        waitFor("the app's refusal") { latestToast() == now.getString(R.string.no_vehicle) }

        // A later time that has passed by the time the booking is sent: the server refuses.
        StaticClass.cityInfo = null
        // Today at 00:00 has always passed by the time the test runs.
        val past = confirmation(aBooking(user, timeframe = laterAt(days = 0, hour = 0)))
        past.findViewById<View>(R.id.btn_continue).performClick()
        waitFor("the server's refusal") { latestToast() == "The chosen time has passed, please choose a later time" }
        // Neither attempt stored an order.
        assertTrue(Backend.orders.isEmpty())
    }

    @Test
    fun thePaymentSheetOffersTheWalletOnlyWithEnoughBalanceAndTheChosenModeIsBooked() {
        val confirm = confirmation(aBooking(signIn()))
        // Cash is the payment mode before any choice is made.
        assertEquals(confirm.getString(R.string.cash), confirm.text(R.id.selectedPaymentTextView))
        confirm.findViewById<View>(R.id.paymentCardView).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // An empty wallet can't pay 350: the app offers to add money instead.
        sheet.findViewById<View>(R.id.walletLayout).performClick()
        // Picking the wallet with an empty balance brings up an alert instead of selecting the
        // wallet.
        val lowBalance = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(lowBalance.isShowing)
        // Dismissing the alert leaves cash selected.
        lowBalance.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(confirm.getString(R.string.cash), confirm.text(R.id.selectedPaymentTextView))

        sheet.findViewById<View>(R.id.onlineLayout).performClick()
        assertEquals(confirm.getString(R.string.online), confirm.text(R.id.selectedPaymentTextView))
        confirm.findViewById<View>(R.id.btn_continue).performClick()
        waitFor("the order") { Backend.orders.size == 1 }
        // The order is stored with the online mode that was chosen on the sheet.
        assertEquals(MellefenConst.PAYMENT_MODE_ONLINE, Backend.orders.single()["payment_mode"].asString)
    }
}
