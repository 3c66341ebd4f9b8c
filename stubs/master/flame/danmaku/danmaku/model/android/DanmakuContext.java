// Stand-in for DanmakuFlameMaster's DanmakuContext: the view's settings, its danmaku factory and the app's view stuffer.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public ViewCacheStuffer<?> cacheStuffer;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setCacheStuffer(ViewCacheStuffer<?> stuffer) {
        cacheStuffer = stuffer;
        return this;
    }

    public static class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) {
            return new BaseDanmaku(type);
        }
    }
}
