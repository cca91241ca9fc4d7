// Stand-in for Google Maps: which controls and gestures the map offers.
package com.google.android.gms.maps;

/**
 * Keeps six synchronized on/off flags, with zoom controls off and the rest on by default; unlike
 * Google Maps' UiSettings, it has no compass, tilt-gesture, indoor-picker or all-gestures setters.
 */
public final class UiSettings {
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public synchronized boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public synchronized void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public synchronized boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public synchronized void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public synchronized boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public synchronized void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public synchronized boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public synchronized void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public synchronized boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public synchronized void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public synchronized boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public synchronized void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
