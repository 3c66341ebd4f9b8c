// Stand-in for DanmakuFlameMaster's IDanmakuView: the danmaku view's click listener.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        void onDanmakuLongClick(IDanmakus danmakus);

        void onViewClick(IDanmakuView view);
    }
}
