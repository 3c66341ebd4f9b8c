package app.listeners2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

/**
 * Two jobs of the live room: the confirm button of the leave dialog (LiveChannelClickListener2)
 * leaves the room, and as LiveMsgAdapter's listener it shows how many messages arrived while the
 * list was scrolled up (in unreadView, when the room gives one).
 */
public final class LiveChannelCallback2 implements DialogInterface.OnClickListener {
    public final LiveChannelFragment fragment;
    /** The "n new messages" badge; clicking it is LiveChannelClickListener4 action 0. */
    public TextView unreadView;

    public LiveChannelCallback2(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.exitRoom("");
    }

    /** 0 hides the badge. */
    public void showUnreadCount(int count) {
        TextView view = unreadView;
        if (view == null) {
            return;
        }
        if (count <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        }
    }
}
