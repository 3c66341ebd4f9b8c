/*
 * One Function1 serves three LiveChannelFragment callbacks, chosen by action. Action 0 stores the
 * draft text and shows the ask bar, and action 1 exits the room. Any other value passes its
 * Integer to the main thread through a DispatchRunnable.
 */
package app.listeners2;

import android.os.Handler;
import android.os.Looper;

import com.sollenix.salviaplus.ui.activity.DeferredActionRunnable;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import app.tasks.DispatchRunnable;
import kotlin.jvm.functions.Function1;

public final class LiveChannelCallback implements Function1 {
    public final int action;
    public final LiveChannelFragment fragment;

    public LiveChannelCallback(LiveChannelFragment liveChannelFragment, int action) {
        this.action = action;
        this.fragment = liveChannelFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int action = this.action;
        LiveChannelFragment liveChannelFragment = this.fragment;
        switch (action) {
            case 0:
                liveChannelFragment.draftText = (String) obj;
                liveChannelFragment.needsQuestionPage = Boolean.TRUE;
                liveChannelFragment.layoutAskBar.setVisibility(0);
                // A DeferredActionRunnable with code 2 runs three seconds later on the main
                // looper, after the ask bar has been made visible.
                new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(liveChannelFragment, 2), 3000L);
                return null;
            case 1: {
                String reason = (String) obj;
                // The reason string is not used; hangupReason is set to 5 before exitRoom is
                // called with an empty string, so the exit sees that value.
                liveChannelFragment.hangupReason = 5;
                liveChannelFragment.exitRoom("");
                return null;
            }
            default: {
                Integer num = (Integer) obj;
                int code = LiveChannelFragment.defaultCode;
                liveChannelFragment.getClass();
                liveChannelFragment.runOnMainThread(new DispatchRunnable(20, liveChannelFragment, num));
                return null;
            }
        }
    }
}
