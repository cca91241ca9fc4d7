/*
 * Hosts the signed-in home screen, which holds a navigation drawer, a fragment container and the
 * payment flow for unpaid past trips. onCreate checks the session, builds the drawer menu, shows
 * Home and then passes the launch intent to onNewIntent so that notification extras are handled
 * the same way as later intents. A payment starts at pastBookingPayButtonClick, which stores the
 * trip and opens a popup; each option hands off to an inner Volley request class or to a payment
 * SDK. Every payment result ends in the same steps: close the receipt sheet, reload My Trips if it
 * is showing, and refresh the drawer. The shared state lives in currentFragment, userDTO,
 * sessionManager, progressDialog, mBottomSheetDialog and myTripsModelFromPastTab.
 */
package net.mellefen.app.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.android.volley.Request
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.squareup.picasso.Picasso

import java.io.IOException
import java.net.URL
import java.util.Locale

import net.mellefen.app.R
import net.mellefen.app.adapter.NavigationMenuAdapter
import net.mellefen.app.dto.CoverageDTO
import net.mellefen.app.dto.MenuModel
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.fragments.FeedbackFragment
import net.mellefen.app.fragments.HomeVehicleFragment
import net.mellefen.app.fragments.MyTripsFragment
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.networkCall.PaytmWalletBalanceAPICall
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.services.FirebaseMessagingReceiver
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.GoogleServicesUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

import org.json.JSONObject

/**
 * Besides the screen logic, the class implements four callback roles. The GoogleApiClient
 * connection callbacks are empty or only log. PaymentResultListener receives the Razorpay checkout
 * result, and APICallSuccess receives the Paytm balance result. It also overrides
 * networkStatusChanged and locationFetched from LocationBaseActivity and reads that class's
 * currentLocation.
 */
class MainActivity : LocationBaseActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, PaymentResultListener, PaytmWalletBalanceAPICall.APICallSuccess {

    /**
     * Set only when displaySelectedFragment commits a fragment, which happens for Home, My Trips
     * or Feedback. Entries that open another activity or a dialog leave it unchanged.
     * onBackPressed and the payment success handlers check its type to decide what to do.
     */
    private var currentFragment: Fragment? = null
    /**
     * Holds the most recent dialog built by showProgressPopup. Each call replaces the reference,
     * so hideProgressBar and onDestroy can dismiss only the latest one.
     */
    private var progressDialog: AlertDialog? = null

    private var sessionManager: SessionManager? = null
    /**
     * Process-wide shared object. Its isPaytmLoggedInFromSummary flag is reset in onCreate and
     * read when a rebook screen returns.
     */
    private val singletonObject = SingletonObject.singletonObject

    private var versionTv: TextView? = null
    private var nav_nameTv: TextView? = null
    private var nonet_layout: RelativeLayout? = null

    private var toolbar: Toolbar? = null
    private var lst_menu_items: ListView? = null
    private var navActionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var navDrawerLayout: DrawerLayout? = null
    private var navigationMenuAdapter: NavigationMenuAdapter? = null
    private var mGoogleApiClient: GoogleApiClient? = null

    /**
     * Loaded from the session in onCreate and reloaded after the edit-profile screen returns. Its
     * wallet balance is overwritten after a successful app-wallet payment.
     */
    private var userDTO: UserDTO? = null
    private var paytmService: PaytmPGService? = null

    private val gson = Gson()

    /**
     * The list order sets the drawer row order. Because the header view takes list position 0, a
     * click at position p maps to menuList[p - 1].
     */
    private val menuList = ArrayList<MenuModel>()
    private var mBottomSheetDialog: Dialog? = null
    /**
     * The trip currently being paid. pastBookingPayButtonClick sets it. The Razorpay and PayFast
     * success paths read it, as do the results from PaytmActivity and AccountAddPaymentActivity,
     * which reopen the popup for this same trip.
     */
    private var myTripsModelFromPastTab: MyTripsModel? = null
    /**
     * Makes the work in locationFetched run at most once for each activity instance.
     */
    private var isEventCaptured = false
    /**
     * This is set when an intent carries the URL extra and cleared once that page is launched.
     */
    private var webViewURL: String? = ""
    /**
     * Kept across intents and replaced only when an intent carries the page-title extra.
     */
    private var webPageTitle: String? = ""
    private var mNotificationManager: NotificationManager? = null

    private var profileImgView: ImageView? = null
    private var edit_profile_icon: ImageView? = null

