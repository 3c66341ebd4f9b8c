/*
 * Carries one live-room message as a Serializable bean with two nested beans: UserInfo for the
 * sender's badge and Gift for an attached gift. Every setter stores its argument unchecked. The
 * String fields start non-null, but userInfo, gift and audience start null, so a reader must check
 * them before use; hasGift is the shown check for gift. The int fields, type and identifier among
 * them, read 0 until set.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A live-room message sent over the RTM channel as JSON (see LiveChatManager.toJson). type says
 * what it is (0/1 chat, 3 follow, 4 image, 5 notice, 6 guest info, 9 viewer entered, 10 audience,
 * 16 gift, 21 connect request, ...); identifier is the sender's role (3 = visitor).
 */
public class LiveMsgEntity implements Serializable {
    private int type;
    /**
     * uid and targetUid are plain ints starting at 0, so 0 is what a message reads when either was
     * never set.
     */
    private int uid;
    private int targetUid;
    private String name = "";
    private String text = "";
    private String avatar = "";
    private String imgUrl = "";
    private int identifier;
    /**
     * lmId, lmAvatar and lmChannel are stored as given; nothing here ties them to uid or type.
     */
    private int lmId;
    private String lmAvatar = "";
    private String lmChannel = "";
    private String lvImageUrl = "";
    /**
     * Both counts start at 0 and are stored without a range check, so a negative value passes
     * through unchanged.
     */
    private int liveLMDuartionTime;
    private int liveLMFreeTime;
    /**
     * Null until set; getUserInfo returns this same object, so changes made through it change the
     * message.
     */
    private UserInfo userInfo;
    private Gift gift;
    private ArrayList<LiveViewerEntity> audience;

    /**
     * The sender's fan badge.
     */
    public static class UserInfo implements Serializable {
        private String lvImageUrl = "";
        /**
         * Starts at 0 when no level is given.
         */
        private int fanLevel;

        public String getLvImageUrl() {
            return lvImageUrl;
        }

        public void setLvImageUrl(String lvImageUrl) {
            this.lvImageUrl = lvImageUrl;
        }

        public int getFanLevel() {
            return fanLevel;
        }

        public void setFanLevel(int fanLevel) {
            this.fanLevel = fanLevel;
        }
    }

    /**
     * A gift sent with the message: its picture, its SVGA animation and the count.
     */
    public static class Gift implements Serializable {
        private String giftUrl = "";
        private String svgUrl = "";
        /**
         * Starts at 0; the setter stores any int, negative included.
         */
        private int giftCnt;
        private String giftName = "";

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public String getSvgUrl() {
            return svgUrl;
        }

        public void setSvgUrl(String svgUrl) {
            this.svgUrl = svgUrl;
        }

        public int getGiftCnt() {
            return giftCnt;
        }

        public void setGiftCnt(int giftCnt) {
            this.giftCnt = giftCnt;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }
    }

    /**
     * Tests the reference only: a Gift whose fields are all empty still counts, and setGift(null)
     * makes this false again.
     */
    public boolean hasGift() {
        return gift != null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getLmId() {
        return lmId;
    }

    public void setLmId(int lmId) {
        this.lmId = lmId;
    }

    public String getLmAvatar() {
        return lmAvatar;
    }

    public void setLmAvatar(String lmAvatar) {
        this.lmAvatar = lmAvatar;
    }

    public String getLmChannel() {
        return lmChannel;
    }

    public void setLmChannel(String lmChannel) {
        this.lmChannel = lmChannel;
    }

    public String getLvImageUrl() {
        return lvImageUrl;
    }

    public void setLvImageUrl(String lvImageUrl) {
        this.lvImageUrl = lvImageUrl;
    }

    public int getLiveLMDuartionTime() {
        return liveLMDuartionTime;
    }

    public void setLiveLMDuartionTime(int liveLMDuartionTime) {
        this.liveLMDuartionTime = liveLMDuartionTime;
    }

    public int getLiveLMFreeTime() {
        return liveLMFreeTime;
    }

    public void setLiveLMFreeTime(int liveLMFreeTime) {
        this.liveLMFreeTime = liveLMFreeTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * Returns the stored list itself, not a copy, and null when no audience was set; adding to it
     * changes this message.
     */
    public ArrayList<LiveViewerEntity> getAudience() {
        return audience;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setAudience(ArrayList<LiveViewerEntity> audience) {
        this.audience = audience;
    }
}
