/*
 * Scrolls the list on its own, 2 px on each axis every 20 ms, while autoRun is set, and pauses
 * while a finger is down. toggleScroll restarts the loop, and each AutoScrollRunnable pass reposts
 * itself, so a single runnable is kept and cancelled through removeCallbacks.
 */
package com.sollenix.salviaplus.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;

public class MarqueeRecyclerView extends RecyclerView {

    public boolean autoRun = false;
    public AutoScrollRunnable scrollRunnable;
    /**
     * True while a step is queued; the runnable stops reposting once this is false.
     */
    public boolean scrolling;

    public MarqueeRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void toggleScroll() {
        if (scrolling) {
            scrolling = false;
            // Cancelling first keeps repeated calls from starting a second loop.
            removeCallbacks((Runnable) scrollRunnable);
        }
        if (autoRun) {
            if (scrollRunnable == null) {
                scrollRunnable = new AutoScrollRunnable(this);
            }
            scrolling = true;
            postDelayed((Runnable) scrollRunnable, 20L);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down stops the loop so auto-scroll does not fight the user's drag.
                if (scrolling) {
                    scrolling = false;
                    removeCallbacks(scrollRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // Lifting or cancelling the touch restarts the loop while autoRun is still on.
                if (autoRun) {
                    toggleScroll();
                }
            }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }


    public static final class AutoScrollRunnable implements Runnable {
        /**
         * A soft reference lets the view be collected even while a step is queued, and run then
         * does nothing.
         */
        public final SoftReference<MarqueeRecyclerView> viewRef;

        public AutoScrollRunnable(MarqueeRecyclerView view) {
            this.viewRef = new SoftReference<>(view);
        }

        @Override
        public final void run() {
            MarqueeRecyclerView view = (MarqueeRecyclerView) this.viewRef.get();
            if (view != null && view.scrolling && view.autoRun) {
                view.scrollBy(2, 2);
                view.postDelayed(view.scrollRunnable, 20L);
            }
        }
    }
}
