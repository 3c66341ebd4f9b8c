/*
 * Works as a one-argument callback for VoiceActivity, with behaviour chosen by variant. Variant 0
 * ignores its integer, shows a message from a string resource and exits the call. Any other
 * variant sends a connectChat request with the activity's peerUid, the integer as text and its
 * returnTag. The response is handed to VoiceCallPrepareCallback on the main thread. Both paths
 * return null.
 */
package com.sollenix.salviaplus.ui.activity;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.sollenix.salviaplus.entity.ConnectBody;

import api.ApiClient;

import kotlin.jvm.functions.Function1;

public final class VoiceConnectFunction1 implements Function1 {

   public final int variant;
   public final VoiceActivity activity;


   public VoiceConnectFunction1(VoiceActivity activity, int variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public Object invoke(Object value) {
      switch(this.variant) {
         case 0: {
            Integer integer = (Integer) value;
            int defaultCode = VoiceActivity.ZERO_CODE;
            VoiceActivity voiceActivity = this.activity;
            String message = voiceActivity.getResources().getString(2131886111);
            voiceActivity.showMessage(message);
            voiceActivity.exitCall();
            return null;
         }
         default: {
            Integer integer = (Integer) value;
            String peerUid = this.activity.peerUid;
            // String concatenation turns 42 into "42", and a null Integer into "null".
            String uidText = "" + integer;
            (new ApiClient(0)).service.connectChat(new ConnectBody(peerUid, uidText, this.activity.returnTag)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new VoiceCallPrepareCallback(this.activity));
            return null;
         }
      }
   }
}
