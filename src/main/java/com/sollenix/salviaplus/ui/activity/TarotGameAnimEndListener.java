/*
 * When the watched animation ends, this moves TarotGameActivity to step 1. The button container
 * appears, the title changes, and the button animation is loaded and played with a repeat count of
 * -1. introAnimation is loaded with the card-washing asset and no repeats.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.R;

/**
 * 动画结束监听
 *
 * <p>动画播放完毕后切换游戏状态，显示开始按钮，播放按钮动画并设置洗牌动画
 */
public final class TarotGameAnimEndListener implements Animator.AnimatorListener {
  public final TarotGameActivity activity;

  public TarotGameAnimEndListener(TarotGameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(@NonNull Animator animation) {}

  /**
   * 动画结束时执行
   *
   * <p>切换游戏状态、显示开始按钮、更新标题、循环播放按钮动画并设置洗牌动画
   */
  @Override
  public void onAnimationEnd(@NonNull Animator animation) {
    TarotGameActivity host = activity;
    // The step is set first, before any of the view changes that follow.
    host.step = 1;
    host.buttonContainer.setVisibility(View.VISIBLE);
    host.titleText.setText(host.getResources().getString(R.string.tarot_iching));
    host.buttonAnimation.setAnimation("anim_btn_tarot.json");
    host.buttonAnimation.setImageAssetsFolder("images");
    host.buttonAnimation.setRepeatCount(-1);
    host.buttonAnimation.playAnimation();
    host.introAnimation.setAnimation("anim_wash_card.json");
    host.introAnimation.setImageAssetsFolder("images");
    // introAnimation is only configured here; playAnimation() is not called on it.
    host.introAnimation.setRepeatCount(0);
  }

  @Override
  public void onAnimationCancel(@NonNull Animator animation) {}

  @Override
  public void onAnimationRepeat(@NonNull Animator animation) {}
}
