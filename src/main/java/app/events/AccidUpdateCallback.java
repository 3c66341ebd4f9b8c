/*
 * Copies a non-empty "accid" string from an API response into the application's pendingUserId;
 * errors and the start signal are ignored.
 */
package app.events;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.MyApplication;

import api.ApiException2;
import api.ApiObserver;

public final class AccidUpdateCallback extends ApiObserver {
    public final MyApplication application;

    public AccidUpdateCallback(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public final void handleError(@NonNull ApiException2 apiException) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void handleResult(@NonNull Object obj) {
        // The response must be a JsonObject whose "accid" member is present, since it is read
        // without a null check; an empty value leaves any earlier pendingUserId in place.
        if (!TextUtils.isEmpty(((JsonObject) obj).get("accid").getAsString())) {
            application.pendingUserId = ((JsonObject) obj).get("accid").getAsString();
        }
    }
}
