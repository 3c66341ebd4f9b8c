package app.flush;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Facebook SDK's ANR handler (DispatchAdapter's default kind): started once; start() sends the ANR
 * reports the SDK stored, and the stand-in SDK stores none.
 */
public final class Flusher {
    public static final AtomicBoolean started = new AtomicBoolean(false);

    private Flusher() {
    }

    public static void start() {
    }
}
