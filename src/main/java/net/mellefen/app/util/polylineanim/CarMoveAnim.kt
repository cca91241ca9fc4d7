package net.mellefen.app.util.polylineanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import net.mellefen.app.widget.LatLngInterpolator
import kotlin.math.atan2
import kotlin.math.cos

/**
 * Moves the vehicle marker smoothly from one position to the next, turned to face its heading.
 */
object CarMoveAnim {

    private const val DEFAULT_DURATION_MS = 3000

    /**
     * Animates marker along a straight line from start to end over duration ms (0 or less uses
     * 3 s) and sets its rotation to the heading from start to end (0 = north, clockwise). The
     * camera of googleMap is left to the caller. onFinished, when given, runs once the marker has
     * reached end.
     */
    fun startcarAnimation(
        marker: Marker,
        googleMap: GoogleMap,
        start: LatLng,
        end: LatLng,
        duration: Int,
        onFinished: (() -> Unit)?
    ) {
        // Equal points have no heading: the marker keeps its rotation.
        if (start.latitude != end.latitude || start.longitude != end.longitude) {
            marker.rotation = bearing(start, end)
        }
        val interpolator = LatLngInterpolator.Linear()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = (if (duration > 0) duration else DEFAULT_DURATION_MS).toLong()
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            marker.position = interpolator.interpolate(animation.animatedFraction, start, end)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                marker.position = end
                onFinished?.invoke()
            }
        })
        animator.start()
    }

    /** Compass heading in degrees from a to b, east-west distances scaled by cos(latitude). */
    fun bearing(a: LatLng, b: LatLng): Float {
        val deltaY = b.latitude - a.latitude
        val deltaX = (b.longitude - a.longitude) * cos(Math.toRadians(a.latitude))
        return (90 - Math.toDegrees(atan2(deltaY, deltaX))).toFloat()
    }
}
