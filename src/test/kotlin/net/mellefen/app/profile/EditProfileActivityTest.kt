/*
 * Edits the profile through EditProfileActivity and checks the result on the server, in the saved
 * session and in the drawer. Each save is awaited by polling isFinishing, or a toast when the
 * update is refused, since the tests show the editor finishing on an accepted update and staying
 * open on a refused one. The drawer test builds the editor from the main activity's intent and
 * hands its result back with receiveResult; the other tests build the editor directly.
 */
package net.mellefen.app.profile

import net.mellefen.app.lastToast
import net.mellefen.app.picassoAsOnADevice
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.ProfileRoutes
import net.mellefen.app.R
import net.mellefen.app.activity.EditProfileActivity
import net.mellefen.app.freshBackend
import net.mellefen.app.home.homeScreen
import net.mellefen.app.home.signedInAt
import net.mellefen.app.login.LoginActivity
import net.mellefen.app.nextScreen
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Edit the profile from the drawer's header. */
@RunWith(RobolectricTestRunner::class)
class EditProfileActivityTest {
    @Before
    fun setUp() {
        freshBackend()
        picassoAsOnADevice()
    }

    /**
     * Built with no launching intent, without going through the drawer.
     */
    private fun editScreen(): EditProfileActivity =
        Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()

    private fun EditProfileActivity.save() = findViewById<View>(R.id.saveButton).performClick()

    @Test
    fun aNewNameIsSavedOnTheServerAndShownInTheDrawer() {
        val user = signedInAt()
        val (main, _) = homeScreen()
        main.findViewById<View>(R.id.edit_profile_icon).performClick()
        val next = nextScreen(main)
        assertEquals(EditProfileActivity::class.java.name, next.component!!.className)

        // The editor is built from the intent main started, so it gets whatever extras the drawer
        // sent.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, next).setup().get()
        edit.findViewById<EditText>(R.id.edit_name).setText("Asha Kulkarni")
        edit.save()
        waitFor("the profile saved") { edit.isFinishing }

        assertEquals("Asha Kulkarni", user.name)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // Once the result is handed back, the drawer header shows the new name.
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, Intent())
        assertEquals("Asha Kulkarni", main.findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun tickingBusinessSendsTheLegalNameAndGstinAndTheSessionKeepsThem() {
        val user = signedInAt()
        val edit = editScreen()
        edit.findViewById<CheckBox>(R.id.edit_business_user_checkbox).isChecked = true
        edit.findViewById<EditText>(R.id.edit_legal_name).setText("Asha Traders")
        edit.findViewById<EditText>(R.id.edit_gstin).setText("27ABCDE1234F1Z5")
        edit.save()
        waitFor("the profile saved") { edit.isFinishing }

        assertTrue(user.isBusinessUser)
        // The backend keeps business details by user id as a legal name and GSTIN pair.
        assertEquals("Asha Traders" to "27ABCDE1234F1Z5", ProfileRoutes.businessDetails[user.id])
        // A new SessionManager reads back the business flag and GSTIN, so the update reached the
        // saved session.
        val saved = SessionManager(edit).userDetails!!
        assertTrue(saved.is_business_user)
        assertEquals("27ABCDE1234F1Z5", saved.gstin)
    }

    @Test
    fun anUpdateTheServerRefusesKeepsTheScreenAndShowsItsMessage() {
        val user = signedInAt()
        val edit = editScreen()
        // Business ticked with no legal name: the form stops it; a legal name of spaces passes the
        // form (only empty text fails there) and the server refuses it.
        edit.findViewById<CheckBox>(R.id.edit_business_user_checkbox).isChecked = true
        edit.save()
        // The first save is stopped on the device, with the error set on the legal name field.
        assertEquals(MellefenConst.KEY_LEGAL_NAME_MSG, edit.findViewById<EditText>(R.id.edit_legal_name).error?.toString())
        edit.findViewById<EditText>(R.id.edit_legal_name).setText("   ")
        edit.findViewById<EditText>(R.id.edit_gstin).setText("27ABCDE1234F1Z5")
        edit.save()
        // The server's refusal arrives as a toast, so the wait ends as soon as any toast has been
        // shown.
        waitFor("the server's answer") { lastToast() != null }

        assertEquals("legal_name is required", lastToast())
        // A refused update leaves the screen open and changes neither the server's user nor the
        // saved session.
        assertFalse(edit.isFinishing)
        assertFalse(user.isBusinessUser)
        assertFalse(SessionManager(edit).userDetails!!.is_business_user)
    }

    @Test
    fun aSessionTheServerNoLongerKnowsSignsOutToLogin() {
        // Changing the token on the server after sign-in leaves the device with a token the server
        // refuses; saving unchanged fields then sends the app to login and ends the session.
        signedInAt().token = "stale"
        val edit = editScreen()
        edit.save()
        val next = nextScreen(edit)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertFalse(SessionManager(edit).isLoggedIn)
    }
}
