/*
 * Serves part-upload requests from local files and picks the action from the shape of the path:
 * start an upload, store one part, or join the parts. The work runs on the calling thread. The
 * answer, whether success or error, is posted to the main looper, so the answer callback never
 * runs inside request itself.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * The part-upload requests, answered on the Qiniu stand-in's storage folder (nothing goes over the
 * network): POST .../objects/<key>/uploads starts an upload, PUT .../uploads/<id>/<n> keeps part n,
 * POST .../uploads/<id> with {"parts": [...]} joins the parts into the key's file. Answers come on
 * the main thread.
 */
public final class PartsClient {
    /** Told how many bytes of a request body went out. */
    public interface Progress {
        void onProgress(long sent, long total);
    }

    /** Told the answer to a request. */
    public interface Answer {
        void onAnswer(ResponseInfo info, JSONObject response);
    }

    public void request(String method, String path, byte[] body, Map<String, String> headers, Progress progress, Answer answer) {
        ResponseInfo info;
        JSONObject response = null;
        try {
            // Example: "x/objects/K/uploads/ID/2" splits into 6 segments with "uploads" at index
            // 3, which equals 6 - 3, so a PUT on that path stores part 2 of upload ID.
            String[] parts = path.split("/");
            int objects = indexOf(parts, "objects");
            int uploads = indexOf(parts, "uploads");
            if (objects < 0 || uploads < 0) {
                throw new IOException("unknown path " + path);
            }
            File partsRoot = new File(UploadManager.storageDir(), ".parts");
            response = new JSONObject();
            // If nothing follows "uploads", the request is a start, whatever the method; the
            // expiry is set seven days ahead, in epoch seconds.
            if (uploads == parts.length - 1) {
                String uploadId = UUID.randomUUID().toString();
                new File(partsRoot, uploadId).mkdirs();
                response.put("uploadId", uploadId);
                response.put("expireAt", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
            } else if ("PUT".equals(method) && uploads == parts.length - 3) {
                // Parsing the number gives one file name per part, so "02" and "2" write the same
                // file, and the join then finds it by partNumber.
                File part = new File(new File(partsRoot, parts[uploads + 1]), Integer.parseInt(parts[uploads + 2]) + "");
                Files.write(part.toPath(), body);
                if (progress != null) {
                    // Progress is reported once, after the write, as the whole body sent.
                    progress.onProgress(body.length, body.length);
                }
                response.put("etag", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body)));
            } else {
                // Any other path with both segments is a join; a "~" key names a file that is
                // literally called "~".
                String key = UploadTransaction.decodeKey(parts[objects + 1]);
                File dir = new File(partsRoot, parts[uploads + 1]);
                File target = new File(UploadManager.storageDir(), key);
                target.getParentFile().mkdirs();
                org.json.JSONArray list = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("parts");
                try (OutputStream out = new FileOutputStream(target)) {
                    // Parts are joined in the list's order and are not sorted by number; a part
                    // file that is absent throws and ends as an error answer.
                    for (int i = 0; i < list.length(); i++) {
                        out.write(Files.readAllBytes(new File(dir, list.getJSONObject(i).getInt("partNumber") + "").toPath()));
                    }
                }
                response.put("key", key);
            }
            info = ResponseInfo.successResponse(response);
        } catch (Exception e) {
            // Any failure, including a bad path or bad JSON, becomes a local IO error with no
            // response body.
            info = ResponseInfo.errorInfo(ResponseInfo.LocalIOError, "part upload error: " + e.getMessage());
            response = null;
        }
        // These values are copied into effectively final locals so the posted lambda can capture
        // them.
        ResponseInfo result = info;
        JSONObject answerBody = response;
        new Handler(Looper.getMainLooper()).post(() -> answer.onAnswer(result, answerBody));
    }

    private static int indexOf(String[] parts, String name) {
        for (int i = 0; i < parts.length; i++) {
            if (name.equals(parts[i])) {
                return i;
            }
        }
        return -1;
    }
}
