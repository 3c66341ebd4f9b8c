package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import api.ApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The roll of the dice game: the speed bar fills from its midpoint while the cloud spins, and
 * once it is full the dice are asked for (shaizi/detail); DiceDetailCallback then stops the spin
 * and shows the three results.
 */
public final class DiceRollListener extends AnimatorListenerAdapter {
    public final DiceGameActivity activity;

    public DiceRollListener(DiceGameActivity activity) {
        this.activity = activity;
    }

    /** Starts filling the speed bar; called by the roll tap. */
    public static void roll(DiceGameActivity activity) {
        ObjectAnimator fill = ObjectAnimator.ofInt(activity.speedBar, "progress",
                activity.speedBar.getProgress(), activity.speedBar.getMax());
        fill.setDuration(2000);
        fill.addListener(new DiceRollListener(activity));
        fill.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.isFinishing()) return;
        new ApiClient(0).service.getShaiziDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DiceDetailCallback(activity));
    }
}
