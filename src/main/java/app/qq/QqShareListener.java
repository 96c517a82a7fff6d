/*
 * Receives the outcome of a QQ share started by QqSdkPlugin.shareToQQ and only logs it; no Flutter
 * result is answered here. onComplete and onError throw on a null argument before logging.
 */
package app.qq;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import kotlin.jvm.internal.Intrinsics;

public final class QqShareListener implements IUiListener {
    @Override // com.tencent.tauth.IUiListener
    public void onCancel() {
        Log.i(QqSdkPlugin.getTag(), "qq分享取消");
    }

    @Override // com.tencent.tauth.IUiListener
    public void onComplete(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "o");
        Log.i(QqSdkPlugin.getTag(), "qq分享成功");
    }

    @Override // com.tencent.tauth.IUiListener
    public void onError(UiError uiError) {
        Intrinsics.checkParameterIsNotNull(uiError, "uiError");
        Log.i(QqSdkPlugin.getTag(), "qq分享失败");
    }
}
