// Stand-in for the url_launcher plugin's pigeon Messages: only the UrlLauncherApi host interface, the type the
// app's dispatcher classes cast their target to.
package io.flutter.plugins.urllauncher;

public class Messages {
    public interface UrlLauncherApi {
    }
}
