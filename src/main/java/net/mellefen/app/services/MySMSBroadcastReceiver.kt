/*
 * Passes SMS Retriever results on to the rest of the app as a broadcast limited to this package,
 * on MESSAGE_RECEIVED_INTENT_FILTER. A successful retrieval sends the SMS text under "message". A
 * timeout sends the same action with an empty "message", so one listener receives both outcomes.
 * Other status codes send nothing.
 */
package net.mellefen.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log

class MySMSBroadcastReceiver : BroadcastReceiver() {
    val TAG = "MySMSBroadcastReceiver"

    override fun onReceive(context: Context, intent: Intent) {

        Log.d(TAG, "message intent.action: " + intent.action)
        // Any other action, or an intent with no extras, is ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            if (extras != null) {
                val status = extras!!.get(SmsRetriever.EXTRA_STATUS) as Status
                Log.d(TAG, "message status: $status")
                when (status.getStatusCode()) {
                    CommonStatusCodes.SUCCESS -> {
                        // Get SMS message contents
                        val message = extras!!.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                        Log.d(TAG, "message: $message")
                        val intent1 = Intent()
                        intent1.action = MellefenConst.MESSAGE_RECEIVED_INTENT_FILTER
                        intent1.addCategory(Intent.CATEGORY_DEFAULT)
                        // setPackage delivers the relayed SMS text only to this app, so other apps
                        // cannot receive it by registering for the same action.
                        intent1.setPackage(context.packageName)
                        intent1.putExtra("message", message)
                        context.sendBroadcast(intent1)
                    }
                    CommonStatusCodes.TIMEOUT -> {
                        // Waiting for SMS timed out
                        Log.d(TAG, "message: time out")
                        val intent2 = Intent()
                        intent2.action = MellefenConst.MESSAGE_RECEIVED_INTENT_FILTER
                        intent2.addCategory(Intent.CATEGORY_DEFAULT)
                        intent2.setPackage(context.packageName)
                        intent2.putExtra("message", "")
                        context.sendBroadcast(intent2)

                    }
                }
            }
        }
    }

}
