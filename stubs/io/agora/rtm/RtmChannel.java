// Stand-in for Agora RTM's RtmChannel: a channel shared by the clients of this process; joins, leaves and messages reach the other members' listeners.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Membership and messages are shared only between the RtmChannel objects of this one process, kept
 * in a static map under the RtmClient.class lock, whereas the Agora SDK joins channels through its
 * servers across devices.
 */
public class RtmChannel {
    private static final int ERR_ALREADY_JOINED = 6;

    /** Joined channel objects by channel id, guarded by RtmClient.class. */
    private static final Map<String, List<RtmChannel>> JOINED = new HashMap<>();

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private RtmChannelMember member;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    private List<RtmChannel> members() {
        List<RtmChannel> list = JOINED.get(channelId);
        if (list == null) {
            list = new ArrayList<>();
            JOINED.put(channelId, list);
        }
        return list;
    }

    public void join(ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (client.userId() == null) {
                RtmClient.fail(callback, RtmClient.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (member != null) {
                RtmClient.fail(callback, ERR_ALREADY_JOINED, "already in the channel");
                return;
            }
            member = new RtmChannelMember(client.userId());
            List<RtmChannel> list = members();
            list.add(this);
            final RtmChannelMember joined = member;
            final int count = list.size();
            for (RtmChannel other : list) {
                if (other != this && other.listener != null) {
                    RtmClient.post(() -> other.listener.onMemberJoined(joined));
                }
                if (other.listener != null) {
                    RtmClient.post(() -> other.listener.onMemberCountUpdated(count));
                }
            }
        }
        RtmClient.succeed(callback, null);
    }

    public void leave(ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (member == null) {
                RtmClient.fail(callback, RtmClient.ERR_REFUSED, "not in the channel");
                return;
            }
            leaveQuietly();
        }
        RtmClient.succeed(callback, null);
    }

    /** Leaves if still in the channel; the object is not used after this. */
    public void release() {
        synchronized (RtmClient.class) {
            if (member != null) {
                leaveQuietly();
            }
        }
    }

    private void leaveQuietly() {
        final RtmChannelMember left = member;
        member = null;
        List<RtmChannel> list = members();
        list.remove(this);
        final int count = list.size();
        for (RtmChannel other : list) {
            if (other.listener != null) {
                RtmClient.post(() -> {
                    other.listener.onMemberLeft(left);
                    other.listener.onMemberCountUpdated(count);
                });
            }
        }
        if (list.isEmpty()) {
            JOINED.remove(channelId);
        }
    }

    /** Called under RtmClient.class when the client logs out. */
    static void leaveAll(RtmClient client) {
        for (List<RtmChannel> list : new ArrayList<>(JOINED.values())) {
            for (RtmChannel channel : new ArrayList<>(list)) {
                if (channel.client == client && channel.member != null) {
                    channel.leaveQuietly();
                }
            }
        }
    }

    /** Every other member gets its own copy of the message; the sender gets none. */
    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (member == null) {
                RtmClient.fail(callback, RtmClient.ERR_REFUSED, "not in the channel");
                return;
            }
            final RtmChannelMember from = member;
            for (RtmChannel other : members()) {
                if (other != this && other.listener != null) {
                    final RtmMessage copy = new RtmMessage(message.getText());
                    RtmClient.post(() -> other.listener.onMessageReceived(copy, from));
                }
            }
        }
        RtmClient.succeed(callback, null);
    }
}
