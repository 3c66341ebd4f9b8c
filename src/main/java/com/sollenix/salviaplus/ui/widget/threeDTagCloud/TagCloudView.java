/*
 * Places child views from an adapter on a rotating sphere and projects that sphere onto the view.
 * setAdapter adds the children and gives each a point on the unit sphere, rotate turns all the
 * points in place, and onLayout positions, scales, fades and orders the children by those points.
 * Steps come from b(), from drags in onTouchEvent, and from run(), which reposts itself every 16
 * ms while an auto scroll mode is set and the view is attached. All three share mAngleX and
 * mAngleY, so the last drag sets the direction of auto turning.
 */
package com.sollenix.salviaplus.ui.widget.threeDTagCloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import adapter.TagCloudAdapter;

/**
 * Tags laid out on a turning sphere. Each tag sits at a point of the sphere; the sphere turns by
 * mAngleX degrees about the X axis and mAngleY degrees about the Y axis at each step (b()), and
 * keeps stepping on its own while an auto scroll mode is set. Tags nearer the viewer are drawn
 * larger and more opaque.
 */
public class TagCloudView extends ViewGroup implements Runnable {
    /**
     * Any mode other than MODE_DISABLE makes run() step the sphere each frame.
     */
    public static final int MODE_DISABLE = 0;
    public static final int MODE_DECELERATE = 1;
    public static final int MODE_UNIFORM = 2;

    private static final long FRAME_MS = 16L;

    private TagCloudAdapter adapter;
    /** Unit-sphere position (x, y, z) of each child. */
    private float[][] points = new float[0][];
    /**
     * These are the degrees per step about each axis, and drags overwrite them.
     */
    private float mAngleX = 0.5f;
    private float mAngleY = 0.5f;
    private int autoScrollMode = MODE_DISABLE;
    private int autoScrollSpeed = 2;
    /**
     * When false, touches go to the default View handling and do not turn the sphere.
     */
    private boolean manualScroll = true;
    /**
     * While this is true, run() keeps rescheduling but skips its turn, so dragging and auto
     * turning do not add up.
     */
    private boolean isOnTouch;
    private float lastX;
    private float lastY;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagCloudAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        points = new float[count][];
        for (int i = 0; i < count; i++) {
            addView(adapter.getView(getContext(), i, this));
            // Spreads the tags evenly over the sphere (golden-angle spiral).
            float y = count == 1 ? 0f : 1f - 2f * i / (count - 1f);
            // With five tags, i=0 gives y=1 and r=0 (the top pole), i=2 gives y=0 and r=1, and i=4
            // gives the bottom pole. A single tag goes to the equator, which avoids dividing by
            // zero, and max guards against rounding below zero.
            float r = (float) Math.sqrt(Math.max(0f, 1f - y * y));
            double theta = Math.PI * (3 - Math.sqrt(5)) * i;
            points[i] = new float[]{(float) (Math.cos(theta) * r), y, (float) (Math.sin(theta) * r)};
        }
        // The old points are replaced, so any turning done so far starts over.
        requestLayout();
    }

    public float getmAngleX() {
        return mAngleX;
    }

    /**
     * A new angle takes effect at the next step; nothing is redrawn here.
     */
    public void setmAngleX(float angleX) {
        mAngleX = angleX;
    }

    public float getmAngleY() {
        return mAngleY;
    }

    public void setmAngleY(float angleY) {
        mAngleY = angleY;
    }

    public void setAutoScrollMode(int mode) {
        autoScrollMode = mode;
        // Removing first keeps a second copy of the runnable from being queued.
        removeCallbacks(this);
        if (mode != MODE_DISABLE && isAttachedToWindow()) {
            postDelayed(this, FRAME_MS);
        }
    }

    public void setAutoScrollSpeed(int speed) {
        autoScrollSpeed = speed;
    }

    public void setManualScroll(boolean manualScroll) {
        this.manualScroll = manualScroll;
    }

    public void setOnTouch(boolean onTouch) {
        isOnTouch = onTouch;
    }

    /**
     * Turns the sphere one step by the current angles and places the tags again.
     */
    public void b() {
        rotate(mAngleX, mAngleY);
        requestLayout();
    }

    /**
     * Turns every point in place, first about X and then about Y, so the steps accumulate; the
     * points stay on the unit sphere up to float rounding.
     */
    private void rotate(float degreesX, float degreesY) {
        double ax = Math.toRadians(degreesX);
        double ay = Math.toRadians(degreesY);
        float sinX = (float) Math.sin(ax);
        float cosX = (float) Math.cos(ax);
        float sinY = (float) Math.sin(ay);
        float cosY = (float) Math.cos(ay);
        for (float[] p : points) {
            // about the X axis
            float y1 = p[1] * cosX - p[2] * sinX;
            float z1 = p[1] * sinX + p[2] * cosX;
            // about the Y axis
            float x2 = p[0] * cosY + z1 * sinY;
            float z2 = -p[0] * sinY + z1 * cosY;
            p[0] = x2;
            p[1] = y1;
            p[2] = z2;
        }
    }

    @Override
    public void run() {
        if (autoScrollMode == MODE_DISABLE || !isAttachedToWindow()) return;
        if (!isOnTouch) {
            // At speed 2 the factor is 1.5, so an angle of 0.5 degrees becomes 0.75 per frame; the
            // sign of the speed is ignored.
            float factor = 1f + Math.abs(autoScrollSpeed) * 0.25f;
            rotate(mAngleX * factor, mAngleY * factor);
            requestLayout();
        }
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollMode != MODE_DISABLE) {
            postDelayed(this, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!manualScroll) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event is what lets the following move events arrive.
                isOnTouch = true;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                // Dragging sideways turns the sphere about Y, dragging up or down about X.
                mAngleX = -dy / 10f;
                mAngleY = dx / 10f;
                b();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isOnTouch = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no limit, so each tag gets its natural size.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // On a 400 by 600 view the sphere radius is 140 pixels, centred at (200, 300).
        float radius = Math.min(width, height) * 0.35f;
        float cx = width / 2f;
        float cy = height / 2f;
        for (int i = 0; i < getChildCount() && i < points.length; i++) {
            View child = getChildAt(i);
            float[] p = points[i];
            // z runs from -1 (back) to 1 (front).
            float scale = (p[2] + 2f) / 3f;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each child is centred on its projected point; z only affects scale, alpha and
            // drawing order.
            int left = (int) (cx + p[0] * radius - w / 2f);
            int top = (int) (cy + p[1] * radius - h / 2f);
            child.layout(left, top, left + w, top + h);
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Alpha runs from 0.3 at the back to 1.0 at the front.
            child.setAlpha(0.3f + 0.7f * (p[2] + 1f) / 2f);
            // Z orders the drawing so front tags sit over back ones.
            child.setZ(p[2]);
        }
    }
}
