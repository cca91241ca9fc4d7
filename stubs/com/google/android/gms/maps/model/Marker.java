// Stand-in for Google Maps: a marker on a GoogleMap; keeps its position, rotation, icon, visibility,
// title and tag, and leaves the map on remove().
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final String id;
    private final Collection<? super Marker> owner;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private boolean flat;
    private boolean visible;
    private Object tag;
    private boolean removed;

    /** Made by GoogleMap.addMarker; owner is the map's marker list. */
    public Marker(String id, MarkerOptions options, Collection<? super Marker> owner) {
        this.id = id;
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        rotation = options.getRotation();
        flat = options.isFlat();
        visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public synchronized LatLng getPosition() {
        return position;
    }

    public synchronized void setPosition(LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized void setTitle(String title) {
        this.title = title;
    }

    /** Stand-in only: the marker's image (null: the default marker). */
    public synchronized BitmapDescriptor getIcon() {
        return icon;
    }

    public synchronized void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public synchronized void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public synchronized float getRotation() {
        return rotation;
    }

    public synchronized void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public synchronized boolean isFlat() {
        return flat;
    }

    public synchronized void setFlat(boolean flat) {
        this.flat = flat;
    }

    public synchronized boolean isVisible() {
        return visible;
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
    }

    public synchronized Object getTag() {
        return tag;
    }

    public synchronized void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        synchronized (this) {
            if (removed) return;
            removed = true;
        }
        synchronized (owner) {
            owner.remove(this);
        }
    }

    /** Stand-in only: whether remove() (or the map's clear()) took it off the map. */
    public synchronized boolean isRemoved() {
        return removed;
    }

    /** Called by GoogleMap.clear(). */
    public synchronized void markRemoved() {
        removed = true;
    }
}
