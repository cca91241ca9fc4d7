/*
 * Starts the SendDriverRating service directly with a booking id and a float rating. It checks
 * that the pair reaches the backend and that the rating is written onto the trip record tripOf
 * created.
 */
package net.mellefen.app.profile

import net.mellefen.app.picassoAsOnADevice
import android.content.Intent
import backend.ProfileRoutes
import net.mellefen.app.freshBackend
import net.mellefen.app.home.tripOf
import net.mellefen.app.services.SendDriverRating
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The driver rating service. */
@RunWith(RobolectricTestRunner::class)
class SendDriverRatingTest {
    @Before
    fun setUp() {
        freshBackend()
        picassoAsOnADevice()
    }

    @Test
    fun aStartedServicePostsTheRatingAndTheTripKeepsIt() {
        val trip = tripOf(signIn(), "ML1005", "done", MellefenConst.BOOKING_COMPLETED)
        val intent = Intent(RuntimeEnvironment.getApplication(), SendDriverRating::class.java)
            .putExtra("bookingId", "ML1005").putExtra("rating", 4.5f)
        // Robolectric runs onCreate and then onStartCommand with flags 0 and start id 1. The post
        // completes asynchronously, hence the polling below.
        Robolectric.buildService(SendDriverRating::class.java, intent).create().startCommand(0, 1)

        waitFor("the rating on the server") { ProfileRoutes.driverRatings.isNotEmpty() }
        assertEquals(listOf("ML1005" to 4.5f), ProfileRoutes.driverRatings)
        // The trip object created before the service ran is read again here, so the backend must
        // have updated that same object.
        assertEquals(4.5f, trip["driver_rating"].asFloat)
    }
}
