// Stand-in for the Facebook SDK's GraphRequest: one Graph API request (path, JSON body and tag); the stand-in
// SDK never sends it.
// newPostRequest, Callback, executeAndWait: a POST request; executeAndWait answers with a GraphResponse carrying
// an error, as no Graph API host can be reached here (app/dispatch3/RunnableDispatcher).
// The (token, path, parameters, method, callback) constructor and executeAsync: a request run in the background,
// whose callback is told the same connection error on the main thread (com/netease/nimlib/session/a/g_2, the
// project's error-report and settings code).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private String graphPath;
    private JSONObject graphObject;
    private Object tag;
    private Bundle parameters;
    private HttpMethod httpMethod;
    private Callback callback;

    GraphRequest() {
    }

    /** A request of graphPath with the given parameters and method; callback is told its response. */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** The Graph API path, such as "<app id>/activities", or null. */
    public String getGraphPath() {
        return graphPath;
    }

    /** The JSON body posted with the request, or null. */
    public JSONObject getGraphObject() {
        return graphObject;
    }

    /** The caller's tag; app-event requests carry their custom events here. */
    public Object getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "{Request: graphPath: " + graphPath + ", graphObject: " + graphObject + "}";
    }

    /** Told the response of a request run in the background. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** A POST of graphObject to graphPath; the access token and callback are not used by the stand-in. */
    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        GraphRequest request = new GraphRequest();
        request.graphPath = graphPath;
        request.graphObject = graphObject;
        return request;
    }

    /** Runs the request on this thread: with no Graph API host, the response carries a connection error. */
    public GraphResponse executeAndWait() {
        return new GraphResponse(new FacebookRequestError("No Graph API host is reachable: " + graphPath));
    }

    /** Runs the request in the background: the callback, if any, gets the response on the main thread. */
    public void executeAsync() {
        final GraphResponse response = executeAndWait();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }
}
