// Stand-in for the NetEase NIM SDK's ImageAttachment: an image file kept where it is; with no upload server its url is the local path.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ImageAttachment extends FileAttachment {
    private final String displayName;

    public ImageAttachment(File file, String displayName) {
        super(file);
        this.displayName = displayName;
    }

    /** The image itself serves as its thumbnail. */
    public String getThumbPath() {
        return path;
    }

    public String getThumbUrl() {
        return url;
    }

    @Override
    protected void putExtras(JSONObject json) throws JSONException {
        json.put("name", displayName);
    }
}
