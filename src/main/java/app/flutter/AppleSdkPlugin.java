/*
 * Flutter plugin that answers "getPlatformVersion" on the "apple_sdk" channel with "Android " plus
 * the OS release string. onAttachedToEngine creates the channel on the engine's Dart executor, and
 * onDetachedFromEngine removes the handler. The static registerWith path goes through Companion
 * and binds a separate new instance to the registrar's messenger.
 */
package app.flutter;

import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

public final class AppleSdkPlugin implements FlutterPlugin, MethodCallHandler {
  public static final Companion Companion = new Companion();

  public MethodChannel channel;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "apple_sdk");
    channel.setMethodCallHandler(this);
  }

  // Registration through the legacy PluginRegistry.Registrar API.
  public static void registerWith(Registrar registrar) {
    Companion.registerWith(registrar);
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    if ("getPlatformVersion".equals(call.method)) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // channel is assigned only in onAttachedToEngine, so detach depends on a prior attach;
    // instances created by Companion.registerWith never set this field.
    channel.setMethodCallHandler(null);
  }

  public static final class Companion {

    public final void registerWith(Registrar registrar) {
      final MethodChannel channel = new MethodChannel(registrar.messenger(), "apple_sdk");
      channel.setMethodCallHandler(new AppleSdkPlugin());
    }
  }
}
