/*
 * Callback that receives one untyped value on each call.
 */
package app.io.lines;

public interface LineConsumer {
    public void accept(Object str);
}
