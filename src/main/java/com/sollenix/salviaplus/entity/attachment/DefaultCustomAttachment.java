/*
 * Attachment with an empty type whose parsing does nothing and whose packData returns null, so
 * content is never filled and stays null.
 */
package com.sollenix.salviaplus.entity.attachment;

import org.json.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {


    private String content;    // 自定义消息的内容字段


    public DefaultCustomAttachment() {
        super("");

    }

    public String getContent() {
        return content;
    }

    @Override
    public void parseData(JSONObject jsonObject) {

    }

    @Override
    public JSONObject packData() {
        return null;
    }
}
