package app.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Told the outcome of joining the sent parts into the file. */
public interface PartsCompleteCallback {
    void onResult(ResponseInfo info, Object metrics, JSONObject response);
}
