package app.events2;

/** The Facebook SDK's feature check: SessionListener is told whether a feature is enabled (DispatchAdapter). */
public final class LoginSession {
    private LoginSession() {
    }

    public interface SessionListener {
        void onCompleted(boolean enabled);
    }
}
