/*
 * Logs whether turning on push through VUpsManager succeeded under VivoPush's tag. Return code 0
 * counts as success, and any other code counts as failure.
 */
package app.push.vivo;

import android.util.Log;

import com.vivo.push.ups.CodeResult;
import com.vivo.push.ups.UPSTurnCallback;

import kotlin.jvm.internal.Intrinsics;

public final class VivoTurnCallback implements UPSTurnCallback {

	public static final VivoTurnCallback instance = new VivoTurnCallback();

	@Override
	public final void onResult(CodeResult codeResult) {
		Intrinsics.checkParameterIsNotNull(codeResult, "codeResult");
		if (codeResult.getReturnCode() == 0) {
			Log.d(VivoPush.getTag(), "统一推送联盟接入初始化成功");
		} else {
			android.util.Log.d(VivoPush.getTag(), "统一推送联盟接入初始化失败");
		}
	}
}
