// Stand-in for Google Maps: makes CameraUpdates (zoom, move to a point, fit bounds).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    private static CameraPosition withZoom(CameraPosition c, LatLng target, float zoom) {
        return new CameraPosition(target, MapMath.clampZoom(zoom), c.tilt, c.bearing);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((c, w, h, d) -> withZoom(c, c.target, c.zoom + 1.0f));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((c, w, h, d) -> withZoom(c, c.target, c.zoom - 1.0f));
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((c, w, h, d) -> withZoom(c, c.target, c.zoom + amount));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((c, w, h, d) -> withZoom(c, c.target, zoom));
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((c, w, h, d) -> withZoom(c, latLng, c.zoom));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((c, w, h, d) -> withZoom(c, latLng, zoom));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(position.target, MapMath.clampZoom(position.zoom),
                position.tilt, position.bearing));
    }

    /** Centres the bounds and picks the largest zoom at which they fit inside the map less padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // The size is taken from the map when the update is applied. Before layout, GoogleMap here
        // uses the screen size instead of throwing IllegalStateException as the real map does.
        return new CameraUpdate((c, w, h, d) -> fit(bounds, w, h, padding, d));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((c, w, h, d) -> fit(bounds, width, height, padding, d));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        if (east < west) east += 360.0;
        double spanX = (east - west) / 360.0;
        double spanY = Math.abs(MapMath.y(bounds.southwest.latitude) - MapMath.y(bounds.northeast.latitude));
        double availW = Math.max(1, width - 2 * padding);
        double availH = Math.max(1, height - 2 * padding);
        double zoomX = spanX <= 0 ? MapMath.MAX_ZOOM : log2(availW / (256.0 * density * spanX));
        double zoomY = spanY <= 0 ? MapMath.MAX_ZOOM : log2(availH / (256.0 * density * spanY));
        float zoom = MapMath.clampZoom((float) Math.min(zoomX, zoomY));
        double centerY = (MapMath.y(bounds.southwest.latitude) + MapMath.y(bounds.northeast.latitude)) / 2.0;
        LatLng center = new LatLng(MapMath.lat(centerY), bounds.getCenter().longitude);
        return new CameraPosition(center, zoom, 0.0f, 0.0f);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0);
    }
}
