/*
 * Process-wide untyped concurrent map; as a ConcurrentHashMap it rejects null keys and values.
 */
package signature;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyCache {
    public static final ConcurrentHashMap keys = new ConcurrentHashMap();
}
