// Stand-in for Firebase Analytics: events are checked like the real SDK checks them, then dropped
// (nothing is sent or kept on this device).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || name.isEmpty() || name.length() > 40 || !name.matches("[A-Za-z][A-Za-z0-9_]*")) {
            Log.w("FA", "Invalid event name, event dropped: " + name);
        }
    }
}
