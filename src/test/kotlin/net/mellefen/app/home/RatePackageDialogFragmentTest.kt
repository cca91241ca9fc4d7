/*
 * Opens the rate sheet for a vehicle card on the home screen, checks its tabs, its dimensions and
 * its two packages, then picks one and follows it into the booking. The sheet is a child fragment
 * looked up by its tag, so the same lookup also tells whether it has closed. The chosen package
 * must show in the card's price and travel with the booking's selectedPackage.
 */
package net.mellefen.app.home

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.util.TimeZone
import net.mellefen.app.R
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.fragments.RatePackageDialogFragment
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.util.MellefenConst
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A vehicle's rate card and dimensions, and picking one of its packages. */
@RunWith(RobolectricTestRunner::class)
class RatePackageDialogFragmentTest {
    @Before
    fun setUp() = freshBackend()

    @After
    fun tearDown() = TimeZone.setDefault(null)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun tappingTheSelectedVehicleShowsItsRateCardAndPickingAPackageUpdatesTheHomeScreen() {
        signedInAt()
        val (main, home) = homeWithVehicles()
        val pager = home.requireView().findViewById<ViewPager>(R.id.vehicleTypePager)
        // The first tap selects the first card; only the second tap, on the now selected card,
        // opens the rate sheet.
        pager.getChildAt(0).findViewById<View>(R.id.firstLayout).performClick()
        settle()
        pager.getChildAt(0).findViewById<View>(R.id.firstLayout).performClick()
        settle()
        val dialog = home.childFragmentManager.findFragmentByTag("bottomsheetdialog") as RatePackageDialogFragment
        val sheet = dialog.requireView()
        assertEquals("Tata Ace", sheet.text(R.id.vehicle_name))
        val tabs = sheet.findViewById<TabLayout>(R.id.tab_layout_detail)
        assertEquals(listOf("RATE CARD", "DIMENSIONS"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("L: 7 ft", sheet.text(R.id.lengthTextView))
        assertEquals("B: 4.8 ft", sheet.text(R.id.widthTextView))
        val packages = sheet.findViewById<ListView>(R.id.listview)
        assertEquals(2, packages.adapter.count)
        // setSelection(1) scrolls the list so the second package's row exists; rows are then
        // matched by title, since child index need not equal list position.
        packages.setSelection(1)
        settle()
        (0 until packages.childCount).map { packages.getChildAt(it) }.first { it.text(R.id.titleTv) == "Outstation package" }
            .findViewById<View>(R.id.layout).performClick()
        settle()
        // Picking a package closes the sheet, and the card shows the package's price after the
        // rupee string.
        assertNull(home.childFragmentManager.findFragmentByTag("bottomsheetdialog"))
        assertEquals(main.getString(R.string.Rs) + "1200 onwards", pager.getChildAt(0).text(R.id.priceTextView))
        pickPickup(main, home, place("12 FC Road, Shivajinagar", "Pune", 18.5204, 73.8567))
        home.requireView().findViewById<View>(R.id.continueButton1).performClick()
        val booking = nextScreen(main).getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
        assertEquals("Tata Ace", booking.vehicle_alice_name)
        // The booking keeps the tapped first card's vehicle and the outstation package's contract
        // id, 102.
        assertEquals(102, booking.selectedPackage!!.contract_id)
    }
}
