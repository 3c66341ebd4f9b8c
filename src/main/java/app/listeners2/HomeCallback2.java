package app.listeners2;

import android.view.View;

import com.hjq.permissions.OnPermissionPageCallback;
import com.sollenix.salviaplus.ui.fragment.HomeFragment;

/**
 * Told the outcome of the notification permission asked for from the home banner. Once it is
 * granted the banner has nothing left to ask, so it is hidden; a refusal leaves it showing.
 */
public final class HomeCallback2 implements OnPermissionPageCallback {
    public final HomeFragment fragment;

    public HomeCallback2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        if (fragment.isAdded()) {
            fragment.notificationBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDenied() {
    }
}
