/*
 * Forwards a successful Facebook login to the backend for the guide login screen. On success it
 * reads the access token string and the user ID, wraps them with the fixed value 3 in an
 * FbLoginBody, and calls loginWithFacebook on a new ApiClient. The request runs on the IO
 * scheduler, and its result goes to a LoginCallback on the main thread. Cancelling leaves the
 * screen unchanged.
 */
package com.sollenix.salviaplus.ui.activity;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.sollenix.salviaplus.entity.FbLoginBody;

import api.ApiClient;
import app.util.FacebookLoginManager;

/**
 * Callback for Facebook login: on success, sends the access token and user ID
 * to the backend for authentication.
 */
public final class FacebookLoginCallback implements FacebookLoginManager.LoginCallback {

    /**
     * Kept only so the backend response can be delivered to a LoginCallback bound to this screen.
     */
    public final GuideLoginActivity activity;

    public FacebookLoginCallback(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(FacebookException error) {
        error.getMessage();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();
        String tokenValue = token.getToken();
        int defaultCode = GuideLoginActivity.TAG_UNUSED;
        GuideLoginActivity guideLoginActivity = activity;
        String userId = token.getUserId();
        // A token without a user ID sends no request, so the login ends here with no callback.
        if (userId != null) {
            FbLoginBody fbLoginBody = new FbLoginBody(tokenValue, userId, 3);
            (new ApiClient(0))
                    .service
                    .loginWithFacebook(fbLoginBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new com.sollenix.salviaplus.ui.activity.LoginCallback(guideLoginActivity));
        }
    }
}
