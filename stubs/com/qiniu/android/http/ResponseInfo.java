// Stand-in for the Qiniu upload SDK's ResponseInfo: the outcome of an upload (status code, error, response body).
package com.qiniu.android.http;

import org.json.JSONObject;

public final class ResponseInfo {
    public static final int Cancelled = -2;
    public static final int InvalidArgument = -4;
    public static final int InvalidToken = -5;
    public static final int ZeroSizeFile = -6;
    public static final int LocalIOError = -7;

    /**
     * Only the status, error and body are kept here; Qiniu's ResponseInfo also carries the request
     * id, host and timing.
     */
    public final int statusCode;
    public final String error;
    public final JSONObject response;

    private ResponseInfo(int statusCode, String error, JSONObject response) {
        this.statusCode = statusCode;
        this.error = error;
        this.response = response;
    }

    public static ResponseInfo successResponse(JSONObject response) {
        return new ResponseInfo(200, null, response);
    }

    public static ResponseInfo errorInfo(int statusCode, String error) {
        return new ResponseInfo(statusCode, error, null);
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo:status-code:" + statusCode + ", error:" + error + ", response:" + response + "}";
    }
}
