/*
 * Runs when a banner's fade-out ends and drives the fragment's queue of pending join banners, one
 * at a time.
 */
package app.listeners2;

import android.animation.Animator;
import android.view.View;

import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import java.util.LinkedList;

public final class MessageQueueAnimationListener implements Animator.AnimatorListener {
    public final LiveChannelFragment fragment;
    public final LinkedList messageQueue;
    public final View view;

    public MessageQueueAnimationListener(LiveChannelFragment fragment, LinkedList messageQueue,View view) {
        this.fragment = fragment;
        this.messageQueue = messageQueue;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LiveChannelFragment f = fragment;
        LinkedList q = messageQueue;
        // msgBusy is cleared before the next banner is shown, whether or not one is waiting.
        f.msgBusy = false;
        // A non-empty queue shows its oldest entry, which is removed from the head; an empty queue
        // hides the banner view.
        if (!q.isEmpty()) {
            f.showJoinBanner((LiveMsgEntity) q.removeFirst());
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
