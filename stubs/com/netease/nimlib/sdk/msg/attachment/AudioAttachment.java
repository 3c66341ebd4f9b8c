// Stand-in for the NetEase NIM SDK's AudioAttachment: a recorded audio file and its length in milliseconds; with no upload server its url is the local path.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file);
        this.duration = duration;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    @Override
    protected void putExtras(JSONObject json) throws JSONException {
        json.put("dur", duration);
    }
}
