// Stand-in for Google Maps' GoogleMap: no tiles are drawn, but the map keeps its markers, polygons,
// polylines, camera, style and settings. Camera moves apply at once and the camera listeners (move
// started, move, idle) and animation callbacks are then called on the main thread, as the real map does
// when a move ends. Dragging the map's view pans the camera, and a tap on a marker calls the marker
// click listener (or centres that marker, the default).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = Collections.synchronizedList(new ArrayList<>());
    private final List<Polygon> polygons = Collections.synchronizedList(new ArrayList<>());
    private final List<Polyline> polylines = Collections.synchronizedList(new ArrayList<>());
    private int nextId;
    private View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MapMath.MIN_ZOOM, 0, 0);
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;

    private OnCameraIdleListener idleListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnMarkerClickListener markerClickListener;
    private boolean idlePending;
    private CancelableCallback runningAnimation;

    // gesture state
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    GoogleMap(Context context) {
        this.context = context;
    }

    void attach(View view) {
        this.view = view;
        view.setOnTouchListener((v, event) -> onTouch(event));
    }

    void detach() {
        view = null;
    }

    // ---- camera ----

    public final synchronized CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public final void animateCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        // The duration is only checked: the camera still jumps at once, and the callback finishes
        // in the idle post on a later main-thread turn.
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    public final void stopAnimation() {
        final CancelableCallback cancelled;
        synchronized (this) {
            cancelled = runningAnimation;
            runningAnimation = null;
        }
        if (cancelled != null) main.post(cancelled::onCancel);
    }

    private void applyCamera(CameraUpdate update, final int reason, final CancelableCallback callback) {
        final CancelableCallback cancelled;
        synchronized (this) {
            camera = update.change.apply(camera, widthPx(), heightPx(), density());
            cancelled = runningAnimation;
            runningAnimation = callback;
        }
        if (cancelled != null) main.post(cancelled::onCancel);
        main.post(() -> {
            OnCameraMoveStartedListener started = moveStartedListener;
            if (started != null) started.onCameraMoveStarted(reason);
            OnCameraMoveListener move = moveListener;
            if (move != null) move.onCameraMove();
        });
        scheduleIdle();
    }

    private void scheduleIdle() {
        synchronized (this) {
            if (idlePending) return;
            idlePending = true;
        }
        main.post(() -> {
            final CancelableCallback finished;
            synchronized (this) {
                idlePending = false;
                finished = runningAnimation;
                runningAnimation = null;
            }
            if (finished != null) finished.onFinish();
            OnCameraIdleListener idle = idleListener;
            if (idle != null) idle.onCameraIdle();
        });
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    // ---- shapes ----

    public final Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        Marker marker = new Marker("m" + newId(), options, markers);
        markers.add(marker);
        return marker;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon("pg" + newId(), options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + newId(), options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    private synchronized int newId() {
        return nextId++;
    }

    public final void clear() {
        synchronized (markers) {
            for (Marker m : markers) m.markRemoved();
            markers.clear();
        }
        polygons.clear();
        polylines.clear();
    }

    /** Stand-in only: the markers now on the map, oldest first. */
    public final List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /** Stand-in only: the polygons now on the map. */
    public final List<Polygon> getPolygons() {
        synchronized (polygons) {
            return new ArrayList<>(polygons);
        }
    }

    /** Stand-in only: the polylines now on the map. */
    public final List<Polyline> getPolylines() {
        synchronized (polylines) {
            return new ArrayList<>(polylines);
        }
    }

    // ---- look and settings ----

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Returns false when the style is not a JSON array of style rules, as the real map does. */
    public final boolean setMapStyle(MapStyleOptions options) {
        if (options != null) {
            try {
                new JSONArray(options.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        synchronized (this) {
            style = options;
        }
        return true;
    }

    /** Stand-in only: the style last set, or null. */
    public final synchronized MapStyleOptions getMapStyle() {
        return style;
    }

    public final synchronized int getMapType() {
        return mapType;
    }

    public final synchronized void setMapType(int type) {
        mapType = type;
    }

    public final synchronized boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Needs a location permission, or throws SecurityException like the real map. */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        synchronized (this) {
            myLocationEnabled = enabled;
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Nothing has to load here, so the callback comes on the next main-thread turn. */
    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) main.post(callback::onMapLoaded);
    }

    // ---- size and gestures ----

    private float density() {
        return context.getResources().getDisplayMetrics().density;
    }

    private int widthPx() {
        View v = view;
        if (v != null && v.getWidth() > 0) return v.getWidth();
        // Screen pixels are used for the view's size until the view has been laid out.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private int heightPx() {
        View v = view;
        if (v != null && v.getHeight() > 0) return v.getHeight();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Screen offset (px from the map's centre) of a point under the current camera. */
    private double[] offsetOf(LatLng p, CameraPosition c) {
        // Tilt and bearing are ignored, so this offset is right only for a flat, north-up camera,
        // unlike the real map's projection.
        double size = MapMath.worldSize(c.zoom, density());
        double dx = MapMath.x(p.longitude) - MapMath.x(c.target.longitude);
        if (dx > 0.5) dx -= 1.0;
        if (dx < -0.5) dx += 1.0;
        double dy = MapMath.y(p.latitude) - MapMath.y(c.target.latitude);
        return new double[]{dx * size, dy * size};
    }

    boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Only one-finger drags pan. Pinch, rotate, tilt and double-tap gestures are not
                // handled here, though the real map handles them when UiSettings allows.
                if (!uiSettings.isScrollGesturesEnabled() || event.getPointerCount() > 1) return true;
                float touchSlop = 8 * density();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) return true;
                boolean first = !dragging;
                dragging = true;
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                synchronized (this) {
                    // Dragging right shows what lies to the west: the target moves against the finger.
                    camera = new CameraPosition(MapMath.offset(camera.target, -dx, -dy, camera.zoom, density()),
                            camera.zoom, camera.tilt, camera.bearing);
                }
                if (first && moveStartedListener != null) {
                    moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                }
                if (moveListener != null) moveListener.onCameraMove();
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    scheduleIdle();
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    scheduleIdle();
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        CameraPosition c = getCameraPosition();
        double cx = widthPx() / 2.0;
        double cy = heightPx() / 2.0;
        double radius = 24 * density();
        Marker hit = null;
        double best = Double.MAX_VALUE;
        for (Marker m : getMarkers()) {
            if (!m.isVisible()) continue;
            double[] o = offsetOf(m.getPosition(), c);
            double d = Math.hypot(cx + o[0] - x, cy + o[1] - y);
            // A marker counts as hit when its position lies within 24dp of the tap, and the
            // nearest one wins. Its icon's size and anchor play no part, whereas the real map
            // tests the drawn icon.
            if (d <= radius && d < best) {
                best = d;
                hit = m;
            }
        }
        if (hit == null) return;
        OnMarkerClickListener listener = markerClickListener;
        if (listener != null && listener.onMarkerClick(hit)) return;
        // The default only centres the marker, whereas the real map also opens its info window if
        // it has one.
        applyCamera(CameraUpdateFactory.newLatLng(hit.getPosition()), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
    }
}
