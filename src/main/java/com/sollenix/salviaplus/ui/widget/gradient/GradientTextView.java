/*
 * Paints the text with a horizontal gradient between two resource colours. The gradient is rebuilt
 * on each layout once the view has a width, so it spans the view's current width.
 */
package com.sollenix.salviaplus.ui.widget.gradient;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.sollenix.salviaplus.R;

/**
 * A TextView whose text is painted with a left-to-right gradient (R.color.gradient_text_start to
 * R.color.gradient_text_end).
 */
public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        // Until the view has a width no shader is set, and the text keeps its plain colour.
        if (width > 0) {
            int start = ContextCompat.getColor(getContext(), R.color.gradient_text_start);
            int end = ContextCompat.getColor(getContext(), R.color.gradient_text_end);
            // The shader is set on the text paint in view coordinates from x 0 to the width. Text
            // centred in a wide view therefore shows only the middle of the colour range.
            getPaint().setShader(new LinearGradient(0, 0, width, 0, start, end, Shader.TileMode.CLAMP));
        }
    }
}
