/*
 * Runs on the main thread after the RTC handler reports a user going offline. If the uid is the
 * target user's, it shows that user's profile with "onUserOffline". Otherwise it posts another
 * main-thread task that passes the uid to onMemberEvent.
 */
package app.listeners2;

import app.dispatch.DispatchTask;

import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

/**
 * 下线时
 */
public final class UserOfflineRunnable implements Runnable {
    public final LiveChannelRtcEventHandler engineHandler;
    /**
     * Compared with the target user's uid to choose the branch in run.
     */
    public final int offlineUid;

    public UserOfflineRunnable(LiveChannelRtcEventHandler engineHandler, int offlineUid, int reason) {
        this.engineHandler = engineHandler;
        this.offlineUid = offlineUid;
    }

    @Override
    public final void run() {
        LiveChannelFragment fragment = engineHandler.fragment;
        if (offlineUid == fragment.targetUserResp.getUid()) {
            fragment.showUserProfile("onUserOffline");
        } else {
            fragment.runOnMainThread(() -> fragment.onMemberEvent(offlineUid));
        }
    }
}
