/*
 * Runs one of three voice-call steps by kind. Kind 0 inflates a dialog layout and passes it to a
 * DialogActionTask queued on the UI thread. Kind 1 only touches the message sender. Any other kind
 * polls the call status.
 */
package com.sollenix.salviaplus.ui.activity;

import android.view.View;

import com.sollenix.salviaplus.R;

import app.tasks.DialogActionTask;

public final class VoiceActivityRunnable implements Runnable {
    @Override
    public final void run() {
        int i = this.kind;
        VoiceActivity voiceActivity = this.activity;
        if (i == 0) {
            int i2 = VoiceActivity.ZERO_CODE;
            voiceActivity.getClass();
            View inflate = View.inflate(voiceActivity, R.layout.dialog_gmdr, null);
            // The layout is inflated on whatever thread runs this Runnable, while the task that
            // uses it is queued with runOnUiThread.
            voiceActivity.runOnUiThread(new DialogActionTask(25, voiceActivity, inflate));
        } else if (i != 1) {
            int i3 = VoiceActivity.ZERO_CODE;
            voiceActivity.pollCallStatus();
        } else {
            voiceActivity.messageSender.getClass();
        }
    }

    public final int kind;
    public final VoiceActivity activity;

    public VoiceActivityRunnable(VoiceActivity voiceActivity, int i) {
        this.kind = i;
        this.activity = voiceActivity;
    }
}
