/*
 * Decides what happens each time one half-turn flip of the card ends. If the activity has no
 * result, no image list, or its card index is past the cards or the images, it shows the result.
 * Otherwise, with no bitmap ready it either keeps spinning through flipCard or, when a flip is
 * pending, stops the timer and resets the card. With a bitmap ready it stops the timer and shows
 * the bitmap, then posts a follow-up task 500 ms later.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Timer;

import app.dispatch.SwitchTask;

public final class FlipEndListener implements Animator.AnimatorListener {
    public final TarotDivineGameActivity activity;
    public final Timer timer;
    public final View view;

    public FlipEndListener(View view,TarotDivineGameActivity tarotActivity, Timer timer) {
        this.activity = tarotActivity;
        this.timer = timer;
        this.view = view;

    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animator) {
        // Any one of these four checks is enough to end the flipping and switch the activity to
        // its result view.
        if (this.activity.result == null || this.activity.result.getImages() == null || this.activity.cardIndex > this.activity.cards.size() ||  this.activity.cardIndex > this.activity.result.getImages().size()) {
            this.activity.showResult();
        } else {
            if (this.activity.flipBitmap == null) {
                // 图片尚未就绪
                if(this.activity.pendingFlip){
                    // The flag is cleared before the delayed task is posted, so a later end with
                    // no bitmap goes back to flipCard unless something sets the flag again.
                    this.activity.pendingFlip = false;
                    timer.cancel();

                    this.activity.cardImage.setRotationY(0f);// 取消旋转
                    new Handler().postDelayed(new androidx.appcompat.app.k_2(25,this,this.view),500);

                }else{
                    // 继续翻转
                    this.activity.flipCard(view, timer);

                }
            } else { // 图片已就绪，显示后延迟0.5s继续
                this.activity.cardImage.setRotationY(0f);// 取消旋转
                timer.cancel();

                // 设置 imageView 为预加载的图片
                this.activity.cardImage.setImageBitmap(this.activity.flipBitmap);
                new Handler().postDelayed(new SwitchTask(27,this,this.view),500);

            }
        }
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override
    public final void onAnimationStart( @NonNull Animator animator) {
    }
}
