package net.mellefen.app.host

import org.junit.runner.JUnitCore

/** The README's start command: runs [StartScreen] under Robolectric, the app's host here. */
fun main() {
    val result = JUnitCore.runClasses(StartScreen::class.java)
    result.failures.forEach { println(it.trace) }
    check(result.wasSuccessful()) { "the app did not start" }
}
