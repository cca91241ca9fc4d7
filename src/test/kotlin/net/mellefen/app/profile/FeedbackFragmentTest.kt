/*
 * Exercises the feedback form opened from the navigation drawer against the test backend. One test
 * sends padded text and follows the thank-you view back to the home screen; the other checks that
 * whitespace-only text is refused on the form. Each test signs a user in first and then reaches
 * the form through feedbackScreen, which builds the home screen before it clicks the drawer row.
 * What was sent is read from ProfileRoutes.feedback as (user id, text) pairs.
 */
package net.mellefen.app.profile

import net.mellefen.app.picassoAsOnADevice
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.ProfileRoutes
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.fragments.FeedbackFragment
import net.mellefen.app.fragments.HomeVehicleFragment
import net.mellefen.app.freshBackend
import net.mellefen.app.home.homeScreen
import net.mellefen.app.home.signedInAt
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Feedback from the drawer. */
@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {
    /**
     * Runs before every test. The assertions on ProfileRoutes.feedback rely on it holding only
     * what the current test sent.
     */
    @Before
    fun setUp() {
        freshBackend()
        picassoAsOnADevice()
    }

    private fun feedbackScreen(): Pair<MainActivity, FeedbackFragment> {
        val (main, _) = homeScreen()
        // Row 8 counts the drawer header as row 0 (see openDrawerRow). If that row opens another
        // fragment, the cast below fails with a ClassCastException.
        main.openDrawerRow(8)
        return main to main.supportFragmentManager.findFragmentById(R.id.container) as FeedbackFragment
    }

    @Test
    fun sentFeedbackIsStoredAndDoneReturnsHome() {
        val user = signedInAt()
        val (main, feedback) = feedbackScreen()
        val view = feedback.requireView()
        // The padding lets the assertion below show that the text is trimmed before it is stored.
        view.findViewById<EditText>(R.id.feedbackText).setText("  The driver was very helpful  ")
        view.findViewById<View>(R.id.sendFeedback).performClick()
        // The reply is awaited by polling for the success layout, not by a single looper idle.
        waitFor("the thank-you view") { view.findViewById<View>(R.id.success_layout).visibility == View.VISIBLE }

        assertEquals(listOf(user.id to "The driver was very helpful"), ProfileRoutes.feedback)
        assertEquals(View.GONE, view.findViewById<View>(R.id.sendFeedback).visibility)
        view.findViewById<View>(R.id.buttonDone).performClick()
        // Idling the main looper lets the fragment transaction started by Done complete before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeVehicleFragment)
    }

    @Test
    fun blankFeedbackIsRefusedOnTheFormAndNothingIsSent() {
        signedInAt()
        val (_, feedback) = feedbackScreen()
        val view = feedback.requireView()
        val text = view.findViewById<EditText>(R.id.feedbackText)
        // Only spaces, so the text is empty once trimmed.
        text.setText("   ")
        view.findViewById<View>(R.id.sendFeedback).performClick()
        // The check happens on the form, so one idle is enough. No request reaches ProfileRoutes.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Please enter your feedback", text.error?.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sendFeedback).visibility)
        assertTrue(ProfileRoutes.feedback.isEmpty())
    }
}
