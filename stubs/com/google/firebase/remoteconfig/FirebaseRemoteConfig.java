// Stand-in for Firebase Remote Config. There is no config server here: the "server side" values are
// whatever setServerValues (stand-in only, e.g. from a test) put there, empty by default. fetchAndActivate
// makes them the active values; getX reads the active value, else the in-app default, else the
// static default ("", false, 0), converting strings as the real SDK does.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> server = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this) {
            this.defaults.clear();
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                Object v = e.getValue();
                this.defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v));
            }
        }
        return Tasks.forResult(null);
    }

    /** Stand-in only: the values the config server holds, taken by the next fetchAndActivate. */
    public synchronized void setServerValues(Map<String, String> values) {
        server.clear();
        server.putAll(values);
    }

    /** Completes with true when the fetched values differ from the active ones and were activated. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed;
        synchronized (this) {
            changed = !active.equals(server);
            active.clear();
            active.putAll(server);
        }
        return Tasks.forResult(changed);
    }

    private synchronized String raw(String key) {
        String v = active.get(key);
        return v != null ? v : defaults.get(key);
    }

    public String getString(String key) {
        String v = raw(key);
        return v != null ? v : "";
    }

    public boolean getBoolean(String key) {
        String v = raw(key);
        if (v == null) return false;
        if (TRUE.matcher(v).matches()) return true;
        if (FALSE.matcher(v).matches()) return false;
        return false;
    }

    public long getLong(String key) {
        String v = raw(key);
        if (v == null) return 0L;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public double getDouble(String key) {
        String v = raw(key);
        if (v == null) return 0.0;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
