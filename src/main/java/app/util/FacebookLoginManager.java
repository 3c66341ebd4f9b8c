/*
 * Lazily created singleton for Facebook login, holding the permissions to request and a static
 * callback manager, with a static logout and the callback interface the app implements for login
 * outcomes.
 */
package app.util;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public final class FacebookLoginManager {
    public static FacebookLoginManager mInstance;
    public static CallbackManager callbackManager;
    /**
     * The login requests the public profile and email permissions.
     */
    public final List<String> mPermissions = Arrays.asList("public_profile", "email");

    /**
     * The instance is created on first call; the second null check inside the lock stops two
     * threads from each creating one.
     */
    public static FacebookLoginManager getInstance() {
        if (mInstance == null) {
            synchronized (FacebookLoginManager.class) {
                if (mInstance == null) {
                    mInstance = new FacebookLoginManager();
                }
            }
        }
        return mInstance;
    }

    public static void logOut() {
        // Logs out through the SDK's LoginManager singleton.
        LoginManager.getInstance().logOut();
    }

    public interface LoginCallback {
        void onCancel();

        void onError(FacebookException facebookException);

        void onSuccess(LoginResult loginResult);
    }
}
