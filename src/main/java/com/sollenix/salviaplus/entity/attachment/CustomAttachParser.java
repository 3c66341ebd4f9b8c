/*
 * Turns an attachment JSON string into a CustomAttachment chosen by its "type" value, then lets
 * that attachment fill itself from the same whole object through fromJson. Five card-like types
 * share MyCustomAttachment, while silent and href each get their own class.
 */
package com.sollenix.salviaplus.entity.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import android.util.Log;

import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";

    /**
     * Returns only data.toString() and does not add the type argument, so any type must already be
     * inside data.
     */
    public static String packData(String type, JSONObject data) {
        return data.toString();
    }

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            // optString yields an empty string when "type" is missing; that matches no case and
            // leaves attachment null.
            String type = object.optString(KEY_TYPE);
            switch (type) {
                case CustomAttachmentType.Card:
                case CustomAttachmentType.Question:
                case CustomAttachmentType.Image:
                case CustomAttachmentType.Recommend:
                case CustomAttachmentType.Gift:
                    attachment = new MyCustomAttachment();
                    break;
                case CustomAttachmentType.Silent:
                    attachment = new SilentAttachment();
                    break;

                case CustomAttachmentType.Href:
                    attachment = new HrefAttachment();
                    break;
                // An unknown type returns null rather than a default attachment.
                default:
                    break;
            }

            // Errors are logged. Malformed JSON returns null, and a parseData failure returns a
            // partly filled attachment.
            if (attachment != null) {
                attachment.fromJson(object);
            }
        } catch (Exception e) {
            Log.e("CustomAttachParser", "Failed to parse attachment", e);
        }

        return attachment;
    }
}
