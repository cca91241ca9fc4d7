/*
 * Drives the tip sheet on the confirmation for the default booking at 350. Add stays off until
 * text is typed, a zero tip keeps the sheet open and the fare unchanged, a tip of 50 makes the
 * fare 400 and shows ₹50, and the close icon takes the fare back to 350.
 */
package net.mellefen.app.booking

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import net.mellefen.app.R
import net.mellefen.app.freshBackend
import net.mellefen.app.fragments.TipBottomSheetDialogFragment
import net.mellefen.app.signIn
import net.mellefen.app.util.StaticClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tip on the confirmation screen. */
@RunWith(RobolectricTestRunner::class)
class TipBottomSheetDialogFragmentTest {
    @Test
    fun aTipIsAddedToTheFareAndAnEmptyOrZeroTipAddsNothing() {
        freshBackend()
        StaticClass.cityInfo = null
        val confirm = confirmation(aBooking(signIn()))
        confirm.findViewById<View>(R.id.addTipLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = confirm.supportFragmentManager.fragments.filterIsInstance<TipBottomSheetDialogFragment>().single()
        val amount = sheet.requireView().findViewById<EditText>(R.id.tip_editText)
        val add = sheet.requireView().findViewById<Button>(R.id.add_tip_button)

        assertFalse("nothing typed: Add is off", add.isEnabled)
        amount.setText("0")
        add.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is still added, so a zero tip does not dismiss it.
        assertTrue(sheet.isAdded)
        assertEquals("₹350", confirm.text(R.id.fare_info_text))

        amount.setText("50")
        add.performClick()
        assertEquals("₹400", confirm.text(R.id.fare_info_text))
        assertEquals("₹50", confirm.text(R.id.addedTipText))

        // Closing the tip row removes the 50 and brings the fare back to 350.
        confirm.findViewById<View>(R.id.tipCloseIcon).performClick()
        assertEquals("₹350", confirm.text(R.id.fare_info_text))
    }
}
