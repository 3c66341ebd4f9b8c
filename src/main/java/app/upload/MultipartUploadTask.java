/*
 * Runs a chunked upload over the server's multipart REST API in three requests: initParts gets or
 * reuses an upload id, uploadNextPart sends one chunk per call with PUT, and completeParts posts
 * the list of uploaded parts to finish the object. The shared state is the BillingManager built by
 * createUploadInfo and held in uploadInfo; uploadNextPart and completeParts both put its uploadId
 * into their paths. Each request builds a fresh transaction, the same UpToken, content-type and
 * user-agent headers, and a path from the token's bucket and the encoded key. Results go back
 * through handler objects that wrap the caller's callback.
 */
package app.upload;

import android.util.Base64;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultipartUploadTask extends ChunkedUploadBase {
    @Override
    public final void uploadNextPart(final PartUploadCallback partUploadCallback) {
        BillingManager billingManager = (BillingManager) this.uploadInfo;
        UploadChunk chunk;
        // Taking the next chunk and setting its state both happen inside one lock on uploadSource.
        synchronized (this.uploadSource) {
            try {
                chunk = billingManager.nextChunk();
                if (chunk != null) {
                    chunk.setState(3);
                }
            } catch (Exception e) {
                logKey();
                e.getMessage();
                // Any exception from picking a chunk ends the call with error -7 and true as the
                // first argument, and no request is sent.
                partUploadCallback.onResult(true, ResponseInfo.errorInfo(-7, e.getMessage()), null, null);
                return;
            }
        }
        if (chunk == null) {
            logKey();
            // With no chunk left, a source size of 0 is reported as -6 "file is empty" and any
            // other size as -9 "no chunk left".
            partUploadCallback.onResult(true, this.uploadInfo.getSourceSize() == 0L ? ResponseInfo.errorInfo(-6, "file is empty") : ResponseInfo.errorInfo(-9, "no chunk left"), null, null);
            return;
        }
        // Upload progress for this chunk goes to PartProgressHandler, and the server's answer goes
        // to UploadPartHandler.
        final PartProgressHandler progressHandler = new PartProgressHandler(this, chunk);
        UploadTransaction transaction = createTransaction();
        String str = billingManager.uploadId;
        // Part numbers in the URL are one-based, so chunk index 0 is sent as part 1.
        int i = chunk.index + 1;
        byte[] bArr = chunk.data;
        final UploadPartHandler uploadPartHandler = new UploadPartHandler(this, transaction, chunk, partUploadCallback);
        transaction.action = "upload_part";
        Object[] objArr = new Object[1];
        UploadToken uploadToken = transaction.token;
        String str2 = uploadToken.token;
        // A null token becomes an empty string, so the header reads "UpToken " rather than
        // "UpToken null".
        if (str2 == null) {
            str2 = "";
        }
        objArr[0] = str2;
        String format = String.format("UpToken %s", objArr);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Authorization", format);
        hashMap.put("Content-Type", "application/octet-stream");
        hashMap.put("User-Agent", transaction.userAgent);
        // Content-MD5 is sent only when checkMd5 is on and hashing succeeded; a null digest leaves
        // the header out.
        if (transaction.options.checkMd5) {
            String contentMd5 = contentMd5(bArr);
            if (contentMd5 != null) {
                hashMap.put("Content-MD5", contentMd5);
            }
        }
        String str3 = "/buckets/" + uploadToken.bucket;
        String str4 = "/objects/" + UploadTransaction.encodeKey(transaction.key);
        // Example: bucket b, upload id u and chunk index 2 give /buckets/b/objects/<encoded
        // key>/uploads/u/3.
        String path = str3 + str4 + "/uploads/" + str + "/" + i;
        transaction.client.request("PUT", path, bArr, hashMap, progressHandler, uploadPartHandler);
    }

    @Override
    public final UploadInfo createUploadInfo() {
        return new BillingManager(this.uploadSource, this.uploadConfig);
    }

    @Override
    public final void initParts(final PartsInitCallback partsInitCallback) {
        BillingManager billingManager = (BillingManager) this.uploadInfo;
        // A null uploadInfo skips the reuse check and always asks the server.
        if (billingManager != null) {
            Long expireAt;
            // an upload id that is still valid is reused instead of asking the server again
            boolean canReuse = billingManager.fileInfo != null && !(billingManager.uploadId == null || billingManager.uploadId.isEmpty()) && (expireAt = billingManager.expireAt) != null && expireAt - 7200L > System.currentTimeMillis() / 1000;
            // expireAt is in seconds and must be more than 7200 seconds ahead of now; with now =
            // 1000, expireAt 10000 is reused while expireAt 9000 is not.
            if (canReuse) {
                logKey();
                // Reuse reports success at once without any network call.
                partsInitCallback.onResult(ResponseInfo.successResponse(null), null, null);
                return;
            }
        }
        final UploadTransaction transaction = createTransaction();
        // The handler gets billingManager even when it is null, and handles the server's answer.
        final InitPartsHandler initPartsHandler = new InitPartsHandler(this, transaction, billingManager, partsInitCallback);
        transaction.action = "init_parts";
        Object[] objArr = new Object[1];
        UploadToken uploadToken = transaction.token;
        String str2 = uploadToken.token;
        if (str2 == null) {
            str2 = "";
        }
        objArr[0] = str2;
        String format = String.format("UpToken %s", objArr);
        HashMap hashMap = new HashMap();
        hashMap.put("Authorization", format);
        hashMap.put("Content-Type", "application/octet-stream");
        hashMap.put("User-Agent", transaction.userAgent);
        String path = "/buckets/" + uploadToken.bucket + "/objects/" + UploadTransaction.encodeKey(transaction.key) + "/uploads";
        // The init request is a POST to .../uploads with no body and no progress handler.
        transaction.client.request("POST", path, null, hashMap, null, initPartsHandler);
    }

    @Override
    public final void completeParts(final PartsCompleteCallback partsCompleteCallback) {
        ArrayList arrayList;
        BillingManager billingManager = (BillingManager) this.uploadInfo;
        String str = billingManager.uploadId;
        // Without an upload id no part list is built, which leads to the error branch below.
        if (str == null || str.length() == 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList();
            // PartInfoCollector walks the chunk source and adds one map per part to the list.
            billingManager.chunkSource.forEachChunk(new PartInfoCollector(billingManager, arrayList));
        }
        UploadTransaction transaction = createTransaction();
        final String str2 = billingManager.uploadId;
        final CompletePartsHandler completePartsHandler = new CompletePartsHandler(this, transaction, partsCompleteCallback);
        transaction.action = "complete_part";
        // A null or empty part list never reaches the server; the handler gets error -4
        // "partInfoArray" directly.
        if (arrayList != null && arrayList.size() != 0) {
            Object[] objArr = new Object[1];
            UploadToken uploadToken = transaction.token;
            String str4 = uploadToken.token;
            if (str4 == null) {
                str4 = "";
            }
            objArr[0] = str4;
            String format = String.format("UpToken %s", objArr);
            HashMap hashMap = new HashMap();
            hashMap.put("Authorization", format);
            hashMap.put("Content-Type", "application/octet-stream");
            hashMap.put("User-Agent", transaction.userAgent);
            String path = "/buckets/" + uploadToken.bucket + "/objects/" + UploadTransaction.encodeKey(transaction.key) + "/uploads/" + str2;
            HashMap hashMap2 = new HashMap();
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < arrayList.size(); i++) {
                jSONArray.put(new JSONObject((Map) arrayList.get(i)));
            }
            // The body is a JSON object with the parts array plus fname, mimeType, customVars and
            // metaData, each added only when it is not null.
            hashMap2.put("parts", jSONArray);
            String fileName = this.fileName;
            if (fileName != null) {
                hashMap2.put("fname", fileName);
            }
            UploadOptions uploadOptions = transaction.options;
            String mimeType = uploadOptions.mimeType;
            if (mimeType != null) {
                hashMap2.put("mimeType", mimeType);
            }
            HashMap customVars = uploadOptions.customVars;
            if (customVars != null) {
                hashMap2.put("customVars", new JSONObject(customVars));
            }
            HashMap metaData = uploadOptions.metaData;
            if (metaData != null) {
                hashMap2.put("metaData", new JSONObject(metaData));
            }
            byte[] body = new JSONObject(hashMap2).toString().getBytes();
            transaction.client.request("POST", path, body, hashMap, null, completePartsHandler);
        } else {
            completePartsHandler.onAnswer(ResponseInfo.errorInfo(-4, "partInfoArray"), null);
        }
    }

    protected MultipartUploadTask() {
        super(null, null, null, null, null, null, null);
    }

    /**
     * Logs the upload key at info level on the early-exit paths.
     */
    private void logKey() {
        Log.i("MultipartUploadTask", "key:" + this.uploadKey);
    }

    /** Base64 of the MD5 of the part, for the Content-MD5 header. */
    private static String contentMd5(byte[] data) {
        try {
            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(data), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure yields null, which makes the caller omit the header.
            return null;
        }
    }
}
