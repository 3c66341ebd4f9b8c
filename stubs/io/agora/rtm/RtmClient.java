// Stand-in for Agora RTM's RtmClient: signalling inside this process. Logging in puts the user id in a process-wide registry that peer queries and invitations use; channel messages and invitations reach the other clients of this process. Callbacks run on the main thread.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RtmClient {
    /** This stand-in's code for any request made while not logged in. */
    static final int ERR_NOT_LOGGED_IN = 102;
    /** This stand-in's code for a request that does not fit the current state. */
    static final int ERR_REFUSED = 1;
    private static final int LOGIN_ERR_INVALID_ARGUMENT = 3;
    private static final int LOGIN_ERR_ALREADY_LOGGED_IN = 8;
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_CONNECTED = 3;
    private static final int REASON_LOGIN_SUCCESS = 2;
    private static final int REASON_LOGOUT = 5;

    /** Logged-in clients by user id; every stand-in RTM class locks on RtmClient.class. */
    private static final Map<String, RtmClient> ONLINE = new HashMap<>();

    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    private String userId;
    private String logFile;
    private int logFilter;
    private int logFileSize;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("RtmClient needs a context and an app id");
        }
        return new RtmClient(listener);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static <T> void succeed(ResultCallback<T> callback, T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            post(() -> callback.onFailure(new ErrorInfo(code, description)));
        }
    }

    /** The logged-in client of userId, or null. */
    static RtmClient online(String userId) {
        return ONLINE.get(userId);
    }

    /** Null while logged out. */
    String userId() {
        return userId;
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
                fail(callback, LOGIN_ERR_INVALID_ARGUMENT, "token and user id are required");
                return;
            }
            if (this.userId != null) {
                fail(callback, LOGIN_ERR_ALREADY_LOGGED_IN, "already logged in");
                return;
            }
            this.userId = userId;
            ONLINE.put(userId, this);
        }
        if (listener != null) {
            post(() -> listener.onConnectionStateChanged(STATE_CONNECTED, REASON_LOGIN_SUCCESS));
        }
        succeed(callback, null);
    }

    /** Leaves every channel of this client. */
    public void logout(ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (userId == null) {
                fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            RtmChannel.leaveAll(this);
            if (ONLINE.get(userId) == this) {
                ONLINE.remove(userId);
            }
            userId = null;
        }
        if (listener != null) {
            post(() -> listener.onConnectionStateChanged(STATE_DISCONNECTED, REASON_LOGOUT));
        }
        succeed(callback, null);
    }

    /** Logs out silently. */
    public void release() {
        synchronized (RtmClient.class) {
            if (userId != null) {
                RtmChannel.leaveAll(this);
                if (ONLINE.get(userId) == this) {
                    ONLINE.remove(userId);
                }
                userId = null;
            }
        }
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage() {
        return new RtmMessage(null);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    /** Whether each peer is logged in to a client of this process. */
    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> status = new HashMap<>();
        synchronized (RtmClient.class) {
            if (userId == null) {
                fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (String peerId : peerIds) {
                status.put(peerId, ONLINE.containsKey(peerId));
            }
        }
        succeed(callback, status);
    }

    public int setLogFile(String file) {
        logFile = file;
        return 0;
    }

    public int setLogFilter(int filter) {
        logFilter = filter;
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        logFileSize = fileSizeInKBytes;
        return 0;
    }
}
