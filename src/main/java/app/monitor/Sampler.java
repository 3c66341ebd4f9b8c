package app.monitor;

import java.util.HashSet;

/**
 * A Facebook SDK feature driven by the app settings (DispatchAdapter kind 10): the features the
 * settings list, and whether it is on.
 */
public final class Sampler {
    public static final Sampler INSTANCE = new Sampler();

    public static HashSet<String> features;
    public static volatile boolean enabled;

    private Sampler() {
    }
}
