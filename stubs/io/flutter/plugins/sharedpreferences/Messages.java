// Stand-in for the shared_preferences plugin's pigeon Messages: only the SharedPreferencesApi host interface,
// the type the app's dispatcher classes cast their target to.
package io.flutter.plugins.sharedpreferences;

public class Messages {
    public interface SharedPreferencesApi {
    }
}
