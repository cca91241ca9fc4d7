/*
 * Handles incoming Firebase push messages and token refreshes, and turns them into system
 * notifications, in-app broadcasts or an activity launch. onMessageReceived sends each message
 * down one branch only: Freshchat messages first, then messages with a notification payload, then
 * data-only messages. Data-only messages go to CleverTap, or to the booking-status path when they
 * carry a trip JSON under "v7". The trip path parses that JSON into MyTripsModel, takes its title
 * from fetchNotificationText and may add a custom expanded view from
 * createNotificationContentView. Both notification paths post on one channel with one ID, so each
 * new notification replaces the one on screen.
 */
package net.mellefen.app.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.clevertap.android.sdk.CleverTapAPI
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Collections
import net.mellefen.app.R
import net.mellefen.app.activity.SplashActivity
import net.mellefen.app.activity.TrackingActivity
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.GoogleServicesUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

class FirebaseMessagingReceiver : FirebaseMessagingService() {
    /**
     * Fetched again at the start of each notification method, so it is always set before it is
     * read.
     */
    private var mNotificationManager: NotificationManager? = null
    private var sessionManager: SessionManager? = null

    override fun onNewToken(refreshedToken: String) {
        Log.e("NEW_TOKEN", refreshedToken)
        val sm = SessionManager(this)
        // A refreshed token is passed on only while a user is logged in; otherwise this callback
        // does nothing with it.
        if (sm.isLoggedIn) {
            sendRegistrationToServer(refreshedToken)
        }
    }

