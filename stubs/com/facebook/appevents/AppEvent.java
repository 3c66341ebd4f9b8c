// Stand-in for the Facebook SDK's AppEvent: one app event, its name and parameters.
package com.facebook.appevents;

import android.os.Bundle;

public class AppEvent {
    private final String name;
    private final Bundle parameters;

    public AppEvent(String name, Bundle parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    /** The event's parameters, or null for none. */
    public Bundle getParameters() {
        return parameters;
    }
}
