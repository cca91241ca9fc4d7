// Stand-in for the Paytm PG SDK's PaytmOrder: the order parameters (MID, ORDER_ID, TXN_AMOUNT ...).
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> orderParams) {
        this.requestParamMap = orderParams != null ? new HashMap<>(orderParams) : new HashMap<String, String>();
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
