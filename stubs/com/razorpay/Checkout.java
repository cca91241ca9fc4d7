// Stand-in for the Razorpay Checkout SDK's Checkout. Nobody pays: open() answers the activity
// (when it implements PaymentResultListener, as with the SDK) on the main thread with
// onPaymentError(PAYMENT_CANCELED, ...). Only a test that sets Checkout.testPaid gets
// onPaymentSuccess, with a payment id made from the amount in the options.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int NETWORK_ERROR = 0;
    public static final int INVALID_OPTIONS = 3;
    public static final int PAYMENT_CANCELED = 2;

    /** For tests only: true makes every checkout succeed. */
    public static volatile boolean testPaid;
    /** The options of the last checkout opened, for tests to read. */
    public static volatile JSONObject lastOptions;

    private static int paymentCount;

    private int image;
    private String keyId;

    public void setImage(int image) {
        this.image = image;
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void open(final Activity activity, final JSONObject options) {
        lastOptions = options;
        if (!(activity instanceof PaymentResultListener)) return;
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final boolean paid = testPaid;
        final String paymentId;
        synchronized (Checkout.class) {
            paymentId = "pay_test" + (options != null ? options.optString("amount", "0") : "0") + "x" + (++paymentCount);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                if (options == null) {
                    listener.onPaymentError(INVALID_OPTIONS, "Invalid options");
                } else if (paid) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled by user");
                }
            }
        });
    }
}
