/*
 * After a login succeeds, dismisses the dialog and routes the user. A profile with a nonzero birth
 * year and a gender other than -1 goes to the main screen; any other profile goes to profile
 * completion with the SNS response. The pending Google-login flag is cleared last, after either
 * route.
 */
package com.sollenix.salviaplus.ui.activity;

import com.sollenix.salviaplus.api.resp.SnsInfoResp;

import app.util.LoginHelper;

public final class GuideLoginResultCallback implements LoginHelper.LoginCallback {
    public final GuideLoginActivity activity;
    public final SnsInfoResp resp;

    public GuideLoginResultCallback(SnsInfoResp resp, GuideLoginActivity activity) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onSuccess() {
        GuideLoginActivity activity = this.activity;
        activity.dismissDialog();
        SnsInfoResp snsResp = this.resp;
        // Both conditions must hold; for example, birth year 1990 with gender -1 still opens
        // profile completion.
        if (snsResp.getBirth_y() != 0 && snsResp.getGender() != -1) {
            GuideLoginActivity.openMainActivity(activity);
        } else {
            GuideLoginActivity.openPerfectUserInfo(snsResp, activity);
        }
        activity.isGoogleLoginPending = false;
    }
}
