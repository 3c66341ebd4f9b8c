package refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;


/**
 * Finishes a refresh in up to two passes on the same instance. retryCount selects the pass.
 */
public final class RefreshFinishRunnable implements Runnable {
    public final int delayMillis;
    public final boolean success;
    public final SmartRefreshLayout layout;
    public int retryCount;
    /**
     * Tri-state: the layout's new no-more-data flag, TRUE or FALSE; null leaves it as it is.
     */
    public final Boolean noMoreData;

    public RefreshFinishRunnable(SmartRefreshLayout layout, int delayMillis, Boolean noMoreData, boolean success) {
        this.layout = layout;
        this.delayMillis = delayMillis;
        this.noMoreData = noMoreData;
        this.success = success;
        this.retryCount = 0;
    }

    @Override
    public final void run() {
        // SmartRefreshLayout keeps its state, animators and kernel protected; its public
        // finishRefresh runs the same passes: success goes to the header, and a non-null
        // noMoreData is the layout's new no-more-data flag.
        layout.finishRefresh(0, this.success, this.noMoreData);
    }
}
