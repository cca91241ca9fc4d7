/*
 * Covers the contact-and-save form that the address picker opens. setUp signs in, loads the served
 * cities, gives the device a location, opens the pickup picker and picks a searched place, so
 * every test begins with an address already chosen. fill opens the form through one of the
 * picker's two actions, types a title, contact name and number, submits it, and passes the form's
 * result back to the picker by hand. The tests then check what reached the server's saved
 * addresses, StaticClass.savedLocations, the picker's labels, and the apply-to-all contact kept in
 * SingletonObject.
 */
package net.mellefen.app.address

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.AddressRoutes
import backend.User
import net.mellefen.app.R
import net.mellefen.app.activity.AddContactSaveLocationActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A contact for an address, and saving an address on the server. */
@RunWith(RobolectricTestRunner::class)
class AddContactSaveLocationActivityTest {
    private lateinit var user: User
    private lateinit var picker: PlaceRecyclerActivity

    @Before
    fun setUp() {
        freshBackend()
        user = signIn()
        servedCities()
        deviceWithLocation()
        picker = openPickupPicker()
        // The place must be picked before any test runs, because both form actions work on the
        // picker's currently selected address.
        picker.searchAndPick("Shaniwar Wada")
    }

    /** Opens the form from the picker's [action], fills it, taps done and hands its answer back to the picker. */
    private fun fill(action: Int, name: String?, applyToAll: Boolean = false) {
        // [action] is the id of the picker view to tap: saveLocationLayout for saving the place,
        // addContactLayout for a contact only.
        picker.findViewById<View>(action).performClick()
        val request = nextScreen(picker)
        val form = Robolectric.buildActivity(AddContactSaveLocationActivity::class.java, request).setup().get()
        // A null name leaves the title field untouched, which the contact-only path relies on.
        name?.let { form.findViewById<EditText>(R.id.nameTitleEditText).setText(it) }
        form.findViewById<EditText>(R.id.contactNamEditText).setText("Ravi Kulkarni")
        form.findViewById<EditText>(R.id.contactMobile).setText("9123456780")
        form.findViewById<CheckBox>(R.id.applyAllCheckbox).isChecked = applyToAll
        form.findViewById<View>(R.id.done).performClick()
        // Waiting for the form to finish ensures that its result code and result intent have been
        // set before they are read.
        waitFor("the form to close") { form.isFinishing }
        // The two activities are built separately, so the form's result is delivered to the picker
        // manually, with the same request intent the picker started.
        shadowOf(picker).receiveResult(request, shadowOf(form).resultCode, shadowOf(form).resultIntent)
    }

    @Test
    fun savingAPlaceStoresItOnTheServer() {
        fill(R.id.saveLocationLayout, "Home")
        // single() fails unless exactly one address is stored on the server for this user.
        val stored = AddressRoutes.savedOf(user).single()
        assertEquals("Home", stored.get("name").asString)
        assertEquals("Ravi Kulkarni", stored.getAsJsonObject("contact").get("name").asString)
        // On the server the city is stored as line4 of the address.
        assertEquals("Pune", stored.getAsJsonObject("address").get("line4").asString)
        assertEquals(listOf("Home"), StaticClass.savedLocations.map { it.name })
        // Back in the picker, the address is a saved one with its contact.
        assertEquals(picker.getString(R.string.edit_contact), picker.findViewById<TextView>(R.id.saveLocationText).text.toString())
        assertEquals("Ravi Kulkarni", picker.findViewById<TextView>(R.id.addContactText).text.toString())
    }

    @Test
    fun aContactForAllStopsIsHandedBackAndKept() {
        fill(R.id.addContactLayout, null, applyToAll = true)
        assertEquals("Ravi Kulkarni", picker.findViewById<TextView>(R.id.addContactText).text.toString())
        picker.findViewById<View>(R.id.done).performClick()
        val picked = shadowOf(picker).resultIntent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        assertEquals("9123456780", picked.contact.mobile)
        // A contact applied to all stops is also kept in SingletonObject for later stops.
        assertEquals("9123456780", SingletonObject.singletonObject.applyContactNum)
        // Adding a contact without saving the place must store nothing on the server.
        assertEquals(0, AddressRoutes.savedOf(user).size)
    }
}
