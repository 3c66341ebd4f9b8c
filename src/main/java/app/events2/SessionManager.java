package app.events2;

/** The state of a session being prepared, and the listener told whether it ended up ready. */
public final class SessionManager {
    private SessionManager() {
    }

    /** Whether the session reached its ready state. */
    public static boolean isReady(SessionData state) {
        return state != null && state.ready;
    }

    /** One session's state; ready is set once its setup has finished. */
    public static final class SessionData {
        public boolean ready;
    }

    public interface SessionListener {
        void onFinished(boolean ready);
    }
}
