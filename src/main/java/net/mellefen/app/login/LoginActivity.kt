/*
 * Lets a user sign in with a 10-digit phone number, Google or Facebook, and passes each path's
 * result to LoginViewModel together with currentLocation from LocationBaseActivity. A phone login
 * disables Continue and shows a spinner until the view model's canRetryLogin emits true. Google
 * results return through onActivityResult into handleSignInResult. Facebook results reach the
 * callback registered in loginWithFacebook because onActivityResult forwards every result to the
 * shared CallbackManager. networkStatusChanged shows or hides a no-internet overlay whenever it
 * runs.
 */
package net.mellefen.app.login

import android.content.Intent
import android.graphics.PorterDuff
import android.location.Location
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationListener
import com.google.android.gms.tasks.Task
import net.mellefen.app.R
import net.mellefen.app.activity.LocationBaseActivity
import net.mellefen.app.databinding.ActivityLoginBinding
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Utility
import org.json.JSONException

/**
 * Registered as a LocationListener but ignores updates; every login path reads currentLocation
 * from the base class instead.
 */
class LoginActivity : LocationBaseActivity(), LocationListener {

    companion object {
        private const val TAG = "LoginActivity"
    }

    private lateinit var binding: ActivityLoginBinding
    private val viewModel by viewModels<LoginViewModel>()
    /**
     * Created in onCreate before any button can be clicked, because onActivityResult forwards
     * every result into it and loginWithFacebook registers its callback on it.
     */
    private lateinit var callbackManager: CallbackManager
    private var lastClickedTime: Long = SystemClock.elapsedRealtime()
    /**
     * Number submitted on the most recent online Continue click; stays empty until then.
     */
    private var phoneNo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        callbackManager = CallbackManager.Factory.create()

        viewModel.init(this)

        // The observer, watcher and click listeners below are all attached to the views of this
        // inflation, which is the content view left on screen.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this, MellefenConst.LOGIN_SCREEN)

        // Only a true value restores the button text and re-enables it; a false value leaves the
        // spinner and disabled state set by the Continue click in place.
        viewModel.canRetryLogin.observe(this, {
            if (it) {
                binding.progressBar.visibility = View.GONE
                binding.btnContinue.text = getString(R.string.label_continue)
                binding.btnContinue.isEnabled = true
            }
        })

        // SRC_ATOP keeps the spinner's own shape and alpha but paints it white.
        binding.progressBar.indeterminateDrawable.setColorFilter(
            resources.getColor(R.color.white),
            PorterDuff.Mode.SRC_ATOP
        )

