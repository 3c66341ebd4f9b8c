/*
 * Receives a first-charge response for a QuestionFragment and stores its recharge flag in
 * SessionStore. It then either shows the shared FirstRechargeBanner over the fragment's guide
 * views or disposes of it.
 */
package app.listeners2;

import com.sollenix.salviaplus.api.resp.FirstChargeResp;
import com.sollenix.salviaplus.ui.fragment.QuestionFragment;

import app.util.FirstRechargeBanner;
import app.util.SessionStore;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;

public final class FirstChargeCallback implements Function1 {
    public final QuestionFragment fragment;
    public final boolean autoShow;

    public FirstChargeCallback(QuestionFragment questionFragment, boolean autoShow) {
        this.fragment = questionFragment;
        this.autoShow = autoShow;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean autoShow = this.autoShow;
        FirstChargeResp firstChargeResp = (FirstChargeResp) obj;
        int mode = QuestionFragment.defaultMode;
        QuestionFragment questionFragment = this.fragment;
        questionFragment.getClass();
        SessionStore.setFirstCharge(firstChargeResp.isRecharge());
        // The banner is shown only when a recharge activity exists and its first-recharge status
        // is exactly 0. A missing activity or any other status makes the overlay visible and
        // disposes of the banner.
        if (firstChargeResp.getRechargeAct() == null || firstChargeResp.getRechargeAct().getFirst_recharge_status() != 0) {
            questionFragment.guideOverlay.setVisibility(0);
            Lazy<FirstRechargeBanner> holder = FirstRechargeBanner.instanceHolder;
            FirstRechargeBanner.FirstRechargeBannerAccess.getInstance().dispose();
        } else {
            Lazy<FirstRechargeBanner> holder = FirstRechargeBanner.instanceHolder;
            // autoShow is passed through unchanged from the constructor, together with the
            // fragment's activity, guide image, overlay and child fragment manager.
            FirstRechargeBanner.FirstRechargeBannerAccess.getInstance().show(questionFragment.getActivity(), "quzifirst", questionFragment.guideImage, questionFragment.guideOverlay, autoShow, questionFragment.getChildFragmentManager());
        }
        return null;
    }
}
