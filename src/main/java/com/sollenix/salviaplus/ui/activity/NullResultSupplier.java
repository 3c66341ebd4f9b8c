/*
 * A Kotlin no-argument function that does nothing and always returns null.
 */
package com.sollenix.salviaplus.ui.activity;

import kotlin.jvm.functions.Function0;

public final class NullResultSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return null;
    }
}
