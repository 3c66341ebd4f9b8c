package app.upload;

/** What is known of one upload's source and progress. */
public abstract class UploadInfo {
    public abstract long getSourceSize();
}