    /**
     * Runs the session check first, then sets up the toolbar, drawer, header, Google client, push
     * token, intent extras and network banner. Every step after the early return assumes userDTO
     * is non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        sessionManager = SessionManager(this@MainActivity)
        // A logged-out user is sent to the login screen and the method returns at once. Without
        // this return, the later userDTO!! uses would throw.
        if (!sessionManager!!.isLoggedIn) {
            logoutAndShowLoginPage()
            return
        }
        userDTO = sessionManager!!.userDetails

        // A location the base class already holds counts only when both coordinates are non-zero.
        // For example, (12.9, 0.0) is ignored and leaves locationFetched to be called later.
        currentLocation?.let {
            if (it.latitude != 0.0 && it.longitude != 0.0)
                locationFetched()
        }


        // Cleared on each creation so that a rebook result only reloads the menu if Paytm login
        // happened during that rebook flow.
        singletonObject.isPaytmLoggedInFromSummary = false

        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notification this app posts under FirebaseMessagingReceiver.NOTIFICATION_ID,
        // since the user has now opened the screen.
        mNotificationManager!!.cancel(FirebaseMessagingReceiver.NOTIFICATION_ID)

        toolbar = findViewById<View>(R.id.tool_bar) as Toolbar?
        setSupportActionBar(toolbar)
        // Has to come after setSupportActionBar, because initActionBar dereferences
        // supportActionBar with !!.
        initActionBar()

        navDrawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout?
        val actionBarDrawerToggle = object : ActionBarDrawerToggle(this, navDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {}
        // The toggle links the drawer to the toolbar's home button. onPostCreate syncs its icon
        // state, onConfigurationChanged forwards changes to it, and onOptionsItemSelected lets it
        // take home-button taps.
        navActionBarDrawerToggle = actionBarDrawerToggle
        navDrawerLayout!!.addDrawerListener(navActionBarDrawerToggle!!)

        lst_menu_items = findViewById<View>(R.id.lst_menu_items) as ListView?

        var menuModel = MenuModel()
        // Ten entries follow, each pairing a display name with an identifier that
        // displaySelectedFragment dispatches on. For example, a click at list position 3 reads
        // menuList[2], the "My Orders" entry, and opens MyOrdersActivity.
        menuModel.menuName = "Home"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_HOME
        menuList.add(menuModel)

        menuModel = MenuModel()
        menuModel.menuName = "My Trips"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_MYTRIPS
        menuList.add(menuModel)

        menuModel = MenuModel()
        menuModel.menuName = "My Orders"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_MYORDERs
        menuList.add(menuModel)

        menuModel = MenuModel()
        menuModel.menuName = "My Account"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_MYACC
        menuList.add(menuModel)

        menuModel = MenuModel()
        menuModel.menuName = "Paytm"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_PAYTM
        menuList.add(menuModel)


        menuModel = MenuModel()
        menuModel.menuName = "Chat"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_CHAT
        menuList.add(menuModel)

        menuModel = MenuModel()
        menuModel.menuName = "Support"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_SUPPORT
        menuList.add(menuModel)

        menuModel = MenuModel()
        menuModel.menuName = "Feedback"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_FEEDBACK
        menuList.add(menuModel)

        menuModel = MenuModel()
        menuModel.menuName = "Share"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_SHARE
        menuList.add(menuModel)


        menuModel = MenuModel()
        menuModel.menuName = "Logout"
        menuModel.menuIdentifier = MellefenConst.DISP_VIEW_LOGOUT
        menuList.add(menuModel)

        // The header is inflated separately so its views (name, photo, edit icon, profileText) can
        // be looked up from it below. It becomes list position 0, ahead of every menu entry.
        val header = View.inflate(this, R.layout.nav_header_main, null)
        lst_menu_items!!.addHeaderView(header)

        navigationMenuAdapter = NavigationMenuAdapter(this@MainActivity, menuList)
        lst_menu_items!!.adapter = navigationMenuAdapter
        // Header clicks, at position 0, are ignored. Any other position is shifted down by one to
        // index menuList.
        lst_menu_items!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, pos, id ->
            Log.d(TAG, "pos: $pos")
            // Position 0 is the header view
            if (pos != 0) {
                displaySelectedFragment(menuList[pos - 1].menuIdentifier)
            }
        }

        // Shows Home on launch. This also closes the drawer, which is safe here because
        // navDrawerLayout is already set.
        displaySelectedFragment(MellefenConst.DISP_VIEW_HOME)

        nav_nameTv=header.findViewById<TextView>(R.id.name)

        edit_profile_icon=header.findViewById<ImageView>(R.id.edit_profile_icon)
        profileImgView = header.findViewById<View>(R.id.circleView) as ImageView?
        header.findViewById<TextView>(R.id.profileText).setOnClickListener {
            navDrawerLayout!!.closeDrawer(GravityCompat.START)
            showLogoutDialog()
        }
        versionTv = findViewById<View>(R.id.version) as TextView?

        nav_nameTv!!.text = userDTO!!.userName
        // Shows the version label followed by the installed version name from
        // Utility.getAppVersionName.
        versionTv!!.text = getString(R.string.version) + " " + Utility.getAppVersionName(this@MainActivity)
        Log.d(TAG, "socialLoginId: " + userDTO!!.socialLoginId + " profilePhoto: " + userDTO!!.profilePhoto)

        // Picks the avatar in this order: the Graph picture URL when socialLoginId is non-empty,
        // otherwise profilePhoto when it is non-empty, otherwise the bundled avatar. Each Picasso
        // load shows the avatar as a placeholder until the image arrives.
        if (!userDTO!!.socialLoginId.equals("", ignoreCase = true)) {
            try {
                val fbProfileUrl = "https://graph.facebook.com/" + userDTO!!.socialLoginId + "/picture?type=large"
                // Building a URL checks its form first. A malformed address throws and is caught
                // below, leaving the view without an image.
                val url = URL(fbProfileUrl)
                Log.d(TAG, "socialLoginId: $url")
                Picasso.get().load(url.toString()).noFade().placeholder(R.drawable.avatar).into(profileImgView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (!userDTO!!.profilePhoto.equals("", ignoreCase = true)) {
            try {
                Picasso.get().load(userDTO!!.profilePhoto).noFade().placeholder(R.drawable.avatar).into(profileImgView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            profileImgView!!.setImageResource(R.drawable.avatar)
        }


        // The requested ID token and email scope are only used by signOutFromGoogle in this class.
        // The client is auto-managed, so it connects and disconnects with this activity's
        // lifecycle and reports failures to onConnectionFailed.
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build()

        mGoogleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(LocationServices.API).build()

        // The push token is fetched only when Play Services pass the check. On success, the same
        // token is stored locally, sent to the backend and registered with Freshchat for chat
        // pushes. On failure, nothing happens.
        if (GoogleServicesUtil.checkPlayServices(this)) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { s ->
                GoogleServicesUtil.storeRegistrationId(this, s)
                GoogleServicesUtil.sendRegistrationIdToBackend(this, s)
                com.freshchat.consumer.sdk.Freshchat.getInstance(this).setPushRegistrationToken(s)
            }
        }

        val incomingIntent = intent
        // Runs the launch intent through the same handler as later intents, so extras for a trip,
        // a confirmed booking or a URL also work on a cold start.
        onNewIntent(incomingIntent)

        nonet_layout = findViewById<View>(R.id.no_internet_layout) as RelativeLayout?
        if (!Utility.isNetworkAvailable(this@MainActivity)) {
        nonet_layout!!.visibility = View.VISIBLE
        } else {
        nonet_layout!!.visibility = View.GONE
        }


        // Refreshes the stored Paytm balance at startup when a Paytm account is linked. The result
        // arrives in responseCall.
        if (sessionManager!!.isPaytmLoggedIn) {
            callGetUpdatedWalletBalance()
        }

        // The EDIT_ACT result reloads userDTO from the session and updates the header name. The
        // header photo is not reloaded there.
        edit_profile_icon!!.setOnClickListener {
            startActivityForResult(Intent(this@MainActivity, EditProfileActivity::class.java), MellefenConst.EDIT_ACT)
        }

    }

    /**
     * Checks for null because nonet_layout is assigned near the end of onCreate, after the early
     * return for logged-out users.
     */
    override fun networkStatusChanged() {
        if (nonet_layout != null) {
            if (!Utility.isNetworkAvailable(this)) {
                nonet_layout?.visibility = View.VISIBLE;
            } else {
                nonet_layout?.visibility = View.GONE;
            }
        }

    }

    /**
     * On the first call only, it sends the profile event (code 0) and the home-screen event with a
     * city (code 3), then asks the home fragment to set up its map if that fragment is showing.
     * Any later call does nothing, including the map setup.
     */
    override fun locationFetched() {
        if (!isEventCaptured) {
            isEventCaptured = true
            callWizRocketEvent(0)
            callWizRocketEvent(3)
            if (currentFragment is HomeVehicleFragment)
                (currentFragment as HomeVehicleFragment).run {
                    setupMap()
                }
        }
    }

    /**
     * Reconnects the Google client whenever the screen comes back to the foreground without a live
     * connection.
     */
    override fun onResume() {
        super.onResume()

        if (!mGoogleApiClient!!.isConnected)
            mGoogleApiClient!!.connect()

    }

    /**
     * Redraws the drawer rows so they pick up changed session state, such as a newly linked Paytm
     * account.
     */
    fun reloadMenu() {
        navigationMenuAdapter!!.notifyDataSetChanged()
    }

    /**
     * Checks the Paytm login again because the withdraw success handler also calls this method.
     * The request gets an empty Bundle, and this activity is passed as the listener, so the result
     * comes back to responseCall.
     */
    fun callGetUpdatedWalletBalance(){
        if (sessionManager!!.isPaytmLoggedIn){
            val patymUserDetails = sessionManager!!.patymUserDetails
            val bundle= Bundle()
            val paytmWalletBalanceAPICall = PaytmWalletBalanceAPICall(this@MainActivity,this@MainActivity,bundle)
            paytmWalletBalanceAPICall.callGetWalletBalance(patymUserDetails)
        }
    }

