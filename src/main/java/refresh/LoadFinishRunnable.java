package refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import content.ContentUpdateListener;

import state.RefreshStatus;

/**
 * Finishes a load in two passes like RefreshFinishRunnable. The second pass posts a
 * LoadScrollRunnable after the footer's delay.
 */
public final class LoadFinishRunnable implements Runnable {
    public final int delayMillis;
    public final boolean fromLoad;
    public final SmartRefreshLayout layout;
    public final boolean notifyOnFinish;
    public int retryCount;

    /**
     * Moves the content back once the footer delay passes. offset is the min computed in the
     * second pass.
     */
    public final class LoadScrollRunnable implements Runnable {
        public final int offset;
        public final LoadFinishRunnable outer;

        public final class LoadAnimationEndListener extends AnimatorListenerAdapter {
            public final LoadScrollRunnable scrollRunnable;

            public LoadAnimationEndListener(LoadScrollRunnable runnable) {
                this.scrollRunnable = runnable;
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // Null means no animator ran and is handled here. Zero-duration animators come
                // from the cancel paths in this file and are ignored.
                if (animator != null && animator.getDuration() == 0) {
                    return;
                }
                LoadScrollRunnable scrollRunnable = this.scrollRunnable;
                LoadFinishRunnable finishRunnable = scrollRunnable.outer;
                SmartRefreshLayout layout = finishRunnable.layout;
                layout.P0 = false;
                if (finishRunnable.notifyOnFinish) {
                    layout.s(true);
                }
                SmartRefreshLayout outerLayout = scrollRunnable.outer.layout;
                // Only resets to None if nothing has moved the state on from LoadFinish in the
                // meantime.
                if (outerLayout.K0 == RefreshStatus.LoadFinish) {
                    outerLayout.q(RefreshStatus.None);
                }
            }
        }

        public LoadScrollRunnable(LoadFinishRunnable loadFinishRunnable, int offset) {
            this.outer = loadFinishRunnable;
            this.offset = offset;
        }

        @Override
        public final void run() {
            ContentUpdateListener listener;
            SmartRefreshLayout layout = this.outer.layout;
            // A 0-to-0 animator feeds the listener once, so the content update runs without a real
            // animation.
            if (layout.N && this.offset < 0) {
                listener = layout.G0.e(layout.b_3);
                if (listener != null) {
                    listener.onAnimationUpdate(ValueAnimator.ofInt(new int[]{0, 0}));
                }
            } else {
                listener = null;
            }
            LoadAnimationEndListener loadAnimationEndListener = new LoadAnimationEndListener(this);
            SmartRefreshLayout outerLayout = this.outer.layout;
            int spinner = outerLayout.b_3;
            SmartRefreshLayout.i_2 kernel = outerLayout.J0;
            Animator animator = null;
            // Checks run in order. Pulled down animates to 0. A listener or a zero spinner cancels
            // layout.T0 and resets at once. Otherwise the content rests at -v0 only with
            // notifyOnFinish and H set and the content pulled past it.
            if (spinner > 0) {
                animator = kernel.a(0);
            } else if (listener != null || spinner == 0) {
                ValueAnimator reboundAnimator = outerLayout.T0;
                if (reboundAnimator != null) {
                    reboundAnimator.setDuration(0);
                    outerLayout.T0.cancel();
                    outerLayout.T0 = null;
                }
                outerLayout.J0.b(0, false);
                outerLayout.J0.d(RefreshStatus.None);
            } else if (!this.outer.notifyOnFinish || !outerLayout.H) {
                animator = kernel.a(0);
            } else {
                int footerHeight = outerLayout.v0;
                if (spinner < (-footerHeight)) {
                    animator = kernel.a(-footerHeight);
                } else {
                    outerLayout.q(RefreshStatus.None);
                }
            }
            if (animator != null) {
                animator.addListener(loadAnimationEndListener);
            } else {
                // With no animator, the end logic runs at once with null, which skips the duration
                // check.
                loadAnimationEndListener.onAnimationEnd(null);
            }
        }
    }

