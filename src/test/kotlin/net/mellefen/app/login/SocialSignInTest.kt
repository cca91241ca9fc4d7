/*
 * Covers sign-in through Google and Facebook from the login screen. The Google path goes through
 * an activity started for result, which the test answers with receiveResult. The Facebook path is
 * driven by LoginManager's test account and goes straight to the next screen. Both accounts are
 * static, so tearDown clears them after every test.
 */
package net.mellefen.app.login

import android.app.Activity
import android.content.Intent
import android.view.View
import backend.Backend
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signup.UserInfoInputActivity
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Google / Facebook sign-in. */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    @Before
    fun setUp() = freshBackend()

    @After
    fun tearDown() {
        // An account set by one test would otherwise still be there in the next.
        GoogleSignIn.setDeviceAccount(null)
        LoginManager.testAccount = null
    }

    @Test
    fun aKnownGoogleAccountSignsInAndOpensTheMainScreen() {
        val user = Backend.addUser("9876543210", "Asha Rao", "asha@example.com")
        // The Google account's email matches the user on the server, so this sign-in is for a
        // known user.
        GoogleSignIn.setDeviceAccount(GoogleSignInAccount("g-1", "asha@example.com", "Asha Rao", "google-id-token"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.ll_google_button).performClick()
        val signIn = shadowOf(login).nextStartedActivityForResult
        assertEquals(MellefenConst.RC_SIGN_IN, signIn.requestCode)
        // An empty OK result is enough here, since the account comes from what was set on
        // GoogleSignIn.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
        // The saved session holds the token the server issued to that user.
        assertEquals(user.token, SessionManager(RuntimeEnvironment.getApplication()).userDetails!!.userAutoToken)
    }

    @Test
    fun aNewFacebookAccountGoesOnToSignUpWithItsNameAndEmail() {
        // This account's email belongs to no server user, so it leads to sign-up.
        LoginManager.testAccount = LoginManager.TestAccount("fb-1", "Ravi Kulkarni", "ravi@example.com", "fb-token")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.ll_fb_button).performClick()
        val next = nextScreen(login)
        assertEquals(UserInfoInputActivity::class.java.name, next.component!!.className)
        // Facebook supplies no number, so KEY_MOBILE arrives as an empty string while the name and
        // email come from the account.
        assertEquals(listOf("", "Ravi Kulkarni", "ravi@example.com"),
            listOf(MellefenConst.KEY_MOBILE, MellefenConst.KEY_NAME, MellefenConst.KEY_EMAIL).map { next.getStringExtra(it) })
    }
}
