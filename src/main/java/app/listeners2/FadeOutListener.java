/*
 * Chains a fade-out onto another animation. When the watched animation ends, the given view's
 * alpha runs from 1 to 0 linearly over 1200 ms. A MessageQueueAnimationListener is attached to
 * that fade, so the fragment's message queue is worked on next.
 */
package app.listeners2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import java.util.LinkedList;

public final class FadeOutListener implements Animator.AnimatorListener {

    public final View view;
    public final long duration;

    public final LinkedList messageQueue;

    public final LiveChannelFragment fragment;

    public FadeOutListener(LiveChannelFragment fragment, View view, LinkedList messageQueue) {
        this.fragment = fragment;
        this.view = view;
        // Fixed fade length in milliseconds; it is not taken from the caller.
        this.duration = 1200;
        this.messageQueue = messageQueue;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        LiveChannelFragment fragment = this.fragment;
        View mb = this.view;
        // A new animator is built on each end event, so each finished animation this listener
        // watches starts one fade of its own.
        ObjectAnimator animatorHide = ObjectAnimator.ofFloat(mb, "alpha", 1f, 0f);
        animatorHide.setInterpolator(new LinearInterpolator());
        animatorHide.setDuration(duration);
        animatorHide.start();
        animatorHide.addListener(new MessageQueueAnimationListener(fragment, this.messageQueue,mb));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
