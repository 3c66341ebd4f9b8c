package app.listeners2;

import android.Manifest;
import android.view.View;
import android.widget.PopupWindow;

import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import permission.PermissionHelper;

/**
 * The join button of the live-room queue popup: the popup goes, and after the microphone
 * permission the user asks to connect (AudioPermissionCallback).
 */
public final class QueueClickListener implements View.OnClickListener {
    public final LiveChannelFragment fragment;
    public final PopupWindow popupWindow;
    public final int kind;

    public QueueClickListener(LiveChannelFragment fragment, PopupWindow popupWindow, int kind) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        PermissionHelper helper = new PermissionHelper(fragment.getActivity());
        helper.permission(Manifest.permission.RECORD_AUDIO);
        helper.request(new AudioPermissionCallback(fragment));
    }
}
