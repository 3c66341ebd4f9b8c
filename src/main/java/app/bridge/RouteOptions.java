package app.bridge;

import java.util.Map;

/** A native push of a Flutter page: its route name, arguments and the container's unique id. */
public final class RouteOptions {
    public final String pageName;
    public final Map<String, Object> arguments;
    public final String uniqueId;

    public RouteOptions(String pageName, Map<String, Object> arguments, String uniqueId) {
        this.pageName = pageName;
        this.arguments = arguments;
        this.uniqueId = uniqueId;
    }
}
