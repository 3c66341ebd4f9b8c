// Stand-in for the Qiniu upload SDK's UploadManager: "uploads" by copying the file to java.io.tmpdir/qiniu-stub/<key> and answers {"key","hash","url"}: the key, Qiniu's etag of the bytes and the key's address on the app's CDN host (the url the app reads).
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class UploadManager {
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;
    /** The host the bucket is served from (the app's placeholder CDN host). */
    private static final String CDN = "https://static.cdn.example/";

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration config) {
    }

    /** Stand-in only: the folder the uploads are copied to. */
    public static File storageDir() {
        return new File(System.getProperty("java.io.tmpdir"), "qiniu-stub");
    }

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        put(filePath == null ? null : new File(filePath), key, token, completionHandler, options);
    }

    /**
     * Checks the arguments as Qiniu does, then copies the file. A null key is stored under the
     * file's hash. The handler is called on the main thread.
     */
    public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        if (completionHandler == null) {
            throw new IllegalArgumentException("no UpCompletionHandler");
        }
        ResponseInfo info;
        JSONObject response = null;
        if (file == null) {
            info = ResponseInfo.errorInfo(ResponseInfo.InvalidArgument, "no input data");
        } else if (token == null || token.isEmpty()) {
            info = ResponseInfo.errorInfo(ResponseInfo.InvalidToken, "invalid token");
        } else if (!file.isFile()) {
            info = ResponseInfo.errorInfo(ResponseInfo.LocalIOError, "get upload file data error: no file " + file);
        } else if (file.length() == 0) {
            info = ResponseInfo.errorInfo(ResponseInfo.ZeroSizeFile, "file or data size is zero");
        } else if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            info = ResponseInfo.errorInfo(ResponseInfo.Cancelled, "cancelled by user");
        } else {
            try {
                String hash = etag(file);
                String storedKey = key != null ? key : hash;
                File target = target(storedKey);
                target.getParentFile().mkdirs();
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                response = new JSONObject();
                response.put("key", storedKey);
                response.put("hash", hash);
                response.put("url", CDN + storedKey);
                info = ResponseInfo.successResponse(response);
                if (options != null && options.progressHandler != null) {
                    UpProgressHandler progress = options.progressHandler;
                    post(() -> progress.progress(key, 1.0));
                }
            } catch (IOException | JSONException e) {
                info = ResponseInfo.errorInfo(ResponseInfo.LocalIOError, "get upload file data error:" + e.getMessage());
                response = null;
            }
        }
        ResponseInfo result = info;
        JSONObject body = response;
        post(() -> completionHandler.complete(key, result, body));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The key's path under storageDir(); a key may hold "/" but cannot leave the folder. */
    private static File target(String key) throws IOException {
        File root = storageDir().getCanonicalFile();
        File target = new File(root, key).getCanonicalFile();
        if (!target.toPath().startsWith(root.toPath()) || target.equals(root)) {
            throw new IOException("invalid key " + key);
        }
        return target;
    }

    /**
     * Qiniu's etag: SHA-1 of the data prefixed by 0x16 when it fits in one 4 MiB block, else SHA-1
     * of the blocks' SHA-1s prefixed by 0x96; URL-safe Base64.
     */
    static String etag(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            MessageDigest blocks = MessageDigest.getInstance("SHA-1");
            byte[] last = new byte[0];
            int count = 0;
            byte[] buffer = new byte[BLOCK_SIZE];
            while (true) {
                int read = readBlock(in, buffer);
                if (read <= 0) {
                    break;
                }
                MessageDigest block = MessageDigest.getInstance("SHA-1");
                block.update(buffer, 0, read);
                last = block.digest();
                blocks.update(last);
                count++;
                if (read < BLOCK_SIZE) {
                    break;
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (count <= 1) {
                out.write(0x16);
                out.write(last);
            } else {
                out.write(0x96);
                out.write(blocks.digest());
            }
            return Base64.getUrlEncoder().encodeToString(out.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int readBlock(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int read = in.read(buffer, total, buffer.length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }
}
