/*
 * Each run reaches the VoiceActivity through the owner handler's activity field. In the counting
 * mode, retryCount is incremented first, and the reconnect runs only once the count is 2 or more.
 * Starting from 0, the first run only counts to 1. The next run reaches 2 and calls connectVoice,
 * then onCallConnected. Every later run repeats both calls.
 */
package com.sollenix.salviaplus.ui.activity;

/**
 * Runnable posted from VoiceActivity.VoiceEventHandler. Mode 0 ends the call; other modes count
 * retries.
 */
public final class VoiceActivityRunnable2 implements Runnable {
    public final int mode;
    public final VoiceActivity.VoiceEventHandler owner;

    public VoiceActivityRunnable2(VoiceActivity.VoiceEventHandler eventHandler, int i) {
        this.mode = i;
        this.owner = eventHandler;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.activity.exitCall();
                return;
            default:
                VoiceActivity voiceActivity = this.owner.activity;
                int i = voiceActivity.retryCount + 1;
                voiceActivity.retryCount = i;
                if (i >= 2) {
                    VoiceActivity.connectVoice(voiceActivity);
                    VoiceActivity.onCallConnected(voiceActivity);

                }
                return;
        }
    }
}
