/*
 * Resolves the launcher intent from the package manager, loads its class by name and builds that
 * activity through a full Robolectric setup. After idling the main looper it prints the visible
 * view tree with indentation. If the latest dialog is still showing, its window replaces the
 * activity's as the second tree printed and as the view drawn into the PNG.
 */
package net.mellefen.app.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Launches the manifest's launcher activity as a device would, prints its view tree (and that of a dialog
 * it shows) and writes a picture of it to target/start.png. Not named *Test, so Surefire leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val name = intent.component!!.className
        // A launcher class that cannot be loaded ends the run with a message instead of a failure.
        val cls = try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            println("The launcher activity $name is not built yet.")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(cls as Class<Activity>, Intent(intent)).setup().get()
        // Idling the main looper runs posted work, such as showing a dialog, before anything is
        // printed.
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName}")
        val root = activity.window.decorView
        print(root, "")
        val dialog = ShadowDialog.getLatestDialog()
        var shot = root
        if (dialog != null && dialog.isShowing) {
            println("== dialog")
            shot = dialog.window!!.decorView
            print(shot, "")
        }
        // createBitmap rejects a width or height of zero, which an unmeasured view has, so each
        // side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(maxOf(shot.width, 1), maxOf(shot.height, 1), Bitmap.Config.ARGB_8888)
        shot.draw(Canvas(bitmap))
        // mkdirs creates target when it is absent, so opening the file does not fail.
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start.png")
    }

    private fun print(view: View, indent: String) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        // runCatching covers ids with no resource entry name, such as ids generated at run time,
        // which getResourceEntryName rejects with an exception.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        // Each level of children is indented two more spaces than its parent.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
