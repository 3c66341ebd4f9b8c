/*
 * Handles taps for MainActivity in one of three ways, chosen by the mode given at construction.
 * Mode 0 reopens the screen that matches the action stored in SessionStore. Mode 1 hides the
 * bottom section's top view. Any other mode opens the service chat for the current user token with
 * an empty second argument.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.view.View;

import app.util.SessionStore;

import com.sollenix.salviaplus.MyApplication;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        Intent intent;
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                str = "action_live_min";
                // Only the two known actions launch anything: "action_live_min" opens
                // LiveRoomActivity and "action_chat_min" opens VoiceActivity. Any other stored
                // action, including null or an empty string, makes the tap do nothing.
                if (str.equals(SessionStore.getAction())) {
                    intent = new Intent();
                    intent.setClass(mainActivity, LiveRoomActivity.class);
                    mainActivity.startActivity(intent);
                    return;
                } else if ("action_chat_min".equals(SessionStore.getAction())) {
                    intent = new Intent();
                    intent.setClass(mainActivity, VoiceActivity.class);
                    mainActivity.startActivity(intent);
                    return;
                } else {
                    return;
                }
            case 1:
                this.activity.binding.bottomSection.top.setVisibility(8);
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                NewImChatActivity.Launcher.startServiceChat(mainActivity2, MyApplication.getInstance().userToken, "");
                return;
        }
    }
}
