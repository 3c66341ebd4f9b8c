/*
 * Holds the settings needed to join a live room as a Serializable bean. The room fields (uid,
 * channel, token, role, liveMode and the two notices) have setters, while the five encoder fields
 * have getters only, so they keep their initial values unless deserialization writes the fields
 * directly.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * What is needed to join a live room (the "liveEntity" extra): the broadcaster uid, channel and
 * RTC token, the role and live mode, the notices, and the video encoder settings.
 */
public class LivePreEntity implements Serializable {
    private int uid;
    private String channel = "";
    private String token = "";
    /**
     * role and liveMode are plain ints starting at 0 and stored without a check.
     */
    private int role;
    private int liveMode;
    private String notice = "";
    /**
     * live_notice is separate from notice; each is read and written on its own.
     */
    private String live_notice = "";
    /**
     * The defaults give a 640 by 360 picture at 15 frames per second; bitrate and orientation_mode
     * read 0 because they have no initializer.
     */
    private int dimensions_x = 640;
    private int dimensions_y = 360;
    private int framerate = 15;
    private int bitrate;
    private int orientation_mode;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getLive_notice() {
        return live_notice;
    }

    public void setLive_notice(String live_notice) {
        this.live_notice = live_notice;
    }

    public int getDimensions_x() {
        return dimensions_x;
    }

    public int getDimensions_y() {
        return dimensions_y;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getOrientation_mode() {
        return orientation_mode;
    }
}
