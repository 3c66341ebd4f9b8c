package refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import anim.AnimInterpolator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import content.ContentUpdateListener;

import state.RefreshStatus;

/**
 * Finishes a refresh in up to two passes on the same instance. retryCount selects the pass.
 */
public final class RefreshFinishRunnable implements Runnable {
    public final int delayMillis;
    public final boolean fromRefresh;
    public final SmartRefreshLayout layout;
    public int retryCount;
    /**
     * Tri-state: TRUE reports success, FALSE reports failure only from the Refreshing branch, and
     * null reports neither.
     */
    public final Boolean success;

    public RefreshFinishRunnable(SmartRefreshLayout layout, int delayMillis, Boolean success, boolean fromRefresh) {
        this.layout = layout;
        this.delayMillis = delayMillis;
        this.success = success;
        this.fromRefresh = fromRefresh;
        this.retryCount = 0;
    }

    @Override
    public final void run() {
        int step = this.retryCount;
        Boolean success = this.success;
        SmartRefreshLayout layout = this.layout;
        if (step == 0) {
            RefreshStatus state = layout.K0;
            RefreshStatus none = RefreshStatus.None;
            // When layout.K0 is None and layout.L0 is Refreshing, only layout.L0 is reset.
            if (state != none || layout.L0 != RefreshStatus.Refreshing) {
                ValueAnimator animator = layout.T0;
                if (animator != null && state.isHeader && (state.isDragging || state == RefreshStatus.RefreshReleased)) {
                    // Zero duration before cancel lets end listeners that check getDuration() == 0
                    // ignore this cancel.
                    animator.setDuration(0);
                    layout.T0.cancel();
                    layout.T0 = null;
                    if (layout.J0.a(0) == null) {
                        layout.q(none);
                    } else {
                        layout.q(RefreshStatus.PullDownCanceled);
                    }
                } else if (state == RefreshStatus.Refreshing && layout.E0 != null && layout.G0 != null) {
                    // run again after the delay to animate the header back
                    this.retryCount = step + 1;
                    layout.I0.postDelayed(this, this.delayMillis);
                    layout.q(RefreshStatus.RefreshFinish);
                    if (success == Boolean.FALSE) {
                        layout.s(false);
                    }
                }
            } else {
                layout.L0 = none;
            }
            if (success == Boolean.TRUE) {
                layout.s(true);
                return;
            }
            return;
        }
        // Second pass. Integer.MAX_VALUE from layout.E0.g means the layout is left untouched.
        int finishDelay = layout.E0.g(layout, this.fromRefresh);
        if (finishDelay < Integer.MAX_VALUE) {
            // Replays action codes 0 (down), 2 (move) and 1 (up) through the layout's static
            // handlers.
            if (layout.n || layout.p0) {
                long currentTimeMillis = System.currentTimeMillis();
                if (layout.n) {
                    float touchY = layout.k;
                    layout.i = touchY;
                    layout.d = 0;
                    layout.n = false;
                    // Down y is k + b_3 - 2a. For example, k=500, b_3=120, a=8 gives 604, and the
                    // move then lands at 620.
                    SmartRefreshLayout.a(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 0, layout.j, touchY + layout.b_3 - (layout.a * 2), 0));
                    SmartRefreshLayout.b(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 2, layout.j, layout.k + layout.b_3, 0));
                }
                if (layout.p0) {
                    layout.o0 = 0;
                    SmartRefreshLayout.c(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 1, layout.j, layout.k, 0));
                    layout.p0 = false;
                    layout.d = 0;
                }
            }
            int spinner = layout.b_3;
            int duration = layout.f;
            ContentUpdateListener listener = null;
            AnimInterpolator interpolator = layout.z;
            // The sign of layout.b_3 picks the path. Positive or negative calls layout.g toward 0,
            // and only positive may attach a listener. Zero resets straight to None.
            if (spinner > 0) {
                ValueAnimator animator = layout.g(0, finishDelay, interpolator, duration);
                if (layout.Q) {
                    listener = layout.G0.e(layout.b_3);
                }
                if (animator != null && listener != null) {
                    animator.addUpdateListener(listener);
                }
            } else if (spinner < 0) {
                layout.g(0, finishDelay, interpolator, duration);
            } else {
                SmartRefreshLayout.i_2 kernel = layout.J0;
                kernel.b(0, false);
                kernel.d(RefreshStatus.None);
            }
        }
    }
}
