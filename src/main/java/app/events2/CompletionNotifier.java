package app.events2;

/** Tells a listener when a pending piece of work (a login or session step) has completed. */
public final class CompletionNotifier {
    private CompletionNotifier() {
    }

    public interface CompletionListener {
        void onCompleted();
    }
}
