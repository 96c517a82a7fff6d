/*
 * Logs each activity result the Flutter registrar delivers and passes it to QqSdkPlugin's handler.
 * The returned boolean tells the registrar whether the result was consumed, here meaning passed to
 * the Tencent SDK.
 */
package app.qq;

import android.content.Intent;
import android.util.Log;

import io.flutter.plugin.common.PluginRegistry;

public final class ActivityResultHandler implements PluginRegistry.ActivityResultListener {
    public static final ActivityResultHandler INSTANCE = new ActivityResultHandler();

    @Override // io.flutter.plugin.common.PluginRegistry.ActivityResultListener
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("TAG", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        return QqSdkPlugin.Companion.accessHandleActivityResult(QqSdkPlugin.COMPANION, requestCode, resultCode, intent);
    }
}
