package net.mellefen.app.widget

import com.google.android.gms.maps.model.LatLng

/**
 * Computes the position a fraction (0..1) of the way from a to b, for marker animations.
 */
interface LatLngInterpolator {

    fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng

    /**
     * Straight line in latitude / longitude. The longitude takes the short way round across the
     * 180th meridian.
     */
    class Linear : LatLngInterpolator {
        override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
            val lat = (b.latitude - a.latitude) * fraction + a.latitude
            var lngDelta = b.longitude - a.longitude
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360
            }
            var lng = lngDelta * fraction + a.longitude
            if (lng > 180) lng -= 360 else if (lng < -180) lng += 360
            return LatLng(lat, lng)
        }
    }
}
