/*
 * Moves and turns an ImageView on each animation frame from a Point value. x and y become the
 * translations, and the rotation is 90 minus r, so r = 30 gives 60 degrees. The animator must
 * produce Point values, or the cast throws ClassCastException.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.sollenix.salviaplus.entity.Point;

public final class TarotCardAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView imageView;

    public TarotCardAnimatorUpdateListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Point point = (Point) valueAnimator.getAnimatedValue();
        float f = point.x;
        ImageView imageView = this.imageView;
        imageView.setTranslationX(f);
        imageView.setTranslationY(point.y);
        imageView.setRotation(90.0f - point.r);
    }
}
