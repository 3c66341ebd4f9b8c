/*
 * Routes the user after a login succeeds, the same way as the result callback but without
 * dismissing a dialog or clearing the pending-login flag. A nonzero birth year with a gender other
 * than -1 opens the main screen; any other profile opens profile completion.
 */
package com.sollenix.salviaplus.ui.activity;

import com.sollenix.salviaplus.api.resp.SnsInfoResp;

import app.util.LoginHelper;

public final class GuideLoginSnsCallback implements LoginHelper.LoginCallback {
    public final SnsInfoResp resp;
    public final GuideLoginActivity activity;

    public GuideLoginSnsCallback(SnsInfoResp resp, GuideLoginActivity activity) {
        this.resp = resp;
        this.activity = activity;
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onSuccess() {
        SnsInfoResp snsResp = this.resp;
        if (snsResp.getBirth_y() != 0 && snsResp.getGender() != -1) {
            GuideLoginActivity.openMainActivity(this.activity);
        } else {
            GuideLoginActivity.openPerfectUserInfo(snsResp, this.activity);
        }
    }
}
