package app.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Told the outcome of asking for an upload id. */
public interface PartsInitCallback {
    void onResult(ResponseInfo info, Object metrics, JSONObject response);
}
