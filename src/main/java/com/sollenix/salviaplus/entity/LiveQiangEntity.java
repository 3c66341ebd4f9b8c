package com.sollenix.salviaplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer to a request to connect with the live host: status "0" ok, "7" not enough coins, else msg
 * tells why; on success the connect channel, the price per minute and the seconds allowed.
 */
public class LiveQiangEntity implements Serializable {
    private String status = "";
    private String msg = "";
    private String channel = "";
    private double price;
    private int time;
    private ArrayList<VoiceConnectedEntity.Config> recharge_config;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getChannel() {
        return channel;
    }

    public double getPrice() {
        return price;
    }

    public int getTime() {
        return time;
    }

    public ArrayList<VoiceConnectedEntity.Config> getRecharge_config() {
        return recharge_config;
    }
}
