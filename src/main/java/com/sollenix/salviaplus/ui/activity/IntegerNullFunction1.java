/*
 * Casts its argument to Integer and returns null; any non-Integer argument throws
 * ClassCastException.
 */
package com.sollenix.salviaplus.ui.activity;

import kotlin.jvm.functions.Function1;

public final class IntegerNullFunction1 implements Function1 {

   @Override
   public Object invoke(Object value) {
      Integer integer = (Integer) value;
      return null;
   }
}
