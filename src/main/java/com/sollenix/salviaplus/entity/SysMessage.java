/*
 * Holds one system notification as a Serializable bean with one getter and setter per field and no
 * checks. The String fields start non-null; add_time starts at 0.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * One system notification; add_time is in seconds.
 */
public class SysMessage implements Serializable {
    private String id = "";
    private String title = "";
    /**
     * A long of seconds; multiply by 1000 before handing it to an API that takes milliseconds, so
     * 60 becomes 60000.
     */
    private long add_time;
    private String content = "";
    private String pic = "";
    /**
     * Kept as plain text; nothing here parses it.
     */
    private String uri = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
