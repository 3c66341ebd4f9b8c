/*
 * A timer task that, when it fires, builds a DeferredActionRunnable (variant 3) around itself. It
 * hands that runnable to the fragment's runOnMainThread so the follow-up work runs there and not
 * on the timer thread.
 */
package com.sollenix.salviaplus.ui.fragment;

import com.sollenix.salviaplus.ui.activity.DeferredActionRunnable;

import java.util.TimerTask;

public final class LiveChannelDelayTask extends TimerTask {

    public final LiveChannelFragment fragment;

    public LiveChannelDelayTask(LiveChannelFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DeferredActionRunnable runnable = new DeferredActionRunnable(this, 3);
        int defaultIndex = LiveChannelFragment.defaultCode;
        this.fragment.runOnMainThread(runnable);
    }
}
