// Stand-in for the Flutter engine's DartExecutor: the messenger between the app and the Dart side.
// It keeps one handler per channel. What the app sends goes to the Dart side's listener (the start
// or a test); what the Dart side sends goes through dispatch to the channel's handler, and a
// channel with no handler answers null (not implemented).
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DartExecutor implements BinaryMessenger {
    /** Where the Dart side hears what the app sends: (channel, message, reply). */
    public interface DartListener {
        void onMessage(String channel, Object message, BinaryReply reply);
    }

    public static DartListener dartSide;

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        StandardMessageCodec.checkEncodable(message);
        DartListener listener = dartSide;
        if (listener != null) {
            listener.onMessage(channel, message, callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * A message from the Dart side to the app's handler for the channel. As in the engine, a reply
     * may be submitted once, and what a handler throws is logged and answered with an empty reply.
     */
    public void dispatch(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        AtomicBoolean done = new AtomicBoolean();
        try {
            handler.onMessage(message, r -> {
                StandardMessageCodec.checkEncodable(r);
                if (done.getAndSet(true)) {
                    throw new IllegalStateException("Reply already submitted");
                }
                reply.reply(r);
            });
        } catch (RuntimeException e) {
            Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
            if (!done.getAndSet(true)) {
                reply.reply(null);
            }
        }
    }
}
