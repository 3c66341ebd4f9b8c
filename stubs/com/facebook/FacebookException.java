// Stand-in for the Facebook SDK's FacebookException: an error from the SDK (with or without its cause).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
