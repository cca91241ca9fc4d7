// Stand-in for Google Maps: a polyline on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Unlike Google Maps' Polyline, width and geodesic cannot change after creation, and caps, joint
 * type, pattern, z-index, tag and clickability are absent; remove() only drops it from the owner
 * collection.
 */
public final class Polyline {
    private final String id;
    private final Collection<? super Polyline> owner;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean geodesic;
    private boolean visible;

    /** Made by GoogleMap.addPolyline; owner is the map's polyline list. */
    public Polyline(String id, PolylineOptions options, Collection<? super Polyline> owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        geodesic = options.isGeodesic();
        visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public synchronized List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public synchronized void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public synchronized int getColor() {
        return color;
    }

    public synchronized void setColor(int color) {
        this.color = color;
    }

    public synchronized float getWidth() {
        return width;
    }

    public synchronized boolean isGeodesic() {
        return geodesic;
    }

    public synchronized boolean isVisible() {
        return visible;
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
    }
}
