/*
 * Casts its argument to Integer and returns null for every variant. The variant field only chooses
 * between two branches that behave the same way, and any non-Integer argument throws
 * ClassCastException.
 */
package com.sollenix.salviaplus.ui.activity;

import kotlin.jvm.functions.Function1;

public final class VoiceIntegerFunction1 implements Function1 {

   public final int variant;

   public VoiceIntegerFunction1(int variant) {
      this.variant = variant;
   }

   @Override
   public Object invoke(Object value) {
      switch(this.variant) {
         case 0: {
            Integer integer = (Integer) value;
            int defaultCode = VoiceActivity.ZERO_CODE;
            return null;
         }
         default: {
            Integer integer = (Integer) value;
            return null;
         }
      }
   }
}