        binding.etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Continue is enabled only at exactly 10 characters: with 9 it is disabled and the
            // spinner is hidden, with 11 it is disabled but the spinner keeps whatever visibility
            // it had.
            override fun afterTextChanged(editable: Editable) {
                binding.btnContinue.isEnabled = editable.length == 10
                if (editable.length < 10) {
                    binding.progressBar.visibility = View.GONE
                }
            }
        })

        // Sets the overlay from the current network state before any click.
        networkStatusChanged()

        binding.llGoogleButton.setOnClickListener {
            Utility.callCleverTapPush(this, MellefenConst.LOGIN_GOOGLE_CLICK)
            // This client id is handed to the view model; onActivityResult treats any result
            // coming back with RC_SIGN_IN as this Google flow.
            val string = getString(R.string.server_client_id)
            viewModel.signInWithGoogle(this, string)
        }

        binding.llFbButton.setOnClickListener {
            Utility.callCleverTapPush(this, MellefenConst.LOGIN_FB_CLICK)
            loginWithFacebook()
        }

        // Offline clicks only show a toast and leave the button enabled. Online clicks blank the
        // text and disable the button so repeat taps cannot resubmit until canRetryLogin emits
        // true.
        binding.btnContinue.setOnClickListener {
            if (Utility.isNetworkAvailable(this)) {
                android.util.Log.d(TAG, "onClick: Onclicked")
                Utility.callCleverTapPush(this, MellefenConst.LOGIN_MELLEFEN_CLICK)
                binding.progressBar.visibility = View.VISIBLE
                binding.btnContinue.text = ""
                binding.btnContinue.isEnabled = false
                phoneNo = binding.etPhoneNumber.text.toString()
                viewModel.validateCustomer(this, phoneNo, currentLocation)
            } else {
                Utility.displayToast(this, getString(R.string.no_internet), Toast.LENGTH_LONG)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Every result goes to the Facebook callback manager first, so its login callback fires
        // from here. For RC_SIGN_IN results the superclass is not called.
        callbackManager.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == MellefenConst.RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            handleSignInResult(task)
        } else
            super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Handles the Google sign in response landed to [LoginActivity.onActivityResult].
     *
     * Signifies the login was success and passes the [GoogleSignInAccount] object to [viewModel]
     * to fetch the user information.
     *
     * Error scenario shows the Toast with message.
     *
     * @param completedTask [Task] which holds the result|error of Google sign in process
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // With ApiException as the class argument, a failed sign-in throws and is caught
            // below; only a successful account reaches the view model.
            val account = completedTask.getResult(ApiException::class.java)
            viewModel.getProfileInformation(this, currentLocation, account)
        } catch (e: ApiException) {
            net.mellefen.app.util.Log.w(TAG, "signInResult:failed code=" + e.statusCode + e.stackTrace)
            Utility.displayToast(this, getString(R.string.login_error), Toast.LENGTH_LONG)
        }
    }

    /**
     * Starts a web-only Facebook login for profile and email, then registers the result callback
     * on the shared callbackManager. That callback runs later, when onActivityResult forwards the
     * login result.
     */
    private fun loginWithFacebook() {
        val loginManager = LoginManager.getInstance()
        loginManager.loginBehavior = LoginBehavior.WEB_ONLY

        loginManager.logInWithReadPermissions(this, listOf("public_profile", "email"))
        loginManager.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    net.mellefen.app.util.Log.d(TAG, " FaceBookLOGIN loginResult: $loginResult")

                    val accessToken = loginResult.accessToken
                    // The callback receives the parsed JSON profile, or null when the Graph
                    // request fails, in which case only a generic error toast is shown.
                    val request =
                        GraphRequest.newMeRequest(accessToken) { profileObject, response ->
                            if (profileObject != null) {
                                Utility.callCleverTapFacebookProfile(this@LoginActivity, profileObject)
                                net.mellefen.app.util.Log.d(TAG, "Facebook response: $response")
                                net.mellefen.app.util.Log.d(TAG, "Facebook response `profileObject`: $profileObject")
                                var name = ""
                                var email = ""
                                // If reading "name" throws, the outer catch leaves both name and
                                // email empty and skips the email step. A missing "email" simply
                                // leaves it empty. In every non-null case socialLoginService is
                                // still called, for example with "Ann" and "" when there is no
                                // email.
                                try {
                                    name = profileObject.getString("name")
                                    try {
                                        if (profileObject.has("email"))
                                            email = profileObject.getString("email")
                                    } catch (e: JSONException) {
                                        net.mellefen.app.util.Log.e(
                                            TAG,
                                            "Exception while parsing the response from Facebook: $e"
                                        )
                                        e.printStackTrace()
                                    }
                                } catch (e: JSONException) {
                                    net.mellefen.app.util.Log.e(
                                        TAG,
                                        "Exception while parsing the response from Facebook: $e"
                                    )
                                    e.printStackTrace()
                                }
                                viewModel.socialLoginService(
                                    this@LoginActivity,
                                    currentLocation,
                                    MellefenConst.KEY_SOCIAL_FACEBOOK,
                                    name, // Name
                                    email, //Email
                                    loginResult.accessToken.token // OAuthToken
                                )
                            } else {
                                Log.d(
                                    TAG,
                                    "FaceBookLOGIN: $profileObject , $response $accessToken"
                                )
                                Utility.displayToast(
                                    this@LoginActivity,
                                    getString(R.string.unexpected_error_msg),
                                    Toast.LENGTH_SHORT
                                )
                            }
                        }

                    // Restricts the returned fields to id, name and email. executeAsync returns at
                    // once and runs the callback above when the response arrives.
                    val parameters = Bundle()
                    parameters.putString("fields", "id,name,email")
                    request.parameters = parameters
                    request.executeAsync()
                }

                // Cancelling the Facebook dialog only shows a toast; no view model call is made.
                override fun onCancel() {
                    Log.d(TAG, "FaceBookLOGIN: Cancelled")
                    Utility.displayToast(
                        this@LoginActivity,
                        getString(R.string.cancel_login_fb),
                        Toast.LENGTH_SHORT
                    )
                }

                // Shows the same generic message as a null profile, then logs the exception.
                override fun onError(exception: FacebookException) {
                    Log.d(TAG, "FaceBookLOGIN: Hello $exception")
                    Utility.displayToast(
                        this@LoginActivity,
                        getString(R.string.unexpected_error_msg),
                        Toast.LENGTH_SHORT
                    )
                    net.mellefen.app.util.Log.e(TAG, "Exception while logging in through Facebook: $exception")
                }
            })
    }

    override fun networkStatusChanged() {
        val networkAvailable = Utility.isNetworkAvailable(this)
        // Shows the overlay when offline and hides it when online, so it always matches the latest
        // check.
        if (!networkAvailable) {
            binding.noInternet.root.visibility = View.VISIBLE
        } else {
            binding.noInternet.root.visibility = View.GONE
        }
    }

    /**
     * Intentionally empty; location updates are not used here.
     */
    override fun onLocationChanged(location: Location) {}
}
