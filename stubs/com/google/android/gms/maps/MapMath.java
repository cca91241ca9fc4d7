// Stand-in for Google Maps: Web Mercator arithmetic in screen pixels (256 dp tiles), shared by the
// camera updates and the map's gestures.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

final class MapMath {
    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    private MapMath() {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** x in 0..1 of the world width. */
    static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    /** y in 0..1 of the world height (0 at the top). */
    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lng(double x) {
        return x * 360.0 - 180.0;
    }

    static double lat(double y) {
        double n = Math.PI - 2.0 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** The point that lies dx, dy pixels away from target at this zoom. */
    static LatLng offset(LatLng target, double dxPx, double dyPx, float zoom, float density) {
        double size = worldSize(zoom, density);
        double nx = x(target.longitude) + dxPx / size;
        double ny = Math.max(0.0, Math.min(1.0, y(target.latitude) + dyPx / size));
        return new LatLng(lat(ny), lng(nx));
    }
}
