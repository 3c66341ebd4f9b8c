/*
 * Handles a map event by posting "appMarkEvent" on the event bus; the map contents are ignored.
 */
package app.events;

import com.sollenix.salviaplus.MyApplication;

import java.util.Map;

import app.bridge.MapEventHandler;
import bus.EventBus;

public final class AppMarkEventHandler implements MapEventHandler {
    @Override
    public final void handle(Map map) {
        MyApplication myApplication = MyApplication.instance;
        EventBus.post("appMarkEvent", "appMarkEvent");
    }
}
