/*
 * Completes a successful login for GuideLoginActivity by closing the dialog, opening the main
 * screen and clearing the pending Google login flag; the prepare step does nothing.
 */
package com.sollenix.salviaplus.ui.activity;

import app.util.LoginHelper;

public final class LoginResultCallback implements LoginHelper.LoginCallback {
    public final GuideLoginActivity activity;

    public LoginResultCallback(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onSuccess() {
        GuideLoginActivity activity = this.activity;
        activity.dismissDialog();
        GuideLoginActivity.openMainActivity(activity);
        activity.isGoogleLoginPending = false;
    }
}
