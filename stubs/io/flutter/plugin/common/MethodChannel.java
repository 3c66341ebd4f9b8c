// Stand-in for Flutter's MethodChannel: method calls encoded with StandardMessageCodec and sent through a BinaryMessenger; with no Dart VM they reach whatever handler is set on the same channel of the same messenger.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Fire and forget: nothing hears the outcome. */
    public void invokeMethod(String method, Object arguments) {
        ByteBuffer call = StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(method, arguments));
        messenger.send(name, call, null);
    }

    /** Calls arriving on this channel go to handler; null stops listening. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            List<?> call = (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(message);
            handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(0, result)));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(
                            Arrays.asList(1, errorCode, errorMessage, errorDetails)));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
