/*
 * Handles two kinds of tap on TarotDisabuseActivity, chosen by mode. Mode 0 starts the reading
 * once a result exists: it plays the intro animation and posts the next step after the animation's
 * duration. Any other mode handles a tap on one card, and acts only while isAnimating is true. It
 * hides firstLayout, shows footerLayout, scales the card to 1.2 and moves it 120 px in a direction
 * set by its position. It then hands the view to CardFlyAnimationListener.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class TarotDisabuseClickListener implements View.OnClickListener {
    public final int mode;
    public final TarotDisabuseActivity activity;

    public TarotDisabuseClickListener(TarotDisabuseActivity tarotDisabuseActivity, int i) {
        this.mode = i;
        this.activity = tarotDisabuseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TarotDisabuseActivity tarotDisabuseActivity = this.activity;
                if (tarotDisabuseActivity.disabuseResult == null) {
                    tarotDisabuseActivity.showMessage(tarotDisabuseActivity.getResources().getString(2131886640));
                } else {
                    tarotDisabuseActivity.firstLayout.setVisibility(8);
                    tarotDisabuseActivity.contentLayout.setVisibility(8);
                    tarotDisabuseActivity.hintText.setVisibility(0);
                    tarotDisabuseActivity.hintText.setText(tarotDisabuseActivity.getResources().getString(2131886905));
                    tarotDisabuseActivity.introAnimation.playAnimation();
                    // The delay equals the intro animation's duration, so the follow-up runs when
                    // that animation should have finished. new Handler() binds to the calling
                    // thread's looper, which is the UI thread for a click.
                    new Handler().postDelayed(new androidx.appcompat.widget.q0_2(tarotDisabuseActivity, 21), tarotDisabuseActivity.introAnimation.getDuration());
                }
                return;
            default:
                TarotDisabuseActivity tarotDisabuseActivity2 = this.activity;
                // The flag is cleared at once, so later taps on any card are ignored until
                // something sets it true again.
                if (!tarotDisabuseActivity2.isAnimating) {
                    return;
                }
                tarotDisabuseActivity2.isAnimating = false;
                tarotDisabuseActivity2.firstLayout.setVisibility(8);
                tarotDisabuseActivity2.footerLayout.setVisibility(0);
                float translationX = view.getTranslationX();
                float translationY = view.getTranslationY();
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.2f});
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.2f});
                String str = "translationY";
                String str2 = "translationX";
                ObjectAnimator ofFloat3;
                ObjectAnimator ofFloat4;
                // Branches are tried in order and the first match wins. A card at x = 0 with y at
                // most startX moves straight up. Cards in the left and middle bands move along
                // their own angles. Any other card moves straight down by 120.
                if (translationX == 0.0f && translationY <= tarotDisabuseActivity2.startX) {
                    ofFloat3 = ObjectAnimator.ofFloat(view, str2, new float[]{translationX, translationX});
                    ofFloat4 = ObjectAnimator.ofFloat(view, str, new float[]{translationY, translationY - 120.0f});
                } else {
                    float f = tarotDisabuseActivity2.centerOffset;
                    if (translationX <= f && translationY <= tarotDisabuseActivity2.startX + f) {
                        // In the left band the move follows the angle 90 - rotation. For rotation
                        // 60 the angle is 30, so x falls by sin 30 * 120 = 60 and y falls by cos
                        // 30 * 120 ≈ 103.9.
                        ofFloat3 = ObjectAnimator.ofFloat(view, str2, new float[]{translationX, Double.valueOf(((double) translationX) - (Math.sin(Math.toRadians((double) (90.0f - view.getRotation()))) * 120.0d)).floatValue()});
                        ofFloat4 = ObjectAnimator.ofFloat(view, str, new float[]{translationY, Double.valueOf(((double) translationY) - (Math.cos(Math.toRadians((double) (90.0f - view.getRotation()))) * 120.0d)).floatValue()});
                    } else if (translationX < 2.0f * f && translationY <= tarotDisabuseActivity2.startX + f) {
                        // In the middle band, where x is below twice centerOffset, the angle is
                        // -rotation. For rotation 30, x falls by cos(-30) * 120 ≈ 103.9 and y
                        // changes by sin(-30) * 120 = -60.
                        ofFloat3 = ObjectAnimator.ofFloat(view, str2, new float[]{translationX, Double.valueOf(((double) translationX) - (Math.cos(Math.toRadians((double) (-view.getRotation()))) * 120.0d)).floatValue()});
                        ofFloat4 = ObjectAnimator.ofFloat(view, str, new float[]{translationY, Double.valueOf((Math.sin(Math.toRadians((double) (-view.getRotation()))) * 120.0d) + ((double) translationY)).floatValue()});
                    } else {
                        ofFloat3 = ObjectAnimator.ofFloat(view, str2, new float[]{translationX, translationX});
                        ofFloat4 = ObjectAnimator.ofFloat(view, str, new float[]{translationY, translationY + 120.0f});
                    }
                }
                AnimatorSet animatorSet = new AnimatorSet();
                // Scale and translation run together over 400 ms with linear timing.
                animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3, ofFloat4);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.setDuration(400);
                animatorSet.start();
                animatorSet.addListener(new CardFlyAnimationListener(tarotDisabuseActivity2, view));
                return;
        }
    }
}
