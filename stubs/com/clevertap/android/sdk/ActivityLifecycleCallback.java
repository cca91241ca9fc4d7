// Stand-in for the CleverTap SDK's ActivityLifecycleCallback: only notes that the app registered.
package com.clevertap.android.sdk;

import android.app.Application;

public final class ActivityLifecycleCallback {

    private static boolean registered;

    public static synchronized void register(Application application) {
        registered = application != null;
    }

    public static synchronized boolean isRegistered() {
        return registered;
    }
}
