package app.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Told the outcome of sending one part; finished is true when no part is left to send. */
public interface PartUploadCallback {
    void onResult(boolean finished, ResponseInfo info, Object metrics, JSONObject response);
}
