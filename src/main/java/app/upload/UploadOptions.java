package app.upload;

import java.util.HashMap;

/** Settings of a part upload: part size, whether parts carry Content-MD5, and the file's metadata. */
public final class UploadOptions {
    public int chunkSize = 4 * 1024 * 1024;
    public boolean checkMd5;
    public String mimeType;
    public HashMap customVars;
    public HashMap metaData;
}
