/*
 * Tests HomeVehicleEditActivity for rescheduling and rebooking a trip stored on the test backend.
 * rescheduling() resets the backend, signs in, loads city info and books tomorrow at 10 through
 * booked. It then opens the screen with the order converted to MyTripsModel and the reschedule
 * extras. The JsonObject it returns is the element taken from Backend.orders, so reading it after
 * the screen finishes shows the server's change. The rebook test instead opens the screen without
 * the reschedule flag and follows it to the confirmation it starts.
 */
package net.mellefen.app.booking

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import net.mellefen.app.R
import net.mellefen.app.activity.HomeVehicleEditActivity
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.freshBackend
import net.mellefen.app.home.cityInfoAt
import net.mellefen.app.home.localClockAt
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate

/** Reschedule a booked trip from the upcoming trips. */
@RunWith(RobolectricTestRunner::class)
class HomeVehicleEditActivityTest {
    /** A trip booked for tomorrow at 10, and its Reschedule screen as the upcoming tab opens it, with the trip the server listed. */
    private fun rescheduling(): Pair<JsonObject, HomeVehicleEditActivity> {
        freshBackend()
        val user = signIn()
        cityInfoAt(user)
        // The trip is booked through the server's createorder, so the screen edits a real stored
        // order.
        val order = booked(user, aBooking(user, timeframe = laterAt(days = 1, hour = 10)))
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeVehicleEditActivity::class.java)
            .putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, Gson().fromJson(order, MyTripsModel::class.java))
            .putExtra(MellefenConst.INTENT_FROM_REBOOK, true)
            .putExtra(MellefenConst.INTENT_FROM_RECHEDULE, true)
            .putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_REBOOK3)
        // The stored order comes first and the opened screen second.
        return order to Robolectric.buildActivity(HomeVehicleEditActivity::class.java, intent).setup().get()
    }

    @Test
    fun aRescheduledTripMovesToTheChosenTime() {
        val (order, edit) = rescheduling()

        val dates = edit.findViewById<RecyclerView>(R.id.multiDateLayout)
        // The day after tomorrow, scrolled into sight in the row of days the server's slots/ offer.
        waitFor("the days to choose from") { dates.scrollToPosition(2); dates.findViewHolderForAdapterPosition(2) != null }
        dates.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Choosing a day sets the wheel to that day's first open hour, 07:00 in the server's
        // slots.
        waitFor("the first open hour") { edit.text(R.id.selectedTimeTextView) == "07:00" }
        edit.findViewById<View>(R.id.btn_done).performClick()

        // The screen finishes once the server has answered the reschedule.
        waitFor("the server's answer") { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertTrue(shadowOf(edit).resultIntent.getBooleanExtra(MellefenConst.INTENT_FROM_RECHEDULE_STATUS, false))
        // The first ten characters of iso_date are the yyyy-MM-dd day.
        assertEquals(LocalDate.now().plusDays(2).toString(), order["iso_date"].asString.substring(0, 10))
        // The time is stored in 12-hour form, so 07:00 reads "07:00 AM".
        assertEquals("07:00 AM", order["time"].asString)
    }

    @Test
    fun reschedulingTodayOpensTheWheelOnItsFirstOpenHour() {
        // At five past ten on the device, today's hours up to ten are closed.
        localClockAt(10)
        // The clock is set before the screen opens, so the screen reads today's hours in that
        // zone.
        val (_, edit) = rescheduling()
        waitFor("the hour wheel laid out") { edit.findViewById<RecyclerView>(R.id.hourRecyclerView).childCount > 0 }
        // Two seconds let the wheel settle on its hour before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The shown time is the failure message; at 10:05 the wheel should rest on a 10 o'clock
        // entry.
        assertTrue(edit.text(R.id.selectedTimeTextView), edit.text(R.id.selectedTimeTextView).startsWith("10:"))
        // Done is enabled only if the wheel rests on a time that can be chosen.
        assertTrue(edit.findViewById<View>(R.id.btn_done).isEnabled)
    }

    @Test
    fun aRebookedTripGoesToTheConfirmationWithItsStopsVehicleAndANewTime() {
        freshBackend()
        val user = signIn()
        cityInfoAt(user)
        val order = booked(user, aBooking(user))
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeVehicleEditActivity::class.java)
            .putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, Gson().fromJson(order, MyTripsModel::class.java))
            .putExtra(MellefenConst.INTENT_FROM_REBOOK, true)
            .putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_REBOOK2)
        val edit = Robolectric.buildActivity(HomeVehicleEditActivity::class.java, intent).setup().get()
        // The vehicle name comes from the server, so the test waits for it before going on.
        waitFor("the trip's vehicle from the server") { edit.text(R.id.bookTV) == "Tata Ace" }

        // Switches to a later time so the row of days appears.
        edit.findViewById<View>(R.id.latertextView).performClick()
        val dates = edit.findViewById<RecyclerView>(R.id.multiDateLayout)
        waitFor("the days to choose from") { dates.scrollToPosition(1); dates.findViewHolderForAdapterPosition(1) != null }
        dates.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("the first open hour") { edit.text(R.id.selectedTimeTextView) == "07:00" }
        edit.findViewById<View>(R.id.btn_done).performClick()
        // availableLayout moves on to the confirmation with the edited booking.
        edit.findViewById<View>(R.id.availableLayout).performClick()

        val next = net.mellefen.app.nextScreen(edit)
        assertEquals(net.mellefen.app.activity.BookingConfirmationActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(MellefenConst.INTENT_FROM_REBOOK, false))
        val booking = next.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as net.mellefen.app.dto.BookingDTO
        assertEquals(101, booking.contract_id)
        assertEquals(arrayListOf(1), booking.item_category)
        // The stops keep aBooking's pickup at 18.5308 and drop at 18.5158, in that order.
        assertEquals(listOf(18.5308, 18.5158), booking.addressListForDragAndDrop.map { it.geopoint.latitude })
        assertEquals(MellefenConst.TIME_FRAME_LATER, booking.timeframe!!.now_or_later)
        // Position 1 in the row of days is tomorrow.
        assertEquals(LocalDate.now().plusDays(1).toString(), booking.timeframe!!.displayDate)
    }
}
