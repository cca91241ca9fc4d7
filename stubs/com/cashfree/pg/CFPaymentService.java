// Stand-in for the Cashfree PG SDK's CFPaymentService. Nobody pays: doPayment answers the calling
// activity, as the SDK's payment screen does, through onActivityResult(REQ_CODE, RESULT_OK, extras)
// with txStatus "CANCELLED" and the order's id and amount. Only a test that sets
// CFPaymentService.testPaid gets txStatus "SUCCESS" with the rest of the result fields.
package com.cashfree.pg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CFPaymentService {

    /** The request code the SDK's payment screen answers with. */
    public static final int REQ_CODE = 9919;

    public static final String PARAM_ORDER_ID = "orderId";
    public static final String PARAM_ORDER_AMOUNT = "orderAmount";

    /** For tests only: true makes every payment succeed. */
    public static volatile boolean testPaid;
    /** The parameters of the last payment started, for tests to read. */
    public static volatile Map<String, String> lastParams;

    private static CFPaymentService instance;
    private static int paymentCount;

    private int orientation;

    public static synchronized CFPaymentService getCFPaymentServiceInstance() {
        if (instance == null) instance = new CFPaymentService();
        return instance;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void doPayment(Context context, Map<String, String> params, String token, String stage,
                          String color1, String color2, boolean hideOrderId) {
        final Map<String, String> p = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        lastParams = p;
        if (!(context instanceof Activity)) return;
        final Activity activity = (Activity) context;
        final Intent data = new Intent();
        data.putExtra(PARAM_ORDER_ID, p.get(PARAM_ORDER_ID));
        data.putExtra(PARAM_ORDER_AMOUNT, p.get(PARAM_ORDER_AMOUNT));
        data.putExtra("type", "CashFreeResponse");
        if (testPaid) {
            int n;
            synchronized (CFPaymentService.class) {
                n = ++paymentCount;
            }
            data.putExtra("txStatus", "SUCCESS");
            data.putExtra("txMsg", "Transaction Successful");
            data.putExtra("referenceId", "TEST" + n);
            data.putExtra("paymentMode", "UPI");
            data.putExtra("txTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            data.putExtra("signature", "");
        } else {
            data.putExtra("txStatus", "CANCELLED");
            data.putExtra("txMsg", "Transaction cancelled by user");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverActivityResult(activity, REQ_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    private static void deliverActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity.isFinishing()) return;
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
