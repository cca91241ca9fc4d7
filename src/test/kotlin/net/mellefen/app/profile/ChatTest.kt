/*
 * Opens support chat from the drawer and from the home screen's chat icon, and checks that each
 * one starts the conversations screen. Freshchat's user is blanked first, so the name, email and
 * phone read afterwards must have been set by the drawer tap.
 */
package net.mellefen.app.profile

import net.mellefen.app.picassoAsOnADevice
import android.view.View
import com.freshchat.consumer.sdk.ConversationsActivity
import com.freshchat.consumer.sdk.Freshchat
import net.mellefen.app.R
import net.mellefen.app.freshBackend
import net.mellefen.app.home.homeScreen
import net.mellefen.app.home.signedInAt
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Chat with support, from the drawer and from the home screen. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before
    fun setUp() {
        freshBackend()
        picassoAsOnADevice()
    }

    private fun openedChat(): Boolean =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .any { it.component?.className == ConversationsActivity::class.java.name }

    @Test
    fun bothChatEntriesOpenTheConversationsAsTheSignedInUser() {
        val app = RuntimeEnvironment.getApplication()
        signedInAt()
        val (main, home) = homeScreen()
        Freshchat.getInstance(app).user = com.freshchat.consumer.sdk.FreshchatUser()

        main.openDrawerRow(6)
        val user = Freshchat.getInstance(app).user
        assertEquals(listOf("Asha Rao", "asha@example.com", "9876543210"), listOf(user.firstName, user.email, user.phone))
        assertEquals(true, openedChat())

        // The first openedChat consumed the intents up to the drawer's chat start, so this check
        // reads only what was started after it.
        home.requireView().findViewById<View>(R.id.convoIcon).performClick()
        assertEquals(true, openedChat())
    }
}
