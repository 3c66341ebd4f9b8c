/*
 * Casts its argument to Integer and always returns null; the kind only selects a branch that reads
 * a constant and has no effect.
 */
package com.sollenix.salviaplus.ui.activity;

import kotlin.jvm.functions.Function1;

public final class IntegerFunction1 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Integer num = (Integer) obj;
        if (i == 0) {
            int i2 = VoiceActivity.ZERO_CODE;
        }
        return null;
    }

    public IntegerFunction1(int i) {
        this.kind = i;
    }

    public final int kind;
}
