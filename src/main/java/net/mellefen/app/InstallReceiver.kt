/*
 * Runs when the receiver gets a broadcast and asks Firebase Dynamic Links to resolve a pending
 * link from that intent. The lookup is asynchronous, so all Analytics work happens inside the
 * success listener. A failed lookup only writes a debug log. When a link is found, one Bundle is
 * built and logged under two event names.
 */
package net.mellefen.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

import net.mellefen.app.util.Log

/*
 * Reads the campaign parameters of a Firebase dynamic link and logs them,
 * together with the install referrer, to Firebase Analytics.
 */
class InstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // With a null context or intent nothing happens: no lookup is made and nothing is logged.
        if (context != null && intent != null) {

            val firebaseDynamicLink : FirebaseDynamicLinks = FirebaseDynamicLinks.getInstance()
            firebaseDynamicLink.getDynamicLink(intent).addOnSuccessListener { pendingDynamicLinkData ->

                if (pendingDynamicLinkData != null) {

                    var campaignSource: String
                    var campaignName: String
                    var campaignMedium: String
                    var deepLink: Uri?

                    deepLink = pendingDynamicLinkData.link
                    // A missing link or query parameter becomes an empty string, so the source,
                    // campaign and medium keys are always in the bundle.
                    campaignSource = deepLink?.getQueryParameter("utm_source") ?: ""
                    campaignName = deepLink?.getQueryParameter("utm_campaign") ?: ""
                    campaignMedium = deepLink?.getQueryParameter("utm_medium") ?: ""

                    val bundle = Bundle().apply {
                        putString("source", campaignSource)
                        putString("campaign", campaignName)
                        putString("medium", campaignMedium)
                        // The referrer comes from the broadcast intent's extras, not from the
                        // dynamic link, and is stored as null when absent.
                        putString("referrer", intent.extras?.getString("referrer"))
                    }

                    FirebaseAnalytics.getInstance(context).logEvent("campaign_details", bundle)
                    FirebaseAnalytics.getInstance(context).logEvent("app_open", bundle)

                }
            }
                    .addOnFailureListener { e: Exception ->
                        Log.d("InstallReceiver",e.message.toString())
                    }
        }
    }

}
