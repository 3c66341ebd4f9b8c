// Stand-in for Agora RTM's RtmCallManager: call invitations between the logged-in clients of this process.
// acceptRemoteInvitation is the callee's answer (a paid call's advisor: the tests' and the start command's AdvisorPhone).
package io.agora.rtm;

public class RtmCallManager {
    /** Agora's failure code for an invitation whose callee is not online. */
    private static final int PEER_OFFLINE = 1;

    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        synchronized (RtmClient.class) {
            this.listener = listener;
        }
    }

    private void tell(Event event) {
        final RtmCallEventListener target = listener;
        if (target != null) {
            RtmClient.post(() -> event.on(target));
        }
    }

    private interface Event {
        void on(RtmCallEventListener listener);
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    /** A callee logged in here receives it at once; otherwise the invitation fails as offline. */
    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (client.userId() == null) {
                RtmClient.fail(callback, RtmClient.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (invitation == null || invitation.state != LocalInvitation.IDLE) {
                RtmClient.fail(callback, RtmClient.ERR_REFUSED, "invitation already sent");
                return;
            }
            invitation.sender = this;
            invitation.state = LocalInvitation.SENT_TO_REMOTE;
            RtmClient.succeed(callback, null);
            RtmClient callee = RtmClient.online(invitation.getCalleeId());
            if (callee == null) {
                invitation.state = LocalInvitation.FAILURE;
                tell(l -> l.onLocalInvitationFailure(invitation, PEER_OFFLINE));
                return;
            }
            RtmCallManager receiver = callee.getRtmCallManager();
            RemoteInvitation remote = new RemoteInvitation(invitation, client.userId(), receiver);
            invitation.remote = remote;
            invitation.state = LocalInvitation.RECEIVED_BY_REMOTE;
            tell(l -> l.onLocalInvitationReceivedByPeer(invitation));
            receiver.tell(l -> l.onRemoteInvitationReceived(remote));
        }
    }

    /** Only a pending invitation (sent, not yet answered) can be cancelled. */
    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (invitation == null || (invitation.state != LocalInvitation.SENT_TO_REMOTE
                    && invitation.state != LocalInvitation.RECEIVED_BY_REMOTE)) {
                RtmClient.fail(callback, RtmClient.ERR_REFUSED, "no pending invitation");
                return;
            }
            invitation.state = LocalInvitation.CANCELED;
            tell(l -> l.onLocalInvitationCanceled(invitation));
            RemoteInvitation remote = invitation.remote;
            if (remote != null && remote.state == RemoteInvitation.INVITATION_RECEIVED) {
                remote.state = RemoteInvitation.CANCELED;
                remote.receiver.tell(l -> l.onRemoteInvitationCanceled(remote));
            }
        }
        RtmClient.succeed(callback, null);
    }

    /** Only an invitation received and not yet answered can be accepted (the callee's side: a test or the start command answers for the advisor). */
    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (invitation == null || invitation.state != RemoteInvitation.INVITATION_RECEIVED) {
                RtmClient.fail(callback, RtmClient.ERR_REFUSED, "no pending invitation");
                return;
            }
            invitation.state = RemoteInvitation.ACCEPTED;
            tell(l -> l.onRemoteInvitationAccepted(invitation));
            LocalInvitation local = invitation.local;
            local.state = LocalInvitation.ACCEPTED_BY_REMOTE;
            local.response = invitation.getResponse();
            if (local.sender != null) {
                local.sender.tell(l -> l.onLocalInvitationAccepted(local, local.getResponse()));
            }
        }
        RtmClient.succeed(callback, null);
    }

    /** Only an invitation received and not yet answered can be refused. */
    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (invitation == null || invitation.state != RemoteInvitation.INVITATION_RECEIVED) {
                RtmClient.fail(callback, RtmClient.ERR_REFUSED, "no pending invitation");
                return;
            }
            invitation.state = RemoteInvitation.REFUSED;
            tell(l -> l.onRemoteInvitationRefused(invitation));
            LocalInvitation local = invitation.local;
            local.state = LocalInvitation.REFUSED_BY_REMOTE;
            local.response = invitation.getResponse();
            if (local.sender != null) {
                local.sender.tell(l -> l.onLocalInvitationRefused(local, local.getResponse()));
            }
        }
        RtmClient.succeed(callback, null);
    }
}
