/*
 * Reacts to an API call that returns an IM account id. On success, it stores a non-empty "accid"
 * as the application's userToken. On success or error, it then tries to log in to the IM service.
 * The saved "nim_accid" and "nim_token" preferences drive a direct MyApplication.retryLogin when
 * both are non-empty; otherwise MyApplication.fetchNimAccount is called.
 */
package app.events;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sollenix.salviaplus.MyApplication;

import api.ApiException2;
import api.ApiObserver;
import app.util.PrefsManager;

public final class NimLoginCallback extends ApiObserver {
    public final MyApplication application;

    public NimLoginCallback(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public final void handleError(@NonNull ApiException2 apiException) {
        String g = PrefsManager.getInstance().getString("nim_accid");
        String g2 = PrefsManager.getInstance().getString("nim_token");
        boolean isEmpty = TextUtils.isEmpty(g);
        MyApplication app = application;
        // If either value is empty, the code falls back to fetching an account, so a token without
        // an id is not reused.
        if (isEmpty || TextUtils.isEmpty(g2)) {
            MyApplication.fetchNimAccount(app);
        } else {
            MyApplication.retryLogin(app, new LoginInfo(g, g2));
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void handleResult(@NonNull Object obj) {
        if (!TextUtils.isEmpty(((JsonObject) obj).get("accid").getAsString())) {
            // The response's accid goes into userToken, while the login below still uses the
            // stored preference values.
            application.userToken = ((JsonObject) obj).get("accid").getAsString();
        }
        String g = PrefsManager.getInstance().getString("nim_accid");
        String g2 = PrefsManager.getInstance().getString("nim_token");
        MyApplication app = application;
        if (TextUtils.isEmpty(g) || TextUtils.isEmpty(g2)) {
            MyApplication.fetchNimAccount(app);
        } else {
            MyApplication.retryLogin(app, new LoginInfo(g, g2));
        }
    }
}
