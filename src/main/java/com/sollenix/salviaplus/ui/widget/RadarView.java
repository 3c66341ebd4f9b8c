/*
 * Draws expanding, fading rings driven by a repeating animator. startScan feeds a value from 0 to
 * 1 every two seconds into progress and invalidates, and onDraw turns progress into three
 * staggered rings. stopScan, or detaching from the window, cancels the animator so nothing more is
 * drawn.
 */
package com.sollenix.salviaplus.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Calling animation: rings that grow from the centre and fade out, repeating while scanning.
 */
public class RadarView extends View {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is two density-independent pixels wide.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Starts the rings; a running scan is left as it is.
     */
    public void startScan() {
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000L);
        // With infinite repeats the animator runs until stopScan cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no animator nothing is drawn, which is how stopScan clears the view.
        if (animator == null) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of a cycle apart: at progress 0.5 the phases are 0.5, 0.833 and
            // 0.167, each wrapping back to 0 after reaching 1.
            float phase = (progress + i / (float) RINGS) % 1f;
            // Alpha falls as a ring grows: phase 0.5 gives 127 and phase 0.833 gives 42.
            paint.setAlpha((int) (255 * (1f - phase)));
            // The radius runs from 0 up to half the smaller side.
            canvas.drawCircle(cx, cy, maxRadius * phase, paint);
        }
    }
}
