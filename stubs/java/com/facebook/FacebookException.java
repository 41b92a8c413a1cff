// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core 4.38.1 is served, but the
// real SDK reaches Facebook servers on init, which runs and tests must not do):
// com.facebook.FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public FacebookException(Throwable throwable) {
        super(throwable);
    }
}
