/*
 * Posts the on-screen y position of a QuestionFragment view to the EventBus. Action 0 uses
 * headerContainer with "show_new_ask_guide"; any other value uses consultCard with
 * "show_ask_guide".
 */
package app.listeners2;

import android.view.View;

import com.sollenix.salviaplus.ui.fragment.QuestionFragment;

import bus.EventBus;

public final class QuestionGuideRunnable implements Runnable {
    public final int action;
    public final QuestionFragment fragment;

    public QuestionGuideRunnable(QuestionFragment questionFragment, int action) {
        this.action = action;
        this.fragment = questionFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        QuestionFragment questionFragment = this.fragment;
        switch (action) {
            case 0: {
                int[] iArr = new int[2];
                // getLocationOnScreen fills x at index 0 and y at index 1, and only y is posted;
                // the value is meaningful only once the view has been laid out.
                questionFragment.headerContainer.getLocationOnScreen(iArr);
                EventBus.post(iArr[1], "show_new_ask_guide");
                return;
            }
            default: {
                int mode = QuestionFragment.defaultMode;
                View view = questionFragment.consultCard;
                // consultCard may be null, and then no event is posted.
                if (view != null) {
                    int[] iArr2 = new int[2];
                    view.getLocationOnScreen(iArr2);
                    EventBus.post(iArr2[1], "show_ask_guide");
                }
                return;
            }
        }
    }
}
