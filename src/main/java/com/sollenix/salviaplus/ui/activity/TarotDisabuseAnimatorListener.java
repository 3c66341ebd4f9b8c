/*
 * Acts only when an animation on TarotDisabuseActivity ends; start, cancel and repeat do nothing.
 * At the end it reveals contentLayout, sets the title text and second image, starts the card
 * animation looping, and loads the intro animation.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;

import androidx.annotation.NonNull;

public final class TarotDisabuseAnimatorListener implements Animator.AnimatorListener {
    public final TarotDisabuseActivity activity;

    public TarotDisabuseAnimatorListener(TarotDisabuseActivity tarotDisabuseActivity) {
        this.activity = tarotDisabuseActivity;
    }

    @Override
    public final void onAnimationStart(@NonNull Animator animator) {

    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animator) {
        TarotDisabuseActivity tarotDisabuseActivity = this.activity;
        tarotDisabuseActivity.contentLayout.setVisibility(0);
        tarotDisabuseActivity.titleText.setText(tarotDisabuseActivity.getResources().getString(2131886931));
        tarotDisabuseActivity.secondImage.setImageResource(2131231696);
        tarotDisabuseActivity.cardAnimation.setAnimation("anim_btn_tarot.json");
        tarotDisabuseActivity.cardAnimation.setImageAssetsFolder("images");
        // -1 makes the card animation repeat indefinitely.
        tarotDisabuseActivity.cardAnimation.setRepeatCount(-1);
        tarotDisabuseActivity.cardAnimation.playAnimation();
        // The intro animation is only loaded here, not played; TarotDisabuseClickListener mode 0
        // plays it once a result exists.
        tarotDisabuseActivity.introAnimation.setAnimation("anim_wash_card.json");
        tarotDisabuseActivity.introAnimation.setImageAssetsFolder("images");
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animator) {

    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animator) {

    }
}
