package app.upload;

/** An upload token and the bucket it grants. */
public final class UploadToken {
    public final String token;
    public final String bucket;

    public UploadToken(String token, String bucket) {
        this.token = token;
        this.bucket = bucket;
    }
}
