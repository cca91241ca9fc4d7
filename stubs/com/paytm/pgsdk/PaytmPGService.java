// Stand-in for the Paytm PG SDK's PaytmPGService. Nobody pays: startPaymentTransaction answers on
// the main thread with onTransactionCancel and a TXN_FAILURE bundle for the order. Only a test that
// sets PaytmPGService.testPaid gets onTransactionResponse with a TXN_SUCCESS / RESPCODE "01"
// bundle built from the order's parameters, after it is posted to the order's CALLBACK_URL.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class PaytmPGService {

    /** For tests only: true makes every transaction succeed. */
    public static volatile boolean testPaid;
    /** The order of the last transaction started, for tests to read. */
    public static volatile PaytmOrder lastOrder;

    private static int txnCount;

    private final boolean production;
    private PaytmOrder order;

    private PaytmPGService(boolean production) {
        this.production = production;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(true);
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(false);
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        lastOrder = order;
        if (callback == null) return;
        final boolean paid = testPaid;
        final Bundle response = buildResponse(paid);
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (order == null) {
                    callback.someUIErrorOccurred("Order not initialized");
                } else if (paid) {
                    callback.onTransactionResponse(response);
                } else {
                    callback.onTransactionCancel("Transaction cancelled by user", response);
                }
            }
        };
        if (!paid || order == null) {
            new Handler(Looper.getMainLooper()).post(answer);
            return;
        }
        // As Paytm does, a paid transaction is posted to the order's CALLBACK_URL before the app hears of it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                postToCallback(order.getRequestParamMap().get("CALLBACK_URL"), response);
                new Handler(Looper.getMainLooper()).post(answer);
            }
        }).start();
    }

    private static void postToCallback(String url, Bundle response) {
        if (url == null) return;
        try {
            StringBuilder form = new StringBuilder();
            for (String key : response.keySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(response.getString(key)), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // The merchant's callback is the merchant's concern; the app still hears of the transaction.
        }
    }

    private Bundle buildResponse(boolean paid) {
        Bundle b = new Bundle();
        Map<String, String> p = order != null ? order.getRequestParamMap() : null;
        String orderId = p != null ? p.get("ORDER_ID") : null;
        b.putString("ORDERID", orderId);
        b.putString("MID", p != null ? p.get("MID") : null);
        b.putString("TXNAMOUNT", p != null ? p.get("TXN_AMOUNT") : null);
        b.putString("CURRENCY", "INR");
        if (paid) {
            int n;
            synchronized (PaytmPGService.class) {
                n = ++txnCount;
            }
            b.putString("STATUS", "TXN_SUCCESS");
            b.putString("RESPCODE", "01");
            b.putString("RESPMSG", "Txn Success");
            b.putString("TXNID", "TEST" + orderId + "T" + n);
            b.putString("BANKTXNID", "TESTBANK" + n);
            b.putString("PAYMENTMODE", "PPI");
            b.putString("GATEWAYNAME", "WALLET");
            b.putString("TXNDATE", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", java.util.Locale.US).format(new java.util.Date()));
        } else {
            b.putString("STATUS", "TXN_FAILURE");
            b.putString("RESPCODE", "141");
            b.putString("RESPMSG", "User has not completed transaction.");
        }
        return b;
    }
}
