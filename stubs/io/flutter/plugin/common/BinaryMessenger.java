// Stand-in for the Flutter engine's BinaryMessenger: messages pass as Java objects, with no byte encoding.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message to the Dart side on the channel; the reply may be null. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets the platform-side handler for the channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
