// Stand-in for Flutter's MethodChannel. Replies reach the caller as a list: ["success", value],
// ["error", code, message, details], or null for not implemented; a handler's exception becomes an
// error reply ("error", its message), as in the real engine.
package io.flutter.plugin.common;

import java.util.Arrays;

public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            Result result = new Result() {
                @Override
                public void success(Object value) {
                    reply.reply(Arrays.asList("success", value));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.reply(Arrays.asList("error", code, message, details));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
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
