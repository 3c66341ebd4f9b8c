/*
 * Two-level concurrent map: an outer string key selects an inner map from string to CacheEntry.
 */
package cache;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class NestedCache {
    @NotNull
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, CacheEntry>> cacheMap = new ConcurrentHashMap<>();
}
