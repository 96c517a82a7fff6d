// Stand-in for Flutter's v1 FlutterView: a plain view (nothing is rendered) that owns the stand-in
// engine and is the messenger of the plugins registered for its activity.
package io.flutter.view;

import android.content.Context;
import android.view.View;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterView extends View implements BinaryMessenger {
    private final FlutterEngine engine = new FlutterEngine();
    private String lifecycle = "created";

    public FlutterView(Context context) {
        super(context);
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    /** The app's lifecycle as the Dart side last heard it: created, resumed, paused or destroyed. */
    public String getLifecycle() {
        return lifecycle;
    }

    public void onPostResume() {
        lifecycle = "resumed";
    }

    public void onPause() {
        lifecycle = "paused";
    }

    public void destroy() {
        lifecycle = "destroyed";
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        engine.getDartExecutor().send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        engine.getDartExecutor().setMessageHandler(channel, handler);
    }
}
