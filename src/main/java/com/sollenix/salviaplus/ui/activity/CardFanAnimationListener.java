/*
 * When the preceding animation ends, replaces the activity's action area with 78 rotated face-down
 * card views and starts a 4-second path animation for each one, driven by the activity's
 * StepPathEvaluator. Every card gets a TarotDisabuseClickListener, and each card's animator gets a
 * HintAnimationListener that reveals the first layout and intro text when it ends.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.entity.Point;

import app.common.DisplayUtils;

public final class CardFanAnimationListener implements Animator.AnimatorListener {
    public final TarotDisabuseActivity activity;

    public CardFanAnimationListener(TarotDisabuseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator p1) {
        TarotDisabuseActivity activity = this.activity;
        // The icon is hidden and actionLayout emptied before the loop, so the child count read
        // below is exactly the 78 cards added here.
        activity.iconImage.setVisibility(View.GONE);
        activity.actionLayout.removeAllViews();

        int index;
        // One face-down card view for each of the 78 tarot cards
        for (index = 0; index < 78; ++index) {
            ImageView cardView = new ImageView(activity);
            cardView.setRotation(90.0F);
            cardView.setImageResource(2131231267);
            activity.actionLayout.addView(cardView);
            // getLayoutParams returns the params actionLayout assigned during addView, so the view
            // must be added first; the cast holds only if actionLayout creates RelativeLayout
            // params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.width = DisplayUtils.dp2px(50.0F);
            layoutParams.height = DisplayUtils.dp2px(82.0F);
            // No placement rule is set, so every card starts at the same 25dp left margin, stacked
            // on one spot until its animator moves it.
            layoutParams.leftMargin = DisplayUtils.dp2px(25.0F);
            cardView.setLayoutParams(layoutParams);
            cardView.setOnClickListener(new TarotDisabuseClickListener(activity, 1));
        }

        // Walks the children from last to first; the step given to StepPathEvaluator is the
        // distance from the end, so the last-added card (index 77) gets step 0 and the first
        // (index 0) gets step 77.
        for (index = activity.actionLayout.getChildCount() - 1; index >= 0; --index) {
            ImageView child = (ImageView) activity.actionLayout.getChildAt(index);
            // Both endpoints are (0,0), which leaves the path entirely to StepPathEvaluator and
            // its step.
            ValueAnimator animator = ValueAnimator.ofObject(activity.new StepPathEvaluator(activity.actionLayout.getChildCount() - 1 - index), new Point(0.0F, 0.0F), new Point(0.0F, 0.0F));
            animator.addUpdateListener(new TarotCardAnimatorUpdateListener(child));
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(4000L);
            animator.start();
            animator.addListener(new HintAnimationListener(activity));
        }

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
