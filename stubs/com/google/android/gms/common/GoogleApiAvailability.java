// Stand-in for Google Play services availability: the stand-in services ship with the app, so they
// are always present; the error dialog still works for the codes a caller passes in.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS for a non-null context, with no check of the device; the real method reports
     * SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED or SERVICE_DISABLED as the device warrants.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return context == null ? ConnectionResult.DEVELOPER_ERROR : ConnectionResult.SUCCESS;
    }

    public final boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED
                || errorCode == ConnectionResult.SERVICE_INVALID;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (!isUserResolvableError(errorCode)) return null;
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "This app won't run unless you update Google Play services.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "This app won't run unless you enable Google Play services.";
                break;
            default:
                message = "This app won't run without Google Play services, which are missing from your phone.";
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
