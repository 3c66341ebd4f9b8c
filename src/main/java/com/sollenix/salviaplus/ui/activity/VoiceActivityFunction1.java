/*
 * Casts its argument to Integer and always returns null for every kind. The value is not used, but
 * a non-Integer argument still throws ClassCastException.
 */
package com.sollenix.salviaplus.ui.activity;

import kotlin.jvm.functions.Function1;

public final class VoiceActivityFunction1 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (!(i == 0 || i == 1)) {
            Integer num = (Integer) obj;
            return null;
        }
        Integer num = (Integer) obj;
        int i2 = VoiceActivity.ZERO_CODE;
        return null;
    }

    public VoiceActivityFunction1(int i) {
        this.kind = i;
    }

    public final int kind;
}
