/*
 * Finds every generated ViewBinding class on the test classpath and calls its static inflate with
 * a fresh activity's inflater and a detached FrameLayout parent. Failures are collected as the
 * class name plus the underlying cause, so one run reports every broken layout together.
 */
package net.mellefen.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every ViewBinding class inflates its layout: a layout that lacks a bound view, or has it as another type, fails. */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // getResources returns each classpath root holding this package, such as separate output
        // directories; File(toURI) only works for directory entries.
        val dirs = javaClass.classLoader!!.getResources("net/mellefen/app/databinding").toList().map { File(it.toURI()) }
        // distinct drops a binding name found in more than one directory.
        val names = dirs.flatMap { it.list()!!.toList() }.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.distinct().sorted()
        // The lower bound stops a scan that finds nothing from passing with zero failures.
        assertEquals("binding classes found", true, names.size >= 100)
        val failures = names.mapNotNull { name ->
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            try {
                // Errors from the reflective call arrive wrapped, so the catch reports e.cause
                // when there is one.
                Class.forName("net.mellefen.app.databinding.$name")
                    .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, activity.layoutInflater, FrameLayout(activity), false)
                // null marks success, so mapNotNull keeps only the failures.
                null
            } catch (e: Exception) {
                "$name: ${(e.cause ?: e)}"
            }
        }
        assertEquals("bindings that fail:\n" + failures.joinToString("\n"), 0, failures.size)
    }
}
