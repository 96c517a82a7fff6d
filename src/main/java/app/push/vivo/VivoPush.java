/*
 * Initializes the vivo push client through the companion's init. When the client reports support,
 * it reads the API key and secret from manifest metadata. It then initializes the client, turns
 * push on, turns push on through VUpsManager, and registers a token. Outcomes arrive on the
 * singleton listener and callback instances, which log under the mutable static tag read through
 * getTag.
 */
package app.push.vivo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.vivo.push.PushClient;
import com.vivo.push.ups.VUpsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VivoPush {

	public static String tag = "DaCallPush";
	public static final Companion companion = new Companion(null);

	public static final String getTag() {
		return VivoPush.tag;
	}

	public static final class Companion {

		public Companion() {
		}

		public final void init(Context context, ApplicationInfo applicationInfo) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			Intrinsics.checkParameterIsNotNull(applicationInfo, "applicationInfo");
			Log.i(VivoPush.getTag(), "vivoAy-");
			PushClient pushClient = PushClient.getInstance(context);
			Intrinsics.checkExpressionValueIsNotNull(pushClient, "PushClient.getInstance(context)");
			if (pushClient.isSupport()) {
				// A missing metadata entry falls back to an empty string, and the later calls
				// still run with that value.
				String appKey = applicationInfo.metaData.getString("com.vivo.push.api_key","");
				Intrinsics.checkExpressionValueIsNotNull(appKey, "applicationInfo.metaData\u2026m.vivo.push.api_key\", \"\")");
				String appSecret = applicationInfo.metaData.getString("com.vivo.push.app_secret","");
				Intrinsics.checkExpressionValueIsNotNull(appSecret, "applicationInfo.metaData\u2026ivo.push.app_secret\", \"\")");
				// initialize is called before either turn-on call, and each call fetches the
				// client again from getInstance.
				PushClient.getInstance(context).initialize();
				PushClient.getInstance(context).turnOnPush(VivoActionListener.instance);
				VUpsManager.getInstance().turnOnPush(context, VivoTurnCallback.instance);
				// The token result arrives at VivoRegisterCallback.instance, which only logs it.
				VUpsManager.getInstance().registerToken(context, "YOUR_VIVO_APP_ID", appKey, appSecret, VivoRegisterCallback.instance);
			}

		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

	}
}
