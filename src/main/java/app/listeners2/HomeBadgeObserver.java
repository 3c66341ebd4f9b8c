/*
 * Shows or hides the home promo area from an observed seconds count: null is ignored, zero hides
 * it, and any other value shows it with the count formatted by AppUtils.formatDuration.
 */
package app.listeners2;

import android.view.View;

import com.sollenix.salviaplus.ui.fragment.HomeFragment;

import app.util.AppUtils;
import observer.ValueObserver;

public final class HomeBadgeObserver extends ValueObserver {
    public final HomeFragment fragment;

    public HomeBadgeObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(Object value) {
        Integer seconds = (Integer) value;
        if (seconds == null) return;
        HomeFragment f = fragment;
        if (seconds == 0) {
            f.promoLayout.setVisibility(View.GONE);
        } else {
            f.promoLayout.setVisibility(View.VISIBLE);
            f.promoText.setText(AppUtils.formatDuration(seconds));
        }
    }
}
