/*
 * Sends the install-referrer broadcast after setting a Firebase Dynamic Links install link. It
 * checks that the link's UTM values and the raw referrer are logged to Firebase Analytics under
 * two events, campaign_details then app_open. Events logged before the test are skipped by their
 * count.
 */
package net.mellefen.app.profile

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The install campaign. */
@RunWith(RobolectricTestRunner::class)
class InstallReceiverTest {
    @Test
    fun theDynamicLinksCampaignIsLoggedUnderBothEventNames() {
        val app = RuntimeEnvironment.getApplication()
        val analytics = FirebaseAnalytics.getInstance(app)
        val before = analytics.loggedEvents.size
        val deepLink = "https://mellefen.net/invite?utm_source=sms&utm_campaign=diwali&utm_medium=referral"
        // The deep link is URL-encoded into the link parameter, so its own query string stays one
        // value. The source, campaign and medium are expected from it.
        FirebaseDynamicLinks.setInstallLink(Uri.parse("https://mellefen.page.link/?link=" + Uri.encode(deepLink)))
        // The referrer extra is expected back unchanged under the referrer key.
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName).putExtra("referrer", "utm_source=sms"))
        shadowOf(Looper.getMainLooper()).idle()

        val logged = analytics.loggedEvents.drop(before)
        assertEquals(listOf("campaign_details", "app_open"), logged.map { it.name })
        for (event in logged) {
            assertEquals(listOf("sms", "diwali", "referral", "utm_source=sms"),
                listOf("source", "campaign", "medium", "referrer").map { event.params.getString(it) })
        }
    }
}
