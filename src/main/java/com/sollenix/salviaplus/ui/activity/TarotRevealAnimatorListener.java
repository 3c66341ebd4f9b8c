/*
 * Advances the three-card tarot reveal in TarotDisabuseActivity each time a card animation ends.
 * The activity's stepIndex selects the item in disabuseResult. That item's "name·position" label
 * is written into the matching step text and attached to the card image's click listener. After
 * the card at index 2, it opens TarotAskActivity with the style, the result, the page name and an
 * optional question, then finishes the activity. stepIndex and isAnimating live on the activity
 * and are updated here after every handled card.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.api.resp.TarotDetailResp;

public final class TarotRevealAnimatorListener implements Animator.AnimatorListener {

    public final ImageView imageView;
    public final TarotDisabuseActivity activity;

    public TarotRevealAnimatorListener(TarotDisabuseActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {}

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        // Once stepIndex passes the last item, later animation ends do nothing; with 2 items,
        // stepIndex 2 returns here.
        if (activity.stepIndex > activity.disabuseResult.getItems().size() - 1) {
            return;
        }
        TarotDetailResp detailResp = (TarotDetailResp) activity.disabuseResult.getItems().get(activity.stepIndex);
        String cardText = detailResp.getName() + "·" + detailResp.getPositionName();
        // Only indexes 0 to 2 have a label slot, so any higher index just skips the text update.
        switch (activity.stepIndex) {
            case 0:
                activity.stepTextOne.setText(cardText);
                activity.stepTextOne.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.stepTextTwo.setText(cardText);
                activity.stepTextTwo.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.stepTextThree.setText(cardText);
                activity.stepTextThree.setVisibility(View.VISIBLE);
                break;
        }
        // The click listener is replaced on every step, so it always carries the label of the card
        // just revealed.
        imageView.setOnClickListener(new DialogClickListener(this, imageView, cardText, 0));
        if (activity.stepIndex == 2) {
            // Last card revealed: continue to the question screen
            Intent intent = new Intent();
            intent.setClass(activity, TarotAskActivity.class);
            intent.putExtra("style", activity.style);
            intent.putExtra("tarotDisabuse", activity.disabuseResult);
            intent.putExtra("r", activity.pageName);
            // TextUtils.isEmpty is true for both null and "", so the "q" extra is added only for a
            // real question.
            if (!TextUtils.isEmpty(activity.question)) {
                intent.putExtra("q", activity.question);
            }
            activity.startActivity(intent);
            activity.finish();
        }
        // This still runs after finish() for index 2, so stepIndex ends at 3 and the guard above
        // stops any further steps.
        activity.stepIndex++;
        activity.isAnimating = true;
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {}

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {}
}
