/*
 * Handles the next stage of a picked card once the previous animator ends: the card is raised
 * above its siblings and, over 600 ms, scaled to 3.2x, turned to 180 degrees and moved to the
 * activity's centerOffset and startX translations. CardSlideAnimationListener takes over the same
 * card when this set ends.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class CardFlyAnimationListener implements Animator.AnimatorListener {
    public final TarotDisabuseActivity activity;
    public final View view;

    public CardFlyAnimationListener(TarotDisabuseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator p1) {
        ImageView cardView = (ImageView) this.view;
        TarotDisabuseActivity activity = this.activity;
        // bringToFront moves the card to the end of its parent's drawing order, so the enlarged
        // card is drawn over the other cards.
        cardView.bringToFront();
        // Each animator starts from the card's current value, so the motion continues from
        // wherever earlier animations left it instead of jumping.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardView, "scaleX", new float[]{cardView.getScaleX(), 3.2F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardView, "scaleY", new float[]{cardView.getScaleY(), 3.2F});
        ObjectAnimator rotation = ObjectAnimator.ofFloat(cardView, "rotation", new float[]{cardView.getRotation(), 180.0F});
        ObjectAnimator translationX = ObjectAnimator.ofFloat(cardView, "translationX", new float[]{cardView.getTranslationX(), activity.centerOffset});
        // The vertical target is the activity's startX field, used as a translationY value.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(cardView, "translationY", new float[]{cardView.getTranslationY(), activity.startX});
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{scaleX, scaleY, translationX, translationY, rotation});
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(600L);
        set.start();
        set.addListener(new CardSlideAnimationListener(activity, cardView));
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator anim) {
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator anim) {
    }

    @Override
    public final void onAnimationStart(@NonNull Animator p1) {
    }
}
