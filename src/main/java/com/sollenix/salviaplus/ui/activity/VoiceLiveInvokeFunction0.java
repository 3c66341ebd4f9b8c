/*
 * Works as a no-argument callback whose target type depends on variant. Variant 0 casts the target
 * to VoiceActivity and joins the channel with its toToken. Any other variant casts it to
 * LiveChannelFragment and passes an ActionRunnable to runOnMainThread. A variant paired with the
 * wrong target type fails with ClassCastException.
 */
package com.sollenix.salviaplus.ui.activity;

import app.listeners2.ActionRunnable;

import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import kotlin.jvm.functions.Function0;

public final class VoiceLiveInvokeFunction0 implements Function0 {

   public final int variant;
   public final Object target;


   public VoiceLiveInvokeFunction0(Object target, int variant) {
      this.variant = variant;
      this.target = target;
   }

   @Override
   public Object invoke() {
      switch(this.variant) {
         case 0:
            VoiceActivity voiceActivity = (VoiceActivity)this.target;
            voiceActivity.joinChannel(voiceActivity.toToken);
            return null;
         default:
            LiveChannelFragment fragment = (LiveChannelFragment)this.target;
            int defaultCode = LiveChannelFragment.defaultCode;
            fragment.runOnMainThread(new ActionRunnable(fragment, 0));
            return null;
      }
   }
}
