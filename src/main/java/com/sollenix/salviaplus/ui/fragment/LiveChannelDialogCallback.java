/*
 * A dialog callback reached through a LiveChannelDelayTask. Confirming calls openWallet(3) on that
 * task's fragment, and cancelling does nothing.
 */
package com.sollenix.salviaplus.ui.fragment;

import app.util.ActionCallback;

public final class LiveChannelDialogCallback implements ActionCallback {

    public final LiveChannelDelayTask delayTask;

    public LiveChannelDialogCallback(LiveChannelDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    @Override
    public void onAction() {
        // The fragment is not stored here; it is always taken from the delay task.
        LiveChannelFragment fragment = delayTask.fragment;
        int defaultIndex = LiveChannelFragment.defaultCode;
        fragment.openWallet(3);
    }

    @Override
    public void cancel() {

    }
}
