/*
 * Updates a QuestionFragment's guide bar from three strings. An empty first value hides the bar;
 * otherwise the second string becomes its text and the third is handed to the bar's click handler.
 */
package app.listeners2;

import android.text.TextUtils;

import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.ui.activity.ClickDispatcher;
import com.sollenix.salviaplus.ui.fragment.QuestionFragment;

import callback.InfoUpdateListener;

public final class QuestionInfoCallback implements InfoUpdateListener {
    public final QuestionFragment fragment;

    public QuestionInfoCallback(QuestionFragment questionFragment) {
        this.fragment = questionFragment;
    }

    @Override // callback.InfoUpdateListener
    public final Object onInfoUpdate(Object first, Object second, Object third) {
        String value = (String) first;
        String text = (String) second;
        String extra = (String) third;
        int mode = QuestionFragment.defaultMode;
        QuestionFragment questionFragment = this.fragment;
        questionFragment.getClass();
        if (TextUtils.isEmpty(value)) {
            questionFragment.guideLayout.setVisibility(8);
        } else {
            // The bar is made visible only when notifications are enabled, but its text is set in
            // either case.
            if (MyApplication.isNotificationEnabled) {
                questionFragment.guideLayout.setVisibility(0);
            }
            questionFragment.guideText.setText(text);
        }
        // Both click listeners are set on every update, even when the bar is hidden, and they
        // replace any earlier ones.
        questionFragment.guideIcon.setOnClickListener(new app.events2.ClickDispatcher(questionFragment, 15));
        questionFragment.guideLayout.setOnClickListener(new ClickDispatcher(8, questionFragment, extra));
        return null;
    }
}
