/*
 * Click handler for MainActivity. Mode 0 turns off this user's ask guide, opens
 * TarotDisabuseActivity and hides the image section's two panels and its container. Any other mode
 * switches the call mode to 1.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.view.View;

import app.util.PrefsManager;
import app.util.SessionStore;

public final class MainShortcutClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainShortcutClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // The key in the "guide" store is the uid plus a fixed suffix, so the flag is per
                // user.
                PrefsManager.getPrefs("guide").putBoolean(SessionStore.getUid() + "isShowAskGuide", false);
                Intent intent = new Intent();
                intent.setClass(activity, TarotDisabuseActivity.class);
                activity.startActivity(intent);
                // The panels are hidden right after startActivity, so they are already gone when
                // the user returns to this screen.
                activity.binding.imageSection.panelLeft.setVisibility(View.GONE);
                activity.binding.imageSection.panelRight.setVisibility(View.GONE);
                activity.binding.imageSection.container.setVisibility(View.GONE);
                break;
            }
            default: {
                activity.setCallMode(1);
                break;
            }
        }
    }
}
