// Stand-in for Flutter's FlutterActivityLaunchConfigs: the background mode a Flutter page is opened with.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        transparent
    }
}
