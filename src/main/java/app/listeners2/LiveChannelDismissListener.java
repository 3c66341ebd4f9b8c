/*
 * When the dialog it is attached to is dismissed, such as the cached leave dialog, it asks
 * LiveRoomActivity to refresh its status for the fragment's current activity.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.sollenix.salviaplus.ui.activity.LiveRoomActivity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

public final class LiveChannelDismissListener implements DialogInterface.OnDismissListener {
    public final LiveChannelFragment fragment;

    public LiveChannelDismissListener(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LiveRoomActivity.refreshStatus(fragment.getActivity());
    }
}
