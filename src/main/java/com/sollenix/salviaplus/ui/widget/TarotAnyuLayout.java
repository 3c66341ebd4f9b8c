package com.sollenix.salviaplus.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a tarot card's motto (argot), one centred line per line of the text.
 */
public class TarotAnyuLayout extends LinearLayout {

    public TarotAnyuLayout(Context context) {
        this(context, null);
    }

    public TarotAnyuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TarotAnyuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Replaces the shown lines; null or empty text leaves the layout empty.
     */
    public void setContent(String content) {
        removeAllViews();
        if (TextUtils.isEmpty(content)) return;
        for (String line : content.split("\n")) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(line.trim());
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
