/*
 * Animation listener for a LinearLayout that acts only on end, clearing the finished animation
 * from the view. Start and repeat are ignored.
 */
package net.mellefen.app.activity

import android.view.animation.Animation
import android.widget.LinearLayout

class HomeVehicleEditActivitySlideUpListener (private val view: LinearLayout) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        view.clearAnimation()

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
