/*
 * When an animator ends, shows the activity's first layout, resets the intro text to its rest
 * position with a formatted HTML message, and then posts a follow-up callback 300 ms later.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

public final class HintAnimationListener implements Animator.AnimatorListener {
    public final TarotDisabuseActivity activity;

    public HintAnimationListener(TarotDisabuseActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"StringFormatMatches"})
    public final void onAnimationEnd(@NonNull Animator p1) {
        TarotDisabuseActivity activity = this.activity;

        activity.firstLayout.setVisibility(View.VISIBLE);
        // Clears any translationY an earlier animation left on the text.
        activity.introText.setTranslationY(0.0F);
        // The string resource is formatted with the number 3 and its HTML markup rendered; the
        // lint suppression above covers the format-argument check.
        activity.introText.setText(Html.fromHtml(String.format(activity.getResources().getString(2131886191), 3)));
        (new Handler()).postDelayed(new androidx.activity.CallbackRunnable(this, 23), 300L);
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator anim) {
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator anim) {
    }

    @Override
    public final void onAnimationStart(@NonNull Animator anim) {
    }
}
