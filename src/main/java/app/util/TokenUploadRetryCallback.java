/*
 * Handles an upload-token response for forum images: it parses the token, stores it in
 * SessionStore under type 7, then hands the file path and mime type to
 * ImageUploader.uploadForumImage, which is not given the token as an argument. Request errors go
 * to the data callback when one is set.
 */
package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.api.resp.UploadTokenResp;

import org.json.JSONException;

import api.ApiException2;
import api.ApiObserver;
import callback.DataCallback;
import parser.ChatWelfareParser;

public final class TokenUploadRetryCallback extends ApiObserver {
    public final DataCallback callback;
    public final Context context;
    public final String filePath;
    public final String mimeType;

    /**
     * Unlike TokenUploadCallback, this keeps the given mime type and carries no uid.
     */
    public TokenUploadRetryCallback(Context context, DataCallback dataCallback2, String str, String str2) {
        this.context = context;
        this.filePath = str;
        this.mimeType = str2;
        this.callback = dataCallback2;
    }

    @Override
    public final void handleError(@NonNull ApiException2 e2) {
        DataCallback dataCallback = this.callback;
        if (dataCallback != null) {
            dataCallback.onError(e2);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void handleResult(@NonNull Object obj) {
        UploadTokenResp uploadTokenResp;
        JsonObject jsonObject = (JsonObject) obj;
        try {
            ChatWelfareParser chatWelfareParser = new ChatWelfareParser();
            uploadTokenResp = ChatWelfareParser.parseUploadToken(jsonObject.toString());
        } catch (JSONException e2) {
            // A parse failure is rethrown unchecked and stops before the token is saved.
            throw new RuntimeException((Throwable) e2);
        }
        // The token is stored before the upload call is made.
        SessionStore.saveUploadToken(uploadTokenResp, 7);
        ImageUploader.uploadForumImage(this.context, this.callback, this.filePath, this.mimeType);
    }

}
