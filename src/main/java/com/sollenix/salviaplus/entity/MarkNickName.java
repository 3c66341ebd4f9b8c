package com.sollenix.salviaplus.entity;

import org.litepal.crud.LitePalSupport;

/**
 * The remark name the signed-in user gave another user, kept in the local database by uid.
 */
public class MarkNickName extends LitePalSupport {
    private String uid = "";
    private String nickname = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
