/*
 * Dispatches one callback according to the kind chosen at construction. Kind 0 stores the received
 * Double as the voice activity's rate. Kind 1 shows a call-failure message formatted with the
 * received Integer and then exits the call. Any other kind reloads the question fragment's sign
 * status and ignores its String argument.
 */
package com.sollenix.salviaplus.ui.activity;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.fragment.BaseSignFragment;
import com.sollenix.salviaplus.ui.fragment.QuestionFragment;

import kotlin.jvm.functions.Function1;

public final class ActivityFunction1 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        if (i == 0) {
            VoiceActivity voiceActivity = (VoiceActivity) obj2;
            Double d = (Double) obj;
            int i2 = VoiceActivity.ZERO_CODE;
            voiceActivity.getClass();
            voiceActivity.rate = d;
            return null;
        } else if (i == 1) {
            VoiceActivity voiceActivity2 = (VoiceActivity) obj2;
            Integer num = (Integer) obj;
            int i3 = VoiceActivity.ZERO_CODE;
            // The Integer is formatted into the call-failed text before exitCall runs, so the
            // message is shown first and the call is left second.
            voiceActivity2.showMessage(String.format(voiceActivity2.getResources().getString(R.string.call_failed_msg), num));
            voiceActivity2.exitCall();
            return null;
        } else {
            // Any kind other than 0 or 1 needs a QuestionFragment as target, or this cast throws
            // ClassCastException.
            BaseSignFragment fragment = (QuestionFragment) obj2;
            String str = (String) obj;
            int i4 = QuestionFragment.defaultMode;
            fragment.loadSignStatus();
            return null;
        }
    }

    public final Object target;
    public final int kind;

    public ActivityFunction1(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
