// Stand-in for DanmakuFlameMaster's DanmakuView: draws and parses nothing; keeps added danmakus and reports prepared/shown to its callback.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Danmakus;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Clicks on the view reach only onViewClick; danmaku clicks and long clicks are never reported,
 * unlike the library, which checks which danmakus lie under the touch.
 */
public class DanmakuView extends View implements IDanmakuView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Danmakus shown = new Danmakus();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private long startedAt;

    public DanmakuView(Context context) {
        super(context);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onViewClick(this);
        });
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    /**
     * Both arguments are ignored and nothing is parsed, unlike the library, which loads danmakus
     * from the parser; prepared is reported on a later main-loop turn.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        prepared = true;
        main.post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        start(0);
    }

    /** Plays from the given position; a view not yet prepared is prepared first. */
    public void start(long position) {
        main.removeCallbacksAndMessages(null);
        if (!prepared) prepare(null, null);
        started = true;
        startedAt = System.currentTimeMillis() - position;
        shown.clear();
        timer.update(position);
    }

    public long getCurrentTime() {
        return started ? System.currentTimeMillis() - startedAt : timer.currMillisecond;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (!started) return;
        shown.addItem(danmaku);
        main.post(() -> {
            timer.update(getCurrentTime());
            if (callback != null) {
                callback.updateTimer(timer);
                callback.danmakuShown(danmaku);
            }
        });
    }

    /** The danmakus added since the view last started; nothing is drawn, so all of them count as on screen. */
    public IDanmakus getCurrentVisibleDanmakus() {
        return shown;
    }

    public void pause() {
        started = false;
        timer.update(System.currentTimeMillis() - startedAt);
    }

    public void resume() {
        if (prepared && !started) {
            startedAt = System.currentTimeMillis() - timer.currMillisecond;
            started = true;
        }
    }

    public void release() {
        started = false;
        prepared = false;
        shown.clear();
        main.removeCallbacksAndMessages(null);
    }
}
