package app.util;

import com.sollenix.salviaplus.ui.activity.FacebookLoginCallback;

/**
 * Holds the login callback for l6.i_2 results of type n7.p_2.
 */
public final class LoginCallbackAdapter implements l6.i_2<n7.p_2> {
    public final FacebookLoginManager.LoginCallback callback;

    public LoginCallbackAdapter(FacebookLoginCallback facebookLoginCallback) {
        this.callback = facebookLoginCallback;
    }
}
