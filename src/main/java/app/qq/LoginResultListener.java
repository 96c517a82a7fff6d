/*
 * Answers a pending loginQQTakeAuthInfo call from the Tencent login UI. On completion it caches
 * the SDK response as text in QqSdkPlugin and returns it; cancel and error return an empty string.
 * Each outcome then logs out of the shared Tencent instance, so later calls use the cached auth
 * info rather than a live session.
 */
package app.qq;

import android.content.Context;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public final class LoginResultListener implements IUiListener {
    public final MethodChannel.Result result;

    public void onCancel() {
        Log.d(QqSdkPlugin.getTag(), "login qq cancel");
        this.result.success("");
        Tencent tencent = QqSdkPlugin.getTencent();
        if (tencent != null) {
            PluginRegistry.Registrar registrar = QqSdkPlugin.getRegistrar();
            // With no registrar, logout is called with a null context.
            tencent.logout((Context) (registrar != null ? registrar.activity() : null));
        }
    }

    public void onComplete(Object obj) {
        // String.valueOf turns a null response into "null", which is still cached and so stops
        // later logins.
        QqSdkPlugin.setAuthInfo(String.valueOf(obj));
        Log.d(QqSdkPlugin.getTag(), "login qq complete");
        this.result.success(QqSdkPlugin.getAuthInfo());
        Tencent tencent = QqSdkPlugin.getTencent();
        if (tencent != null) {
            PluginRegistry.Registrar registrar = QqSdkPlugin.getRegistrar();
            tencent.logout((Context) (registrar != null ? registrar.activity() : null));
        }
    }

    public void onError(UiError uiError) {
        Log.d(QqSdkPlugin.getTag(), "login qq error " + uiError);
        this.result.success("");
        Tencent tencent = QqSdkPlugin.getTencent();
        if (tencent != null) {
            PluginRegistry.Registrar registrar = QqSdkPlugin.getRegistrar();
            tencent.logout((Context) (registrar != null ? registrar.activity() : null));
        }
    }

    public LoginResultListener(MethodChannel.Result result) {
        this.result = result;
    }
}
