/*
 * Once the enlarge step ends, flips the chosen card in place, loads the tarot image for the
 * current step onto it with Glide, and after a pause shrinks it back to normal size and moves it
 * into the slot for that step. The flip is a view Animation whose end callback does the loading; a
 * Handler then waits 1200 ms before an AnimatorSet moves the card, and TarotRevealAnimatorListener
 * handles the end of that move. The step index and the result are read from shared fields of
 * TarotDisabuseActivity when the flip ends.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.ui.FlipAnimation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.sollenix.salviaplus.api.resp.TarotDetailResp;
import com.sollenix.salviaplus.api.resp.TarotDisabuseResp;

import app.common.DisplayUtils;

public final class CardSlideAnimationListener implements Animator.AnimatorListener {
    public final ImageView view;

    public final TarotDisabuseActivity activity;

    public CardSlideAnimationListener(TarotDisabuseActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator p1) {
        final ImageView cardView = this.view;
        // Clears the rotation the previous stage left before the flip starts.
        cardView.setRotation(0.0F);
        // Pivot x is half the screen width minus 46dp; on a 1080 px-wide screen where dp2px(46)
        // gives 138 px, this is 540 - 138 = 402 px.
        float centerX = ((float) DisplayUtils.getScreenWidth(this.activity) / 2.0F) - DisplayUtils.dp2px(46.0F);
        // Pivot y is half the card's height plus 10dp; getHeight is the laid-out size, which the
        // scale animation does not change.
        float centerY = ((float) cardView.getHeight() / 2.0F) + DisplayUtils.dp2px(10.0F);

        final TarotDisabuseActivity activity = this.activity;
        FlipAnimation flipAnimation = new FlipAnimation(180.0F, centerX, centerY);
        // setFillAfter keeps the flipped end state on screen after the 500 ms animation instead of
        // snapping back.
        flipAnimation.setFillAfter(true);
        flipAnimation.setDuration(500L);
        flipAnimation.setInterpolator(new LinearInterpolator());
        cardView.startAnimation(flipAnimation);
        // The listener is attached after startAnimation but still receives the end callback,
        // because the animation finishes on a later frame.
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                TarotDisabuseResp result = activity.disabuseResult;
                // With no result loaded, a message is shown and the card stays where it is.
                if (result == null) {
                    activity.showMessage(activity.getResources().getString(2131886640));
                    return;
                }

                // Steps past the last item stop here: with 3 items, stepIndex 3 returns, while 0
                // to 2 continue.
                if (activity.stepIndex > result.getItems().size() - 1) {
                    return;
                }

                String image = ((TarotDetailResp) activity.disabuseResult.getItems().get(activity.stepIndex)).getImage();
                RequestManager requestManager = Glide.with(activity);
                // fitCenter scales the image to fit inside the card view; Glide loads
                // asynchronously, so the image can arrive after the move below has started.
                requestManager.asDrawable().load(image).fitCenter().into(cardView);


                // The 1200 ms delay holds the enlarged card in place before it moves; Handler()
                // with no argument binds to the current thread's Looper, here the main thread that
                // runs the animation callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Tags the card with the step it fills, boxed as an Integer.
                        cardView.setTag(Integer.valueOf(activity.stepIndex));
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardView, "scaleX", new float[]{cardView.getScaleX(), 1.0F});
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardView, "scaleY", new float[]{cardView.getScaleY(), 1.0F});
                        // location stays {0,0} if stepIndex is outside 0..2, because no case
                        // matches.
                        int[] location = new int[2];
                        // Fly the card to the slot of the current step
                        switch (activity.stepIndex) {
                            // Slots are filled in reverse naming order: step 0 goes to
                            // stepLayoutThree and step 2 to stepLayoutOne.
                            case 0: {
                                activity.stepLayoutThree.getLocationInWindow(location);
                                break;
                            }
                            case 1: {
                                activity.stepLayoutTwo.getLocationInWindow(location);
                                break;
                            }
                            case 2: {
                                activity.stepLayoutOne.getLocationInWindow(location);
                                break;
                            }
                        }

                        // frameIndex and frameCount are subtracted from the slot's window position
                        // to turn it into a translation; for example, a slot at (300, 900) with
                        // frameIndex 40 and frameCount 200 gives (260, 700).
                        int offsetX = location[0] - activity.frameIndex;
                        int offsetY = location[1] - activity.frameCount;

                        // The target sits 5 px left of the computed offset, so an offset of 260
                        // becomes 255.
                        ObjectAnimator translationX = ObjectAnimator.ofFloat(cardView, "translationX", new float[]{cardView.getTranslationX(), offsetX - 5});
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(cardView, "translationY", new float[]{cardView.getTranslationY(), offsetY});
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(new Animator[]{scaleX, scaleY, translationX, translationY});
                        // The decelerating curve slows the card as it settles into its slot.
                        set.setInterpolator(new DecelerateInterpolator());
                        set.setDuration(800L);
                        set.start();
                        set.addListener(new TarotRevealAnimatorListener(activity, cardView));
                    }
                }, 1200L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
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
