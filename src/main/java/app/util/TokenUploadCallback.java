/*
 * Handles the response of an upload-token request: it parses the token, tags it with the uid,
 * stores it in SessionStore under type 4, then starts the Qiniu upload of the file with an object
 * key built from type 4, the uid and the file path. Request errors go to the data callback when
 * one was given.
 */
package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.api.resp.UploadTokenResp;

import org.json.JSONException;

import api.ApiException2;
import api.ApiObserver;
import callback.DataCallback;
import parser.ChatWelfareParser;

public final class TokenUploadCallback extends ApiObserver {
    public final DataCallback callback;
    public final Context context;
    public final String filePath;
    public final String mimeType;
    public final String uid;

    /**
     * The fourth argument is the file path; the mime type is always left empty.
     */
    public TokenUploadCallback(Context context, DataCallback uploadResultCallback, String generateTempUid, String str) {
        DataCallback dataCallback2 = uploadResultCallback;
        this.uid = generateTempUid;
        this.context = context;
        this.filePath = str;
        this.mimeType = "";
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
            // A parse failure is rethrown unchecked, so neither the callback nor the upload is
            // reached.
            throw new RuntimeException((Throwable) e2);
        }
        uploadTokenResp.setUid(this.uid);
        MyApplication.getInstance().getApplicationContext();
        // The token is stored before the upload starts, under the same type 4 used in the object
        // key.
        SessionStore.saveUploadToken(uploadTokenResp, 4);
        // The upload's result is delivered to the same data callback that receives request errors.
        ImageUploader.uploadToQiniu(this.context, uploadTokenResp.getUploadToken(), ImageUploader.buildObjectKey(4, this.uid, this.filePath), this.filePath, this.mimeType, this.callback);
    }

}
