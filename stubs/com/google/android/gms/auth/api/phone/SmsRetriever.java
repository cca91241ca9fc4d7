// Stand-in for the SMS Retriever API. A retrieval window opened by startSmsRetriever lasts five
// minutes; an SMS that reaches the device in that window (simulateIncomingSms, the stand-in for the
// radio) is broadcast to the app as SMS_RETRIEVED with SUCCESS, and a window that runs out is
// broadcast with TIMEOUT, both only to the app's own package.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;
import android.content.Context;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient(activity);
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }

    /** Stand-in only: an SMS arrives on the device. Returns true if an open window took it. */
    public static boolean simulateIncomingSms(Context context, String message) {
        return SmsRetrieverClient.deliver(context, message);
    }
}
