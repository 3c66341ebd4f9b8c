// Stand-in for the Facebook SDK's GraphResponse: the answer to a GraphRequest, here always with its error.
// getJSONObject: the answer's JSON body, null here as no request reaches a host (app/report/ReportResponseHandler).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    /** The error of the request, or null when it succeeded. */
    public FacebookRequestError getError() {
        return error;
    }

    /** The JSON body of the answer, or null when there is none. */
    public JSONObject getJSONObject() {
        return null;
    }
}
