/*
 * When the reveal animation ends, brings the card image to the front and resets its Y rotation to
 * 0. It then starts a timer that sets the activity's pendingFlip flag after 5 seconds and hands
 * the card and the timer to flipCard.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Timer;

public final class TarotDivineRevealListener implements Animator.AnimatorListener {

    public final TarotDivineGameActivity activity;

    public TarotDivineRevealListener(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animation) {
        TarotDivineGameActivity activity = this.activity;
        activity.cardImage.bringToFront();
        View view = activity.cardImage;
        // Resetting the rotation lets flipCard start from a face-on card.
        view.setRotationY(0.0f);

        Timer timer = new Timer();
        // TarotRevealTimerTask runs on the Timer's own background thread, not on the UI thread.
        timer.schedule(new TarotRevealTimerTask(activity), 5000L);
        activity.flipCard(view, timer);
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animation) {
    }
}
