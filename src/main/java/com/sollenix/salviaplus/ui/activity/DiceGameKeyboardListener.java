/*
 * Calls DiceGameAskActivity.submit() whenever a layout change leaves the watched view's bottom
 * edge at or above the bottom of the window's visible frame.
 */
package com.sollenix.salviaplus.ui.activity;

import android.graphics.Rect;
import android.view.View;

/**
 * 键盘布局变化监听器
 *
 * <p>监听布局变化，键盘收起时调用submit
 */
public final class DiceGameKeyboardListener implements View.OnLayoutChangeListener {
    public final DiceGameAskActivity activity;

    public DiceGameKeyboardListener(DiceGameAskActivity activity) {
        this.activity = activity;
    }

    /**
     * 视图布局变化时回调
     *
     * <p>比较视图底部与窗口可见区域底部，判断键盘是否收起
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int offset;
        int requestCode = DiceGameAskActivity.REQUEST_CODE;
        DiceGameAskActivity host = activity;
        Rect rect = new Rect();
        host.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The check runs only when both the new and old bottom are non-zero. For example, a bottom
        // of 1800 against a frame bottom of 1800 gives an offset of 0 and submits. If the frame
        // bottom has shrunk to 1000, the offset is 800 and nothing happens.
        if (bottom != 0 && oldBottom != 0) {
            offset = bottom - rect.bottom;
            if (offset <= 0) host.submit();
        }
    }
}
