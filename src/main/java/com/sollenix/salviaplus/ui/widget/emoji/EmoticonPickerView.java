package com.sollenix.salviaplus.ui.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import emoticon.EmoticonListener;

/**
 * The emoji panel under the chat input. The chat screen only shows and hides it.
 */
public class EmoticonPickerView extends FrameLayout {

    public EmoticonPickerView(Context context) {
        super(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Told what the panel picks and when it closes; null stops the reports. */
    private EmoticonListener listener;

    public void setListener(EmoticonListener listener) {
        this.listener = listener;
    }

    public EmoticonListener getListener() {
        return listener;
    }
}
