/*
 * Walks HouseShiftingActivity from the booking the home screen's card hands over to
 * BookingConfirmationActivity. The screen opens with the pickup and an empty drop placeholder for
 * "now", and the test waits for the vehicle pager. It then answers the drop picker with Hinjewadi
 * and waits for the server's fare. Next it schedules tomorrow's first open hour, checks the intent
 * the screen starts and opens the confirmation from that intent. The confirmation must show the
 * same price and hide its package card.
 */
package net.mellefen.app.booking

import net.mellefen.app.picassoAsOnADevice
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.mellefen.app.R
import net.mellefen.app.activity.BookingConfirmationActivity
import net.mellefen.app.activity.HouseShiftingActivity
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.home.cityInfoAt
import net.mellefen.app.nextScreen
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
import java.time.LocalDate

/** House shifting, from the home screen's card to the confirmation. */
@RunWith(RobolectricTestRunner::class)
class HouseShiftingActivityTest {
    @Test
    fun aHouseShiftingVehicleAndTimeLeadToTheConfirmation() {
        freshBackend()
        picassoAsOnADevice()
        val user = signIn()
        cityInfoAt(user)
        // As the home screen's house-shifting card hands it on: the pickup and the drop placeholder.
        val booking = aBooking(user).apply { addressListForDragAndDrop[1] = AddressInfoDTO() }
        val intent = Intent(RuntimeEnvironment.getApplication(), HouseShiftingActivity::class.java)
            .putExtra(MellefenConst.INTENT_CURRENT_BOOKING, booking)
            .putExtra(MellefenConst.INTENT_TIME_FRAME, net.mellefen.app.dto.TimeFrameDTO().apply { now_or_later = MellefenConst.TIME_FRAME_NOW })
        val shifting = Robolectric.buildActivity(HouseShiftingActivity::class.java, intent).setup().get()
        // The vehicle pager becomes visible only after the house-shifting vehicles have arrived.
        waitFor("the house-shifting vehicles") { shifting.findViewById<View>(R.id.vp_vehicle).visibility == View.VISIBLE }

        shifting.findViewById<View>(R.id.ll_drop_address).performClick()
        // nextScreen gives the picker request, which receive answers with the new drop.
        val dropRequest = nextScreen(shifting)
        // Beyond the package's 10 km, so the price the screen shows counts the distance, as the confirmation's does.
        shifting.receive(dropRequest, Activity.RESULT_OK, Intent().putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, place("New home", "Hinjewadi", 18.5913, 73.7389)))
        // "₹ --" stays in place until the server's price arrives.
        waitFor("the server's fare") { shifting.findViewById<View>(R.id.btn_schedule).isEnabled && shifting.text(R.id.tv_price) != "₹ --" }
        // The price is kept to compare with the confirmation's fare.
        val price = shifting.text(R.id.tv_price)

        shifting.findViewById<View>(R.id.btn_schedule).performClick()
        val dates = shifting.findViewById<RecyclerView>(R.id.multiDateLayout)
        // Tomorrow, scrolled into sight in the row of days.
        waitFor("the days to choose from") { dates.scrollToPosition(1); dates.findViewHolderForAdapterPosition(1) != null }
        // Position 1 in the row of days is tomorrow.
        dates.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("the first open hour tomorrow") { shifting.text(R.id.selectedTimeTextView) == "07:00" }
        // Done leads straight to the confirmation without another step.
        shifting.findViewById<View>(R.id.btn_done).performClick()

        val next = nextScreen(shifting)
        assertEquals(BookingConfirmationActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(MellefenConst.INTENT_FOR_HOUSE_SHIFTING, false))
        val chosen = next.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
        // House-shifting packages carry "BHK" in their title.
        assertTrue(chosen.selectedPackage!!.title.contains("BHK"))
        assertEquals(LocalDate.now().plusDays(1).toString(), chosen.timeframe!!.displayDate)

        val confirm = Robolectric.buildActivity(BookingConfirmationActivity::class.java, next).setup().get()
        waitFor("the confirmation's fare") { confirm.fareShown() }
        // The shifting screen puts a space after ₹ and the confirmation does not, so spaces are
        // removed before comparing.
        assertEquals(price.replace(" ", ""), confirm.text(R.id.fare_info_text))
        // The package card is hidden for a house-shifting booking.
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.cv_packages).visibility)
    }
}
