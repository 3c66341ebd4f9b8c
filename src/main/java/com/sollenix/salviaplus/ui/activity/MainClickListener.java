/*
 * Click handler for MainActivity. Mode 0 turns off this user's question guide, logs the click,
 * opens a question deep link carrying an encoded isGuidance parameter and hides the left panel.
 * Any other mode hides the first tab row.
 */
package com.sollenix.salviaplus.ui.activity;

import android.view.View;

import java.util.HashMap;

import app.util.AppUtils;
import app.util.PrefsManager;
import app.util.SessionStore;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                PrefsManager.getPrefs("guide").putBoolean(SessionStore.getUid() + "isShowQuestionGuide", false);
                activity.analytics.logEvent("ask_mask_click", null);
                HashMap<String, Object> params = new HashMap<>();
                params.put("isGuidance", 1);
                // The params map is UTF-8 encoded, and the scheme comes from a string resource,
                // giving "<scheme>://userquestion?intent=<encoded>".
                String encoded = AppUtils.encodeParamsUtf8(params);
                AppUtils.openDeepLink(activity, activity.getResources().getString(2131886882) + "://userquestion?intent=" + encoded);
                activity.binding.dualPanelSection.leftPanel.setVisibility(View.GONE);
            }
            break;
            default: {
                activity.binding.tabSection.rowOne.setVisibility(View.GONE);
                break;
            }
        }
    }
}
