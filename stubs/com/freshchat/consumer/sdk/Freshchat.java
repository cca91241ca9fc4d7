// Stand-in for the Freshchat support-chat SDK's Freshchat. Chat needs the maker's servers, so this
// only keeps the config, the user, the push token and the image loader; showConversations opens
// nothing, and no push is ever a Freshchat one.
package com.freshchat.consumer.sdk;

import android.content.Context;

public class Freshchat {

    private static Freshchat instance;
    private static FreshchatImageLoader imageLoader;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private String pushRegistrationToken;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public static void setImageLoader(FreshchatImageLoader loader) {
        imageLoader = loader;
    }

    public static FreshchatImageLoader getImageLoader() {
        return imageLoader;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatConfig getConfig() {
        return config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        if (user != null) this.user = user;
    }

    public void setPushRegistrationToken(String token) {
        this.pushRegistrationToken = token;
    }

    public String getPushRegistrationToken() {
        return pushRegistrationToken;
    }

    /** Would open the support conversations; without the maker's servers there are none. */
    public static void showConversations(Context context) {
    }

    /** Nothing registers with Freshchat's push service, so no message comes from it. */
    public static boolean isFreshchatNotification(Object remoteMessage) {
        return false;
    }

    public static void handleFcmMessage(Context context, Object remoteMessage) {
    }
}
