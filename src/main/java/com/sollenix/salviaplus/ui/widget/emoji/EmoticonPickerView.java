package com.sollenix.salviaplus.ui.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import emoticon.EmoticonListener;

/**
 * The emoji panel under the chat input: a grid of emoji and a delete key. A tap reports the emoji,
 * or "/DEL" for the delete key, to the listener (ChatInputListener puts it into the input).
 */
public class EmoticonPickerView extends FrameLayout {
    private static final String[] EMOJI = {
            "\uD83D\uDE0A", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83E\uDD70", "\uD83D\uDE22", "\uD83D\uDE2E",
            "\uD83D\uDE4F", "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDC94", "\uD83C\uDF19", "\u2B50",
            "\uD83D\uDD2E", "\u2728", "\uD83C\uDF39", "\uD83C\uDF40", "\uD83D\uDD25", "\uD83C\uDF08"};
    /** The code of the delete key, as ChatInputListener knows it. */
    private static final String DELETE = "/DEL";

    public EmoticonPickerView(Context context) {
        super(context);
        build(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    /** Told what the panel picks and when it closes; null stops the reports. */
    private EmoticonListener listener;

    public void setListener(EmoticonListener listener) {
        this.listener = listener;
    }

    public EmoticonListener getListener() {
        return listener;
    }

    private void build(Context context) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        for (String emoji : EMOJI) {
            grid.addView(key(context, emoji, emoji));
        }
        grid.addView(key(context, "\u232B", DELETE));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView key(Context context, String label, String code) {
        TextView key = new TextView(context);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        key.setLayoutParams(new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(24);
        key.setText(label);
        key.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmoticonSelected(code);
            }
        });
        return key;
    }
}
