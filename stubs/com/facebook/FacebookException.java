// Stand-in for the Facebook Android SDK's com.facebook.FacebookException (no SDK in any registry used here).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
