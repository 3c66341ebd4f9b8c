/*
 * Carries one live-room user's profile. Only isFollow, is_ban and is_black have setters, so they
 * are the only values that can be changed through methods after the object is built. All other
 * fields are read-only through getters.
 */
package com.sollenix.salviaplus.api.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's card in a live room (host, guest or viewer). The is_* flags are 1 for yes and may be
 * missing (null); isFollow tells whether the signed-in user follows this one.
 */
public class LiveUserResp implements BirthdayResp, Serializable {
    /**
     * A boxed Integer that stays null when no uid was set, so unboxing getUid() into an int
     * without a check throws NullPointerException.
     */
    private Integer uid;
    private String avatar = "";
    private String nickname = "";
    private String sign = "";
    private String ratio = "";
    /**
     * Starts as an empty list, so iterating tags is safe when the answer had none.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private int followingCnt;
    private int followerCnt;
    /**
     * Boxed but initialized to false; it becomes null only if null is stored, e.g. through
     * setFollow(null).
     */
    private Boolean isFollow = false;
    /**
     * Unboxing one of these flags into an int while it is null throws NullPointerException, so
     * compare against 1 with a null check.
     */
    private Integer is_patrol;
    private Integer is_ban;
    private Integer is_black;
    private int chat_type;
    private int chat_short_min;
    private String share_url = "";
    private String askConsumptionImg = "";
    private String chatConsumptionImg = "";
    private String allConsumptionImg = "";

    public Integer getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSign() {
        return sign;
    }

    public String getRatio() {
        return ratio;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getFollowingCnt() {
        return followingCnt;
    }

    public int getFollowerCnt() {
        return followerCnt;
    }

    /**
     * Returns Boolean, not boolean: an if on the result unboxes it and throws if null was stored.
     */
    public Boolean isFollow() {
        return isFollow;
    }

    public void setFollow(Boolean follow) {
        isFollow = follow;
    }

    public Integer getIs_patrol() {
        return is_patrol;
    }

    /**
     * Named after the field, so is_ban() returns the Integer flag itself, not a boolean.
     */
    public Integer is_ban() {
        return is_ban;
    }

    public void set_ban(Integer is_ban) {
        this.is_ban = is_ban;
    }

    public Integer is_black() {
        return is_black;
    }

    public void set_black(Integer is_black) {
        this.is_black = is_black;
    }

    public int getChat_type() {
        return chat_type;
    }

    public int getChat_short_min() {
        return chat_short_min;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getAskConsumptionImg() {
        return askConsumptionImg;
    }

    public String getChatConsumptionImg() {
        return chatConsumptionImg;
    }

    public String getAllConsumptionImg() {
        return allConsumptionImg;
    }
}
