/*
 * Checks that a place saved on the server shows up on the saved-places screen and comes back to
 * the picker as a saved address. The single test stores an "Office" address through AddressRoutes
 * and opens the pickup picker. It waits for StaticClass.savedLocations to fill, then opens the
 * saved list from the picker and taps the first row. That screen's result is passed back to the
 * picker by hand, and the test finally reads the address that the picker returns on done.
 */
package net.mellefen.app.address

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.AddressRoutes
import com.google.gson.Gson
import net.mellefen.app.R
import net.mellefen.app.activity.SavedLocationActivity
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The saved places, from the server, and picking one. */
@RunWith(RobolectricTestRunner::class)
class SavedLocationActivityTest {
    @Test
    fun aSavedPlaceTappedBecomesThePickedAddress() {
        freshBackend()
        val user = signIn()
        servedCities()
        deviceWithLocation()
        val office = addressIn("Pune", "207, Nagar Road, Viman Nagar, Pune", 18.5622, 73.9167).apply { name = "Office" }
        // The address is stored on the server as the JSON tree of the DTO itself, with the name it
        // was given.
        AddressRoutes.savedOf(user).add(Gson().toJsonTree(office).asJsonObject)

        val picker = openPickupPicker()
        // The picker fetches saved places when it opens; the saved-places entry is tapped only
        // after they arrive.
        waitFor("the saved places") { StaticClass.savedLocations.isNotEmpty() }
        picker.findViewById<View>(R.id.savedLocationLayout).performClick()
        val request = nextScreen(picker)
        val saved = Robolectric.buildActivity(SavedLocationActivity::class.java, request).setup().get()
        val list = saved.findViewById<RecyclerView>(R.id.savedRecyclerView)
        // Rows bind asynchronously, so position 0 is awaited before use.
        waitFor("the list") { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Office", row.findViewById<TextView>(R.id.addressTitleTextView).text.toString())
        row.performClick()

        // Relays the saved-places screen's result to the picker with the request intent the picker
        // started.
        shadowOf(picker).receiveResult(request, shadowOf(saved).resultCode, shadowOf(saved).resultIntent)
        assertEquals(office.address!!.line1, picker.text())
        picker.findViewById<View>(R.id.done).performClick()
        val picked = shadowOf(picker).resultIntent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        assertEquals("Office", picked.name)
        // An address picked from the saved list comes back flagged as a saved location and keeps
        // its name.
        assertTrue(picked.isSavedLocation)
    }
}