    /**
     * Receive message from firebase
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "From: $remoteMessage")
        Log.d(TAG, "From: " + remoteMessage.from)
        Log.d(TAG, "Message getMessageType: " + remoteMessage.messageType)
        sessionManager = SessionManager(this)
        // The order of checks matters: a Freshchat message goes to Freshchat even if it also
        // carries a notification or data payload.
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(this, remoteMessage);
        } else if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)
            Log.d(TAG, "Message Notification Ttiel: " + remoteMessage.notification!!.title)
            // A notification payload is shown only when the app is in the background; in the
            // foreground it is logged and dropped.
            if (!Utility.isOnForeground(applicationContext))
                sendNotification(remoteMessage)

        } else if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            try {
                // CleverTap reads its flags from a Bundle, so every data entry is first copied in
                // as a string.
                val extras = Bundle()
                for ((key, value) in remoteMessage.data) {
                    extras.putString(key, value)
                }
                if (CleverTapAPI.getNotificationInfo(extras).fromCleverTap) {
                    CleverTapAPI.createNotification(applicationContext, extras)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CleverTapAPI.createNotificationChannelGroup(applicationContext, "cleverTapPush", "MellefenMarketing")
                        CleverTapAPI.createNotificationChannel(applicationContext, "cleverTapPush", "MellefenMarketing", "Mellefen Marketing ", NotificationManager.IMPORTANCE_MAX, true)
                    }
                } else {
                    val isForeGround = Utility.isOnForeground(applicationContext)
                    if (remoteMessage.data.containsKey("v7")) {
                        val mainJson = remoteMessage.data["v7"].toString()
                        Log.d(TAG, "Message mainJson: $mainJson")
                        // In the foreground the raw JSON goes to the tracking screen as a
                        // broadcast limited to this package; in the background it becomes a
                        // notification instead.
                        if (isForeGround) {
                            val intent = Intent()
                            intent.action = TrackingActivity.CHANGESTATE_ACTION
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                            intent.setPackage(packageName)
                            intent.putExtra("bundle", mainJson)
                            sendBroadcast(intent)
                        } else {
                            sendDataNotification(mainJson)
                        }
                        // The JSON is parsed here whatever the foreground state. A malformed
                        // payload or a null status throws, and the catch below swallows it after
                        // the broadcast or notification has already gone out.
                        val myTripsModel = Gson().fromJson(mainJson, MyTripsModel::class.java)
                        if (myTripsModel.status!!.equals(MellefenConst.BOOKING_STATUS_DONE, true)) {
                            // A finished booking opens SplashActivity with the JSON unless
                            // isAuto_debit_paytm is set. NEW_TASK is required because a Service
                            // has no activity task to start into.
                            if (!myTripsModel.isAuto_debit_paytm) {
                                val it = Intent(this, SplashActivity::class.java)
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                it.putExtra("bundle", mainJson)
                                Log.d(TAG, "Received: $mainJson")
                                startActivity(it)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // FLAG_IMMUTABLE exists only from API 23. UPDATE_CURRENT lets a later notification replace
        // the extras of the pending intent kept under request code 0.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT

        val contentIntent = PendingIntent.getActivity(this, 0, Intent(this, SplashActivity::class.java), flags)
        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setAutoCancel(true)
            .setContentTitle(remoteMessage.notification!!.title)
            .setContentIntent(contentIntent)
            .setContentText(remoteMessage.notification!!.body)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.color = ContextCompat.getColor(this, R.color.pickup_color)
            notificationBuilder.setSmallIcon(R.mipmap.ic_notification_logo)

        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
        }
        // From API 26 a notification shows only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager!!.createNotificationChannel(NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
        }
        // Reusing NOTIFICATION_ID replaces any earlier booking or plain notification instead of
        // stacking a new one.
        mNotificationManager!!.notify(NOTIFICATION_ID, notificationBuilder.build())

    }

    // Send a notification that contains Custom Text and other basic information
    private fun sendDataNotification(dataMsg: String) {
        Log.d(TAG, "sendNotification sendNotification")
        var notificationBuilder: NotificationCompat.Builder
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val androidVersion = Build.VERSION.SDK_INT
        try {
            val myTripsModel = Gson().fromJson(dataMsg, MyTripsModel::class.java)
            val contentIntent = Intent(this, SplashActivity::class.java)
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            val statusIntent = PendingIntent.getActivity(this, 0, contentIntent, flags)
            val message = myTripsModel.user_message
            // The title comes from the booking status, and it is an empty string when the status
            // matches no named case and no stop is marked done.
            val notificationContentText = fetchNotificationText(myTripsModel)
            //API Level  less than 24(nougat Version), priority should be PRIORITY_MAX
            val priority: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                priority = NotificationManager.IMPORTANCE_MAX
            } else {
                priority = NotificationCompat.PRIORITY_MAX
            }
            // The notification is not auto-cancelled, so it stays in the shade after a tap until
            // it is replaced or dismissed.
            notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(false)
                .setContentIntent(statusIntent)
                .setPriority(priority)
                .setContentTitle(notificationContentText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))

            //Accent color, and application icon as small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.color = ContextCompat.getColor(this, R.color.pickup_color)
                notificationBuilder.setSmallIcon(R.mipmap.ic_notification_logo)
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher)//Just ic_launcher used for backward compatibility
            }

            //From the threshold API level on, the Custom Notification added
            if (androidVersion >= MellefenConst.THRESHOLD_API_CUSTOM_NOTIFICATION) {
                // This interim Notification is built only so Picasso can re-post it when the
                // driver photo arrives; the notification actually posted is rebuilt below.
                val notification = notificationBuilder.build()
                val remoteContentView = createNotificationContentView(myTripsModel, notificationContentText, notification)
                if (remoteContentView != null) {
                    notificationBuilder.setCustomBigContentView(remoteContentView)
                    // The view is set on both objects: on the builder for the notification posted
                    // below, and on the interim notification that Picasso will re-post.
                    notification.bigContentView = remoteContentView
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), importance)
                mNotificationManager!!.createNotificationChannel(mChannel)
            }
            mNotificationManager!!.notify(NOTIFICATION_ID, notificationBuilder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns null for a finished booking, so only in-progress trips get the expanded driver card,
     * and only they carry order_id in the tap intent. The caller then keeps the plain BigTextStyle
     * layout.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun createNotificationContentView(myTripsModel: MyTripsModel, notificationContentText: String, nfcmo: Notification): RemoteViews? {
        val intentOpenTrackTripActivity = Intent(this, SplashActivity::class.java)
        val flags: Int
        val flags1: Int
        var flagsCall = PendingIntent.FLAG_UPDATE_CURRENT
        val isBookingDone = myTripsModel.status!!.equals(MellefenConst.BOOKING_STATUS_DONE, true)

        if (!isBookingDone) {
            intentOpenTrackTripActivity.putExtra(MellefenConst.KEY_TRACK_BOOKING_FROM_FCM, myTripsModel.order_id)
        }
        flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT

        val statusIntent = PendingIntent.getActivity(this, 0, intentOpenTrackTripActivity, flags)
        var remoteContentView: RemoteViews? = null
        if (!isBookingDone) {
            remoteContentView = RemoteViews(packageName, R.layout.notification_custom)
            remoteContentView!!.setImageViewResource(R.id.top_left_icon, R.drawable.ic_launcher)
            remoteContentView.setTextViewText(R.id.top_status, myTripsModel.user_message)
            remoteContentView.setTextViewText(R.id.top_area, notificationContentText)
            remoteContentView.setViewVisibility(R.id.bigView1, View.VISIBLE)
            remoteContentView.setViewVisibility(R.id.bigView2, View.GONE)
            var callIntent: PendingIntent? = null
            // Any failure in this block, such as a null driver_mobile, skips the remaining driver
            // fields and leaves callIntent null. The card is still returned with its status text.
            try {
                flags1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else flagsCall
                callIntent = PendingIntent.getActivity(this, 0, createCallerIntent(Utility.getValidCountryCodeMobileNumber(myTripsModel.driver_mobile!!, getString(R.string.countryCode))), flags1)
                remoteContentView.setTextViewText(R.id.tv_driverName, myTripsModel.driver_name)
                remoteContentView.setTextViewText(R.id.tv_vehicleType, myTripsModel.vehicle_model)
                remoteContentView.setTextViewText(R.id.tv_vehicleNo, myTripsModel.vehicle_number)
                // An empty driver_pic keeps the layout's own image. Otherwise Picasso shows the
                // avatar placeholder, loads the photo, then re-posts nfcmo under NOTIFICATION_ID
                // with the image set.
                if (!myTripsModel.driver_pic.equals("", ignoreCase = true)) {
                    try {
                        Picasso.get().load(Utility.getAbsoluteUrl(this, myTripsModel.driver_pic)).placeholder(R.drawable.avatar).into(remoteContentView, R.id.driverImg, NOTIFICATION_ID, nfcmo)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The right block opens the app and the left block dials the driver; when callIntent
            // is null the left block has no click action.
            remoteContentView.setOnClickPendingIntent(R.id.bottom_right_block, statusIntent)
            remoteContentView.setOnClickPendingIntent(R.id.bottom_left_block, callIntent)

        }
        return remoteContentView

    }

    /**
     * ACTION_DIAL opens the dialer with "tel:" plus the number filled in, without placing the
     * call. It returns null when no app on the device handles dialling.
     */
    private fun createCallerIntent(mobileNumber: String?): Intent? {
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data = Uri.parse("tel:" + mobileNumber!!)
        return if (callIntent.resolveActivity(packageManager) != null) {
            callIntent
        } else {
            null
        }
    }

