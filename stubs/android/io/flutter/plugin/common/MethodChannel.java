// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel: method calls and their results go
// through the BinaryMessenger, encoded with StandardMessageCodec ([method, arguments]; replies [0, result] or
// [1, code, message, details]; no reply = not implemented).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMessageCodec codec = StandardMessageCodec.INSTANCE;

    /**
     * Only this constructor exists here; Flutter's MethodChannel also accepts a MethodCodec, which
     * this stub fixes to its list envelopes.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, codec.encodeMessage(Arrays.asList(method, arguments)),
                callback == null ? null : new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(ByteBuffer reply) {
                        List<?> envelope = (List<?>) codec.decodeMessage(reply);
                        if (envelope == null) {
                            callback.notImplemented();
                        } else if (((Integer) envelope.get(0)) == 0) {
                            callback.success(envelope.get(1));
                        } else {
                            callback.error((String) envelope.get(1), (String) envelope.get(2), envelope.get(3));
                        }
                    }
                });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
                List<?> call = (List<?>) codec.decodeMessage(message);
                // Flutter's MethodChannel catches a RuntimeException from the handler and replies
                // with an error envelope; this stub lets it propagate to the sender.
                handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeMessage(Arrays.asList(0, result)));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeMessage(Arrays.asList(1, errorCode, errorMessage, errorDetails)));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
