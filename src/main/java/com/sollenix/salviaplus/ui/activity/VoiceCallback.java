/*
 * Confirm/cancel callback for VoiceActivity: confirm opens the wallet, and cancel exits the call
 * only when mode is 1.
 */
package com.sollenix.salviaplus.ui.activity;

import app.util.ActionCallback;

public final class VoiceCallback implements ActionCallback {
    public final VoiceActivity activity;
    public final int mode;

    public VoiceCallback(VoiceActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onConfirm() {
        activity.openWallet();
    }

    @Override
    public final void cancel() {
        // For any mode other than 1, cancel does nothing.
        if (mode == 1) activity.exitCall();
    }
}
