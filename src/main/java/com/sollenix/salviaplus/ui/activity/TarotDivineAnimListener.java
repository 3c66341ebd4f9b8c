/*
 * When the opening animation ends, puts the tarot screen into its tap-to-draw state. Source
 * becomes 1, the empty layout is shown, and the title asks for a touch. The shuffle button
 * animation loops without end. The loading view is loaded with the card-washing animation but not
 * started. Start, cancel and repeat events are ignored.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.sollenix.salviaplus.R;

public final class TarotDivineAnimListener implements Animator.AnimatorListener {

    public final TarotDivineGameActivity activity;

    public TarotDivineAnimListener(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animation) {
        TarotDivineGameActivity activity = this.activity;
        activity.source = 1;
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.actionTitle.setText(activity.getResources().getString(R.string.tarot_divine_touch));
        activity.shuffleAnimation.setAnimation("anim_btn_tarot.json");
        activity.shuffleAnimation.setImageAssetsFolder("images");
        // INFINITE keeps the button animation looping until something stops it.
        activity.shuffleAnimation.setRepeatCount(LottieDrawable.INFINITE);
        activity.shuffleAnimation.playAnimation();
        activity.loadingAnimation.setAnimation("anim_wash_card.json");
        activity.loadingAnimation.setImageAssetsFolder("images");
        // With repeat count 0, a later playAnimation call runs the wash animation once.
        activity.loadingAnimation.setRepeatCount(0);
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animation) {
    }
}
