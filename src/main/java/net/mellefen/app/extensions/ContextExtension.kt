/*
 * Extension helpers on Context and Activity: a toast shortcut, color and drawable lookups through
 * the compat libraries, and a launcher that opens text in a Custom Tab.
 */
package net.mellefen.app.extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

fun Context.showToast(msg: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, msg, duration).show()
}

fun Context.getCompatColor(colorRes: Int) =
    ContextCompat.getColor(this, colorRes)

fun Context.getCompatDrawable(drawableRes: Int) =
    ContextCompat.getDrawable(this, drawableRes)

fun Context.getAppCompatDrawable(drawableRes: Int) =
    AppCompatResources.getDrawable(this, drawableRes)


fun Activity.openChromeBrowser(url: String?) {
    // Null or empty input returns silently, without opening anything or showing a toast.
    if (url.isNullOrEmpty()) return

    try {
        val uri = when {
            url.startsWith("http") -> {
                Uri.parse(url)
            }
            url.startsWith("www.") -> {
                Uri.parse("https://$url")
            }
            else -> {
                Uri.parse("https://www.google.com/search?q=${Uri.encode(url)}")
            }
        }

        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(this, uri)
    } catch (ex: Exception) {
        showToast("Invalid URL")
        ex.printStackTrace()
    }

}
