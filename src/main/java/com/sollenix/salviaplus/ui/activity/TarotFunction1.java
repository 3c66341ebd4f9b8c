/*
 * Serves five callers with one Function1, chosen by kind. Kind 0 parses a reply to a question
 * post; kind 1 ends a rejected voice call; kind 2 hides the home guide views; kind 3 refreshes the
 * mine screen; any other kind reloads the question header. Only kind 0 uses its argument, and
 * every branch returns null. The target must be the class its kind expects, or the cast throws.
 */
package com.sollenix.salviaplus.ui.activity;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.fragment.HomeFragment;
import com.sollenix.salviaplus.ui.fragment.MineFragment;
import com.sollenix.salviaplus.ui.fragment.QuestionFragment;

import dialog.ConfirmDialogHelper;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DispatchHandler2;

public final class TarotFunction1 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        if (i == 0) {
            TarotAskActivity tarotAskActivity = (TarotAskActivity) obj2;
            String str = (String) obj;
            tarotAskActivity.getClass();
            try {
                JSONObject jSONObject = new JSONObject(str);
                // A reply that carries "post_id", such as {"post_id":"42"}, opens that question's
                // detail with an empty second argument. Any other reply shows a limit dialog with
                // the reply's "message", a reload button and a cancel button without a listener.
                if (jSONObject.has("post_id")) {
                    tarotAskActivity.openQuestionDetail(jSONObject.optString("post_id"), "");
                } else {
                    ConfirmDialogHelper.show(tarotAskActivity, tarotAskActivity.getResources().getString(R.string.question_limit), jSONObject.optString("message"), tarotAskActivity.getResources().getString(R.string.reload), new DispatchHandler2(tarotAskActivity, 17), tarotAskActivity.getResources().getString(R.string.cancel), null);
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, so the user sees neither the detail nor the
                // dialog.
                e.printStackTrace();
            }
        } else if (i == 1) {
            VoiceActivity voiceActivity = (VoiceActivity) obj2;
            Integer num = (Integer) obj;
            int i4 = VoiceActivity.ZERO_CODE;
            voiceActivity.showMessage(voiceActivity.getResources().getString(R.string.call_rejected_msg));
            voiceActivity.exitCall();
        } else if (i == 2) {
            HomeFragment homeFragment = (HomeFragment) obj2;
            String str2 = (String) obj;
            int i5 = HomeFragment.INITIAL_INDEX;
            homeFragment.hideGuideViews();
        } else if (i == 3) {
            MineFragment mineFragment = (MineFragment) obj2;
            String str3 = (String) obj;
            int i6 = MineFragment.ZERO_FLAG;
            mineFragment.refreshViews();
        } else {
            QuestionFragment questionFragment = (QuestionFragment) obj2;
            String str4 = (String) obj;
            int i7 = QuestionFragment.defaultMode;
            questionFragment.loadHeaderData(true);
        }
        return null;
    }

    public final Object target;
    public final int kind;

    public TarotFunction1(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
