/*
 * Keeps ForumPreviewActivity's stored page position and its "n/total" counter in step with the
 * ViewPager; page selection is the only event it handles.
 */
package com.sollenix.salviaplus.ui.activity;

import androidx.viewpager.widget.ViewPager;

public final class ForumPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ForumPreviewActivity activity;

    public ForumPageChangeListener(ForumPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        ForumPreviewActivity activity = this.activity;
        activity.position = position;
        StringBuilder builder = new StringBuilder();
        // The position is zero-based, so the label is one higher: selecting page 0 of 5 images
        // shows "1/5".
        builder.append(activity.position + 1);
        builder.append('/');
        builder.append(activity.imageUrls.size());
        activity.indexView.setText(builder.toString());
    }
}