    /**
     * Applies the white background again each time the options menu is built. onBackPressed also
     * does this after switching to Home.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        setupActionBarVisual()
        return super.onCreateOptionsMenu(menu)
    }

    private fun setupActionBarVisual() {
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@MainActivity, R.color.White)))
    }

    /**
     * The drawer toggle handles the home button first. The superclass sees only items the toggle
     * does not consume.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return navActionBarDrawerToggle!!.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    /**
     * Syncs the hamburger icon with the drawer state once the activity's own restoration has
     * finished.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        navActionBarDrawerToggle!!.syncState()
    }

    /**
     * Forwards configuration changes to the drawer toggle.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        navActionBarDrawerToggle!!.onConfigurationChanged(newConfig)
    }

    /**
     * Shows the home button with no toolbar shadow. The drawer toggle draws over this button.
     */
    private fun initActionBar() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.elevation = 0f
    }

    /**
     * Dispatches on a menu identifier. Only Home, My Trips and Feedback produce a fragment to swap
     * in. The other identifiers start an activity, a chooser, a chat screen, a call or the logout
     * dialog, then reach the else branch and log the error line while currentFragment stays the
     * same. For example, Share opens the chooser and then logs "Error in creating fragment".
     */
    fun displaySelectedFragment(dispView: String) {
        Log.d(TAG, "Selected fragment dispView: $dispView")

        // The drawer is closed first for every identifier, including those that return early.
        navDrawerLayout!!.closeDrawer(GravityCompat.START)

        var fragment: Fragment? = null
        if (dispView == MellefenConst.DISP_VIEW_HOME) {
            fragment = HomeVehicleFragment.newInstance()
        } else if (dispView == MellefenConst.DISP_VIEW_MYTRIPS) {
            fragment = MyTripsFragment()
        } else if (dispView == MellefenConst.DISP_VIEW_MYACC) {
            val intent = Intent(this@MainActivity, AccountPaymentActivity::class.java)
            startActivityForResult(intent, MellefenConst.ACCOUNT_PAYMENT_ACT)
        }else if (dispView == MellefenConst.DISP_VIEW_MYORDERs) {
            val intent = Intent(this@MainActivity, MyOrdersActivity::class.java)
            // Reuses the ACCOUNT_PAYMENT_ACT request code, so when this screen returns OK it goes
            // through the same branch in onActivityResult, which refreshes the menu.
            startActivityForResult(intent, MellefenConst.ACCOUNT_PAYMENT_ACT)

        } else if (dispView == MellefenConst.DISP_VIEW_PAYTM) {
            val intent = Intent(this@MainActivity, PaytmActivity::class.java)
            startActivityForResult(intent, MellefenConst.PAYTM_ACT)
        } else if (dispView == MellefenConst.DISP_VIEW_CHAT) {
            // Copies the user's name, email and phone onto the Freshchat user before opening
            // conversations. The phone is set with an empty country code.
            Utility.callCleverTapPush(this@MainActivity, MellefenConst.CHAT_SCREEN)
            val user1 = Freshchat.getInstance(applicationContext).user
            user1.firstName = userDTO!!.userName
            user1.email = userDTO!!.emailId
            user1.setPhone("", userDTO!!.phoneNum)
            Freshchat.getInstance(applicationContext).user = user1
            Freshchat.showConversations(applicationContext)
        } else if (dispView == MellefenConst.DISP_VIEW_SUPPORT) {
            // Without CALL_PHONE, it requests the permission and returns.
            // onRequestPermissionsResult calls this method again with SUPPORT once the permission
            // is granted, so the call is placed after the grant.
            if (!Utility.checkPermissionStatus(this@MainActivity, Manifest.permission.CALL_PHONE)) {
                Utility.requestPermission(this@MainActivity, Manifest.permission.CALL_PHONE, MellefenConst.PHONE_PERMISSION_REQ_CODE)
                return
            }
            callWizRocketEvent(1)
            // The number is taken from StaticClass.cityInfo. A SecurityException from starting the
            // call is caught and printed.
            val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + StaticClass.cityInfo?.callSupport))
            try {
                startActivity(callIntent)
            } catch (ex: SecurityException) {
                ex.printStackTrace()
            }

        } else if (dispView == MellefenConst.DISP_VIEW_FEEDBACK) {
            fragment = FeedbackFragment()
        } else if (dispView == MellefenConst.DISP_VIEW_SHARE) {
            // Logs the share event, then opens a plain-text chooser filled with the city's share
            // subject and body.
            callWizRocketEvent(4)

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, StaticClass.cityInfo?.shareSubText)
            shareIntent.putExtra(Intent.EXTRA_TEXT, StaticClass.cityInfo?.shareBodyText)
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        } else if (dispView == MellefenConst.DISP_VIEW_LOGOUT) {
            showLogoutDialog()
        }

        // commitAllowingStateLoss lets the swap happen even after state has been saved, as it can
        // be when this runs from onActivityResult or a network callback. The cost is that the
        // change may not survive a state restore.
        if (fragment != null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
            currentFragment = fragment
        } else {
            Log.e(TAG, "Error in creating fragment")
        }
    }

    /**
     * Sends an analytics event chosen by a numeric code: 0 sends the profile and location, 1 the
     * call screen, 2 logout, 3 the home screen with a city, 4 share, 5 the Paytm payment option
     * and 6 the online payment option. Any other code sends nothing. The outer map is used only by
     * codes 5 and 6.
     */
    private fun callWizRocketEvent(pos: Int) {
        val map = HashMap<String, Any>()

        when (pos) {


            // Sends the profile built from userDTO, then the current location if there is one. A
            // SecurityException from the location call is caught so the profile push still counts.
            0 -> {
                val profileUpdate = HashMap<String, Any>()
                profileUpdate.put("Name", userDTO!!.userName)
                profileUpdate.put("Identity", userDTO!!.userAutoToken)
                profileUpdate.put("Email", userDTO!!.emailId)
                profileUpdate.put("Phone", userDTO!!.phoneNum)
                profileUpdate.put("User-Type", userDTO!!.userType)

                Utility.callCleverTapProfile(this, profileUpdate)

                try {
                    if (currentLocation != null)
                        Utility.callCleverTapLocation(this@MainActivity, currentLocation!!)
                } catch (ex: SecurityException) {
                    ex.printStackTrace()
                }

            }
            1 -> Utility.callCleverTapPush(this@MainActivity, MellefenConst.CALL_SCREEN)

            2 -> Utility.callCleverTapPush(this@MainActivity, MellefenConst.LOGOUT_SCREEN)

            // Resolves a city name for the home event. It first tries checkAreaCoverage. If that
            // gives no city, it reverse-geocodes on a new thread, because Geocoder.getFromLocation
            // blocks. If the lookup fails with IOException, or the first result has no locality,
            // an empty string is sent as USER_LOC.
            3 -> {

                currentLocation?.run {
                    var cityInfoDTO: CoverageDTO? = Utility.checkAreaCoverage(this@MainActivity, this@run, true, true)
                    var cityName = cityInfoDTO?.city ?: ""
                    Thread {
                    if (cityName.equals("", ignoreCase = true)) {
                        val gcd = Geocoder(this@MainActivity, Locale.getDefault())
                        try {
                            // this@run is the current location captured by run. Only one result is
                            // requested, and its locality becomes the city.
                            val addresses = gcd.getFromLocation(this@run.latitude ?: 0.0, this@run.longitude
                                    ?: 0.0, 1)
                            if (addresses != null && addresses.size > 0 && addresses[0].locality != null) {
                                cityName = addresses[0].locality
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                    Log.d("mmmmmmmmmmmmmm","cityName: "+cityName)

                    // The push runs on the main thread. The lambda captures cityName as a
                    // variable, so it sees any value the geocoder set.
                    runOnUiThread {
                    val map = HashMap<String, Any>()
                    map[MellefenConst.USER_LOC] = cityName
                    Utility.callCleverTapPush(this@MainActivity, MellefenConst.HOME_SCREEN, map)
                    }
                    }.start()
                }

            }
            4 ->  Utility.callCleverTapPush(this, MellefenConst.SHARE_SCREEN)

            5 -> {
                map[MellefenConst.PAYMETN_SCREEN_OPTION] = MellefenConst.KEY_PAYTM
                Utility.callCleverTapPush(this@MainActivity, MellefenConst.PAYMETN_SCREEN, map)
            }

            6 -> {
                map[MellefenConst.PAYMETN_SCREEN_OPTION] = MellefenConst.KEY_ONLINE
                Utility.callCleverTapPush(this@MainActivity, MellefenConst.PAYMETN_SCREEN, map)
            }
        }
    }

    /**
     * Dismisses any open wait popup so it is not left attached to a destroyed window. Any
     * exception from the dismiss is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * On Home, the first back press closes an open drawer. With the drawer closed, back leaves the
     * activity only when the home fragment is not showing its time view; otherwise the press is
     * ignored. On My Trips, back returns to Home unless its button layout is showing. Any other
     * fragment, or none, returns to Home.
     */
    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed: ")
        if (currentFragment != null && currentFragment is HomeVehicleFragment) {
            if (navDrawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                navDrawerLayout!!.closeDrawer(GravityCompat.START)
            } else {
                Log.d(TAG, "inside else drawopen")
                if (!(currentFragment as HomeVehicleFragment).isTimeViewDisplay)
                    super.onBackPressed()
            }
        } else if (currentFragment is MyTripsFragment) {
            if (!(currentFragment as MyTripsFragment).isButtonLayoutVisible) {
                displaySelectedFragment(MellefenConst.DISP_VIEW_HOME)
                setupActionBarVisual()
            }
        } else {
            displaySelectedFragment(MellefenConst.DISP_VIEW_HOME)
            setupActionBarVisual()
        }
    }

    /**
     * Handles three independent kinds of extras in order: a trip JSON under "bundle", the
     * confirmed-booking flag, and a URL with a title. Any of them may be present, and the method
     * does nothing when the intent has no extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.extras != null) {
            // A missing extra comes back as the default "". Gson returns null for empty input, so
            // the null check below skips the trip step in that case.
            val objectJson = intent.extras!!.getString("bundle", "")
            Log.d(TAG, "In onNewIntent method" + objectJson)
            if (objectJson != null) {
                try {
                    val myTripsModel = Gson().fromJson(objectJson, MyTripsModel::class.java)

                    if (myTripsModel != null) {
                        // A trip with done status first closes any open receipt sheet, then opens
                        // a new one only if the trip is not yet paid. A null status or
                        // payment_status throws, and the exception is caught and printed below.
                        if (myTripsModel.status!!.equals(MellefenConst.BOOKING_STATUS_DONE, ignoreCase = true)) {
                            if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing) {
                                mBottomSheetDialog!!.dismiss()
                            }

                            if (!myTripsModel.payment_status!!.equals(MellefenConst.PAID, ignoreCase = true))
                                openCompleteBottomSheet(myTripsModel)
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            Log.d(TAG, "In onNewIntent method" + intent.getBooleanExtra(MellefenConst.KEY_CONFIRMED_BOOKING, false))
            // A confirmed booking refreshes the drawer and switches back to Home.
            if (intent.getBooleanExtra(MellefenConst.KEY_CONFIRMED_BOOKING, false)) {
                navigationMenuAdapter!!.notifyDataSetChanged()
                displaySelectedFragment(MellefenConst.DISP_VIEW_HOME)
            }

            // The URL and title fields change only when their extras are present, and the URL is
            // cleared once its page has been launched.
            if (intent.hasExtra(MellefenConst.INTENT_URL))
                webViewURL = intent.getStringExtra(MellefenConst.INTENT_URL)
            if (intent.hasExtra(MellefenConst.INTENT_PAGE_TITLE))
                webPageTitle = intent.getStringExtra(MellefenConst.INTENT_PAGE_TITLE)

            // The page opens in NotificationActivity with the current title. The URL is then
            // cleared so a later intent without a URL extra does not open the same page again.
            if (webViewURL!!.isNotEmpty()) {
                val intent = Intent(this@MainActivity, NotificationActivity::class.java)
                intent.putExtra(MellefenConst.INTENT_URL, webViewURL)
                intent.putExtra(MellefenConst.INTENT_PAGE_TITLE, webPageTitle)
                startActivity(intent)
                webViewURL = ""
            }
        }
    }

    /**
     * Builds a non-cancelable dialog with the given message and keeps it in progressDialog. The
     * layout comes from this activity's inflater, while the dialog builder uses the context that
     * was passed in.
     */
    private fun showProgressPopup(context: Context, showText: String) {
        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.loading_dialog, null)
        (dialogView.findViewById<View>(R.id.loading_msg) as TextView).text = showText
        builder.setCancelable(false)
        builder.setView(dialogView)
        progressDialog = builder.create()
        progressDialog!!.show()
    }

    /**
     * Dismisses only while the activity is alive, because dismissing a dialog whose window is gone
     * can throw.
     */
    private fun hideProgressBar() {
        if (!isFinishing && !isDestroyed) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Reacts only to CHANGESTATE_ACTION, compared case-insensitively, and logs the "bundle" extra.
     * It reads the action and the extras with !!, so both must be present.
     */
    inner class ReceiverStateChange : BroadcastReceiver() {


        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            val action = intent.action
            if (action!!.equals(CHANGESTATE_ACTION, ignoreCase = true)) {
                android.util.Log.d(TAG, "this is inside ReceiveStateChange " + bundle!!.getString("bundle")!!)
                val displaying = currentFragment is MyTripsFragment
            }
        }

    }

    /**
     * Stores the trip before showing the popup because the payment results arrive later, in SDK
     * callbacks and onActivityResult, and need to know which trip was paid. onActivityResult calls
     * this again after money is added, which reopens the popup.
     */
    fun pastBookingPayButtonClick(myTripsModel: MyTripsModel) {
        myTripsModelFromPastTab = myTripsModel
        showPaymentPopup(myTripsModel)
    }


    /**
     * Offers four ways to pay: the linked Paytm wallet or the Paytm gateway, the app wallet, and
     * other online methods through Razorpay. Every path that goes ahead dismisses the popup before
     * its request starts.
     */
    private fun showPaymentPopup(myTripsModel: MyTripsModel) {

        val dialogView = layoutInflater.inflate(R.layout.payment_popup, null)

        val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme).setView(dialogView).create()
        dialog.show()

        val paytmLayout = dialogView.findViewById<RelativeLayout>(R.id.paytmLayout)
        val paytmLayoutWallet = dialogView.findViewById<RelativeLayout>(R.id.paytmLayoutWallet)
        val paytmBalanceText = dialogView.findViewById<TextView>(R.id.paytmBalanceText)
        val mellefenWallentLayout = dialogView.findViewById<RelativeLayout>(R.id.mellefenWallet)
        val mellefenBalanceText = dialogView.findViewById<TextView>(R.id.bWalletBalanceText)
        val otherButton = dialogView.findViewById<Button>(R.id.otherButton)

        // When Paytm is linked, the wallet row shows the balance stored in the session and the
        // gateway row is hidden. Otherwise, only the gateway row shows.
        if (sessionManager!!.isPaytmLoggedIn) {
            val paytmWalletBalanceDTO =sessionManager!!.paytmWalletBalanceDTO
            paytmBalanceText.text = getString(R.string.Rs) + paytmWalletBalanceDTO.totalBalance
            paytmLayoutWallet.visibility = View.VISIBLE
            paytmLayout.visibility = View.GONE

            paytmLayoutWallet.setOnClickListener {
                // Pays from the wallet only when the total balance covers the amount due. For
                // example, a balance of 300 against 249.5 sends a withdraw for order_id at price
                // "249.5". A balance of 200 asks whether to add money in PaytmActivity; that
                // screen is flagged as coming from the popup, and its OK result reopens this popup
                // for the stored trip.
                if (paytmWalletBalanceDTO.totalBalance >= myTripsModel.balance_payable) {
                    dialog.dismiss()
                    val map = HashMap<String, String>()
                    map[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken

                    val mapParams = HashMap<String, String>()
                    mapParams[MellefenConst.KEY_NUMBER] = myTripsModel.order_id!!
                    mapParams[MellefenConst.KEY_PRICE] = myTripsModel.balance_payable.toString()

                    PayPatymWallentOldTrip(map, mapParams, this, myTripsModel).executeHeader()
                } else {
                    val message = getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + myTripsModel.balance_payable + " " + getString(R.string.lowbalance_info1)
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes)) { dialogInterface, id ->
                                dialogInterface.dismiss()
                                dialog.dismiss()
                                val intent = Intent(this@MainActivity, PaytmActivity::class.java)
                                intent.putExtra(MellefenConst.INTENT_FROM_PAYMENT_POPUP, true)
                                startActivityForResult(intent, MellefenConst.PAYTM_ACT)
                            }
                            .setNegativeButton(getString(R.string.no)) { dialog, id -> dialog.dismiss() }
                    builder.create().show()
                }
            }

        } else {
            paytmLayoutWallet.visibility = View.GONE
            paytmLayout.visibility = View.VISIBLE
        }

        // The gateway listener is set in both branches but can only be tapped when its row is
        // visible. It sends the order fields to the server for a checksum, and GetCheckSumValue
        // passes the reply to callPaytmMethod. A JSON error is caught and printed.
        paytmLayout.setOnClickListener {

            dialog.dismiss()

            callWizRocketEvent(5)

            val map = HashMap<String, String>()
            map[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken

            val mapParams = HashMap<String, String>()

            try {
                val jsonBody = JSONObject()
                val jsonData = JSONObject()
                jsonData.put("MID", getString(R.string.paytm_mid))
                jsonData.put("ORDER_ID", myTripsModel.order_id)
                jsonData.put("CUST_ID", userDTO!!.emailId)
                jsonData.put("INDUSTRY_TYPE_ID", getString(R.string.paytm_industry_type_id))
                jsonData.put("CHANNEL_ID", getString(R.string.paytm_channel_id))
                jsonData.put("TXN_AMOUNT", myTripsModel.balance_payable.toString())
                jsonData.put("WEBSITE", getString(R.string.paytm_website))
                jsonData.put("CALLBACK_URL", getString(R.string.paytm_callback_url) + myTripsModel.order_id!!)
                jsonData.put("EMAIL", userDTO!!.emailId)
                jsonData.put("MOBILE_NO", Utility.getValidMobileNumber(userDTO!!.phoneNum))
                jsonBody.put("data", jsonData)

                GetCheckSumValue(map, mapParams, this, jsonBody.toString(), myTripsModel).executeHeaderBodyPost()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Pays from the app wallet only when the balance is above zero and at least the amount
        // due. Otherwise the shortfall is rounded up and offered as a top-up. For example, 249.5
        // due with 100 available gives 149.5, which is sent as 150. The ACCOUNT_ADD_PAYMENT_ACT
        // result then reopens this popup.
        mellefenBalanceText.text = getString(R.string.Rs) + userDTO?.wallet_available_balance
        mellefenWallentLayout.setOnClickListener {

            if (userDTO!!.wallet_available_balance > 0 && userDTO!!.wallet_available_balance>=myTripsModel.balance_payable) {


                    dialog.dismiss()

                    val map = HashMap<String, String>()
                    map[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken!!

                    val mapParams = HashMap<String, String>()
                    mapParams[MellefenConst.KEY_NUMBER] = myTripsModel.order_id!!

                    PayFromMellefenWalletTrip(map, mapParams, this, myTripsModel).executeHeader()
            } else {
                val amount=myTripsModel.balance_payable!!-userDTO!!.wallet_available_balance
                val message= getString(R.string.lowbalance_info) + " " + getString(R.string.Rs) + myTripsModel.balance_payable + " " + getString(R.string.b_lowbalance_info1)
                val builder = AlertDialog.Builder(this)
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes)) { dialogInterface, id ->
                            dialogInterface.dismiss()
                            dialog.dismiss()
                            val intent = Intent(this@MainActivity, AccountAddPaymentActivity::class.java)
                            intent.putExtra(MellefenConst.INTENT_FROM_BWALLET_AMOUNT,Math.ceil(amount).toInt())
                            startActivityForResult(intent, MellefenConst.ACCOUNT_ADD_PAYMENT_ACT)
                        }
                        .setNegativeButton(getString(R.string.no)) { dialog, id -> dialog.dismiss() }
                builder.create().show()

            }
        }

        // Logs the online-payment option, then opens Razorpay checkout for the trip.
        otherButton.setOnClickListener {
            dialog.dismiss()

            callWizRocketEvent(6)
            checkLoginDetails(myTripsModel)
        }
    }



    /**
     * Builds the checkout options with Utility.getPaymentJson, using the amount in smallest units,
     * the order id and order key, and the booking type. It then opens the checkout over this
     * activity. The result comes back through onPaymentSuccess or onPaymentError, and any
     * exception here, including a null order id or key, is caught and printed.
     */
    private fun checkLoginDetails(myTrips: MyTripsModel) {

        val checkout = Checkout()
        try {

            // Razorpay takes the amount in the currency's smallest unit, so the balance is
            // multiplied by 100, e.g. 249.5 becomes 24950, and rounded to the nearest whole unit.
            val amount = Math.round(100 * myTrips.balance_payable).toInt()
            val json = Utility.getPaymentJson(this, amount.toString() + "", userDTO!!, myTrips.order_id!!,
                    myTrips.order_key!!, MellefenConst.RAZORPAY_TYPE_BOOKING)

            checkout.setImage(R.drawable.ic_launcher)
            Log.d(TAG, "checkLoginDetails: " + json!!)
            checkout.open(this@MainActivity, json)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Reports the payment to the server with the trip's order key, the payment id and the same
     * amount in smallest units that was charged. For example, 249.5 is sent as "24950". If no trip
     * is stored, nothing is sent.
     */
    override fun onPaymentSuccess(razorpay_payment_id: String) {
        if (myTripsModelFromPastTab != null) {
            val map = HashMap<String, String>()
            map[MellefenConst.RAZORPAY_BKEY] = myTripsModelFromPastTab!!.order_key!!
            map[MellefenConst.RAZORPAY_TID] = razorpay_payment_id
            map[MellefenConst.RAZORPAY_AMT] = Math.round(100 * myTripsModelFromPastTab!!.balance_payable).toInt().toString()

            val url = Utility.getV5Url(this, MellefenConst.RAZORPAY_API_URL)

            PaymentSuccessService(map, this@MainActivity, url).execute()
        }

    }


    /**
     * Shows the raw response text from the SDK as a toast. The error code is not used.
     */
    override fun onPaymentError(code: Int, response: String) {
        Utility.displayToast(this@MainActivity, response, Toast.LENGTH_SHORT)
    }


    /**
     * Dispatches on request code, and only when the result is RESULT_OK. Any other result logs a
     * fixed message and goes to super unchanged. Each branch mainly refreshes the drawer, reloads
     * a list, or reopens the payment popup for the stored trip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.d(TAG, "requestCode: $requestCode resultCode:$resultCode intent:$intent")
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MellefenConst.INTENT_TRACKING_REQ) {
                // Reads the reload flag from the returned extras with !!, so a result without
                // extras throws.
                if (intent!!.extras!!.getBoolean(MellefenConst.INTENT_RELOAD_CURRENT_LIST))
                    displaySelectedFragment(MellefenConst.DISP_VIEW_MYTRIPS)
            } else if (requestCode == MellefenConst.PAYTM_ACT) {
                // When PaytmActivity was opened from the popup's low-balance prompt, the popup is
                // shown again. Otherwise the drawer is refreshed to reflect any login change.
                if (intent!!.extras!!.getBoolean(MellefenConst.INTENT_FROM_PAYMENT_POPUP,false)){
                    if (myTripsModelFromPastTab!=null){
                        showPaymentPopup(myTripsModelFromPastTab!!)
                    }
                }else{
                    navigationMenuAdapter!!.notifyDataSetChanged()
                }
            } else if (requestCode == MellefenConst.ACCOUNT_PAYMENT_ACT) {
                navigationMenuAdapter!!.notifyDataSetChanged()
            } else if (requestCode == MellefenConst.PAYMENT_ACT) {
                navigationMenuAdapter!!.notifyDataSetChanged()
            } else if (requestCode == MellefenConst.INTENT_HOME_EDIT_REBOOK_REQ) {
                // After a rebook, the menu is reloaded only if Paytm login happened during that
                // flow.
                if (singletonObject.isPaytmLoggedInFromSummary){
                    reloadMenu()
                }
            }else if (requestCode == MellefenConst.EDIT_ACT) {
                // Takes the edited profile from the session and updates the header name to match.
                userDTO= sessionManager!!.userDetails
                nav_nameTv!!.text = userDTO!!.userName
            } else if (requestCode == MellefenConst.PAYFAST_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    // The server is told about a PayFast payment only when the result carries the
                    // success extra.
                    if (intent!=null && intent.hasExtra(MellefenConst.INTENT_PAYFAST_SUCCESS)){
                        onPayFastSuccess()
                    }
                }
            }else if (requestCode==MellefenConst.ACCOUNT_ADD_PAYMENT_ACT){
                // Returning from the top-up screen reopens the popup for the stored trip so the
                // user can pay again with the new balance.
                if (myTripsModelFromPastTab!=null){
                    pastBookingPayButtonClick(myTripsModelFromPastTab!!)
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent)
            }
        } else {
            val response = getString(R.string.unknow_request_code)
            Log.d(TAG, response)
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Sends the amount due, the order key as the item name, and the user's phone, email and name
     * to the payment URL. This happens only when a trip is stored.
     */
    private fun onPayFastSuccess() {
        if (myTripsModelFromPastTab != null) {
            val map = HashMap<String, String>()
            map[MellefenConst.PAYFAST_AMOUNT] = myTripsModelFromPastTab!!.balance_payable.toString()
            map[MellefenConst.PAYFAST_ITEM_NAME] = myTripsModelFromPastTab!!.order_key.toString()

            map[MellefenConst.PAYFAST_CELL_NUMBER] = Utility.getValidMobileNumber(userDTO!!.phoneNum).toString()
            map[MellefenConst.PAYFAST_EMAIL] = userDTO!!.emailId
            map[MellefenConst.PAYFAST_NAME] = userDTO!!.userName

            val url = Utility.getPaymentUrl(this, MellefenConst.PAYFAST_API_URL)

            PaymentSuccessService(map, this@MainActivity, url).execute()
        }
    }

    /**
     * A grant for the phone permission places the support call again. A denial, or an empty result
     * array, does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Log.d(TAG, "RequestCode=" + requestCode + ", ResultCode=" + permissions.size)
        if (requestCode == MellefenConst.PHONE_PERMISSION_REQ_CODE) {

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                displaySelectedFragment(MellefenConst.DISP_VIEW_SUPPORT)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Only logs the error code. Nothing in this class retries the connection or informs the user.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        Log.e(TAG, "In onConnectionFailed method. Error code: " + result.errorCode)
    }

    /**
     * Overridden to do nothing, so any title set on this activity leaves the toolbar as it is.
     */
    override fun setTitle(title: CharSequence) {}

    /**
     * The dialog cannot be dismissed by tapping outside it. Confirming sends the logout event and
     * then calls StaticClass.callLogoutService with the current user.
     */
    private fun showLogoutDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this@MainActivity)
        alertDialogBuilder.setTitle(R.string.logout_title)
        alertDialogBuilder.setMessage(R.string.logout_message)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setIcon(R.drawable.ic_action_logout)
        alertDialogBuilder.setPositiveButton(R.string.logout_title) { dialog, id
            -> callWizRocketEvent(2)
            StaticClass.callLogoutService(this@MainActivity, userDTO!!)

        }
        alertDialogBuilder.setNegativeButton(R.string.cancel) { dialog, id -> dialog.dismiss() }
        alertDialogBuilder.create().show()
    }

    /**
     * Signs out of Google only while the client is connected, and logs the returned status code.
     * When it is not connected, it only logs.
     */
    fun signOutFromGoogle() {
        if (mGoogleApiClient!!.isConnected) {
            Log.d(TAG, "GOOGLELOGINN Passed")
            Auth.GoogleSignInApi.signOut(mGoogleApiClient!!).setResultCallback { status -> Log.d(TAG, "Logged out from Google. Status: " + status.statusCode) }
        } else {
            Log.d(TAG, "GOOGLELOGINN Failed")
        }
    }

    /**
     * Signs out of Firebase, clears the stored session through a new SessionManager, opens the
     * login screen and finishes this activity so back does not return here.
     */
    fun logoutAndShowLoginPage() {
        FirebaseAuth.getInstance().signOut()
        Log.d(TAG, "Logging out and showing login page")

        SessionManager(this@MainActivity).logoutUser()
        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
        finish()
    }

    /**
     * Left empty, because nothing in this class acts on a successful connection.
     */
    override fun onConnected(bundle: Bundle?) {

    }

    /**
     * Left empty, because nothing in this class acts on a suspended connection.
     */
    override fun onConnectionSuspended(i: Int) {

    }

    /**
     * Shows a receipt sheet at the bottom of the screen for a finished trip. It builds the total
     * line from two colored spans and adds a balance line when part of the fare was already paid
     * online. It also wires the pay, invoice, rebook and share-invoice actions.
     */
    private fun openCompleteBottomSheet(myTripsModel: MyTripsModel) {
        Utility.callCleverTapPush(this@MainActivity, MellefenConst.RECEIPT_SCREEN)

        val layoutInflater = layoutInflater as LayoutInflater
        val view1 = layoutInflater.inflate(R.layout.activity_tracking_complete, null)

        val closeImg = view1.findViewById<ImageView>(R.id.closeImg)
        val payButton = view1.findViewById<Button>(R.id.payButton)
        val totalCost = view1.findViewById<TextView>(R.id.totalCostText)
        val invoiceButton = view1.findViewById<Button>(R.id.invoiceButton)

        val rebookButton = view1.findViewById<Button>(R.id.rebookButton)
        val shareInvoiceText = view1.findViewById<TextView>(R.id.shareInvoiceTextView)

        val balancetotalCost = view1.findViewById<TextView>(R.id.balancetotalCostText)

        val ss1 = SpannableString(getString(R.string.total_cost_is) + " ")
        ss1.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@MainActivity, R.color.color_FF4E5454)), 0, ss1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        totalCost.text = ss1

        // The price is formatted to two decimals. A null price throws here.
        val ss2 = SpannableString(getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(myTripsModel.price!!))
        ss2.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@MainActivity, R.color.book_now_color)), 0, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        totalCost.append(ss2)

        balancetotalCost.visibility = View.GONE


        // For an unpaid trip, the pay button shows, and the balance line shows only if
        // amount_paid_online is above zero. For example, a price of 500 with 250.5 paid online
        // shows a balance of balance_payable under the total. A paid trip shows neither.
        if (!myTripsModel.payment_status!!.equals(MellefenConst.PAID, ignoreCase = true)) {

            if (myTripsModel.amount_paid_online > 0) {
                val ss3 = SpannableString(getString(R.string.balance_trip_cost) + " ")
                ss3.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@MainActivity, R.color.color_FF4E5454)), 0, ss3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                balancetotalCost.text = ss3

                val ss4 = SpannableString(getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(myTripsModel.balance_payable!!))
                ss4.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@MainActivity, R.color.book_now_color)), 0, ss4.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                balancetotalCost.append(ss4)
                balancetotalCost.visibility = View.VISIBLE
            }

            payButton.visibility = View.VISIBLE
        } else {
            payButton.visibility = View.GONE
        }


        // Stored in a field so that onNewIntent and the payment success handlers can close it
        // later. The sheet spans the full width and sits at the bottom of the screen.
        mBottomSheetDialog = Dialog(this@MainActivity, R.style.MaterialDialogSheet)
        mBottomSheetDialog!!.setContentView(view1)
        mBottomSheetDialog!!.setCancelable(true)
        mBottomSheetDialog!!.window!!.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        mBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)

        mBottomSheetDialog!!.show()

        closeImg.setOnClickListener { mBottomSheetDialog!!.dismiss() }

        // Starts payment without closing the sheet. The sheet stays open until a payment success
        // handler cancels it.
        payButton.setOnClickListener {
            pastBookingPayButtonClick(myTripsModel)
        }

        invoiceButton.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
            val intent = Intent(this@MainActivity, InvoiceActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel)
            startActivity(intent)
        }

        rebookButton.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
            // Opens the edit screen in rebook mode with this trip. Its result is handled by the
            // INTENT_HOME_EDIT_REBOOK_REQ branch.
            val intent = Intent(this@MainActivity, HomeVehicleEditActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel)
            intent.putExtra(MellefenConst.INTENT_FROM_REBOOK, true)
            intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, MellefenConst.CONFIRM_SCREEN_FROM_REBOOK5)
            startActivityForResult(intent,MellefenConst.INTENT_HOME_EDIT_REBOOK_REQ)

        }

        // Posts the user's email and booking id with the auth token, with the order id also
        // appended to the endpoint. The sheet stays open.
        shareInvoiceText.setOnClickListener {
            val map = HashMap<String, String>()
            map[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken

            val mapParams = HashMap<String, String>()
            mapParams[MellefenConst.KEY_EMAIL] = userDTO!!.emailId
            mapParams[MellefenConst.KEY_BOOKINGID] = myTripsModel.order_id!!

            SendInvoiceToEmail(map, mapParams, this@MainActivity, myTripsModel.order_id!!).executeHeader()
        }
    }

    /**
     * Asks the server for a Paytm checksum over the order JSON built in the popup. It overrides
     * Volley's three hooks: onPreExecute shows the wait popup, setParamsAndUrl configures a POST
     * with headers and a JSON body, and onPostExecute handles the reply.
     */
    private inner class GetCheckSumValue(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?, var bodyData: String, var myTripsModel: MyTripsModel) : Volley() {
        override fun onPreExecute() {
            // The wait popup is shown only while the activity is alive.
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed){
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setBodyJson(bodyData)

            // The checksum endpoint is built with Utility.getPaytmUrl. Retries use the count set
            // aside for posting data.
            url = Utility.getPaytmUrl(context,MellefenConst.URL_GENERATE_CHECKSUM)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        /**
         * Reads data.checksum and data.paytm_order_id from a 200 reply and starts the Paytm
         * transaction. A 200 reply without "data" does nothing. The other outcomes match every
         * request class here: 000 cannot reach the server, 403 ends the session, 500 or an empty
         * body shows a server error, and any other body is shown as a toast.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("data")) {
                        val dataObject = jsonObject.getJSONObject("data")
                        val checksum = dataObject.getString("checksum")
                        val orderId = dataObject.getString("paytm_order_id")
                        callPaytmMethod(checksum, orderId, myTripsModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@MainActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@MainActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@MainActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response == null || response.equals("", ignoreCase = true)) {

                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)

            } else {
                Utility.displayToast(this@MainActivity, response, Toast.LENGTH_SHORT)
            }
        }

    }

    /**
     * Builds the transaction parameters to go with the checksum. ORDER_ID and the callback suffix
     * use the server's paytm_order_id, not the trip's order_id sent to the checksum call. Only
     * onTransactionResponse continues to server verification; every other callback just shows a
     * toast.
     */
    private fun callPaytmMethod(checksum: String, orderId: String, myTripsModel: MyTripsModel) {
        val paramMap = HashMap<String, String>()
        paramMap["MID"] = getString(R.string.paytm_mid)
        paramMap["ORDER_ID"] = orderId
        paramMap["CUST_ID"] = userDTO!!.emailId
        paramMap["INDUSTRY_TYPE_ID"] = getString(R.string.paytm_industry_type_id)
        paramMap["CHANNEL_ID"] = getString(R.string.paytm_channel_id)
        paramMap["TXN_AMOUNT"] = myTripsModel.balance_payable.toString()
        paramMap["WEBSITE"] = getString(R.string.paytm_website)
        paramMap["CALLBACK_URL"] = getString(R.string.paytm_callback_url) + orderId
        paramMap["EMAIL"] = userDTO!!.emailId
        paramMap["MOBILE_NO"] = Utility.getValidMobileNumber(userDTO!!.phoneNum)
        paramMap["CHECKSUMHASH"] = checksum

        //---sandbox or production--
        val Order = PaytmOrder(paramMap as Map<String, String>?)
        // Uses the production service. The order is initialised with no certificate before the
        // transaction starts.
        paytmService = PaytmPGService.getProductionService()
        paytmService!!.initialize(Order, null)

        paytmService!!.startPaymentTransaction(this, true, true,
                object : PaytmPaymentTransactionCallback {


                    override fun someUIErrorOccurred(inErrorMessage: String) {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@MainActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }

                    override fun onTransactionResponse(inResponse: Bundle) {
                        Log.d(TAG, "Payment Transaction : $inResponse")
                        callVerifyService(inResponse)
                    }

                    override fun networkNotAvailable() {
                        // If network is not
                        // available, then this
                        // method gets called.
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@MainActivity, getString(R.string.no_internet), Toast.LENGTH_LONG)
                    }

                    override fun clientAuthenticationFailed(inErrorMessage: String) {
                        // This method gets called
                        // if client authentication
                        // failed.
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@MainActivity, getString(R.string.paytm_auth_failed), Toast.LENGTH_LONG)

                    }

                    override fun onErrorLoadingWebPage(iniErrorCode: Int,
                                                       inErrorMessage: String, inFailingUrl: String) {
                        Utility.displayToast(this@MainActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    }

                    override fun onBackPressedCancelTransaction() {
                        Log.d(TAG, "UI Error Occur.")
                        Utility.displayToast(this@MainActivity, getString(R.string.paytm_payment_cancelled), Toast.LENGTH_LONG)
                    }

                    override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                        Log.d(TAG, "Payment Transaction Failed $inErrorMessage")
                        Utility.displayToast(this@MainActivity, getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                })
    }

    /**
     * Only a RESPCODE of "01" goes on to server verification, which sends the whole response
     * Bundle as JSON with the auth token. Any other code shows payment failed with no server call.
     * A missing RESPCODE throws.
     */
    private fun callVerifyService(inResponse: Bundle) {
        val responseCode = inResponse.getString("RESPCODE")!!
        if (responseCode.equals("01", ignoreCase = true)) {
            val header = HashMap<String, String>()
            header[MellefenConst.KEY_TOKEN] = userDTO!!.userAutoToken

            PaytmPaymentSuccessService(HashMap(), this, Utility.bundleToJson(inResponse), header)
                    .executeHeaderBodyPost()
        } else {
            Utility.displayToast(this, getString(R.string.payment_failed), Toast.LENGTH_LONG)
        }
    }


    /**
     * Posts the Paytm transaction response to the server for verification. A true status closes
     * the receipt sheet, reloads My Trips if it is showing, refreshes the drawer and shows
     * success. A false status shows failure.
     */
    private inner class PaytmPaymentSuccessService(params: HashMap<String, String>, private val context: Context?,
                                                   private val bodyStr: String, headerParams: HashMap<String, String>) : Volley() {
        /**
         * Held as read-only Map views over the maps passed in, for use in setParamsAndUrl.
         */
        private val params: Map<String, String> = params
        private val requestHeaderParams: Map<String, String> = headerParams

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed){
                showProgressPopup(context, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(this.params)
            setHeaderParams(this.requestHeaderParams)
            setBodyJson(bodyStr)
            url = Utility.getPaytmUrl(context,MellefenConst.PAYTM_API_URL)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    if (JSONObject(response).getBoolean(MellefenConst.STATUS)) {
                        if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing) {
                            mBottomSheetDialog!!.cancel()
                        }
                        if (currentFragment is MyTripsFragment) displaySelectedFragment(MellefenConst.DISP_VIEW_MYTRIPS)

                        navigationMenuAdapter!!.notifyDataSetChanged()

                        Utility.displayToast(context!!, context.getString(R.string.payment_success), Toast.LENGTH_LONG)
                    } else {
                        Utility.displayToast(context!!, context.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@MainActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@MainActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@MainActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response == null || response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@MainActivity, response, Toast.LENGTH_SHORT)
            }


        }
    }

    /**
     * Reports a Razorpay or PayFast payment to the URL it is given, as form parameters with no
     * header. A true status shows success before closing the sheet and refreshing. Unlike the
     * other classes, a parse failure also shows a toast.
     */
    private inner class PaymentSuccessService(params: HashMap<String, String>, private val context: Context?, private val requestUrl: String) : Volley() {
        private val params: Map<String, String> = params

        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed){
                showProgressPopup(context, getString(R.string.please_wait))
            }

        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setParams(this.params)
            setUrl(this.requestUrl)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response from PaymentSuccess service: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    if (JSONObject(response).getBoolean(MellefenConst.STATUS)) {
                        Utility.displayToast(context!!, context.getString(R.string.payment_success), Toast.LENGTH_LONG)
                        if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing) {
                            mBottomSheetDialog!!.cancel()
                        }
                        if (currentFragment is MyTripsFragment) displaySelectedFragment(MellefenConst.DISP_VIEW_MYTRIPS)

                        navigationMenuAdapter!!.notifyDataSetChanged()
                    } else {
                        Utility.displayToast(context!!, context.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    Utility.displayToast(context!!, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@MainActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@MainActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@MainActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response == null || response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                Utility.displayToast(this@MainActivity, response, Toast.LENGTH_SHORT)
            }


        }
    }


    /**
     * Pays the trip from the linked Paytm wallet through the withdraw endpoint, using the order id
     * and price. On a true status it closes the sheet, reloads My Trips if it is showing and
     * refetches the Paytm balance; responseCall then refreshes the drawer.
     */
    private inner class PayPatymWallentOldTrip(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?, var myTripsModel: MyTripsModel) : Volley() {
        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed){
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            url = Utility.getPaytmUrl(context, MellefenConst.URL_PAYTM_WITHDRAW)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    val status = jsonObject.getBoolean(MellefenConst.STATUS)

                    if (status) {

                        if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing) {
                            mBottomSheetDialog!!.cancel()
                        }
                        if (currentFragment is MyTripsFragment) displaySelectedFragment(MellefenConst.DISP_VIEW_MYTRIPS)

                        callGetUpdatedWalletBalance()

                        Utility.displayToast(context!!, context!!.getString(R.string.payment_success), Toast.LENGTH_LONG)

                    } else {
                        Utility.displayToast(context!!, context!!.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@MainActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@MainActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@MainActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response == null || response.equals("", ignoreCase = true)) {

                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)

            } else {
                Utility.displayToast(this@MainActivity, response, Toast.LENGTH_SHORT)
            }
        }

    }

    /**
     * Pays the trip from the app wallet using only the order id. On a true status, the returned
     * available_balance is written to userDTO and saved to the session, so the next popup shows
     * the new balance. The sheet is then closed and My Trips reloaded if it is showing.
     */
    private inner class PayFromMellefenWalletTrip(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?, var myTripsModel: MyTripsModel) : Volley() {
        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed){
                showProgressPopup(context!!, getString(R.string.please_wait))
            }
        }

        override fun setParamsAndUrl() {
            setHeaderParams(hParams)
            setRequestMethod(Request.Method.POST)
            setParams(params)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)

            url = Utility.getV5Url(context, MellefenConst.URL_MELLEFEN_WALLET_WITHDRAW)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "Response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                try {
                    val jsonObject = JSONObject(response)
                    val status = jsonObject.getBoolean(MellefenConst.STATUS)

                    if (status) {
                        val available_balance = jsonObject.getDouble("available_balance")
                        userDTO!!.wallet_available_balance = available_balance
                        sessionManager?.setUserDetails(userDTO)

                        if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing) {
                            mBottomSheetDialog!!.cancel()
                        }
                        if (currentFragment is MyTripsFragment) displaySelectedFragment(MellefenConst.DISP_VIEW_MYTRIPS)

                        Utility.displayToast(context!!, context!!.getString(R.string.payment_success), Toast.LENGTH_LONG)

                    } else {
                        Utility.displayToast(context!!, context!!.getString(R.string.payment_failed), Toast.LENGTH_LONG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@MainActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@MainActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@MainActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response == null || response.equals("", ignoreCase = true)) {

                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)

            } else {
                Utility.displayToast(this@MainActivity, response, Toast.LENGTH_SHORT)
            }
        }

    }

    /**
     * Asks the server to email the trip's invoice. Any 200 reply shows the sent toast without
     * reading the body.
     */
    private inner class SendInvoiceToEmail(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?, var orderId: String) : Volley() {
        override fun onPreExecute() {
            if (context != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed){
                showProgressPopup(context!!, getString(R.string.please_wait))
            }

        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setHeaderParams(hParams)
            setParams(params)
            url = Utility.getV5Url(context!!, MellefenConst.URL_SHARE_INVOICE + orderId)
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            hideProgressBar()
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                Utility.displayToast(context!!, context!!.getString(R.string.invoice_sent_email), Toast.LENGTH_LONG)

            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@MainActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@MainActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                Utility.sessionLogout(this@MainActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else if (response == null || response.equals("", ignoreCase = true)) {

                Utility.displayToast(this@MainActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)

            } else {
                Utility.displayToast(this@MainActivity, response, Toast.LENGTH_SHORT)
            }


        }
    }

    companion object {

        private val TAG = "MainActivity"
        /**
         * The action that ReceiverStateChange matches, compared case-insensitively.
         */
        private val CHANGESTATE_ACTION = "net.mellefen.app.mainactivity.action.CHANGE_STATE"
    }

    /**
     * A failed balance fetch unlinks Paytm in the session. Success or failure, the drawer is
     * redrawn so the Paytm row matches the stored state.
     */
    override fun responseCall(success: Boolean, bundle: Bundle) {
        if (!success){
            sessionManager!!.logoutPaytmUser()
        }
        navigationMenuAdapter!!.notifyDataSetChanged()


    }
}
