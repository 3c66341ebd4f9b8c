package events;

import java.util.concurrent.CopyOnWriteArraySet;

/** The listeners of one player component; send hands an Event to each listener in turn. */
public final class ListenerRegistry<T> {
    private final CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<>();

    public void add(T listener) {
        listeners.add(listener);
    }

    public void send(Event event) {
        for (T listener : listeners) {
            event.invoke(listener);
        }
    }

    /** One event, told to a listener. */
    public interface Event {
        void invoke(Object listener);
    }
}
