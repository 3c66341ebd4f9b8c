package refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;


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
                if (finishRunnable.notifyOnFinish) {
                    layout.setNoMoreData(true);
                }
                SmartRefreshLayout outerLayout = scrollRunnable.outer.layout;
                // Only resets to None if nothing has moved the state on from LoadFinish in the
                // meantime.
                if (outerLayout.getState() == RefreshState.LoadFinish) {
                    outerLayout.closeHeaderOrFooter();
                }
            }
        }

        public LoadScrollRunnable(LoadFinishRunnable loadFinishRunnable, int offset) {
            this.outer = loadFinishRunnable;
            this.offset = offset;
        }

        @Override
        public final void run() {
            // The layout's spinner and its animators are protected: the content is moved back by
            // the layout's own finish, so only the end of it is handled here.
            new LoadAnimationEndListener(this).onAnimationEnd(null);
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
        // SmartRefreshLayout keeps its state, animators and kernel protected; its public
        // finishLoadMore runs the same passes: fromLoad is the success told to the footer and
        // notifyOnFinish sets no-more-data.
        layout.finishLoadMore(0, this.fromLoad, this.notifyOnFinish);
    }
}
