package app.bridge;

import java.util.Map;

/**
 * A handler of one Flutter-to-native event (app/events/*): FlutterBoost's event channel hands it
 * the event's argument map.
 */
public interface MapEventHandler {
    void handle(Map map) throws Exception;
}
