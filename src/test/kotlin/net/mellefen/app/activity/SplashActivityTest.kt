/*
 * Starts SplashActivity with location granted and a GPS fix, then works the terms dialog it shows
 * during setup. Each test then advances the main looper by five seconds of device time before
 * checking whether LoginActivity was started.
 */
package net.mellefen.app.activity

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import net.mellefen.app.R
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The app's start, logged out. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun acceptingTheTermsWithALocationOpensLogin() {
        // Runs before setup, so the permission and the fix already exist when the splash starts.
        deviceWithLocation()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.check_terms).isChecked = true
        dialog.findViewById<Button>(R.id.btn_positive).performClick()
        // idleFor also runs posts delayed by up to five seconds, which a plain idle would leave
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }

    @Test
    fun acceptWithoutTickingTheBoxKeepsTheDialog() {
        deviceWithLocation()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        // The check_terms box is left unticked, so the click must neither dismiss the dialog nor
        // navigate.
        dialog.findViewById<Button>(R.id.btn_positive).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(true, dialog.isShowing)
        // null means the splash started no screen at all.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
