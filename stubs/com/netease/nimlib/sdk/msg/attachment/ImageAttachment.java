// Stand-in for the NetEase NIM SDK's ImageAttachment: an image file kept where it is; with no upload server its url is the local path.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;
    private String url;

    public ImageAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    /** The image itself serves as its thumbnail. */
    public String getThumbPath() {
        return path;
    }

    /** Null until the message is stored. */
    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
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
            json.put("name", displayName);
            json.put("url", url);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
