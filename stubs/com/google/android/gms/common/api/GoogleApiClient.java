// Stand-in for Google Play services' GoogleApiClient: a connection to the on-device stand-in services.
// It connects at once; with enableAutoManage it follows the activity (connect on start, disconnect on
// stop), as the real one does.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected;

    GoogleApiClient(Context context, Map<Api<?>, Object> apis, List<ConnectionCallbacks> callbacks,
                    List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.apis = apis;
        this.callbacks = callbacks;
        this.failedListeners = failedListeners;
    }

    public Context getContext() {
        return context;
    }

    public boolean hasConnectedApi(Api<?> api) {
        return connected && apis.containsKey(api);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Always false here, as connect completes at once; the real client reports true while a
     * connection is in progress.
     */
    public boolean isConnecting() {
        return false;
    }

    /**
     * Marks the client connected at once and posts onConnected with a null hint; the
     * failed-connection listeners are never called here, whereas the real client reports a failed
     * connection to them.
     */
    public void connect() {
        synchronized (this) {
            if (connected) return;
            connected = true;
        }
        final List<ConnectionCallbacks> copy = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isConnected()) return;
            for (ConnectionCallbacks c : copy) c.onConnected(null);
        });
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private FragmentActivity managingActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NoOptions> api) {
            apis.put(api, null);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            if (options == null) throw new NullPointerException("Null options are not permitted for this Api");
            apis.put(api, options);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            managingActivity = activity;
            if (listener != null) failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) throw new IllegalArgumentException("must call addApi() to add at least one API");
            final GoogleApiClient client = new GoogleApiClient(context, apis, callbacks, failedListeners);
            if (managingActivity != null) {
                final Lifecycle lifecycle = managingActivity.getLifecycle();
                Runnable observe = () -> {
                    lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                        if (event == Lifecycle.Event.ON_START) client.connect();
                        else if (event == Lifecycle.Event.ON_STOP) client.disconnect();
                    });
                };
                if (Looper.myLooper() == Looper.getMainLooper()) observe.run();
                else new Handler(Looper.getMainLooper()).post(observe);
            }
            return client;
        }
    }
}
