/*
 * Drives a part upload as a chain of callbacks. Subclasses supply the upload info and the three
 * requests, and this base runs them in order. It stops at the first failed step and reports that
 * step to the single completion callback.
 */
package app.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * A part upload of one source: start asks for an upload id (initParts), sends the parts one
 * after the other (uploadNextPart) and joins them (completeParts); the outcome goes to the
 * callback given to start.
 */
public abstract class ChunkedUploadBase {
    public final UploadSource uploadSource;
    public final String uploadKey;
    public final UploadToken uploadToken;
    public final UploadOptions uploadConfig;
    public final PartsClient client;
    public final String fileName;
    public final ProgressTracker progressTracker;
    public UploadInfo uploadInfo;

    protected ChunkedUploadBase(UploadSource source, String key, UploadToken token, UploadOptions options,
                                PartsClient client, String fileName, ProgressTracker progressTracker) {
        this.uploadSource = source;
        this.uploadKey = key;
        this.uploadToken = token;
        // Null options or a null client fall back to defaults, so subclasses can read both fields
        // without null checks.
        this.uploadConfig = options != null ? options : new UploadOptions();
        this.client = client != null ? client : new PartsClient();
        this.fileName = fileName;
        this.progressTracker = progressTracker;
    }

    public abstract UploadInfo createUploadInfo();

    public abstract void initParts(PartsInitCallback callback);

    public abstract void uploadNextPart(PartUploadCallback callback);

    public abstract void completeParts(PartsCompleteCallback callback);

    protected UploadTransaction createTransaction() {
        return new UploadTransaction(uploadToken, uploadConfig, uploadKey, "SalviaPlus", client);
    }

    public void start(PartsCompleteCallback done) {
        // An info already set before start is kept, not replaced.
        if (uploadInfo == null) {
            uploadInfo = createUploadInfo();
        }
        // Parts are sent only after the upload id request succeeds; a failed request ends the
        // upload with its own answer.
        initParts((info, metrics, response) -> {
            if (!info.isOK()) {
                done.onResult(info, metrics, response);
            } else {
                sendParts(done);
            }
        });
    }

    private void sendParts(PartsCompleteCallback done) {
        // A part is requested only after the previous answer arrives, so this chain sends one part
        // at a time.
        uploadNextPart((finished, info, metrics, response) -> {
            if (finished) {
                completeOrFail(info, done);
            } else if (!info.isOK()) {
                done.onResult(info, metrics, response);
            } else {
                sendParts(done);
            }
        });
    }

    /** "No chunk left" (-9) means every part is sent: the parts are joined. */
    private void completeOrFail(ResponseInfo info, PartsCompleteCallback done) {
        // Any other status that comes with finished set is passed on as the failure, with no
        // metrics and no response.
        if (info.statusCode == -9) {
            completeParts(done);
        } else {
            done.onResult(info, null, (JSONObject) null);
        }
    }
}
