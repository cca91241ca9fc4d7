/*
 * Tests the screen that chooses an address by moving the map under a fixed pin. Geocoding is
 * replaced by the DeviceGeocoder shadow, so any point resolves to the same Pune street address.
 * setUp opens the pickup picker, taps choose-on-map and builds the map screen from the intent the
 * picker started. It then waits until both the GoogleMap and the activity's current location are
 * available. One test drags the map and checks that the camera target, with its geocoded address,
 * comes back to the picker. The other moves the camera out of coverage and checks that done is
 * refused.
 */
package net.mellefen.app.address

import net.mellefen.app.lastToast
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import net.mellefen.app.R
import net.mellefen.app.activity.ChooseOnMapLocationActivity
import net.mellefen.app.activity.PlaceRecyclerActivity
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Choosing an address by moving the map under the pin. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class ChooseOnMapLocationActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var picker: PlaceRecyclerActivity
    private lateinit var request: Intent
    private lateinit var activity: ChooseOnMapLocationActivity
    /**
     * Set asynchronously by getMapAsync in setUp; tests dereference it only after the map wait
     * completes.
     */
    private var map: GoogleMap? = null

    @Before
    fun setUp() {
        freshBackend()
        signIn()
        servedCities()
        deviceWithLocation()
        picker = openPickupPicker()
        picker.findViewById<View>(R.id.chooseonMapLayout).performClick()
        request = nextScreen(picker)
        activity = Robolectric.buildActivity(ChooseOnMapLocationActivity::class.java, request).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.booking_map) as SupportMapFragment).getMapAsync { map = it }
        // Both the map and the device location must be ready before a test moves the camera or
        // reads the address.
        waitFor("the map") { map != null && activity.currentLocation != null }
    }

    /**
     * When the address line is hidden, the null result's toString() gives "null", so startsWith
     * checks fail until the line is visible.
     */
    private fun addressShown() = activity.findViewById<TextView>(R.id.addressLine1).takeIf { it.visibility == View.VISIBLE }?.text.toString()

    /** A finger dragging the map [dx] pixels sideways. */
    private fun drag(dx: Float) {
        // Touches go to helperView rather than to the map fragment itself.
        val helper = activity.findViewById<View>(R.id.helperView)
        val t = SystemClock.uptimeMillis()
        helper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        // Five move events, 20 ms apart, each a fifth further along; for dx = -200 the x positions
        // are 60, 20, -20, -60 and -100.
        for (i in 1..5) helper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, 100f + dx * i / 5, 200f, 0))
        helper.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100f + dx, 200f, 0))
    }

    @Test
    fun thePointUnderThePinIsHandedBack() {
        // The map opens on the device's location; the person drags it sideways.
        drag(-200f)
        // The camera target is captured after the drag, and the handed-back geopoint must match
        // it.
        val target = map!!.cameraPosition.target
        // The longitude must differ from 73.8567 by more than 1e-5, which shows the drag actually
        // moved the camera away from where the map opened.
        assertNotEquals(73.8567, target.longitude, 1e-5)
        waitFor("the address under the pin") { addressShown().startsWith("12 Lane No. 5") }
        activity.findViewById<View>(R.id.done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val chosen = shadowOf(activity).resultIntent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        // The result carries the exact camera target, within 1e-9, not a geocoded approximation of
        // it.
        assertEquals(target.latitude, chosen.geopoint.latitude, 1e-9)
        assertEquals(target.longitude, chosen.geopoint.longitude, 1e-9)
        assertEquals("Pune", chosen.address!!.line4)
        // The activities are built separately, so the map screen's result is passed back to the
        // picker by hand.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertEquals(chosen.address!!.line1, picker.text())
    }

    @Test
    fun donePointsOutsideTheAreaAreRefused() {
        // Waiting first ensures an address has already been found before the pin moves.
        waitFor("the address under the pin") { addressShown().startsWith("12 Lane No. 5") }
        // The pin moved out to sea: the last address found stays, but done refuses it.
        map!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(18.5204, 72.5)))
        // The coverage message appears once the camera settles on the new point.
        waitFor("the coverage message") { lastToast() == app.getString(R.string.notCover) }
        activity.findViewById<View>(R.id.done).performClick()
        // Done must leave the screen open, which is how the test sees the refusal.
        assertFalse(activity.isFinishing)
    }
}
