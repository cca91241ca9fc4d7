// Stand-in for the Paytm PG SDK's PaytmClientCertificate (the app always passes null).
package com.paytm.pgsdk;

public class PaytmClientCertificate {

    private final String password;
    private final String fileName;

    public PaytmClientCertificate(String password, String fileName) {
        this.password = password;
        this.fileName = fileName;
    }
}
