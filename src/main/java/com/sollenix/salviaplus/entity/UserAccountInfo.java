/*
 * Holds the signed-in account as a Serializable bean: uid and token, contact and verification
 * fields, login flags and the linked social accounts in snsInfo. Each top-level field has a plain
 * getter and setter, while SnsInfo has getters only, so its values come from deserialization, such
 * as Gson reading JSON text. getSnsJson is the only derived value and is how snsInfo becomes text.
 */
package com.sollenix.salviaplus.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account: uid and token plus the login flags the server returns. SessionStore
 * rebuilds it from the prefs; snsInfo is stored there as the JSON text of getSnsJson().
 */
public class UserAccountInfo implements Serializable {
    /**
     * uid starts at 0 and token starts non-null, so an instance built before login reads uid 0.
     */
    private int uid;
    private String token = "";
    private String login = "";
    private String phone = "";
    private int cityCode;
    private String centerBg = "";
    private int emailVerified;
    private int phoneVerified;
    private String hashedPassword = "";
    private boolean modify;
    private int hasSquareInfo;
    /**
     * Starts as an empty list, but setSnsInfo may store null; getSnsJson handles that case along
     * with the empty one.
     */
    private List<SnsInfo> snsInfo = new ArrayList<>();
    /**
     * nonage and source_promote are ints starting at 0, stored without a check.
     */
    private int nonage;
    private String nonage_notice = "";
    private boolean is_expert;
    private int source_promote;

    /**
     * One account linked from a social network, as in the "sns_info" array of the login answer.
     */
    public static class SnsInfo implements Serializable {
        /**
         * With getters only, a SnsInfo gets values solely through deserialization, and each field
         * reads as non-null text until then.
         */
        private String sns = "";
        private String uid = "";
        private String nickname = "";
        private String avatar = "";

        public String getSns() {
            return sns;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCenterBg() {
        return centerBg;
    }

    public void setCenterBg(String centerBg) {
        this.centerBg = centerBg;
    }

    public int getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(int emailVerified) {
        this.emailVerified = emailVerified;
    }

    public int getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(int phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public String getHashedPassword() {
        return hashedPassword;
    }

    public void setHashedPassword(String hashedPassword) {
        this.hashedPassword = hashedPassword;
    }

    public boolean getModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public int getHasSquareInfo() {
        return hasSquareInfo;
    }

    public void setHasSquareInfo(int hasSquareInfo) {
        this.hasSquareInfo = hasSquareInfo;
    }

    public List<SnsInfo> getSnsInfo() {
        return snsInfo;
    }

    public void setSnsInfo(List<SnsInfo> snsInfo) {
        this.snsInfo = snsInfo;
    }

    /**
     * snsInfo as a JSON array text, "" when there is none.
     */
    public String getSnsJson() {
        // Checking null first avoids calling isEmpty on a null list, and both cases return before
        // any Gson object is made.
        if (snsInfo == null || snsInfo.isEmpty()) return "";
        // Gson writes each SnsInfo under its field names, so one linked account becomes an array
        // like [{"sns":…,"uid":…,"nickname":…,"avatar":…}]. A fresh Gson per call keeps no shared
        // state.
        return new Gson().toJson(snsInfo);
    }

    public int getNonage() {
        return nonage;
    }

    public void setNonage(int nonage) {
        this.nonage = nonage;
    }

    public String getNonage_notice() {
        return nonage_notice;
    }

    public void setNonage_notice(String nonage_notice) {
        this.nonage_notice = nonage_notice;
    }

    public boolean isIs_expert() {
        return is_expert;
    }

    public void setIs_expert(boolean is_expert) {
        this.is_expert = is_expert;
    }

    public int getSource_promote() {
        return source_promote;
    }

    public void setSource_promote(int source_promote) {
        this.source_promote = source_promote;
    }
}
