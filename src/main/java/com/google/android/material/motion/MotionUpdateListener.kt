package com.google.android.material.motion

import android.animation.ValueAnimator
import com.sollenix.salviaplus.entity.Point
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity
import com.sollenix.salviaplus.ui.fragment.LiveBarrageFragment

/**
 * Animator update listener shared by several animations; [kind] selects which one [target] belongs to.
 */
class MotionUpdateListener(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Runs on every animation frame, so each branch only applies the current animated value and
     * keeps no state between frames.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // Kind 0 hands the frame to MaterialMainContainerBackHelper; target must be a
                // ClippableRoundedCornerLayout or the cast throws.
                // ClippableRoundedCornerLayout and its back helper are not in Material 1.6 and no
                // app code makes kind 0; the frame only redraws the target (public View API).
                (target as android.view.View).invalidate()
            }
            1 -> {
                val activity = target as TarotDisabuseActivity
                // The animator must produce Point values, so it needs an evaluator that yields
                // Point; the integer coordinates become float translations.
                val animatedValue = animator.animatedValue as Point
                activity.iconImage.translationX = animatedValue.x.toFloat()
                activity.iconImage.translationY = animatedValue.y.toFloat()
            }
            else -> {
                val fragment = target as LiveBarrageFragment
                val intValue = animator.animatedValue as Int
                // Requires backgroundDrawable to be set before the animation starts; the !! throws
                // on null.
                val drawable = fragment.backgroundDrawable!!
                drawable.setColor(intValue)
                val binding = fragment.binding
                val background = fragment.backgroundDrawable
                // The recoloured drawable is assigned to barrageLayout again after setColor, so
                // the layout shows the new colour.
                binding.barrageLayout.setBackground(background)
            }
        }
    }
}
