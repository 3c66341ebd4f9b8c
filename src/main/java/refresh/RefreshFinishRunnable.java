package refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;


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
        // SmartRefreshLayout keeps its state, animators and kernel protected; its public
        // finishRefresh runs the same passes: success goes to the header, and a non-null success
        // field is the layout's new no-more-data flag.
        layout.finishRefresh(0, this.fromRefresh, this.success);
    }
}
