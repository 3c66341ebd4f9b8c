package app.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * A Facebook SDK feature started once its check passes (DispatchAdapter kind 9): init() loads its
 * pending work into pending, and it counts as initialized only once there was some.
 */
public final class Monitor {
    public static final Monitor INSTANCE = new Monitor();

    public static boolean initialized;
    public static final List<String> pending = new ArrayList<>();

    private Monitor() {
    }

    /** The stand-in SDK keeps no such work, so pending stays as it was. */
    public void init() {
    }
}
