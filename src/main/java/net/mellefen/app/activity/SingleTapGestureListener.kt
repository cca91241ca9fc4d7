/*
 * Gesture listener that consumes every single tap-up by returning true.
 */
package net.mellefen.app.activity

import android.view.GestureDetector
import android.view.MotionEvent

class SingleTapGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
