/*
 * Wraps a file and reads it by offset, opening the file again for each read.
 */
package app.upload;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A file to upload, read in parts. */
public final class UploadSource {
    public final File file;

    public UploadSource(File file) {
        this.file = file;
    }

    public long size() {
        return file.length();
    }

    public String fileName() {
        return file.getName();
    }

    /** Up to size bytes from offset on. */
    public byte[] readData(int size, long offset) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The count is clamped to the bytes left: a 10-byte file read at offset 8 with size 4
            // gives 2 bytes, and an offset at or past the end gives none.
            int count = (int) Math.max(0, Math.min(size, in.length() - offset));
            byte[] data = new byte[count];
            in.seek(offset);
            in.readFully(data);
            return data;
        }
    }
}
