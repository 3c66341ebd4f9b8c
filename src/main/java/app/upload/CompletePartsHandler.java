package app.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Takes the answer to joining the parts and hands it to the caller's callback. */
public final class CompletePartsHandler implements PartsClient.Answer {
    public final MultipartUploadTask task;
    public final UploadTransaction transaction;
    public final PartsCompleteCallback callback;

    public CompletePartsHandler(MultipartUploadTask task, UploadTransaction transaction, PartsCompleteCallback callback) {
        this.task = task;
        this.transaction = transaction;
        this.callback = callback;
    }

    @Override
    public void onAnswer(ResponseInfo info, JSONObject response) {
        callback.onResult(info, null, response);
    }
}
