/*
 * Kotlin function object whose behavior is fixed by mode: 0 opens the store listing, 1 logs an
 * event, turns off this user's review-prompt flag and requests an in-app review, and any other
 * mode switches MainActivity's tab to the index passed in. Every mode returns null.
 */
package com.sollenix.salviaplus.ui.activity;

import com.sollenix.salviaplus.ui.widget.MainTabHost;

import kotlin.jvm.functions.Function1;

import app.util.AppUtils;
import app.util.PrefsManager;
import app.util.SessionStore;

public final class MainActivityAction implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        int mode = this.mode;
        MainActivity activity = this.activity;

        switch (mode) {
            case 0: {
                AppUtils.openStoreListing(activity);
                return null;
            }
            case 1: {
                activity.analytics.logEvent("comment_APP_show", null);
                // The key is the uid plus a fixed suffix, so the flag is stored per user; uid 42
                // gives "42isShowGoogleReviews".
                PrefsManager.getDefault().putBoolean(SessionStore.getUid() + "isShowGoogleReviews", false);
                AppUtils.requestAppReview(activity);
                return null;
            }
            default: {
                Integer index = (Integer) p1;
                MainTabHost tabHost = activity.tabHost;
                // The argument must be a non-null Integer; indexes at or beyond the tab count fall
                // back to tab 0, so with 4 tabs index 5 selects 0.
                tabHost.setCurrentTab(tabHost.getTabCount() > index.intValue() ? index.intValue() : 0);
                return null;
            }
        }
    }
}
