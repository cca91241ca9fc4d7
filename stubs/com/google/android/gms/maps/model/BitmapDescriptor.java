// Stand-in for Google Maps: a marker image, kept as the resource id or bitmap it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** Stand-in only: the drawable resource id, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only: the bitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in only: the default marker's hue, or NaN for an image. */
    public float getHue() {
        return hue;
    }
}
