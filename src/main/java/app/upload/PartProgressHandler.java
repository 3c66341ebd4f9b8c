package app.upload;

/** Follows the bytes of one part going out; the task's tracker hears the whole file's progress. */
public final class PartProgressHandler implements PartsClient.Progress {
    public final MultipartUploadTask task;
    public final UploadChunk chunk;

    public PartProgressHandler(MultipartUploadTask task, UploadChunk chunk) {
        this.task = task;
        this.chunk = chunk;
    }

    @Override
    public void onProgress(long sent, long total) {
        if (task.progressTracker != null && task.uploadInfo != null) {
            task.progressTracker.updateProgress(chunk.offset + sent, task.uploadInfo.getSourceSize(), task.uploadKey);
        }
    }
}
