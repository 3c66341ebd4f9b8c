/*
 * Function object for MainActivity with three modes. Mode 0 selects the fourth tab, or the last
 * one if there are fewer. Mode 1 shows the first tab row and picks the call mode from the locale.
 * Any other mode signs the user out: it shows the passed message, ends any Google and Facebook
 * sessions, clears the stored version, starts GuideLoginActivity and finishes MainActivity. Every
 * mode returns null.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.facebook.AccessToken;
import com.sollenix.salviaplus.ui.widget.MainTabHost;

import java.util.Date;

import kotlin.jvm.functions.Function1;

import app.util.FacebookLoginManager;
import app.util.GoogleSignInHelper;
import app.util.LoginHelper;
import app.util.PrefsManager;
import app.util.SessionStore;

public final class MainActivityCallback implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                MainTabHost tabHost = activity.tabHost;
                if (tabHost != null) {
                    // Index 3 when there are more than 3 tabs; otherwise the last tab, so 3 tabs
                    // gives index 2.
                    tabHost.setCurrentTab(tabHost.getTabCount() <= 3 ? activity.tabHost.getTabCount() - 1 : 3);
                }
                return null;
            }
            case 1: {
                activity.binding.tabSection.rowOne.setVisibility(View.VISIBLE);
                // Call mode 0 applies only to the en_US locale; every other locale gets 1.
                activity.tabMode = !SessionStore.getLocaleLanguage().equals("en_US") ?
                        1 : 0;
                activity.setCallMode(activity.tabMode);
                return null;
            }
            default: {
                String message = (String) p1;

                // The sign-out steps run only while a token is stored; an empty token skips them
                // all.
                if (!SessionStore.getUserAccountInfo().getToken().isEmpty()) {
                    if (!TextUtils.isEmpty(message)) {
                        activity.showMessage(message);
                    }

                    // Google sign-out is called only when the account has a login value.
                    if (!TextUtils.isEmpty(SessionStore.getUserAccountInfo().getLogin())) {
                        GoogleSignInHelper.signOut();
                    }

                    FacebookLoginManager.getInstance();
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    // Facebook logout happens only for a token that is present and not yet
                    // expired.
                    if (token != null && !(new Date()).after(token.getExpires())) {
                        FacebookLoginManager.getInstance();
                        FacebookLoginManager.logOut();
                    }

                    // The "version" preference is removed before the login screen starts.
                    PrefsManager.getDefault().remove("version");
                    Intent intent = new Intent();
                    intent.setClass(activity, GuideLoginActivity.class);
                    intent.setFlags(268468224);
                    activity.startActivity(intent);
                    // LoginHelper.logout is skipped if the activity is already finishing, but
                    // finish is still called.
                    if (!activity.isFinishing()) {
                        LoginHelper.logout(activity);
                    }

                    activity.finish();
                }
                return null;
            }
        }
    }
}
