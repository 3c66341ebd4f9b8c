package app.upload;

/** One part of a part upload: its place, bytes, state (0 waiting, 3 sending, 4 sent) and etag once sent. */
public final class UploadChunk {
    public final int index;
    public final long offset;
    public final int size;
    public byte[] data;
    public String etag;
    private int state;

    public UploadChunk(int index, long offset, int size) {
        this.index = index;
        this.offset = offset;
        this.size = size;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }
}
