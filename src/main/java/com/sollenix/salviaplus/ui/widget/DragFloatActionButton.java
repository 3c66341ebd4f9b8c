/*
 * Image view the user can drag anywhere inside its parent, which slides to the nearer left or
 * right edge when released after a drag. A press records the starting raw coordinates and the
 * parent's size. Each move shifts the view by the raw delta, clamped to the parent's bounds. The
 * release reads the isDragging flag set during moves to choose between a snap animation and normal
 * click handling by the base view.
 */
package com.sollenix.salviaplus.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.DisplayUtils;

public class DragFloatActionButton extends AppCompatImageView {
    public ViewGroup parentView;
    public int parentWidth;
    public int parentHeight;
    public int lastRawX;
    public int lastRawY;
    public boolean isDragging;

    public DragFloatActionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking with 255 drops the pointer-index bits so only the action code is switched on.
        switch (event.getAction() & 255) {
            case 0:
                isDragging = false;
                setAlpha(0.9f);
                setPressed(true);
                // Stopping the parent from intercepting keeps the rest of the gesture coming to
                // this view rather than to a scrolling container.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                if (getParent() != null) {
                    parentView = (ViewGroup) getParent();
                    // The parent size is cached at press time and used by later move and release
                    // events for clamping and snapping.
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                    break;
                }
                break;
            case 1:
                if (isDragging) {
                    setPressed(false);
                    // Snap to the nearer horizontal edge of the parent
                    if (rawX >= parentWidth / 2) {
                        // Moves by the distance from the current x to parentWidth - getWidth(),
                        // ending flush with the right edge; e.g. parent 1080, button 150 and x 700
                        // give xBy(230).
                        animate().setInterpolator(new DecelerateInterpolator())
                                .setDuration(200)
                                .xBy((parentWidth - getWidth()) - getX() - DisplayUtils.dpToPx(0.0f))
                                .start();
                        break;
                    } else {
                        // The left snap animates x from its current value to 0.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", new float[]{getX(), DisplayUtils.dpToPx(0.0f)});
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(200);
                        animator.start();
                        break;
                    }
                }
                break;
            case 2:
                setAlpha(0.9f);
                int i = rawX - lastRawX;
                int i2 = rawY - lastRawY;
                // Moving more than 2 px in one move event turns the gesture into a drag; deltas
                // (2,1) give sqrt 5 truncated to 2, which does not count.
                if ((int) Math.sqrt((double) ((i * i) + (i2 * i2))) > 2 && !isDragging) {
                    isDragging = true;
                }
                float x = getX() + ((float) i);
                float y = getY() + ((float) i2);
                // Clamp bounds: x stays in 0..parentWidth-width and y in 0..parentHeight-height,
                // so the button never leaves the parent.
                float width = ((float) parentWidth) - getWidth();
                if (x < 0.0f) {
                    x = 0.0f;
                } else if (x > width) {
                    x = width;
                }
                if (y < 0.0f) {
                    y = 0.0f;
                } else if (y + getHeight() > ((float) parentHeight)) {
                    y = ((float) parentHeight) - getHeight();
                }
                setX(x);
                setY(y);
                // The baselines advance on every move, so the next delta is measured from this
                // event.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
        }
        // While dragging, super.onTouchEvent is not called at all, so a release after a drag is
        // not also handled as a click.
        if (isDragging || super.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
}
