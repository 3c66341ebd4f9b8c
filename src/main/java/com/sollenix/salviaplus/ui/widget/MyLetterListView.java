/*
 * Draws a vertical index strip of 29 symbols and reports which symbol the finger is over.
 * dispatchTouchEvent maps the touch's y position to an index. On a down or a move to a new index
 * it calls the listener and stores the index in selectedIndex, which onDraw reads to highlight
 * that symbol. Lifting the finger clears the selection.
 */
package com.sollenix.salviaplus.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.MyApplication;

import unnamed.DispatchHandler2;

public class MyLetterListView extends View {
    public OnTouchingLetterChangedListener listener;
    /**
     * Index 0 is a blank entry that is never reported, since the touch checks need index > 0.
     */
    public final String[] letters = new String[]{" ", "#", "★", "A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public int selectedIndex = -1;
    public final Paint paint = new Paint();
    public boolean pressed = false;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        float y = event.getY();
        int oldSelectedIndex = this.selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Example: in a 580 px view, y = 45 gives 45 / 580 * 29 = 2.25, cut to 2, which is "★". A
        // y outside the view gives an index that the checks below skip.
        int index = (int) (y / this.getHeight() * this.letters.length);
        switch (action) {
            case 0:
                this.pressed = true;
                // The listener fires only when the index changes, so sliding within one row calls
                // it once.
                if (oldSelectedIndex != index && listener != null && index > 0 && index < this.letters.length) {
                    String character = this.letters[index];
                    ((DispatchHandler2) listener).scrollToLetter(character);
                    this.selectedIndex = index;
                    invalidate();
                }
                break;
            case 1:
                this.pressed = false;
                this.selectedIndex = -1;
                invalidate();
                break;

            case 2:
                if (oldSelectedIndex != index && listener != null && index > 0 && index < this.letters.length) {
                    String character = letters[index];
                    ((DispatchHandler2) listener).scrollToLetter(character);
                    selectedIndex = index;
                    invalidate();
                }
                break;
        }

        // Returning true consumes every event without calling super, so onTouchEvent is not
        // reached from here.
        return true;
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (this.pressed) {
            canvas.drawColor(Color.parseColor("#999999"));
        }

        // The translucent white is drawn over the grey, so the pressed grey only partly shows
        // through.
        canvas.drawColor(Color.parseColor("#ccffffff"));
        int height = this.getHeight();
        int width = this.getWidth();

        // Integer division: 580 / 29 gives 20 px rows, and any remainder is left blank at the
        // bottom.
        int letterHeight = height / this.letters.length;

        for (int i = 0; i < this.letters.length; ++i) {
            Paint tempPaint = this.paint;
            tempPaint.setColor(Color.BLACK);
            tempPaint.setTextSize(20.0F);

            try {
                // The font is reloaded from assets for each letter on every draw; if loading fails
                // the default typeface stays.
                Typeface typeFace = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Regular.ttf");
                tempPaint.setTypeface(typeFace);
            } catch (Exception ignored) {
            }

            tempPaint.setAntiAlias(true);
            if (i == this.selectedIndex) {
                tempPaint.setColor(Color.parseColor("#1B1F4A"));
                tempPaint.setFakeBoldText(true);
            }

            float letterCenterX = (float) (width / 2) - tempPaint.measureText(this.letters[i]) / 2.0F;
            // The baseline sits at the bottom of row i, at letterHeight * (i + 1).
            float letterCenterY = (float) (letterHeight * i + letterHeight);
            canvas.drawText(this.letters[i], letterCenterX, letterCenterY, tempPaint);
            // The reset drops the highlight colour and fake bold so the next letter starts plain.
            tempPaint.reset();
        }

    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        /** The letter under the finger changed to letter. */
        void scrollToLetter(String letter);
    }
}
