/*
 * Holds the chat peer's basic profile plus three optional parts: an AccompanyChatEntity, and two
 * DivinationEntity objects for the master and asker sides. Strings start empty and the three
 * entities start null, so a missing part leaves its getter returning null. Unlike most of these
 * response types it is not Serializable, so it cannot be put as a Serializable extra.
 */
package com.sollenix.salviaplus.api.resp;

import com.sollenix.salviaplus.entity.AccompanyChatEntity;
import com.sollenix.salviaplus.entity.DivinationEntity;

/**
 * The peer of an IM chat, as ChatUserInfoCallback builds it from "user" and its "identities".
 */
public class NeteaseUserResp implements BirthdayResp {
    private int uid;
    private int status;
    private String avatar = "";
    private String nickname = "";
    /**
     * The getters keep the field names, giving isIs_busy and isChat_switch.
     */
    private boolean is_busy;
    private boolean chat_switch;
    private String uri = "";
    /**
     * Null until its setter is called, so callers must check it before reading its fields.
     */
    private AccompanyChatEntity chatEntity;
    /**
     * Both sides share one type; which role a value plays depends only on which setter stored it.
     */
    private DivinationEntity masterEntity;
    private DivinationEntity askerEntity;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isIs_busy() {
        return is_busy;
    }

    public void setIs_busy(boolean is_busy) {
        this.is_busy = is_busy;
    }

    public boolean isChat_switch() {
        return chat_switch;
    }

    public void setChat_switch(boolean chat_switch) {
        this.chat_switch = chat_switch;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public AccompanyChatEntity getChatEntity() {
        return chatEntity;
    }

    public void setChatEntity(AccompanyChatEntity chatEntity) {
        this.chatEntity = chatEntity;
    }

    public DivinationEntity getMasterEntity() {
        return masterEntity;
    }

    public void setMasterEntity(DivinationEntity masterEntity) {
        this.masterEntity = masterEntity;
    }

    public DivinationEntity getAskerEntity() {
        return askerEntity;
    }

    public void setAskerEntity(DivinationEntity askerEntity) {
        this.askerEntity = askerEntity;
    }
}
