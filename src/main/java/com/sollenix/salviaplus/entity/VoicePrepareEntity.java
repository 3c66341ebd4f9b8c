/*
 * Serializable response holder for a voice-call preparation step that carries a status code, a
 * message, two tokens, a channel, wallet time, a consumption image and a list of recharge
 * configuration entries; it also serves as a BirthdayResp.
 */
package com.sollenix.salviaplus.entity;

import com.sollenix.salviaplus.api.resp.BirthdayResp;

import java.io.Serializable;
import java.util.ArrayList;

public class VoicePrepareEntity implements Serializable, BirthdayResp {
    private int status;
    /**
     * msg starts as an empty string, while token, channel and ToToken stay null until they are
     * set.
     */
    private String msg = "", token, channel, ToToken;
    private int wallet_time;
    /**
     * The empty-string default lets callers read the image without a null check when none was
     * supplied.
     */
    private String all_consumption_img = "";
    /**
     * Stays null until set; the getter and setter pass the list reference through, so a change
     * made through either one is shared with this entity.
     */
    private ArrayList<VoiceConnectedEntity.Config> recharge_config;
    private int user_consumption_level = 0;

    public String getAll_consumption_img() {
        return all_consumption_img;
    }

    public String getChannel() {
        return channel;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<VoiceConnectedEntity.Config> getRecharge_config() {
        return recharge_config;
    }

    public int getStatus() {
        return status;
    }

    public String getToToken() {
        return ToToken;
    }

    public String getToken() {
        return token;
    }

    public int getUser_consumption_level() {
        return user_consumption_level;
    }

    public int getWallet_time() {
        return wallet_time;
    }

    public void setAll_consumption_img(String all_consumption_img) {
        this.all_consumption_img = all_consumption_img;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecharge_config(ArrayList<VoiceConnectedEntity.Config> recharge_config) {
        this.recharge_config = recharge_config;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToToken(String toToken) {
        ToToken = toToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_consumption_level(int user_consumption_level) {
        this.user_consumption_level = user_consumption_level;
    }

    public void setWallet_time(int wallet_time) {
        this.wallet_time = wallet_time;
    }
}
