/*
 * Changes the first barrage text's padding only when an animation ends; the start, cancel and
 * repeat callbacks are empty. A cancelled Animator still reaches onAnimationEnd, so cancelling
 * also applies this padding. BarrageResetAnimatorListener applies the mirror values.
 */
package app.listeners2

import android.animation.Animator
import app.common.DisplayUtils
import com.sollenix.salviaplus.ui.fragment.LiveBarrageFragment

/**
 * 动画结束后设置弹幕文字 padding 的 Listener
 *
 *   - onAnimationEnd: firstText.setPadding(10dp, 3dp, 25dp, 3dp)
 *   - onAnimationStart/Repeat/Cancel: 空实现
 */
class BarrageAnimatorListener(
    val fragment: LiveBarrageFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // 动画结束后设置弹幕文字的 padding（左 10dp，右 25dp）
        fragment.binding.firstText.setPadding(
            DisplayUtils.dp2px(10f),
            DisplayUtils.dp2px(3f),
            DisplayUtils.dp2px(25f),
            DisplayUtils.dp2px(3f)
        )
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
