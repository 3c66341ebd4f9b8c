/*
 * Restores the first barrage text's padding when an animation ends, mirroring the values that
 * BarrageAnimatorListener applies. A cancelled Animator still reaches onAnimationEnd, so the reset
 * also runs after a cancel. The start, cancel and repeat callbacks do nothing.
 */
package app.listeners2

import android.animation.Animator
import app.common.DisplayUtils
import com.sollenix.salviaplus.ui.fragment.LiveBarrageFragment

/**
 * 动画结束后重置弹幕文字 padding 的 Listener
 *
 *   - onAnimationEnd: firstText 非空时 setPadding(25dp, 3dp, 10dp, 3dp)
 *   - onAnimationStart/Repeat/Cancel: 空实现
 */
class BarrageResetAnimatorListener(
    val fragment: LiveBarrageFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // 动画结束后恢复弹幕文字的 padding（左 25dp，右 10dp）
        val tvFirstContent = fragment.binding.firstText
        // Unlike BarrageAnimatorListener, this listener checks firstText for null before padding
        // it.
        if (tvFirstContent != null) {
            tvFirstContent.setPadding(DisplayUtils.dp2px(25f), DisplayUtils.dp2px(3f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(3f))
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
