// Stand-in for XXPermissions' PermissionPageFragment: a headless fragment that answers its callback from checkSelfPermission (no settings page) and removes itself.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;

public final class PermissionPageFragment extends Fragment {
    /** The callback told whether the requested permissions are granted. */
    public OnPermissionPageCallback a;
    /** Set by the caller when a request is pending; without it the fragment just removes itself. */
    public boolean b;

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity == null) return;
        OnPermissionPageCallback callback = a;
        boolean pending = b;
        a = null;
        b = false;
        activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!pending || callback == null) return;
        Bundle args = getArguments();
        ArrayList<String> permissions = args == null ? null : args.getStringArrayList("request_permissions");
        if (permissions != null && XXPermissions.isGranted(activity, permissions)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
