package net.mellefen.app.util

import android.content.Intent
import java.util.Date

object Log {
    /**
     * While this is false, every method here is a no-op.
     */
    private val LOG = false

    /**
     * Info message
     *
     * @param tag    String
     * @param string String
     */
    fun i(tag: String, string: String) {
        if (LOG) {
            // Messages go out in 1000-character chunks, each stamped with the current date. For
            // example, 2500 characters give the chunks 0–1000, 1000–2000 and 2000–2500.
            for (i in 0..string.length / 1000) {
                var end = (i + 1) * 1000

                // Keeps the final chunk's end inside the string.
                end = if (end > string.length) string.length else end
                android.util.Log.i(tag, string.substring(i * 1000, end) + " Date Time: " + Date())
            }
        }
    }

    /**
     * Error message
     *
     * @param tag    String
     * @param string String
     */
    fun e(tag: String, string: String) {
        if (LOG) {
            for (i in 0..string.length / 1000) {
                var end = (i + 1) * 1000

                end = if (end > string.length) string.length else end
                android.util.Log.e(tag, string.substring(i * 1000, end) + " Date Time: " + Date())
            }
        }
    }

    /**
     * Debug message
     *
     * @param tag    String
     * @param string String
     */
    fun d(tag: String, string: String) {
        if (LOG) {
            for (i in 0..string.length / 1000) {
                var end = (i + 1) * 1000

                end = if (end > string.length) string.length else end

                android.util.Log.d(tag, string.substring(i * 1000, end) + " Date Time: " + Date())
            }
        }
    }

    /**
     * Debug Intent
     *
     * @param tag    String
     * @param intent Intent
     */
    fun d(tag: String, intent: Intent) {
        if (LOG) {
            // Logs the intent itself, then each extra as key=value.
            android.util.Log.d(tag, "intent=$intent")
            val extras = intent.extras
            // extras is null for an intent that carries none.
            if (extras?.keySet() != null) {
                for (key in extras.keySet()) {
                    android.util.Log.d(tag, key + "=" + extras.get(key))
                }
            }
        }
    }

    /**
     * Verbose
     *
     * @param tag    String
     * @param string String
     */
    fun v(tag: String, string: String) {
        if (LOG) {
            for (i in 0..string.length / 1000) {
                var end = (i + 1) * 1000

                end = if (end > string.length) string.length else end

                android.util.Log.v(tag, string.substring(i * 1000, end) + " Date Time: " + Date())
            }
        }
    }

    /**
     * Warning
     *
     * @param tag    String
     * @param string String
     */
    fun w(tag: String, string: String) {
        if (LOG) {
            // Warnings go out whole, without chunking.
            android.util.Log.w(tag, string + " Date Time: " + Date())
        }
    }

    /**
     * Print current stack trace if logging
     *
     * @param tag String
     */
    fun currentStackTrace(tag: String) {
        if (LOG) {
            val stackTrace = Thread.currentThread().stackTrace
            for (stackTraceElement in stackTrace) {
                // Each frame goes through d, which appends its own date, so every line carries two
                // timestamps.
                d(tag, stackTraceElement.toString() + " Date Time: " + Date())
            }
        }
    }
}
