/*
 * A timer task that, when it fires, passes a runnable to the fragment's runOnMainThread. That
 * runnable calls endChatSession, so the session ends off the timer thread.
 */
package com.sollenix.salviaplus.ui.fragment;

import java.util.TimerTask;

public final class LiveChannelReloadTask extends TimerTask {

    public final LiveChannelFragment fragment;

    public LiveChannelReloadTask(LiveChannelFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String tag = this.fragment.logTag;
        // TimerTask implements Runnable, so an anonymous TimerTask works here as the runnable to
        // post.
        this.fragment.runOnMainThread(new TimerTask() {

            @Override
            public void run() {
                LiveChannelFragment fragment = LiveChannelReloadTask.this.fragment;
                int defaultIndex = LiveChannelFragment.defaultCode;
                fragment.endChatSession();
            }
        });

    }
}
