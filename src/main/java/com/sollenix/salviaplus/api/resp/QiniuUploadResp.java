/*
 * Describes one image by url and pixel size. Tarot card images also fill tid, position and
 * orientation, which otherwise stay 0 or empty. Being Serializable, lists of these can sit in
 * ForumEntity.images and be passed along with it.
 */
package com.sollenix.salviaplus.api.resp;

import java.io.Serializable;

/**
 * An uploaded (or card) image: its url and size, and for tarot cards the card id (tid), position
 * and orientation.
 */
public class QiniuUploadResp implements BirthdayResp, Serializable {
    private String url = "";
    private int width;
    private int height;
    /**
     * Kept as free text; this class checks it against no set of values.
     */
    private String orientation = "";
    /**
     * position and tid default to 0, so within this class an unset value looks the same as a real
     * 0.
     */
    private int position;
    private int tid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
