/*
 * Runs the tarot card game screen. It binds the views, sets the intro animation to play once,
 * posts a delayed step four seconds in, and sends taps on the start button to a click dispatcher.
 * playPartSecond and playPartThird record progress in step and both show the button again.
 * spreadCards moves cards right in short animated steps. Back and the base action both finish with
 * a result.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.FlipAnimation;

import com.airbnb.lottie.LottieAnimationView;
import com.sollenix.salviaplus.R;

import app.events2.ClickDispatcher;

import app.common.DisplayUtils;

public class TarotGameActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;
    public LottieAnimationView introAnimation;
    public LottieAnimationView buttonAnimation;
    public TextView titleText;
    public TextView subTitleText;
    public RelativeLayout buttonContainer;
    public LinearLayout cardContainer;
    public TextView tipText;
    public FlipAnimation flipAnimation;
    /**
     * Progress through the game: 0 until playPartSecond sets it to 2, and playPartThird sets it to
     * 3. Only 3 adds "isSign" to the result.
     */
    public int step;
    public RelativeLayout cardsLayout;
    public ImageView backgroundImage;
    public float offset;
    /**
     * The number of leading cards that spreadCards moves per call; it starts at 1 and this class
     * never changes it.
     */
    public int moveCount = 1;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_tarot_game;
    }

    @Override
    public final void initArguments(Bundle bundle) {
        cardContainer = (LinearLayout) findViewById(R.id.tarot_container);
        introAnimation = (LottieAnimationView) findViewById(R.id.sign_intro_bottom);
        buttonAnimation = (LottieAnimationView) findViewById(R.id.tarot_btn);
        backgroundImage = (ImageView) findViewById(R.id.tarot_bg);
        ImageView imageView = (ImageView) findViewById(R.id.choose_tarot_bg);
        titleText = (TextView) findViewById(R.id.title);
        subTitleText = (TextView) findViewById(R.id.sub_title);
        tipText = (TextView) findViewById(R.id.tarot_tip);
        buttonContainer = (RelativeLayout) findViewById(R.id.tarot_btn_container);
        cardsLayout = (RelativeLayout) findViewById(R.id.tarot_cards);
    }

    @Override
    public final void initViews() {
        introAnimation.setAnimation("anim_card_introduction.json");
        introAnimation.setImageAssetsFolder("images");
        // Repeat count 0 makes the intro animation play once.
        introAnimation.setRepeatCount(0);
        // The delayed step is posted on a Handler bound to the calling thread and runs 4000 ms
        // later.
        new Handler().postDelayed(new androidx.activity.d_2(this, 25), 4000L);
        buttonContainer.setOnClickListener(new ClickDispatcher(this, 12));
    }

    @Override
    public final void initData() {
    }

    // Shifts each of the first moveCount cards one slot to the right.
    public final void spreadCards() {
        // With no cards there is nothing to spread, and the step width below needs the first
        // card's width.
        if (cardsLayout.getChildAt(0) == null) {
            return;
        }
        // Step width is the usable width split into 21 equal steps. For example, a 1080 px screen,
        // a 150 px margin and a 180 px card give (1080-150-180)/21 ≈ 35.7 px.
        float width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(50.0f) - cardsLayout.getChildAt(0).getWidth()) / 21.0f;
        // Stops once moveCount passes the last child index; with 22 cards it returns when
        // moveCount is 22 or more.
        if (this.moveCount > cardsLayout.getChildCount() - 1) {
            return;
        }
        for (int i10 = 0; i10 < this.moveCount; i10++) {
            View childAt = cardsLayout.getChildAt(i10);
            float translationX = childAt.getTranslationX();
            // Each animation starts from the card's current offset, so calls add up: after n
            // calls, card 0 has moved n steps.
            ObjectAnimator.ofFloat(childAt, "translationX", translationX, translationX + width).setDuration(80L).start();
        }
        // The follow-up is posted 90 ms later, just after these 80 ms animations end.
        new Handler().postDelayed(new androidx.activity.l_2(this, 25), 90L);
    }

    @Override
    public final void onBaseAction() {
        finishWithResult();
    }

    @Override
    public final void onBackPressed() {
        finishWithResult();
    }

    /** The first part has played: the start button comes back for the second part. */
    public final void playPartSecond() {
        step = 2;
        buttonContainer.setVisibility(View.VISIBLE);
    }

    /** The second part has played: the start button comes back and the next tap opens the reading. */
    public final void playPartThird() {
        step = 3;
        buttonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Always finishes with result code -1 and an intent. Leaving before playPartThird returns that
     * intent without "isSign".
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        if (this.step == 3) {
            intent.putExtra("isSign", true);
        }
        setResult(-1, intent);
        finish();
    }
}
