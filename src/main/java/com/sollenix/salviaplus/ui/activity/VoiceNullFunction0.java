/*
 * Does nothing and returns null for every variant. The variant only selects between two branches
 * that have the same outcome.
 */
package com.sollenix.salviaplus.ui.activity;

import kotlin.jvm.functions.Function0;

public final class VoiceNullFunction0 implements Function0 {

   public final int variant;

   public VoiceNullFunction0(int variant) {
      this.variant = variant;
   }

   @Override
   public Object invoke() {
      switch(this.variant) {
         case 0:
            int defaultCode = VoiceActivity.ZERO_CODE;
            return null;
         default:
            return null;
      }
   }
}
