// Stand-in for the NetEase NIM SDK's AudioAttachment: a recorded audio file and its length in milliseconds; with no upload server its url is the local path.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class AudioAttachment implements MsgAttachment {
    private final String path;
    private final long duration;
    private String url;

    public AudioAttachment(File file, long duration) {
        this.path = file.getAbsolutePath();
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** Null until the message is stored. */
    public String getUrl() {
        return url;
    }

    /** Called by the local store when the message is kept: the file is then reachable at its path. */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject json = new JSONObject();
            json.put("path", path);
            json.put("dur", duration);
            json.put("url", url);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
