package app.listeners2

import com.sollenix.salviaplus.ui.fragment.LiveBarrageFragment

/**
 * 弹幕绘制回调 — 只有 d() 有实质操作，其余为空实现。
 */
class DanmakuEventListener(
    val fragment: LiveBarrageFragment
) : vc.k_2.b {
    override fun a(timer: j2.b0_2) {
    }

    override fun b(danmaku: xc.a_2) {
    }

    override fun c() {
    }

    /**
     * 清空绘制 Handler 中的消息，并从 0 开始重新绘制弹幕
     */
    override fun d() {
        val danmakuView = fragment.binding.danmakuView
        if (danmakuView != null) {
            val mDrawHandler = danmakuView.c
            // If c is still null, c() is called and the field is read again; the message is sent
            // only if the field is set by then.
            if (mDrawHandler == null) {
                danmakuView.c()
                val mDrawHandler2 = danmakuView.c
                if (mDrawHandler2 != null) {
                    mDrawHandler2.obtainMessage(1, 0L).sendToTarget()
                }
            } else {
                // Pending messages are removed first so older queued ones cannot run after the
                // restart from 0L.
                mDrawHandler.removeCallbacksAndMessages(null)
                val msg = mDrawHandler.obtainMessage(1, 0L)
                msg.sendToTarget()
            }
        }
    }
}
