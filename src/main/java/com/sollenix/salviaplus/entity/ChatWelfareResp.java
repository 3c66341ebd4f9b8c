package com.sollenix.salviaplus.entity;

import com.sollenix.salviaplus.api.resp.BirthdayResp;

import java.io.Serializable;

/**
 * Free chat time of the user: is_chat is 1 once chatting has been used, time is in seconds.
 */
public class ChatWelfareResp implements BirthdayResp, Serializable {
    private int is_chat;
    private int time;

    public int getIs_chat() {
        return is_chat;
    }

    public void setIs_chat(int is_chat) {
        this.is_chat = is_chat;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
