/*
 * Clips an image view to a rounded rectangle covering its bounds. updatePath rebuilds the path
 * from the size and radius whenever either changes, and onDraw clips to it around the normal
 * drawing.
 */
package com.sollenix.salviaplus.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners (8dp unless setRadius changes it).
 */
public class ZZRoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public ZZRoundImageView(Context context) {
        this(context, null);
    }

    public ZZRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is in pixels; the default is 8dp converted with the screen density, which is
        // 24 pixels at density 3.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // This uses the current size, so a radius set before layout is picked up again by
        // onSizeChanged.
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        // Restoring keeps the clip from reaching anything drawn after onDraw.
        canvas.restoreToCount(save);
    }
}
