package app.bridge;

/** Opens the container activity of a Flutter page pushed from native code (FlutterPageLauncher). */
public interface RouteLauncher {
    void launch(RouteOptions options);
}
