package app.listeners2;

import android.view.View;
import android.widget.PopupWindow;

import com.sollenix.salviaplus.ui.activity.LiveRoomActivity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

/**
 * The close icon of the live-room queue popup: the popup goes and the room's immersive mode comes
 * back.
 */
public final class QueueMenuListener implements View.OnClickListener {
    public final LiveChannelFragment fragment;
    public final PopupWindow popupWindow;
    public final int kind;

    public QueueMenuListener(LiveChannelFragment fragment, PopupWindow popupWindow, int kind) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        LiveRoomActivity.refreshStatus(fragment.getActivity());
    }
}
