/*
 * Single-method callback that receives an outgoing message as an untyped object.
 */
package app.dispatch.rom;

public interface MessageSink {
    void send(Object msg);
}
