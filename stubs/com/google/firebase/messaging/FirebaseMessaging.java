// Stand-in for Firebase Cloud Messaging: the registration token is made on this device (a random
// UUID kept in the app's SharedPreferences once FirebaseApp is initialised, in memory before). A newly
// made token is also handed to the app's FirebaseMessagingService (onNewToken), found through the
// "com.google.firebase.MESSAGING_EVENT" intent filter, as FCM does.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "fcm_token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private boolean autoInitEnabled = true;
    private String memoryToken;

    private FirebaseMessaging() {
    }

    /**
     * Never throws here, even before FirebaseApp is initialised, whereas the real getInstance
     * throws IllegalStateException in that case.
     */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    /**
     * Kept only in memory and read by nothing else in this stub; the real setting persists across
     * app restarts.
     */
    public synchronized void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public Task<String> getToken() {
        Context context = appContext();
        String token;
        boolean made = false;
        synchronized (this) {
            SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            token = prefs != null ? prefs.getString(KEY_TOKEN, memoryToken) : memoryToken;
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
                made = true;
            }
            memoryToken = token;
            if (prefs != null && !token.equals(prefs.getString(KEY_TOKEN, null))) {
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
        }
        if (made && context != null) announce(context, token);
        // The task is already complete with a locally made token, whereas FCM's task waits on its
        // servers and can fail.
        return Tasks.forResult(token);
    }

    public Task<Void> deleteToken() {
        Context context = appContext();
        synchronized (this) {
            memoryToken = null;
            if (context != null) context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).apply();
        }
        return Tasks.forResult(null);
    }

    private static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialised) {
            return null;
        }
    }

    private static void announce(Context context, String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null) return;
        for (ResolveInfo info : services) {
            if (info.serviceInfo == null) continue;
            Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name))
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
            try {
                context.startService(intent);
            } catch (RuntimeException e) {
                // Background start not allowed: the app reads the token through getToken() instead.
            }
        }
    }
}
