package net.mellefen.app.profile

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.ListView
import com.google.firebase.messaging.FirebaseMessagingService
import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.services.FirebaseMessagingReceiver
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf


/** Opens a drawer entry by its row (row 0 is the header). */
fun MainActivity.openDrawerRow(row: Int) {
    val list = findViewById<ListView>(R.id.lst_menu_items)
    list.performItemClick(list.getChildAt(row), row, list.adapter.getItemId(row))
    shadowOf(Looper.getMainLooper()).idle()
}

/** FCM delivers a message (its data keys) or a new token to the app's messaging service. */
fun deliverPush(data: Map<String, String> = emptyMap(), newToken: String? = null) {
    val intent = Intent(RuntimeEnvironment.getApplication(), FirebaseMessagingReceiver::class.java)
    if (newToken != null) {
        intent.setAction(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, newToken)
    } else {
        intent.setAction(FirebaseMessagingService.ACTION_RECEIVE)
            .putExtras(Bundle().apply { putString("from", "1234567890"); data.forEach { (k, v) -> putString(k, v) } })
    }
    Robolectric.buildService(FirebaseMessagingReceiver::class.java, intent).create().startCommand(0, 1)
}
