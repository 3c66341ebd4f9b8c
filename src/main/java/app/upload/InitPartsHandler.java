/*
 * Stores the upload id and expiry from a successful start answer in the shared upload info, then
 * passes the answer on unchanged.
 */
package app.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Takes the answer to asking for an upload id: the id and its expiry are kept in the upload info. */
public final class InitPartsHandler implements PartsClient.Answer {
    public final MultipartUploadTask task;
    public final UploadTransaction transaction;
    public final BillingManager uploadInfo;
    public final PartsInitCallback callback;

    public InitPartsHandler(MultipartUploadTask task, UploadTransaction transaction, BillingManager uploadInfo, PartsInitCallback callback) {
        this.task = task;
        this.transaction = transaction;
        this.uploadInfo = uploadInfo;
        this.callback = callback;
    }

    @Override
    public void onAnswer(ResponseInfo info, JSONObject response) {
        if (info.isOK() && response != null && uploadInfo != null) {
            uploadInfo.uploadId = response.optString("uploadId", null);
            // A missing uploadId becomes null; expireAt stays null when the key is absent and
            // otherwise holds its number, which PartsClient gives in epoch seconds.
            uploadInfo.expireAt = response.has("expireAt") ? response.optLong("expireAt") : null;
        }
        // This is called on failure too, so the caller always learns the outcome.
        callback.onResult(info, null, response);
    }
}
