/*
 * When it runs, sets the activity's pendingFlip flag on the Timer's thread and does nothing else.
 */
package com.sollenix.salviaplus.ui.activity;

import java.util.TimerTask;

public final class TarotRevealTimerTask extends TimerTask {

    public final TarotDivineGameActivity activity;

    public TarotRevealTimerTask(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pendingFlip = true;
    }
}
