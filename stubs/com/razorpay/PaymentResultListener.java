// Stand-in for the Razorpay Checkout SDK's PaymentResultListener, implemented by the paying activity.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
