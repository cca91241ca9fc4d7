/*
 * Tests the My Trips tabs, which myTrips returns as the hosting activity and three pages:
 * accepted, past and upcoming trips, in that order. Trips are staged on the backend with addOrder
 * and moveOrder before the screen opens, and rows are read or clicked through the list helpers.
 * The tests cover the server paging the upcoming list, cancelling with a reason, a refusal once a
 * trip is under way, row recycling clearing driver details and the upcoming-trip detail screen.
 */
package net.mellefen.app.trips

import net.mellefen.app.lastToast
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.Backend
import backend.TripRoutes
import net.mellefen.app.R
import net.mellefen.app.activity.UpcomingTripDetailActivity
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** My trips tabs, cancelling a booking, an upcoming trip's detail. */
@RunWith(RobolectricTestRunner::class)
class MyTripsFragmentTest {
    @Before
    fun setUp() = tripsReady()

    /**
     * A row shows its trip id after the last ": ", and this reads one id per adapter item.
     */
    private fun tripIds(page: androidx.fragment.app.Fragment): List<String> =
        (0 until page.list.adapter!!.itemCount).map { page.row(it).findViewById<TextView>(R.id.tripIdTextView).text.toString().substringAfterLast(": ") }

    @Test
    fun eachTabListsItsTripsFromTheServer() {
        val user = signIn()
        addOrder(user, "BK101")
        addOrder(user, "BK102"); moveOrder("BK102", "Accepted")
        addOrder(user, "BK103"); moveOrder("BK103", "Delivered")
        // Another user's booking must appear in none of the three tabs.
        addOrder(Backend.addUser("9000000001", "Other", "o@example.com"), "BK104")
        val (_, pages) = myTrips()
        waitFor("the three lists") { pages.all { it.list.adapter!!.itemCount == 1 } }
        // Accepted, delivered and new bookings land on pages 0, 1 and 2 respectively.
        assertEquals(listOf("BK102", "BK103", "BK101"), pages.map { tripIds(it).single() })
    }

