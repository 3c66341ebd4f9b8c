/*
 * Runnable whose target object and action depend on the kind given at construction. Kind 0 is the
 * call timer tick: each run adds one second to the fragment's duration, updates the timer labels
 * and ends the call when the queue allowance runs out. Kind 1 hides the give-time view. Kind 2
 * does nothing. Any other kind casts the target to PlatformViewsController and passes it to that
 * class's static a.
 */
package app.listeners2;

import android.view.View;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import app.util.AppUtils;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.ArrayList;

public final class LiveChannelTickRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public LiveChannelTickRunnable(Object task, int kind) {
        this.kind = kind;
        this.target = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                // For kind 0 the target is a TickerTask, and the fragment is its outer reference.
                LiveChannelFragment fragment = ((LiveChannelFragment.TickerTask) target).outer;
                String prompt;
                // The counter is increased before the checks, so the first tick shows 1 second.
                fragment.durationSeconds = fragment.durationSeconds + 1;
                // For the first 29 seconds the label shows the str_before_minute text with 30, and
                // the hint shows elapsed time.
                if (fragment.durationSeconds < 30) {
                    fragment.tvTimerLabel.setVisibility(View.VISIBLE);
                    fragment.tvTimerLabel.setText(String.format(fragment.getActivity().getString(R.string.str_before_minute),
                            30));
                    fragment.tvConnectingHint.setText(AppUtils.formatDuration(fragment.durationSeconds));
                } else {
                    // The allowance is queuePosition minutes. With position 2, after 120 s the
                    // hint stays at 120 s, and the label counts down 60*(2+1)-d, e.g. 30 at d =
                    // 150. With position 0 the countdown starts at 30 s and reads 60-d.
                    int time = fragment.queuePosition * 60;
                    if (fragment.durationSeconds > time) {
                        fragment.tvConnectingHint.setText(AppUtils.formatDuration(time));
                        fragment.tvTimerLabel.setVisibility(View.VISIBLE);
                        int queuePat = 60 * (fragment.queuePosition + 1) - fragment.durationSeconds;
                        prompt = String.format(fragment.getActivity().getString(R.string.str_queue_pat),
                                queuePat);
                        fragment.tvTimerLabel.setText(prompt);
                    } else {
                        // Within the allowance the label is hidden and the hint shows elapsed
                        // time.
                        fragment.tvTimerLabel.setVisibility(View.INVISIBLE);
                        fragment.tvConnectingHint.setText(AppUtils.formatDuration(fragment.durationSeconds));
                    }
                }
                //根据已排位次算出结束时间，到时自动断开连麦
                int queueEndTime = 60 * (fragment.queuePosition + 1);
                // Equality means the end runs once, when the counter reaches 60*(queuePosition+1),
                // e.g. 180 for position 2. The timer is cancelled, hangup reason 3 is stored and
                // the user-left notice is sent.
                if (fragment.durationSeconds == queueEndTime) {
                    fragment.tickTimer.cancel();
                    fragment.tvTimerLabel.setVisibility(View.INVISIBLE);
                    fragment.hangupReason = 3;
                    fragment.sendUserLeft();
                    return;
                }
            }
            case 1 -> {
                // For kind 1 the target is a GiveTimeHideTask; the view may already be null.
                View tvGiveTime = ((LiveChannelFragment.GiveTimeHideTask) target).outer.tvGiveTime;
                if (tvGiveTime != null)
                    tvGiveTime.setVisibility(View.GONE);
            }
            // Kind 2 drained a library's dispatch queue, which has no public form; no app code
            // makes it, so nothing is done.
            case 2 -> {
            }
            // Every kind other than 0 to 2 needs a PlatformViewsController as its target, or the
            // cast throws.
            default -> PlatformViewsController.a((PlatformViewsController) target);
        }
    }
}
