/*
 * Function object for MainActivity chosen by mode: 0 rebuilds the tabs when a new index arrives, 1
 * positions and shows the panels while tab 1 is current, and any other mode posts a delayed
 * callback to the activity's handler. Every mode returns null.
 */
package com.sollenix.salviaplus.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import app.common.DisplayUtils;

import kotlin.jvm.functions.Function1;

public final class MainActivityUpdater implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public MainActivityUpdater(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        int mode = this.mode;
        MainActivity activity = this.activity;

        switch (mode) {
            case 0: {
                Integer index = (Integer) p1;
                // An index equal to pendingTabIndex does nothing, so repeated calls don't rebuild;
                // a new index is stored and setupTabs receives it plus pendingCount, so index 2
                // with pendingCount 1 gives 3.
                if (index.intValue() != activity.pendingTabIndex) {
                    activity.pendingTabIndex = index;
                    activity.setupTabs(index.intValue() + activity.pendingCount, true);
                }

                return null;
            }
            case 1: {
                Integer margin = (Integer) p1;
                if (activity.currentTab == 1) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    // Places the right panel 8dp above the given margin; a margin of 300 px, with
                    // 8dp as 24 px, gives a top margin of 276.
                    params.topMargin = margin.intValue() - DisplayUtils.dp2px(8.0F);
                    activity.binding.dualPanelSection.rightPanel.setLayoutParams(params);
                    activity.binding.dualPanelSection.leftPanel.setVisibility(View.VISIBLE);
                }

                return null;
            }
            default: {
                // The callback runs 100 ms later on the activity's handler.
                activity.handler.postDelayed(new androidx.activity.l_2(activity, 23), 100L);
                return null;
            }
        }
    }
}