    public LoadFinishRunnable(SmartRefreshLayout layout, int delayMillis, boolean notifyOnFinish, boolean fromLoad) {
        this.layout = layout;
        this.delayMillis = delayMillis;
        this.notifyOnFinish = notifyOnFinish;
        this.fromLoad = fromLoad;
        this.retryCount = 0;
    }

    @Override
    public final void run() {
        int step = this.retryCount;
        boolean notify = this.notifyOnFinish;
        SmartRefreshLayout layout = this.layout;
        if (step == 0) {
            RefreshStatus state = layout.K0;
            RefreshStatus none = RefreshStatus.None;
            if (state != none || layout.L0 != RefreshStatus.Loading) {
                ValueAnimator animator = layout.T0;
                if (animator == null || !(state.isDragging || state == RefreshStatus.LoadReleased) || !state.isFooter) {
                    if (state == RefreshStatus.Loading && layout.F0 != null && layout.G0 != null) {
                        // run again after the delay to animate the footer back
                        this.retryCount = step + 1;
                        layout.I0.postDelayed(this, this.delayMillis);
                        layout.q(RefreshStatus.LoadFinish);
                        // On this path layout.s(true) is deferred to LoadAnimationEndListener
                        // after the footer animates back.
                        return;
                    }
                } else {
                    // Zero duration lets LoadAnimationEndListener ignore this cancel.
                    animator.setDuration(0);
                    layout.T0.cancel();
                    layout.T0 = null;
                    if (layout.J0.a(0) == null) {
                        layout.q(none);
                    } else {
                        layout.q(RefreshStatus.PullUpCanceled);
                    }
                }
            } else {
                layout.L0 = none;
            }
            if (notify) {
                layout.s(true);
                return;
            }
            return;
        }
        int finishDelay = layout.F0.g(layout, this.fromLoad);
        if (finishDelay < Integer.MAX_VALUE) {
            // keepFooter needs notifyOnFinish, layout.H, content pulled up (b_3 < 0) and
            // layout.G0.a() all true.
            boolean keepFooter = this.notifyOnFinish && layout.H && layout.b_3 < 0 && layout.G0.a();
            int spinner = layout.b_3;
            // With keepFooter, min is the overshoot past v0: v0=100 and b_3=-150 give -50, while
            // b_3=-80 gives 0. Without keepFooter, min equals b_3.
            int min = spinner - (keepFooter ? Math.max(spinner, -layout.v0) : 0);
            if (layout.n || layout.p0) {
                long currentTimeMillis = System.currentTimeMillis();
                if (layout.n) {
                    float touchY = layout.k;
                    layout.i = touchY;
                    // With keepFooter, b_3=-150 and v0=100, this sets layout.d to -100.
                    layout.d = layout.b_3 - min;
                    layout.n = false;
                    int shift = 0;
                    // Down and move events are shifted by min only when layout.G is set.
                    if (layout.G) {
                        shift = min;
                    }
                    SmartRefreshLayout.d(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 0, layout.j, touchY + shift + (layout.a * 2), 0));
                    SmartRefreshLayout.e(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 2, layout.j, layout.k + ((float) shift), 0));
                }
                if (layout.p0) {
                    layout.o0 = 0;
                    SmartRefreshLayout.f(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 1, layout.j, layout.k, 0));
                    layout.p0 = false;
                    layout.d = 0;
                }
            }
            int currentSpinner = layout.b_3;
            // only wait for the footer's finish delay while the content is pulled up
            if (currentSpinner >= 0) {
                finishDelay = 0;
            }
            // The scroll step is a new object, so this instance is never reposted after the second
            // pass.
            layout.I0.postDelayed(new LoadScrollRunnable(this, min), (long) finishDelay);
        }
    }
}
