/*
 * Reacts to a follow-state update for a live channel user. A follow posts a type 3 chat message
 * from the host user to the followed uid through the fragment's rtc manager. When that uid is the
 * channel's own user, the name view is also swapped for the time view. An unfollow of that user
 * swaps the views back and sends nothing.
 */
package app.listeners2;

import android.view.View;

import com.sollenix.salviaplus.api.resp.LiveUserResp;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import observer.ValueObserver;

public final class FollowStatusObserver extends ValueObserver {
    public final LiveChannelFragment fragment;

    public FollowStatusObserver(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(Object value) {
        LiveUserResp res = (LiveUserResp) value;
        LiveChannelFragment f = fragment;
        // Any missing piece, including a null value, drops the update silently, because the
        // message needs the host data and the manager.
        if (f.rtcManager == null ||f.hostUserResp == null
                ||f.livePreEntity == null
                || res == null) {
            return;
        }
        if (Boolean.TRUE.equals(res.isFollow())) {
            // Only the channel's own user changes the cached target follow flag and the header
            // views; a follow of any other uid still sends the message.
            if (res.getUid() == f.livePreEntity.getUid()) {
                if (f.targetUserResp != null) {
                    f.targetUserResp.setFollow(true);
                }
                f.tvName.setVisibility(View.GONE);
                f.tvTime.setVisibility(View.VISIBLE);
            }
            LiveMsgEntity msg = new LiveMsgEntity();
            msg.setType(3);
            msg.setUid(f.hostUserResp.getUid());
            msg.setTargetUid(res.getUid());
            msg.setName(f.hostUserResp.getNickname());
            msg.setText(f.getActivity().getString(2131886382));
            f.attachUserInfo(msg);
            f.rtcManager.sendMessage(msg);
        } else if (res.getUid() == f.livePreEntity.getUid()) {
            if (f.targetUserResp != null) {
                f.targetUserResp.setFollow(false);
            }
            f.tvName.setVisibility(View.VISIBLE);
            f.tvTime.setVisibility(View.GONE);
        }
    }
}
