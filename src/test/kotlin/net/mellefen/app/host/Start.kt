package net.mellefen.app.host

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The README's start command: runs [StartScreen] under Robolectric, the app's host here. It exits when the
 * screen is shown, as the app's background threads (request queue, stand-ins) would otherwise keep it alive.
 */
fun main() {
    val result = JUnitCore.runClasses(StartScreen::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
