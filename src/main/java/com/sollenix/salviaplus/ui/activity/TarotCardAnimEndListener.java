/*
 * When the watched animation ends, this hides the host's cardImage and shows the ImageView it was
 * given. It then sets the host's firstLoad flag and asks TarotDivineGameActivity to show the
 * result; the other animator callbacks do nothing.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * 塔罗翻牌动画结束监听器
 *
 * <p>动画结束后隐藏卡牌图片、显示卡牌视图，设置firstLoad并展示结果
 */
public final class TarotCardAnimEndListener implements Animator.AnimatorListener {
    public final TarotDivineGameActivity activity;
    public final ImageView view;

    public TarotCardAnimEndListener(TarotDivineGameActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        activity.cardImage.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // firstLoad is raised before showResult() so that call already sees it set.
        activity.firstLoad = true;
        activity.showResult();
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
