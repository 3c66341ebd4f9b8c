package app.upload;

/**
 * Adds no members and only gives the Qiniu upload outcome callback a name in this package.
 */
public interface UploadCallbackContract extends com.qiniu.android.storage.UpCompletionHandler {
}
