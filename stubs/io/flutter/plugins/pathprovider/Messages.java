// Stand-in for the path_provider plugin's pigeon Messages: only the PathProviderApi host interface, the type the
// app's dispatcher classes cast their target to.
package io.flutter.plugins.pathprovider;

public class Messages {
    public interface PathProviderApi {
    }
}
