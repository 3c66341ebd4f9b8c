/*
 * Keeps TarotAskActivity's headerText showing a live character count against a fixed limit of 350
 * as the user types; only onTextChanged does any work.
 */
package com.sollenix.salviaplus.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化监听器
 *
 * <p>监听输入框内容变化，实时更新字数统计显示
 */
public final class TarotAskTextWatcher implements TextWatcher {
    public final TarotAskActivity activity;

    public TarotAskTextWatcher(TarotAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 文本变化回调
     *
     * <p>将当前字符数格式化为 "当前/最大" 显示在headerText
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is that of the whole current text, not just the change, so 12 characters
        // shows "12/350". The count is only displayed and does not block input beyond 350.
        activity.headerText.setText(s.length() + "/350");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
