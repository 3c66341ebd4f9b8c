// Stand-in for the NetEase NIM SDK's FileAttachment: a file kept where it is; with no upload server its url is the local path.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public abstract class FileAttachment implements MsgAttachment {
    protected final String path;
    protected String url;

    protected FileAttachment(File file) {
        this.path = file.getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    /** Null until the message is stored. */
    public String getUrl() {
        return url;
    }

    /** Called by the local store when the message is kept: the file is then reachable at its path. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** Adds the kind's own fields to the JSON. */
    protected abstract void putExtras(JSONObject json) throws JSONException;

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject json = new JSONObject();
            json.put("path", path);
            putExtras(json);
            json.put("url", url);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
