package app.upload;

import java.io.IOException;

/**
 * The upload info of a part upload (MultipartUploadTask's name for it): the source cut into
 * parts, the server's upload id and when it expires (seconds since the epoch).
 */
public final class BillingManager extends UploadInfo {
    public final UploadSource source;
    public final ChunkList chunkSource = new ChunkList();
    public Object fileInfo;
    public String uploadId;
    public Long expireAt;

    public BillingManager(UploadSource source, UploadOptions options) {
        this.source = source;
        long size = source.size();
        int chunkSize = options != null && options.chunkSize > 0 ? options.chunkSize : 4 * 1024 * 1024;
        for (long offset = 0; offset < size; offset += chunkSize) {
            chunkSource.chunks.add(new UploadChunk(chunkSource.chunks.size(), offset, (int) Math.min(chunkSize, size - offset)));
        }
        this.fileInfo = source.fileName() + ":" + size + ":" + source.file.lastModified();
    }

    @Override
    public long getSourceSize() {
        return source.size();
    }

    /** The first part not sent yet, with its bytes read, or null when every part is under way. */
    public UploadChunk nextChunk() throws IOException {
        for (UploadChunk chunk : chunkSource.chunks) {
            if (chunk.getState() == 0) {
                chunk.data = source.readData(chunk.size, chunk.offset);
                return chunk;
            }
        }
        return null;
    }
}