    @Test
    fun theToolbarShowsTheTitleAndNoNowOrLater() {
        signIn()
        val (main, _) = myTrips()
        // Not equal to VISIBLE accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, main.findViewById<View>(R.id.timeLayout).visibility)
        assertEquals("My Trips", main.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun upcomingPagesByTheServersCursorAndAnEmptyListShowsThePlaceholder() {
        val user = signIn()
        // Makes BK200 to BK211, twelve bookings.
        repeat(12) { addOrder(user, "BK${200 + it}") }
        val (_, pages) = myTrips()
        val upcoming = pages[2]
        // The server hands out ten at a time.
        waitFor("the first page") { upcoming.list.adapter!!.itemCount == 10 }
        // Scrolling to the last loaded row asks for the next page.
        upcoming.list.scrollToPosition(9)
        // The count text begins with the total, so "12 " means both pages arrived.
        waitFor("the second page") { upcoming.requireView().findViewById<TextView>(R.id.countTextView).text.startsWith("12 ") }
        assertEquals((200 until 212).map { "BK$it" }, tripIds(upcoming))
        listOf(pages[0], pages[1]).forEach {
            // Tabs with no trips show the placeholder layout instead of an empty list.
            assertEquals(View.VISIBLE, it.requireView().findViewById<LinearLayout>(R.id.noBookingLayout).visibility)
        }
    }

    @Test
    fun cancellingABookingTakesItOffTheUpcomingList() {
        val user = signIn()
        // The reasons must be loaded before the dialog can fill its spinner.
        cancellationReasonsLoaded()
        addOrder(user, "BK301")
        val (_, pages) = myTrips()
        val upcoming = pages[2]
        waitFor("the booking") { upcoming.list.adapter!!.itemCount == 1 }
        upcoming.clickInRow(0, R.id.cancelTripButton)
        // The dialog is found by the tag the page shows it under.
        waitFor("the cancel dialog") { upcoming.childFragmentManager.findFragmentByTag("booking_cancel_dialog") != null }
        val dialog = upcoming.childFragmentManager.findFragmentByTag("booking_cancel_dialog") as DialogFragment
        // Position 1 sends the reason the server records as changed_plan.
        dialog.requireView().findViewById<Spinner>(R.id.reasonSpinner).setSelection(1)
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("the placeholder") { upcoming.requireView().findViewById<LinearLayout>(R.id.noBookingLayout).visibility == View.VISIBLE }
        val order = TripRoutes.find("BK301")!!
        assertEquals("cancelled", order["status"].asString)
        assertEquals("changed_plan", order["cancellation_reason"].asString)
        // My Trips opened again lists the cancelled booking among the past trips.
        val (_, again) = myTrips()
        waitFor("the past trip") { again[1].list.adapter!!.itemCount == 1 }
        assertEquals(listOf("BK301"), tripIds(again[1]))
        // Never reached, its pickup and drop read their estimated times.
        assertEquals("10:42 AM to 11:23 AM", again[1].row(0).findViewById<TextView>(R.id.timeTextView).text.toString())
    }

    @Test
    fun otherReasonNeedsWordsAndATripPickedUpMeanwhileIsNotCancelled() {
        val user = signIn()
        cancellationReasonsLoaded()
        addOrder(user, "BK401")
        addOrder(user, "BK402")
        val (main, pages) = myTrips()
        val upcoming = pages[2]
        waitFor("the bookings") { upcoming.list.adapter!!.itemCount == 2 }
        // Opens the cancel dialog for a row and waits until the dialog's view exists, since its
        // fields are read right after.
        fun cancelDialog(row: Int): View {
            upcoming.clickInRow(row, R.id.cancelTripButton)
            waitFor("the cancel dialog") { (upcoming.childFragmentManager.findFragmentByTag("booking_cancel_dialog") as DialogFragment?)?.view != null }
            return (upcoming.childFragmentManager.findFragmentByTag("booking_cancel_dialog") as DialogFragment).requireView()
        }
        // While the list is open, a driver takes BK402 and loads the goods: the server refuses.
        moveOrder("BK402", "Out-For-Delivery")
        cancelDialog(1).findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("the server's answer") { lastToast()?.contains("can no longer be cancelled") == true }
        // The refused cancel leaves BK402 ongoing.
        assertEquals("ongoing", TripRoutes.find("BK402")!!["status"].asString)
        // Choosing no closes the dialog, so the next cancelDialog call finds a fresh one.
        upcoming.childFragmentManager.findFragmentByTag("booking_cancel_dialog")!!.requireView().findViewById<View>(R.id.tv_no).performClick()
        waitFor("the dialog closed") { upcoming.childFragmentManager.findFragmentByTag("booking_cancel_dialog") == null }

        val dialog = cancelDialog(0)
        // Position 4 is the choice that reveals the free-text field.
        dialog.findViewById<Spinner>(R.id.reasonSpinner).setSelection(4)
        waitFor("the text field") { dialog.findViewById<EditText>(R.id.otherReasonEditText).visibility == View.VISIBLE }
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // A blank text is refused on the device with an error toast and no request, so BK401 stays
        // upcoming.
        assertEquals(main.getString(R.string.error_msg), lastToast())
        assertEquals("upcoming", TripRoutes.find("BK401")!!["status"].asString)
        dialog.findViewById<EditText>(R.id.otherReasonEditText).setText("Booked twice")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("the cancellation") { TripRoutes.find("BK401")!!["status"].asString == "cancelled" }
        // The typed words are sent as a separate field from the chosen reason.
        assertEquals("Booked twice", TripRoutes.find("BK401")!!["other_cancellation_reason"].asString)
    }

    @Test
    fun aRowThatShowedATripWithADriverShowsNoDriverForTheNextTrip() {
        val user = signIn()
        // Only the first booking gets driver details.
        addOrder(user, "BK601").apply {
            addProperty("driver_name", "Ravi Kumar"); addProperty("driver_mobile", "9812345678"); addProperty("vehicle_number", "MH12AB1234")
        }
        addOrder(user, "BK602")
        val (_, pages) = myTrips()
        val list = pages[2].list
        waitFor("the bookings") { list.adapter!!.itemCount == 2 }
        val adapter = list.adapter!!
        // One row holder, bound to the driver's trip and then, recycled, to the other.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals("Ravi Kumar", holder.itemView.findViewById<TextView>(R.id.driverNameTextView).text.toString())
        adapter.bindViewHolder(holder, 1)
        // All three driver fields are cleared to empty text, not left with the previous trip's
        // values.
        assertEquals(listOf("", "", ""), listOf(R.id.driverNameTextView, R.id.driverMobileTextView, R.id.vehicleNumTextView)
            .map { holder.itemView.findViewById<TextView>(it).text.toString() })
        // The call icon loses its drawable too.
        assertEquals(null, holder.itemView.findViewById<android.widget.ImageView>(R.id.call_driver_icon).drawable)
    }

    @Test
    fun anUpcomingTripOpensItsDetailWithStopsAndVehicle() {
        val user = signIn()
        // Two intermediate stops, between the pickup and the drop.
        addOrder(user, "BK501", stops = 2)
        val (main, pages) = myTrips()
        waitFor("the booking") { pages[2].list.adapter!!.itemCount == 1 }
        pages[2].clickInRow(0, R.id.viewTripLayout)
        val next = nextScreen(main)
        assertEquals(UpcomingTripDetailActivity::class.java.name, next.component!!.className)
        assertEquals("BK501", (next.getSerializableExtra(MellefenConst.INTENT_MY_TRIPS_MODEL) as MyTripsModel).order_id)
        val detail = Robolectric.buildActivity(UpcomingTripDetailActivity::class.java, next).setup().get()
        val rows = detail.findViewById<LinearLayout>(R.id.stopsLayout)
        // The pickup, the two stops and the drop, in route order.
        assertEquals(listOf("Warehouse", "Stop 1", "Stop 2", "Shop"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.locationName).text.toString() })
        assertEquals("Tata Ace", detail.findViewById<TextView>(R.id.vehicleNameTextView).text.toString())
        // Stop 1 lies 5.9 km on from the pickup, which the driver reaches 3 km and 12 minutes after the booked 10:30.
        val stop = rows.getChildAt(1)
        // 3 km to the pickup plus 5.9 km on to the stop gives 8.9.
        assertEquals("8.9 " + detail.getString(R.string.kms), stop.findViewById<TextView>(R.id.kmsTextView).text.toString())
        // The pickup is reached at 10:30 + 12 minutes = 10:42, and the stop's time is counted on
        // from there.
        assertEquals("11:06 AM", stop.findViewById<TextView>(R.id.startTimeTextView).text.toString())
    }
}
