package net.mellefen.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import backend.Backend
import backend.User
import com.cashfree.pg.CFPaymentService
import com.paytm.pgsdk.PaytmPGService
import com.razorpay.Checkout
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Starts the backend stand-in in this JVM (once) with an empty store. */
fun freshBackend() {
    Backend.start()
    Backend.reset()
    // The app's shared SingletonObject would not outlive a device's process; here it outlives each test.
    SingletonObject::class.java.getDeclaredField("sharedObject").apply { isAccessible = true }.set(null, null)
    // The billing stand-ins answer unpaid unless a test sets them paid.
    Checkout.testPaid = false
    PaytmPGService.testPaid = false
    CFPaymentService.testPaid = false
}

/** A user the server knows, signed in on the device as the app's own login does. */
fun signIn(mobile: String = "9876543210", name: String = "Asha Rao", email: String = "asha@example.com"): User {
    val user = Backend.addUser(mobile, name, email)
    SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(UserDTO().apply {
        customer_id = user.id
        userName = name
        emailId = email
        phoneNum = mobile
        userAutoToken = user.token
    })
    return user
}

/** Runs the main looper until [done] holds, as the server's answers arrive on other threads. */
fun waitFor(what: String = "the condition", timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** Location permission granted and a fix on the device, in Pune (inside the server's coverage). */
fun deviceWithLocation(latitude: Double = 18.5204, longitude: Double = 73.8567) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; this.longitude = longitude; accuracy = 10f; time = System.currentTimeMillis()
    })
}

/** The next screen of the app that [activity] starts, once it has started one. */
fun nextScreen(activity: Activity, timeoutMs: Long = 15000): Intent {
    var next: Intent? = null
    waitFor("a screen started by ${activity.javaClass.simpleName}", timeoutMs) {
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }?.also { next = it } != null
    }
    return next!!
}

/** Picasso's PicassoProvider of the manifest, created as a device creates it at start (Robolectric does not). */
fun picassoAsOnADevice() {
    Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
}

/** The latest toast's text (Utility.displayToast shows it in a custom view). */
fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.textviewToast)?.text?.toString()
