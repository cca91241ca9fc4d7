// Stand-in for the fused location provider: hands on to android.location.LocationManager (GPS and
// network providers), so fixes set on the device (e.g. Robolectric's ShadowLocationManager) reach the
// app. Needs the location permission, as the real client does.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, List<android.location.LocationListener>> registered =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void checkPermission() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
        }
    }

    private static List<String> providersFor(int priority) {
        List<String> providers = new ArrayList<>();
        if (priority == LocationRequest.PRIORITY_NO_POWER) {
            providers.add(LocationManager.PASSIVE_PROVIDER);
            return providers;
        }
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    /** The newest fix any provider has, or null when the device has none. */
    public Task<Location> getLastLocation() {
        checkPermission();
        LocationManager lm = manager();
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            Location l;
            try {
                l = lm.getLastKnownLocation(provider);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return Tasks.forResult(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        checkPermission();
        removeLocationUpdates(callback);
        LocationManager lm = manager();
        // A null looper means the main looper here, whereas the real client uses the calling
        // thread's looper.
        Looper target = looper != null ? looper : Looper.getMainLooper();
        List<android.location.LocationListener> listeners = new ArrayList<>();
        List<String> all = lm.getAllProviders();
        for (String provider : providersFor(request.getPriority())) {
            if (!all.contains(provider)) continue;
            android.location.LocationListener listener = location -> {
                List<Location> batch = new ArrayList<>();
                batch.add(location);
                callback.onLocationResult(LocationResult.create(batch));
            };
            // LocationManager is asked for the fastest interval and getInterval() is ignored, so
            // fixes come at the fastest rate the request allows, each delivered as a one-element
            // LocationResult.
            lm.requestLocationUpdates(provider, request.getFastestInterval(), request.getSmallestDisplacement(), listener, target);
            listeners.add(listener);
        }
        registered.put(callback, listeners);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<android.location.LocationListener> listeners = registered.remove(callback);
        if (listeners != null) {
            LocationManager lm = manager();
            for (android.location.LocationListener l : listeners) lm.removeUpdates(l);
        }
        return Tasks.forResult(null);
    }
}
