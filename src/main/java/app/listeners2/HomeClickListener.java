/*
 * Handles clicks on three HomeFragment controls, selected by action. Action 0 opens a wallet deep
 * link whose scheme comes from a string resource, and action 1 logs an analytics event and starts
 * WalletActivity. Any other value asks for the notification permission. That path builds a
 * PermissionPageFragment holding the permission list and a HomeCallback2, then adds it without a
 * container to the activity's platform fragment manager.
 */
package app.listeners2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hjq.permissions.PermissionPageFragment;
import com.sollenix.salviaplus.ui.activity.WalletActivity;
import com.sollenix.salviaplus.ui.fragment.HomeFragment;

import java.util.ArrayList;

import app.util.AppUtils;
import permission.ActivityStarter;
import permission.PermissionIntents;
import permission.PermissionUtils;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment homeFragment, int action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        HomeFragment homeFragment = this.fragment;
        switch (action) {
            case 0: {
                int index = HomeFragment.INITIAL_INDEX;
                // The link is the resource string followed by "://wallet"; requireActivity throws
                // if the fragment is detached.
                AppUtils.openDeepLink(homeFragment.requireActivity(), homeFragment.requireActivity().getResources().getString(2131886882) + "://wallet");
                return;
            }
            case 1: {
                FirebaseAnalytics firebaseAnalytics = homeFragment.analytics;
                // When analytics is null the click is not logged, but it still opens the wallet.
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("home_rechargeicon_click", null);
                }
                // The isAdded check keeps requireActivity from throwing once the fragment has been
                // detached.
                if (homeFragment.isAdded()) {
                    Intent intent = new Intent();
                    intent.setClass(homeFragment.requireActivity(), WalletActivity.class);
                    // The extras mark this launch with a guide flag of 1 and a source of "home".
                    intent.putExtra("isShowGuide", 1);
                    intent.putExtra("r", "home");
                    homeFragment.startActivity(intent);
                }
                return;
            }
            default: {
                int index = HomeFragment.INITIAL_INDEX;
                homeFragment.getClass();
                String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                HomeCallback2 homeCallback2 = new HomeCallback2(homeFragment);
                // The one permission is wrapped as a single group, and only the first group is
                // copied into the request list.
                String[][] permissionGroups = {permissions};
                Handler handler = PermissionUtils.mainHandler;
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(PermissionUtils.asList(permissionGroups[0]));
                Activity activity = homeFragment.getActivity();
                // A missing, finishing or destroyed activity ends the click before any fragment
                // transaction is attempted.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // With the one permission always in the list this branch is not reached here; it
                // would start the intent from PermissionIntents.getSettingsIntent through the
                // fragment.
                if (arrayList.isEmpty()) {
                    Intent intent = PermissionIntents.getSettingsIntent(activity, null);
                    ActivityStarter.start(new ActivityStarter.FragmentDelegate(homeFragment), intent);
                    return;
                }
                PermissionPageFragment permissionPageFragment = new PermissionPageFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("request_permissions", arrayList);
                permissionPageFragment.setArguments(bundle);
                // A retained instance is kept across activity recreation, so the pending request
                // is not lost on a configuration change.
                permissionPageFragment.setRetainInstance(true);
                permissionPageFragment.b = true;
                permissionPageFragment.a = homeCallback2;
                FragmentManager fragmentManager = activity.getFragmentManager();
                if (fragmentManager != null) {
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, where commit would throw.
                    fragmentManager.beginTransaction().add(permissionPageFragment, permissionPageFragment.toString()).commitAllowingStateLoss();
                }
                return;
            }
        }
    }
}
