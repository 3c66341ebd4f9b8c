/*
 * Turns a completion event into a session callback: when notified, it asks SessionManager.isReady
 * about the captured session data and reports that flag through onFinished.
 */
package app.events2;

public final class CompletionForwarder implements CompletionNotifier.CompletionListener {
    public final SessionManager.SessionListener listener;
    public final SessionManager.SessionData state;

    public CompletionForwarder(SessionManager.SessionListener listener, SessionManager.SessionData state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final void onCompleted() {
        // Readiness is checked when onCompleted runs, not when the forwarder is built.
        boolean ready = SessionManager.isReady(state);
        listener.onFinished(ready);
    }
}
