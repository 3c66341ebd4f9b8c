package cache;

/** One cached value and when it was stored (milliseconds since the epoch). */
public final class CacheEntry {
    public final Object value;
    public final long storedAt;

    public CacheEntry(Object value, long storedAt) {
        this.value = value;
        this.storedAt = storedAt;
    }
}
