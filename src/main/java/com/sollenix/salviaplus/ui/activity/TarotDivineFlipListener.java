/*
 * When the flip animation ends, posts a follow-up Runnable 300 ms later and ignores the other
 * animation events.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.os.Handler;

import androidx.annotation.NonNull;

public final class TarotDivineFlipListener implements Animator.AnimatorListener {

    public final TarotDivineGameActivity activity;

    public TarotDivineFlipListener(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animation) {
        // new Handler() binds to the looper of the calling thread, so the delayed step runs on the
        // thread that ended the animation.
        new Handler().postDelayed(
                new androidx.activity.l_2(this, 24),
                300L);
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animation) {
    }
}
