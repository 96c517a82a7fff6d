// Stand-in for Flutter's v2 plugin interface.
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * The binding here offers only the engine and its messenger, with no application context as in
 * Flutter's binding.
 */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    final class FlutterPluginBinding {
        private final FlutterEngine engine;

        public FlutterPluginBinding(FlutterEngine engine) {
            this.engine = engine;
        }

        public BinaryMessenger getBinaryMessenger() {
            return engine.getDartExecutor();
        }

        public FlutterEngine getFlutterEngine() {
            return engine;
        }
    }
}
