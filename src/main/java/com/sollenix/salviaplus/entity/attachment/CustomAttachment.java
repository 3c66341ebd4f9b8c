/*
 * Base for custom message attachments: it holds the type string, passes non-null JSON to the
 * subclass parseData, and builds its toJson output from the subclass packData.
 */
package com.sollenix.salviaplus.entity.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {
    protected String type;

    public CustomAttachment(String type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    public abstract void parseData(JSONObject object);

    public abstract JSONObject packData();

    public String getType() {
        return type;
    }

    @Override
    public String toJson(boolean b) {

        // The boolean argument is ignored.
        return CustomAttachParser.packData(type, packData());
    }
}
