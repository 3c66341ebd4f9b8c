/*
 * Checks two codes from a voice-call event and shows the same toast on VoiceActivity for each one
 * that equals 4, 5 or 6.
 */
package com.sollenix.salviaplus.ui.activity;

import android.widget.Toast;

public final class ErrorToastRunnable implements Runnable {
    public final VoiceActivity.VoiceEventHandler wrapper;
    public final int code1;
    public final int code2;

    public ErrorToastRunnable(VoiceActivity.VoiceEventHandler wrapper, int code1, int code2) {
        this.wrapper = wrapper;
        this.code1 = code1;
        this.code2 = code2;
    }

    @Override
    public final void run() {
        VoiceActivity activity = this.wrapper.activity;

        int code = this.code1;
        if (code == 4 || code == 5 || code == 6) {
            Toast.makeText(activity, activity.getResources().getString(2131886724), 1).show();
        }

        // code2 is checked independently of code1, so one run can show zero, one or two toasts,
        // e.g. codes 4 and 6 queue two.
        code = this.code2;
        if (code == 4 || code == 5 || code == 6) {
            Toast.makeText(activity, activity.getResources().getString(2131886724), 1).show();
        }

    }
}
