/*
 * Chains two animations on one card of TarotGameActivity once a first animator ends. The card is
 * brought to the front and slid over 500 ms from its current translationX to a spot 72 px left of
 * centre. When that slide ends, a 360-degree FlipAnimation starts on it; both the starting X and
 * the flip are stored in host fields.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import app.common.DisplayUtils;

import app.ui.FlipAnimation;

/**
 * 卡牌动画结束监听
 *
 * <p>动画结束后将卡牌平移到屏幕中央附近，再启动FlipAnimation旋转动画。
 */
public final class TarotCardFlipListener implements Animator.AnimatorListener {
    public final TarotGameActivity activity;
    public final View view;

    public TarotCardFlipListener(TarotGameActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    /**
     * 动画结束后执行
     *
     * <p>将卡牌平移到屏幕中央附近，随后启动FlipAnimation（360度，重复10次）
     */
    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        View cardView = this.view;
        cardView.bringToFront();
        // The starting X is saved to host.offset before the slide, because the slide then animates
        // translationX away from it.
        float offset = cardView.getTranslationX();
        TarotGameActivity host = this.activity;
        host.offset = offset;

        // 目标位置：屏幕居中后再左移72
        float targetX = (DisplayUtils.getScreenWidth(host) - cardView.getWidth()) / 2f - 72f;
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(cardView, "translationX", host.offset, targetX);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(moveAnim);
        set2.setDuration(500);
        set2.start();

        // 平移结束后启动翻转动画
        set2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                float screenWidth2 = DisplayUtils.getScreenWidth(activity) / 2f;
                // pivotX is half the screen width minus 72, for example 540 - 72 = 468 on a
                // 1080-wide screen; pivotY is half the card's height.
                float pivotX = screenWidth2 - 72f;
                float pivotY = cardView.getHeight() / 2f;

                FlipAnimation flipAnim = new FlipAnimation(360f, pivotX, pivotY);
                activity.flipAnimation = flipAnim;
                flipAnim.setFillAfter(true);
                activity.flipAnimation.setDuration(600);
                // A repeat count of 10 plays the flip 11 times, about 6.6 s at 600 ms each. Repeat
                // mode 1 is Animation.RESTART, so each pass starts again from the beginning.
                activity.flipAnimation.setRepeatCount(10);
                activity.flipAnimation.setRepeatMode(1);
                activity.flipAnimation.setInterpolator(new LinearInterpolator());
                cardView.startAnimation(activity.flipAnimation);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
