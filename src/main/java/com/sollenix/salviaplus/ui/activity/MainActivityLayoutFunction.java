/*
 * Holds four one-argument callbacks for MainActivity, chosen by mode: a delayed post of a string,
 * an update of pendingCount that redraws the tabs, and two layout passes. The layout passes run
 * only while currentTab is 1. Each takes a pixel offset and places either an image panel or the
 * header below it. It then sizes boxes from the screen width so that three or two fit across, as
 * the DisplayUtils flags showThreeCards and showThreeEntries decide. All sizes use integer
 * division, so fractions of a pixel are dropped.
 */
package com.sollenix.salviaplus.ui.activity;

import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.DisplayUtils;

import kotlin.jvm.functions.Function1;

public final class MainActivityLayoutFunction implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public MainActivityLayoutFunction(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                String str = (String) obj;
                // The string is passed on unchanged after a 200 ms delay on the activity's own
                // handler.
                mainActivity.handler.postDelayed(new androidx.appcompat.app.k_2(22, mainActivity, str), 200);
                return null;
            case 1:
                MainActivity mainActivity2 = this.activity;
                Integer num = (Integer) obj;
                // Tabs are redrawn only when the count changes. The badge total is the new count
                // plus pendingTabIndex, e.g. 4 and 1 give setupTabs(5, true).
                if (num.intValue() != mainActivity2.pendingCount) {
                    mainActivity2.pendingCount = num;
                    mainActivity2.setupTabs(num.intValue() + mainActivity2.pendingTabIndex, true);
                }
                return null;
            case 2:
                MainActivity mainActivity3 = this.activity;
                Integer num2 = (Integer) obj;
                if (mainActivity3.currentTab == 1) {
                    // WRAP_CONTENT in both directions; only the top margin comes from the
                    // argument.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                    layoutParams.topMargin = num2.intValue();
                    if (DisplayUtils.showThreeCards) {
                        // CENTER_HORIZONTAL for the three-card layout; the two-card branch uses
                        // ALIGN_PARENT_END instead.
                        layoutParams.addRule(14);
                        mainActivity3.binding.imageSection.panelLeft.setLayoutParams(layoutParams);
                        mainActivity3.binding.imageSection.panelLeft.setVisibility(0);
                        // On a 1080 px screen where 56 dp comes to 168 px, width = (1080 - 168) /
                        // 3 = 304 and height = 304 * 135 / 106 = 387.
                        int width = (DisplayUtils.getScreenWidth(mainActivity3) - DisplayUtils.dp2px(56.0f)) / 3;
                        int height = width * 135 / 106;
                        mainActivity3.binding.imageSection.imageLeft.getLayoutParams().width = width;
                        mainActivity3.binding.imageSection.imageLeft.getLayoutParams().height = height;
                    } else {
                        layoutParams.addRule(21);
                        mainActivity3.binding.imageSection.panelRight.setLayoutParams(layoutParams);
                        mainActivity3.binding.imageSection.panelRight.setVisibility(0);
                        // On the same 1080 px screen, where 47 dp comes to 141 px, width = (1080 -
                        // 141) / 2 = 469 and height = 469 * 135 / 164 = 386.
                        int width = (DisplayUtils.getScreenWidth(mainActivity3) - DisplayUtils.dp2px(47.0f)) / 2;
                        int height = width * 135 / 164;
                        mainActivity3.binding.imageSection.imageRight.getLayoutParams().width = width;
                        mainActivity3.binding.imageSection.imageRight.getLayoutParams().height = height;
                    }
                    // The container is shown only after one panel has been placed and sized.
                    mainActivity3.binding.imageSection.container.setVisibility(0);
                }
                return null;
            default:
                MainActivity mainActivity4 = this.activity;
                Integer num3 = (Integer) obj;
                if (mainActivity4.currentTab == 1) {
                    // MATCH_PARENT width and WRAP_CONTENT height.
                    ConstraintLayout.LayoutParams constraintParams = new ConstraintLayout.LayoutParams(-1, -2);
                    int intValue = num3.intValue();
                    // The status bar height is read from the platform's status_bar_height
                    // dimension. When that resource is missing, the identifier is 0 and no height
                    // is added.
                    int identifier = mainActivity4.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int topOffset = (identifier > 0 ? mainActivity4.getResources().getDimensionPixelSize(identifier) : 0) + intValue;
                    // Top margin = 20 dp + status bar height + argument, e.g. 60 + 72 + 100 = 232
                    // px when 20 dp is 60 px.
                    constraintParams.topMargin = DisplayUtils.dp2px(20.0f) + topOffset;
                    constraintParams.topToTop = 2131296372;
                    constraintParams.leftMargin = DisplayUtils.dp2px(8.0f);
                    constraintParams.rightMargin = DisplayUtils.dp2px(8.0f);
                    mainActivity4.binding.headerSection.headerLayout.setLayoutParams(constraintParams);
                    // Three entries reuse the three-card formula and make each label 24 dp
                    // narrower than its box. Two entries hide the third box and make labels 80 dp
                    // narrower. At density 3 that gives 304 - 72 = 232 px or 469 - 240 = 229 px.
                    if (DisplayUtils.showThreeEntries) {
                        mainActivity4.binding.headerSection.toolbar.firstIcon.setImageResource(2131231091);
                        mainActivity4.binding.headerSection.toolbar.secondIcon.setImageResource(2131231273);
                        mainActivity4.binding.headerSection.toolbar.thirdIcon.setImageResource(2131231038);
                        int width = (DisplayUtils.getScreenWidth(mainActivity4) - DisplayUtils.dp2px(56.0f)) / 3;
                        int height = width * 135 / 106;
                        mainActivity4.binding.headerSection.toolbar.firstLayout.getLayoutParams().width = width;
                        mainActivity4.binding.headerSection.toolbar.firstLayout.getLayoutParams().height = height;
                        mainActivity4.binding.headerSection.toolbar.secondLayout.getLayoutParams().width = width;
                        mainActivity4.binding.headerSection.toolbar.secondLayout.getLayoutParams().height = height;
                        mainActivity4.binding.headerSection.toolbar.thirdLayout.getLayoutParams().width = width;
                        mainActivity4.binding.headerSection.toolbar.thirdLayout.getLayoutParams().height = height;
                        mainActivity4.binding.headerSection.toolbar.firstText.getLayoutParams().width = width - DisplayUtils.dp2px(24.0f);
                        mainActivity4.binding.headerSection.toolbar.secondText.getLayoutParams().width = width - DisplayUtils.dp2px(24.0f);
                        mainActivity4.binding.headerSection.toolbar.thirdText.getLayoutParams().width = width - DisplayUtils.dp2px(24.0f);
                    } else {
                        mainActivity4.binding.headerSection.toolbar.thirdLayout.setVisibility(8);
                        mainActivity4.binding.headerSection.toolbar.firstIcon.setImageResource(2131231039);
                        mainActivity4.binding.headerSection.toolbar.secondIcon.setImageResource(2131231265);
                        int width = (DisplayUtils.getScreenWidth(mainActivity4) - DisplayUtils.dp2px(47.0f)) / 2;
                        int height = width * 135 / 164;
                        mainActivity4.binding.headerSection.toolbar.firstLayout.getLayoutParams().width = width;
                        mainActivity4.binding.headerSection.toolbar.firstLayout.getLayoutParams().height = height;
                        mainActivity4.binding.headerSection.toolbar.secondLayout.getLayoutParams().width = width;
                        mainActivity4.binding.headerSection.toolbar.secondLayout.getLayoutParams().height = height;
                        mainActivity4.binding.headerSection.toolbar.firstText.getLayoutParams().width = width - DisplayUtils.dp2px(80.0f);
                        mainActivity4.binding.headerSection.toolbar.secondText.getLayoutParams().width = width - DisplayUtils.dp2px(80.0f);
                    }
                    // bodyLayout is shown only after the header has been positioned and sized.
                    mainActivity4.binding.headerSection.bodyLayout.setVisibility(0);
                }
                return null;
        }
    }
}
