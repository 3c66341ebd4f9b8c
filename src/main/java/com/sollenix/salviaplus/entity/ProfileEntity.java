/*
 * Holds a user's forum profile as a Serializable bean with one getter and setter per field and no
 * logic. The String fields start non-null, and id and tips_num start at 0.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * A user's forum profile: id, avatar, nickname, introduction and the count of unread tips.
 */
public class ProfileEntity implements Serializable {
    private int id;
    private String avatar = "";
    private String nickName = "";
    private String intro = "";
    /**
     * Kept exactly as set; nothing here clamps it, so a negative count passes through.
     */
    private int tips_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getTips_num() {
        return tips_num;
    }

    public void setTips_num(int tips_num) {
        this.tips_num = tips_num;
    }
}
