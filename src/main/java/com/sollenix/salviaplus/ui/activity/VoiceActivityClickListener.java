/*
 * Handles two controls on the voice call screen, chosen by kind. Kind 0 records a minimise action,
 * posts it on the event bus and opens the main screen at position 0. Any other kind opens the live
 * gift sheet for a result, passing the return tag and a LivePreEntity.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sollenix.salviaplus.entity.LivePreEntity;
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity;

import bus.EventBus;

import app.util.SessionStore;

public final class VoiceActivityClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int i = this.kind;
        VoiceActivity voiceActivity = this.activity;
        if (i == 0) {
            int i2 = VoiceActivity.ZERO_CODE;
            voiceActivity.getClass();
            SessionStore.setAction("action_chat_min");
            EventBus.post("action_min", "action_chat_min");
            Intent intent = new Intent();
            intent.setClass(voiceActivity, MainActivity.class);
            intent.putExtra("position", 0);
            intent.setFlags(268435456);
            voiceActivity.startActivity(intent);
            return;
        }
        int i3 = VoiceActivity.ZERO_CODE;
        voiceActivity.getClass();
        Intent intent2 = new Intent();
        intent2.setClass(voiceActivity, LiveGiftBottomActivity.class);
        intent2.putExtra("r", voiceActivity.returnTag);
        LivePreEntity livePreEntity = new LivePreEntity();
        // When the new entity's uid is 0, it is replaced by one built from the peer's uid with
        // channel "chat". peerUid must be a decimal integer string, or parseInt throws and the
        // gift sheet does not open.
        if (livePreEntity.getUid() == 0) {
            livePreEntity = new LivePreEntity();
            livePreEntity.setUid(Integer.parseInt(voiceActivity.peerUid));
            livePreEntity.setChannel("chat");
        }
        intent2.putExtra("liveEntity", livePreEntity);
        // The gift sheet's reply comes back to the activity's onActivityResult with request code
        // 5.
        voiceActivity.startActivityForResult(intent2, 5);
    }

    public final VoiceActivity activity;
    public final int kind;

    public VoiceActivityClickListener(VoiceActivity voiceActivity, int i) {
        this.kind = i;
        this.activity = voiceActivity;
    }
}
