// Stand-in for Google Play services location settings: checks the device's location providers
// against the requests. A provider that is off fails with RESOLUTION_REQUIRED, whose resolution opens
// the system location settings; a provider the device lacks fails with SETTINGS_CHANGE_UNAVAILABLE.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> all = lm.getAllProviders();
        boolean hasGps = all.contains(LocationManager.GPS_PROVIDER);
        boolean hasNetwork = all.contains(LocationManager.NETWORK_PROVIDER);
        boolean gpsOn = hasGps && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkOn = hasNetwork && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        boolean needGps = false;
        boolean needNetwork = false;
        for (LocationRequest r : request.getLocationRequests()) {
            if (r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                needGps = true;
                needNetwork = true;
            } else if (r.getPriority() != LocationRequest.PRIORITY_NO_POWER) {
                needNetwork = true;
            }
        }
        if ((needGps && !hasGps) || (needNetwork && !hasNetwork && !hasGps)) {
            return Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                    "Location settings can't be changed to meet the requirements.")));
        }
        boolean satisfied = (!needGps || gpsOn) && (!needNetwork || networkOn || (!hasNetwork && gpsOn));
        if (!satisfied) {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The resolution opens the system location settings screen, whereas the real
            // resolution shows Play services' dialog for turning location on.
            PendingIntent resolution = PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    "Location settings are not satisfied.", resolution)));
        }
        // The GPS and network states sit on the response itself here, whereas the real response
        // exposes them through getLocationSettingsStates().
        return Tasks.forResult(new LocationSettingsResponse(gpsOn, networkOn));
    }
}
