// Stand-in for the CleverTap analytics SDK's CleverTapAPI: keeps what it is sent (events, profile,
// location, push payloads) in memory for tests to read, and sends nothing anywhere.
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {

    /** One pushed event with its properties (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static CleverTapAPI defaultInstance;
    private static final List<Bundle> notifications = new ArrayList<>();

    private final List<Event> events = new ArrayList<>();
    private final Map<String, Object> profile = new HashMap<>();
    private Location location;

    /** The one instance; null without a context, as callers expect of a missing SDK config. */
    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (context == null) return null;
        if (defaultInstance == null) defaultInstance = new CleverTapAPI();
        return defaultInstance;
    }

    public synchronized void pushEvent(String eventName) {
        events.add(new Event(eventName, Collections.<String, Object>emptyMap()));
    }

    public synchronized void pushEvent(String eventName, Map<String, Object> eventActions) {
        Map<String, Object> copy = eventActions != null ? new HashMap<>(eventActions) : new HashMap<String, Object>();
        events.add(new Event(eventName, Collections.unmodifiableMap(copy)));
    }

    public synchronized void pushProfile(Map<String, Object> profileUpdate) {
        if (profileUpdate != null) profile.putAll(profileUpdate);
    }

    /** A login replaces the profile of the previous user. */
    public synchronized void onUserLogin(Map<String, Object> profileUpdate) {
        profile.clear();
        pushProfile(profileUpdate);
    }

    public synchronized void setLocation(Location location) {
        this.location = location;
    }

    public synchronized Location getLocation() {
        return location;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, Object> getProfile() {
        return new HashMap<>(profile);
    }

    /** A CleverTap push carries the "wzrk_pn" key. */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        boolean from = extras != null && extras.containsKey("wzrk_pn");
        return new NotificationInfo(from, from && extras.containsKey("nm"));
    }

    /** Keeps the payload instead of drawing a notification. */
    public static synchronized void createNotification(Context context, Bundle extras) {
        if (extras != null) notifications.add(new Bundle(extras));
    }

    public static synchronized List<Bundle> getCreatedNotifications() {
        return new ArrayList<>(notifications);
    }

    public static void createNotificationChannelGroup(Context context, String groupId, CharSequence groupName) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, boolean showBadge) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        nm.createNotificationChannel(channel);
    }
}
