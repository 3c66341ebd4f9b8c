/*
 * Shows or hides the guest card from an observed seconds count: null is ignored, zero hides the
 * card, and any other value shows it with the count formatted by AppUtils.formatDuration in the
 * subtitle.
 */
package app.listeners2;

import android.view.View;

import com.sollenix.salviaplus.ui.fragment.MineFragment;

import app.util.AppUtils;
import observer.ValueObserver;

public final class MineBadgeObserver extends ValueObserver {
    public final MineFragment fragment;

    public MineBadgeObserver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(Object value) {
        Integer sec = (Integer) value;
        if (sec == null) return;
        MineFragment f = fragment;
        if (sec == 0) {
            f.guestCard.setVisibility(View.GONE);
        } else {
            f.guestCard.setVisibility(View.VISIBLE);
            f.subtitleText.setText(AppUtils.formatDuration(sec));
        }
    }
}
