/*
 * Holds one chat companion's profile: avatar, nickname, introduction, tags, price, follow and busy
 * state, chat switches, an optional audio entity and a list of MasterEntity records. The two lists
 * start empty. They are handled differently: setTags copies its input, while setMasterList keeps
 * the caller's list. Code that edits a list after setting it therefore affects this entity only
 * for masters, not for tags.
 */
package com.sollenix.salviaplus.entity;

import com.sollenix.salviaplus.api.resp.BirthdayResp;

import java.util.ArrayList;

public class AccompanyChatEntity implements BirthdayResp {
    private int ascription;
    private String astroName;
    /**
     * Unlike the two lists, the audio entity has no default and stays null until setAudioEntity is
     * called.
     */
    private CommentAudioEntity audioEntity;
    private String avatar;
    private boolean chat_switch;
    private String era;
    private int gender;
    private String introduce;
    private boolean is_busy;
    private int is_follow;
    private ArrayList<MasterEntity> masterList;
    private String nickname;
    private boolean openChat;
    private double price;
    private ArrayList<String> tags;
    private int uid;
    private String uri;

    /**
     * Seeding both lists means getTags and getMasterList return empty lists, not null, on a
     * freshly built object.
     */
    public AccompanyChatEntity() {
        tags = new ArrayList<String>();
        masterList = new ArrayList<MasterEntity>();
    }

    public int getAscription() {
        return ascription;
    }

    public String getAstroName() {
        return astroName;
    }

    public CommentAudioEntity getAudioEntity() {
        return audioEntity;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEra() {
        return era;
    }

    public int getGender() {
        return gender;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * Returns the live list, so adding or removing through it changes this entity directly.
     */
    public ArrayList<MasterEntity> getMasterList() {
        return masterList;
    }

    public String getNickname() {
        return nickname;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returns the internal copy made by setTags. Edits through it change the entity but not the
     * list originally passed to setTags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public int getUid() {
        return uid;
    }

    public String getUri() {
        return uri;
    }

    public boolean isChat_switch() {
        return chat_switch;
    }

    public boolean isIs_busy() {
        return is_busy;
    }

    public boolean isOpenChat() {
        return openChat;
    }

    public void setAscription(int ascription) {
        this.ascription = ascription;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    public void setAudioEntity(CommentAudioEntity audioEntity) {
        this.audioEntity = audioEntity;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChat_switch(boolean chat_switch) {
        this.chat_switch = chat_switch;
    }

    public void setEra(String era) {
        this.era = era;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_busy(boolean is_busy) {
        this.is_busy = is_busy;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Stores the given reference itself, so caller and entity share one list. Passing null
     * replaces the constructor's empty list with null.
     */
    public void setMasterList(ArrayList<MasterEntity> masterList) {
        this.masterList = masterList;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenChat(boolean openChat) {
        this.openChat = openChat;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Copies element by element into a fresh list, so later changes to the caller's list do not
     * reach this entity. Any list obtained earlier from getTags is detached rather than updated. A
     * null argument throws NullPointerException at tags.size(), and an empty argument leaves tags
     * empty.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = new ArrayList<String>();
        for (int i = 0; i < tags.size(); i++) {
            this.tags.add(tags.get(i));
        }
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
