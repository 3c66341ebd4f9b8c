/*
 * Implements TextWatcher with afterTextChanged, beforeTextChanged and onTextChanged all left
 * empty, so attaching it to a text field has no effect on any edit.
 */
package com.sollenix.salviaplus.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmptyTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
