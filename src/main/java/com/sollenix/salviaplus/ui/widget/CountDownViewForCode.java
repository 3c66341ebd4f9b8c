/*
 * Text view that counts down sixty seconds and is not clickable while it runs. startCountDown
 * creates a CountDownTimerTask: its ticks rewrite the text with the seconds left, and its finish
 * restores the idle color and turns clicks back on. The timer field doubles as the running flag,
 * so a start while it is non-null does nothing. reset, stop, cancel and onFinish clear it so the
 * countdown can run again.
 */
package com.sollenix.salviaplus.ui.widget;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AppUtils;

public class CountDownViewForCode extends AppCompatTextView {
    /**
     * Idle label read from resources in the constructor; reset shows it again, while onFinish
     * shows a different resource string.
     */
    public String defaultText = "";
    public CountDownTimerTask timer;

    public static interface CountDownListener {
    }

    public CountDownViewForCode(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setTextColor(ContextCompat.getColor(getContext(), 2131099769));
        setText(getResources().getString(2131886403));

        AppUtils.applyRegularFont(this);

        defaultText = getResources().getString(2131886403);
    }

    public final void reset() {
        if (timer != null) {
            timer.cancel();
        }

        setTextColor(ContextCompat.getColor(getContext(), 2131099769));
        setText(defaultText);

        postInvalidate();
        timer = null;

        setClickable(true);
    }

    public final void startCountDown() {
        if (timer == null) {
            // Clicks stay off for the whole countdown and come back through reset, cancel or
            // onFinish.
            setClickable(false);
            timer = new CountDownTimerTask();
            timer.start();
        }
    }

    public void setListener(CountDownListener listener) {
    }

    public final void start() {
        startCountDown();
    }

    /**
     * Ends the countdown and shows defaultText again, as reset() does.
     */
    public final void stop() {
        reset();
    }

    /**
     * Cancels a running countdown and leaves the text as it is.
     */
    public final void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setClickable(true);
    }

    public final class CountDownTimerTask extends CountDownTimer {
        @Override
        @SuppressLint("StringFormatMatches")
        public final void onTick(long millisUntilFinished) {
            setTextColor(ContextCompat.getColor(getContext(), 2131099856));
            // Adding 15 ms before the whole-second division keeps a tick that lands just under a
            // second mark on that mark: 59985 ms gives (59985+15)/1000 = 60, and 9990 ms gives 10.
            setText(String.format(getResources().getString(2131886868), Long.valueOf((millisUntilFinished + 15) / 1000)));
        }

        @Override
        public final void onFinish() {
            setTextColor(ContextCompat.getColor(getContext(), 2131099769));
            setText(getResources().getString(2131886855));

            postInvalidate();
            // Clearing timer here lets the next startCountDown create a fresh task.
            timer = null;

            setClickable(true);
        }

        public CountDownTimerTask() {
            // Runs for 60000 ms with a tick every 990 ms, a little under one second.
            super(60000, 990);
        }
    }
}