    /**
     * Maps detail_status_new to a one-line title. For example, BOOKING_DRIVER_ACCEPTED with pickup
     * area "Andheri" gives "Picking up from Andheri", and BOOKING_FINISHED_LOADING adds the device
     * clock time, as in "Started from Andheri at 03:15 PM".
     */
    private fun fetchNotificationText(myTripsModel: MyTripsModel): String {
        val notificationText: String
        val currentStatus = myTripsModel.detail_status_new
        if (currentStatus == MellefenConst.BOOKING_DRIVER_ACCEPTED) {
            notificationText = "Picking up from " + myTripsModel.pickup!!.area!!
        } else if (currentStatus == MellefenConst.BOOKING_ARRIVED_AT_PICKUP) {
            notificationText = "Just arrived at " + myTripsModel.pickup!!.area!!
        } else if (currentStatus == MellefenConst.BOOKING_FINISHED_LOADING) {
            notificationText = "Started from " + myTripsModel.pickup!!.area + " at " + DateFormaterUtil.getCurrentTime("hh:mm a")
        } else if (currentStatus == MellefenConst.BOOKING_ARRIVED_AT_DROPOFF) {
            notificationText = "Dropping off to " + myTripsModel.dropoff!!.area!!
        } else if (currentStatus == MellefenConst.BOOKING_COMPLETED) {
            notificationText = "From " + myTripsModel.pickup!!.area + " to " + myTripsModel.dropoff!!.area
        } else {
            var destinationDropOffStatusText = ""
            val stops = myTripsModel.stops
            // Collections.reverse works in place on the model's own list, so the loop reads from
            // the end and picks the last stop marked done. If no stop is done, the title stays
            // empty.
            Collections.reverse(stops)
            for (stop in stops) {
                if (stop.status!!.equals(MellefenConst.BOOKING_STATUS_DONE, ignoreCase = true)) {
                    destinationDropOffStatusText = "Just arrived at " + stop.area!!
                    break
                }
            }
            notificationText = destinationDropOffStatusText
        }
        return notificationText
    }

    private fun sendRegistrationToServer(token: String) {
        // The token is stored locally before it is sent to the backend.
        GoogleServicesUtil.storeRegistrationId(this, token)
        GoogleServicesUtil.sendRegistrationIdToBackend(this, token)
    }

    companion object {
        private val TAG = "FirebaseMessagingReceiver"
        /**
         * Used by both notification paths and by Picasso's re-post, so this class shows at most
         * one booking notification at a time.
         */
        val NOTIFICATION_ID = 1001
        val NOTIFICATION_CHANNEL_ID = "booking_status_id_01"
    }
}
