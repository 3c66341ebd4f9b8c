package app.listeners2

import com.sollenix.salviaplus.ui.fragment.LiveBarrageFragment
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer

/**
 * 弹幕绘制回调 — 只有 prepared() 有实质操作，其余为空实现。
 */
class DanmakuEventListener(
    val fragment: LiveBarrageFragment
) : DrawHandler.Callback {
    override fun updateTimer(timer: DanmakuTimer) {
    }

    override fun danmakuShown(danmaku: BaseDanmaku) {
    }

    override fun drawingFinished() {
    }

    /**
     * 清空绘制 Handler 中的消息，并从 0 开始重新绘制弹幕
     */
    override fun prepared() {
        // start(0) drops the view's pending draw messages and plays again from 0.
        fragment.binding.danmakuView?.start(0)
    }
}
