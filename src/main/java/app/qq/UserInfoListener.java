/*
 * Answers the Flutter result held by a QqLoginListener from the Tencent UI: the response as text
 * on completion, or an empty string on cancel or error. Each outcome then logs out of the shared
 * Tencent instance, using the registrar's activity or null. Unlike LoginResultListener, nothing is
 * stored in QqSdkPlugin's cached auth info.
 */
package app.qq;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.flutter.plugin.common.PluginRegistry;

public final class UserInfoListener implements IUiListener {
    /**
     * The result is fetched from the holder at callback time, not kept here.
     */
    public final QqLoginListener holder;

    @Override // com.tencent.tauth.IUiListener
    public void onCancel() {
        Log.d(QqSdkPlugin.getTag(), "login qq cancel");
        this.holder.getResult().success("");
        Tencent tencent = QqSdkPlugin.getTencent();
        if (tencent != null) {
            PluginRegistry.Registrar registrar = QqSdkPlugin.getRegistrar();
            tencent.logout(registrar != null ? registrar.activity() : null);
        }
    }

    @Override // com.tencent.tauth.IUiListener
    public void onComplete(Object obj) {
        // String.valueOf turns a null response into the text "null".
        this.holder.getResult().success(String.valueOf(obj));
        Tencent tencent = QqSdkPlugin.getTencent();
        if (tencent != null) {
            PluginRegistry.Registrar registrar = QqSdkPlugin.getRegistrar();
            tencent.logout(registrar != null ? registrar.activity() : null);
        }
    }

    @Override // com.tencent.tauth.IUiListener
    public void onError(UiError uiError) {
        Log.d(QqSdkPlugin.getTag(), "login qq error " + uiError);
        this.holder.getResult().success("");
        Tencent tencent = QqSdkPlugin.getTencent();
        if (tencent != null) {
            PluginRegistry.Registrar registrar = QqSdkPlugin.getRegistrar();
            tencent.logout(registrar != null ? registrar.activity() : null);
        }
    }

    public UserInfoListener(QqLoginListener holder) {
        this.holder = holder;
    }
}
