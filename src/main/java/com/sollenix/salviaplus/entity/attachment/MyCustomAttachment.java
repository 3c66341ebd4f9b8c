/*
 * Card-style attachment that CustomAttachParser builds for card, question, image, recommend and
 * gift messages. parseData copies each recognised key from the message JSON into a field, and
 * toJson sends back only the content string rather than a packed object.
 */
package com.sollenix.salviaplus.entity.attachment;

import org.json.JSONObject;

public class MyCustomAttachment extends CustomAttachment {
    /**
     * msg, color, innerMsg, innerColor, src and uri have no initializer, so they stay null when
     * their keys are absent.
     */
    private String msg;
    private String color;
    private String innerMsg;
    private String innerColor;
    private String src;
    private String uri;
    /**
     * These string fields start empty, so their getters return "" rather than null when the key is
     * missing.
     */
    private String content = "";
    private String title = "";
    private String nickname = "";
    private String price = "";
    private String recommend_reason = "";
    private String chat_uri = "";
    /**
     * uid and the counters start at 0 and keep that value when their key is absent.
     */
    private int uid, expire_time = 0, follower_cnt = 0, good_evaluate_count = 0;
    /**
     * Width and height start at 0.0; a value that is present but not numeric becomes NaN through
     * optDouble.
     */
    private double width, height;

    public MyCustomAttachment() {
        // Card is only the starting type: parseData replaces it with the JSON "type" value when
        // one is present, so a gift message ends up with type "gift".
        super(CustomAttachmentType.Card);
    }

    public String getChat_uri() {
        return chat_uri;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public int getFollower_cnt() {
        return follower_cnt;
    }

    public int getGood_evaluate_count() {
        return good_evaluate_count;
    }

    public double getHeight() {
        return height;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public String getInnerMsg() {
        return innerMsg;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrice() {
        return price;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public String getSrc() {
        return src;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public String getUri() {
        return uri;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        if (jsonObject.has("msg")) {
            msg = jsonObject.optString("msg");
        }
        if (jsonObject.has("color")) {
            color = jsonObject.optString("color");
        }
        if (jsonObject.has("inner_msg")) {
            innerMsg = jsonObject.optString("inner_msg");
        }
        if (jsonObject.has("inner_color")) {
            innerColor = jsonObject.optString("inner_color");
        }
        if (jsonObject.has("type")) {
            type = jsonObject.optString("type");
        }
        if (jsonObject.has("src")) {
            src = jsonObject.optString("src");
        }
        if (jsonObject.has("uri")) {
            uri = jsonObject.optString("uri");
        }
        if (jsonObject.has("uid")) {
            uid = jsonObject.optInt("uid");
        }

        if (jsonObject.has("width")) {
            width = jsonObject.optDouble("width");
        }
        if (jsonObject.has("height")) {
            height = jsonObject.optDouble("height");
        }
        if (jsonObject.has("title")) {
            title = jsonObject.optString("title");
        }
        if (jsonObject.has("expire_time")) {
            expire_time = jsonObject.optInt("expire_time");
        }
        if (jsonObject.has("nickname")) {
            nickname = jsonObject.optString("nickname");
        }
        if (jsonObject.has("price")) {
            price = jsonObject.optString("price");
        }
        if (jsonObject.has("follower_cnt")) {
            follower_cnt = jsonObject.optInt("follower_cnt");
        }
        if (jsonObject.has("good_evaluate_count")) {
            good_evaluate_count = jsonObject.optInt("good_evaluate_count");
        }
        if (jsonObject.has("recommend_reason")) {
            recommend_reason = jsonObject.optString("recommend_reason");
        }
        if (jsonObject.has("chat_uri")) {
            chat_uri = jsonObject.optString("chat_uri");
        }

        // content is the value that toJson later returns; for example,
        // {"type":"gift","content":"hi"} makes toJson return "hi".
        if (jsonObject.has("content")) {
            content = jsonObject.optString("content");
        }

    }

    public void setChat_uri(String chat_uri) {
        this.chat_uri = chat_uri;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Setting content directly changes what toJson returns.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setFollower_cnt(int follower_cnt) {
        this.follower_cnt = follower_cnt;
    }

    public void setGood_evaluate_count(int good_evaluate_count) {
        this.good_evaluate_count = good_evaluate_count;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setInnerColor(String innerColor) {
        this.innerColor = innerColor;
    }

    public void setInnerMsg(String innerMsg) {
        this.innerMsg = innerMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    @Override
    public JSONObject packData() {
        return null;
    }

    @Override
    public String toJson(boolean b) {
        return content;
    }
}
