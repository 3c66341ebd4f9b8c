/*
 * Records the result of one part request on its chunk and always reports finished as false, so the
 * base class either sends the next part or stops on the failure.
 */
package app.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Takes the answer to one sent part: its etag is kept and the part marked sent (state 4). */
public final class UploadPartHandler implements PartsClient.Answer {
    public final MultipartUploadTask task;
    public final UploadTransaction transaction;
    public final UploadChunk chunk;
    public final PartUploadCallback callback;

    public UploadPartHandler(MultipartUploadTask task, UploadTransaction transaction, UploadChunk chunk, PartUploadCallback callback) {
        this.task = task;
        this.transaction = transaction;
        this.chunk = chunk;
        this.callback = callback;
    }

    @Override
    public void onAnswer(ResponseInfo info, JSONObject response) {
        if (info.isOK() && response != null) {
            chunk.etag = response.optString("etag", null);
            chunk.setState(4);
        } else {
            // A failed part goes back to waiting (state 0), and its etag is not cleared.
            chunk.setState(0);
        }
        callback.onResult(false, info, null, response);
    }
}
