// Stand-in for Flutter's KeyEventChannel: only the EventResponseHandler interface, which the app's dispatcher classes answer, and the static step that hands it the framework's answer.
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }

    /** The framework's answer to a key event (a JSON object) tells the handler whether it handled the event. */
    public static void a(EventResponseHandler handler, Object reply) {
        handler.onFrameworkResponse(reply instanceof org.json.JSONObject && ((org.json.JSONObject) reply).optBoolean("handled"));
    }
}
