/*
 * Takes no argument and always returns null; kinds 0, 1, 2 and any other only read a constant, so
 * invoking it has no effect.
 */
package com.sollenix.salviaplus.ui.activity;

import kotlin.jvm.functions.Function0;

public final class VoiceActivityFunction0 implements Function0 {
    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1 || i == 2) {
                int i2 = VoiceActivity.ZERO_CODE;
            }
            return null;
        }
        int i3 = VoiceActivity.ZERO_CODE;
        return null;
    }

    public final int kind;

    public VoiceActivityFunction0(int i) {
        this.kind = i;
    }
}
