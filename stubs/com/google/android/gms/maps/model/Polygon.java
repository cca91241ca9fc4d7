// Stand-in for Google Maps: a polygon on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Unlike Google Maps' Polygon, fill, stroke, width and geodesic are fixed once it is made, and
 * there are no holes, z-index, tag or clickability; remove() only drops it from the owner
 * collection.
 */
public final class Polygon {
    private final String id;
    private final Collection<? super Polygon> owner;
    private List<LatLng> points;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private boolean geodesic;
    private boolean visible;

    /** Made by GoogleMap.addPolygon; owner is the map's polygon list. */
    public Polygon(String id, PolygonOptions options, Collection<? super Polygon> owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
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

    public synchronized int getFillColor() {
        return fillColor;
    }

    public synchronized int getStrokeColor() {
        return strokeColor;
    }

    public synchronized float getStrokeWidth() {
        return strokeWidth;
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
