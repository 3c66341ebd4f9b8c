// Stand-in for the Facebook SDK's FacebookException: an error from the SDK.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
