// Stand-in for the Freshchat support-chat SDK's Freshchat. Chat needs the maker's servers, so this
// only keeps the config, the user, the push token and the image loader; showConversations opens a
// plain stand-in screen (ConversationsActivity), and Freshchat pushes (data "source" =
// "freshchat_user") are kept instead of being shown.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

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

    /** Opens the stand-in conversations screen (there are no conversations without the maker's servers). */
    public static void showConversations(Context context) {
        Intent intent = new Intent(context, ConversationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A Freshchat push carries "source" = "freshchat_user" in its data. */
    public static boolean isFreshchatNotification(Object remoteMessage) {
        return remoteMessage instanceof RemoteMessage
                && "freshchat_user".equals(((RemoteMessage) remoteMessage).getData().get("source"));
    }

    private static final List<RemoteMessage> handledMessages = new ArrayList<>();

    /** Keeps the message instead of showing it. */
    public static synchronized void handleFcmMessage(Context context, Object remoteMessage) {
        if (remoteMessage instanceof RemoteMessage) handledMessages.add((RemoteMessage) remoteMessage);
    }

    /** Stand-in only: the pushes handed to handleFcmMessage. */
    public static synchronized List<RemoteMessage> getHandledMessages() {
        return new ArrayList<>(handledMessages);
    }
}
