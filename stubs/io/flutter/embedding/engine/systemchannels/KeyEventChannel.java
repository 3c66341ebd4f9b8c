// Stand-in for Flutter's KeyEventChannel: only the EventResponseHandler interface, which the app's dispatcher classes answer.
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
