/*
 * A one-shot timer task for a barrage adapter. When it fires, it posts a CallbackRunnable (variant
 * 26) around itself to the UI thread, then cancels its Timer.
 */
package com.sollenix.salviaplus.ui.fragment;

import android.app.Activity;

import androidx.activity.CallbackRunnable;

import java.util.Timer;
import java.util.TimerTask;

public final class LiveChannelRefreshTask extends TimerTask {

    public final LiveChannelFragment.BarrageAdapter owner;
    public final Timer timer;

    public LiveChannelRefreshTask(LiveChannelFragment.BarrageAdapter adapter, Timer timer) {
        super();
        this.owner = adapter;
        this.timer = timer;
    }

    @Override
    public void run() {
        LiveChannelFragment.BarrageAdapter adapter = this.owner;
        Activity activity = adapter.fragment.getActivity();
        // A null or finishing activity gets no UI work, because there is no screen left to update.
        if (activity != null && !activity
                .isFinishing()) {
            activity
                    .runOnUiThread(new CallbackRunnable(this, 26));
        }
        // Cancelling runs whether or not the UI work was posted, so this timer never schedules the
        // task again.
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }

    }
}
