/*
 * Carries one in-app notice: a title and a body, each with its own colour string, plus an icon, a
 * target uri, a session id and a duration. All of these are plain fields behind a no-arg
 * constructor and getters and setters. It is Serializable, so a notice can be passed whole through
 * Java serialization.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;

public class AppNoticeMessage implements Serializable{
    private String body;
    private String bodyColor;
    /**
     * The only numeric field; it defaults to 0 when no value is set, while every string field
     * defaults to null.
     */
    private long duration;
    private String icon;
    private String sessionId;
    private String title;
    private String titleColor;
    private String uri;

    /**
     * Leaves every field unset (strings null, duration 0) until the setters fill it.
     */
    public AppNoticeMessage() {
    }

    public String getBody() {
        return body;
    }

    public String getBodyColor() {
        return bodyColor;
    }

    public long getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getUri() {
        return uri;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyColor(String bodyColor) {
        this.bodyColor = bodyColor;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
