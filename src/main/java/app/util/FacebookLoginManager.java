package app.util;

import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class FacebookLoginManager {
    public static FacebookLoginManager mInstance;
    public static d7.c_2 sCallbackManager;
    /**
     * Permissions asked for at login.
     */
    public final List<String> mPermissions = Arrays.asList("public_profile", "email");

    /**
     * Creates one shared instance on first use. The lock is taken only while the instance is still
     * null.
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

    /**
     * Besides clearing the session, this saves express_login_allowed as false in the login
     * manager's preferences.
     */
    public static void logOut() {
        n7.o_2 loginManager = n7.o_2.a();
        Date date = AccessToken.l;
        l6.e_2.f.a().c(null, true);
        AuthenticationToken.b.a(null);
        l6.z_2.d.a().a(null, true);
        SharedPreferences.Editor edit = loginManager.c.edit();
        edit.putBoolean("express_login_allowed", false);
        edit.apply();
    }

    public interface LoginCallback {
        void onCancel();

        void onError(l6.k_2 facebookException);

        void onSuccess(n7.p_2 loginResult);
    }
}
