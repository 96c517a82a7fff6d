/*
 * Logs the token registration outcome under VivoPush's tag. Return code 0 logs a success message
 * with the token, and any other code logs a failure message without it.
 */
package app.push.vivo;

import android.util.Log;

import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;

import kotlin.jvm.internal.Intrinsics;

public final class VivoRegisterCallback implements UPSRegisterCallback {

	public static final VivoRegisterCallback instance = new VivoRegisterCallback();

	@Override
	public final void onResult(TokenResult tokenResult) {
		Intrinsics.checkParameterIsNotNull(tokenResult, "tokenResult");
		if (tokenResult.getReturnCode() == 0) {
			Log.d(VivoPush.getTag(), "统一推送联盟接入注册成功 regID = " + tokenResult.getToken());
		} else {
			android.util.Log.d(VivoPush.getTag(), "统一推送联盟接入注册失败");
		}
	}
}
