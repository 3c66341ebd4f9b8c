package flow;

import events.Event;

/** Handles the events posted to it. */
public interface EventHandler {
    void handle(Event event);
}
