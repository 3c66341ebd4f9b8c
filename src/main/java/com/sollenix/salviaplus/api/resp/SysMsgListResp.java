/*
 * Collects notifications one at a time through addMessage into a list that starts empty; there is
 * no setter, so the list object is never replaced.
 */
package com.sollenix.salviaplus.api.resp;

import com.sollenix.salviaplus.entity.SysMessage;

import java.util.ArrayList;

/**
 * A page of system notifications.
 */
public class SysMsgListResp implements BirthdayResp {
    private ArrayList<SysMessage> messages = new ArrayList<>();

    public ArrayList<SysMessage> getMessages() {
        return messages;
    }

    public void addMessage(SysMessage message) {
        messages.add(message);
    }
}
