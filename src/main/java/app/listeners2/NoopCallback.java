/*
 * ApiObserver that does nothing on start, error or result.
 */
package app.listeners2;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import api.ApiException2;
import api.ApiObserver;

public final class NoopCallback extends ApiObserver {
    @Override // api.ApiObserver
    public final void handleError(@NonNull ApiException2 error) {
    }

    @Override // api.ApiObserver
    public final void onStart() {
    }

    @Override // api.ApiObserver
    public final void handleResult(@NonNull Object t) {
        // The cast throws ClassCastException if the result is not a JsonObject.
        JsonObject jsonObject = (JsonObject) t;
    }
}
