/*
 * Exposes one shared DefaultSingleton, created once when SingletonHolder is initialized, for
 * callers that need a Marker.
 */
package app.common.holder;

public final class SingletonHolder<R> {

    public static final SingletonHolder.DefaultSingleton instance = new SingletonHolder.DefaultSingleton<>();

    public static final class DefaultSingleton<R> implements Marker<R> {
    }
}
