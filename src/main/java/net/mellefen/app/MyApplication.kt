/*
 * Application subclass that sets up the app's services once, when the process starts. It
 * initialises Firebase, Firebase messaging, the local database, the chat SDK and Remote Config,
 * and publishes itself through the static instance. It also owns one Volley RequestQueue for the
 * whole process; callers reach it through addToRequestQueue or the requestQueue property.
 */
package net.mellefen.app

import android.text.TextUtils
import android.util.Log

import androidx.multidex.MultiDexApplication

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyLog
import com.android.volley.toolbox.Volley
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DBHelper
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.CustomImageLoader

class MyApplication : MultiDexApplication() {

    private var mRequestQueue: RequestQueue? = null
    private var paused = 0
    private var resumed = 0
    private var started = 0
    private var stopped = 0

    /**
     * Built on first access from applicationContext, so the queue is bound to the process and not
     * to any activity; later reads return the same queue.
     */
    val requestQueue: RequestQueue
        get() {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(applicationContext)
            }
            return mRequestQueue!!
        }

    override fun onCreate() {
        // Registered before super.onCreate and before every other setup step in this method.
        ActivityLifecycleCallback.register(this)
        super.onCreate()

        FirebaseApp.initializeApp(this);
        Firebase.messaging.isAutoInitEnabled = true

        // Stays null until this line runs, so code that reads instance earlier gets null.
        instance = this
        VolleyLog.DEBUG = false
        DBHelper.initDB(applicationContext)
        Freshchat.setImageLoader(CustomImageLoader())
        val config = FreshchatConfig(
                getString(R.string.freshchat_id),
                getString(R.string.freshchat_key)
        )
        config.isCameraCaptureEnabled = true
        config.isGallerySelectionEnabled = true
        Freshchat.getInstance(applicationContext).init(config)



        //Firebase remote config
        val remoteConfig = Firebase.remoteConfig

        val configSettings = remoteConfigSettings {
            // A zero interval means fetchAndActivate asks the server on every launch instead of
            // reusing recently fetched values.
            minimumFetchIntervalInSeconds = 0
        }

        remoteConfig.setConfigSettingsAsync(configSettings)

        // These defaults apply until fetched values are activated, and also for any key the server
        // does not define: update not required, current version equal to the installed version
        // code, and the constant help-text interval.
        val remoteDefaultConfig: HashMap<String, Any> = HashMap()
        remoteDefaultConfig[MellefenConst.KEY_UPDATE_REQUIRED] = false
        remoteDefaultConfig[MellefenConst.KEY_CURRENT_VERSION] = Utility.getAppVersionCode(this)
        remoteDefaultConfig[MellefenConst.KEY_HELP_TEXT_DAYS_INTERVAL] = MellefenConst.HELP_TEXT_DAYS_INTERVAL

        remoteConfig.setDefaultsAsync(remoteDefaultConfig)

        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d(TAG, "remote config is fetched.")
            }
        }
    }

    /**
     * An empty tag is replaced with the class's simple name, so every request carries a tag that
     * RequestQueue.cancelAll can match.
     */
    fun <T> addToRequestQueue(req: Request<T>, tag: String) {
        req.tag = if (TextUtils.isEmpty(tag)) TAG else tag
        requestQueue.add(req)
    }

    companion object {
        private val TAG = MyApplication::class.java.simpleName

        /**
         * The getter is synchronized and the setter is private, so only this class assigns the
         * instance.
         */
        @get:Synchronized

        var instance: MyApplication? = null
            private set
    }

}
