/*
 * Forwards each of the three Facebook callback outcomes, unchanged, to a
 * FacebookLoginManager.LoginCallback.
 */
package app.util;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.sollenix.salviaplus.ui.activity.FacebookLoginCallback;

/**
 * Passes Facebook login results on to the app's login callback.
 */
public final class LoginCallbackAdapter implements FacebookCallback<LoginResult> {
    public final FacebookLoginManager.LoginCallback callback;

    /**
     * The constructor takes a FacebookLoginCallback and stores it as the LoginCallback interface,
     * so that type has to implement it.
     */
    public LoginCallbackAdapter(FacebookLoginCallback facebookLoginCallback) {
        this.callback = facebookLoginCallback;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        callback.onSuccess(loginResult);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onError(FacebookException error) {
        callback.onError(error);
    }
}
