// Stand-in for the CleverTap SDK's NotificationInfo: tells whether a push payload came from CleverTap.
package com.clevertap.android.sdk;

public final class NotificationInfo {

    public final boolean fromCleverTap;
    public final boolean shouldRender;

    NotificationInfo(boolean fromCleverTap, boolean shouldRender) {
        this.fromCleverTap = fromCleverTap;
        this.shouldRender = shouldRender;
    }
}
