/*
 * Follows one booking confirmation through two child screens and checks that their choices come
 * back into it. The moving-items screen is opened from the confirmation, rows are toggled and the
 * result is returned. Then the stops screen is opened, a place picker result is faked to add a
 * stop, and that result is returned too. Each child's result is delivered to its parent by hand,
 * with the intent the parent started. The confirmation must then show the new item list, "via 1
 * stop" once the fare is recalculated, and the unchanged drop address.
 */
package net.mellefen.app.booking

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import net.mellefen.app.R
import net.mellefen.app.activity.AddressSelectionActivity
import net.mellefen.app.activity.MovingLabourActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What is moved and the stops, chosen on their own screens, come back into the booking. */
@RunWith(RobolectricTestRunner::class)
class AddressSelectionAndMovingLabourTest {
    @Test
    fun theChosenItemsAndAnAddedStopComeBackIntoTheBooking() {
        freshBackend()
        // Cleared so that any city data used on the confirmation screen comes from this run.
        StaticClass.cityInfo = null
        val confirm = confirmation(aBooking(signIn()))

        confirm.findViewById<View>(R.id.movingLayout).performClick()
        val itemsRequest = nextScreen(confirm)
        val items = Robolectric.buildActivity(MovingLabourActivity::class.java, itemsRequest).setup().get()
        val list = items.findViewById<ListView>(R.id.items_listView)
        // Furniture was chosen on the home screen: tapping it again drops it.
        for (position in listOf(0, 1, 2)) list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        items.findViewById<View>(R.id.btn_continue).performClick()
        confirm.receive(itemsRequest, shadowOf(items).resultCode, shadowOf(items).resultIntent)
        assertEquals("Electronics, Household goods", confirm.text(R.id.itemsTextView))

        confirm.findViewById<View>(R.id.addStopLayout).performClick()
        val stopsRequest = nextScreen(confirm)
        val stops = Robolectric.buildActivity(AddressSelectionActivity::class.java, stopsRequest).setup().get()
        stops.findViewById<View>(R.id.addStopLayout).performClick()
        val placeRequest = nextScreen(stops)
        assertEquals(PlaceRecyclerActivity::class.java.name, placeRequest.component!!.className)
        // The place picker is not run here; its OK result is delivered straight to the stops
        // screen with a Kothrud "Godown" address.
        stops.receive(placeRequest, Activity.RESULT_OK,
            Intent().putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, place("Godown", "Kothrud", 18.5074, 73.8077)))
        stops.findViewById<View>(R.id.btn_continue).performClick()
        confirm.receive(stopsRequest, shadowOf(stops).resultCode, shadowOf(stops).resultIntent)
        // The fare is recalculated asynchronously after the stop is added, so the check waits for
        // it.
        waitFor("the fare with the stop") { confirm.fareShown() }
        assertEquals("via 1 stop", confirm.text(R.id.stop_info_text))
        // Adding a stop leaves the drop address as it was.
        assertEquals("Shop, Deccan, Pune", confirm.text(R.id.dropAddressTextView))
    }
}
