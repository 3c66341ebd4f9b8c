package com.sollenix.salviaplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * State of a paid voice call: status (0 talking, 1 time almost up, 3/-1 ended, 4 refused), the
 * server message, the seconds left, and the recharge offers.
 */
public class VoiceConnectedEntity implements Serializable {
    private int status;
    private String msg = "";
    private int time;
    private ArrayList<Config> recharge_config;

    /**
     * One recharge offer of recharge_config. No field of it is read yet.
     */
    public static class Config implements Serializable {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public ArrayList<Config> getRecharge_config() {
        return recharge_config;
    }

    public void setRecharge_config(ArrayList<Config> recharge_config) {
        this.recharge_config = recharge_config;
    }
}
