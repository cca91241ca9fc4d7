// Stand-in for the SMS Retriever API client: opens the five-minute retrieval window.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    static final long WINDOW_MS = 5 * 60 * 1000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context windowContext;
    private static Runnable timeout;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Void> startSmsRetriever() {
        synchronized (SmsRetrieverClient.class) {
            if (timeout != null) MAIN.removeCallbacks(timeout);
            windowContext = context;
            final Context ctx = context;
            timeout = () -> {
                synchronized (SmsRetrieverClient.class) {
                    if (windowContext != ctx) return;
                    windowContext = null;
                    timeout = null;
                }
                send(ctx, new Status(CommonStatusCodes.TIMEOUT), null);
            };
            MAIN.postDelayed(timeout, WINDOW_MS);
        }
        return Tasks.forResult(null);
    }

    /**
     * Any message is taken while a window is open; the real SMS Retriever passes on only an SMS
     * that carries the app's 11-character hash string.
     */
    static boolean deliver(Context context, String message) {
        Context ctx;
        synchronized (SmsRetrieverClient.class) {
            ctx = windowContext;
            if (ctx == null) return false;
            windowContext = null;
            if (timeout != null) MAIN.removeCallbacks(timeout);
            timeout = null;
        }
        send(ctx, Status.RESULT_SUCCESS, message);
        return true;
    }

    private static void send(Context ctx, Status status, String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(SmsRetriever.EXTRA_STATUS, status);
        if (message != null) intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        ctx.sendBroadcast(intent);
    }
}
