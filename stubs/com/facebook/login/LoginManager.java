// Stand-in for the Facebook SDK's LoginManager: starts FacebookActivity for login; its result (the stand-in
// user's id and token) becomes the current AccessToken and a LoginResult, anything else reports cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class LoginManager {
    private static LoginManager instance;

    /**
     * The behavior is always NATIVE_WITH_FALLBACK in this stub; the real LoginManager lets it be
     * changed with setLoginBehavior.
     */
    private final LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    private static int requestCode() {
        return FacebookSdk.getCallbackRequestCodeOffset();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode(), (resultCode, data) -> {
            if (callback == null) {
                return true;
            }
            String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN);
            if (resultCode != Activity.RESULT_OK || token == null) {
                callback.onCancel();
                return true;
            }
            // In this stub, expiry is always 60 days from now; the real SDK takes the expiry that
            // comes back from the login.
            AccessToken accessToken = new AccessToken(token, data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                    new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
            AccessToken.setCurrentAccessToken(accessToken);
            // In this stub, the granted and denied permission sets are always empty; the real SDK
            // reports the permissions of the login.
            callback.onSuccess(new LoginResult(accessToken, null, Collections.emptySet(), Collections.emptySet()));
            return true;
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).unregisterCallback(requestCode());
    }

    /** Starts FacebookActivity for a result with the login request code. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                        || permission.equals("ads_management") || permission.equals("create_event")
                        || permission.equals("rsvp_event"))) {
                    throw new FacebookException("Cannot pass a publish or manage permission (" + permission
                            + ") to a request for read authorization");
                }
            }
        }
        // The real SDK is initialized at app start by the content provider its manifest declares; here on first use.
        FacebookSdk.sdkInitialize(activity);
        Intent intent = new Intent();
        intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity.class);
        intent.setAction(loginBehavior.toString());
        if (FacebookSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new FacebookException("Log in attempt failed: FacebookActivity could not be started."
                    + " Please make sure you added FacebookActivity to the AndroidManifest.");
        }
        activity.startActivityForResult(intent, requestCode());
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        AuthenticationToken.setCurrentAuthenticationToken(null);
    }
}
