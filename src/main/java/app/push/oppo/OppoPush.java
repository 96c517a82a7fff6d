/*
 * Initializes the Heytap push SDK through the static companion. After init, and only when the
 * device reports push support, it reads the app key and secret from manifest metadata. It then
 * requests notification permission and registers with a new OppoPushCallback.
 */
package app.push.oppo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.heytap.msp.push.HeytapPushManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OppoPush {

	public static final Companion companion = new Companion(null);
	public static final String tag = "DaCallOppoPush";

	public static final class Companion {

		public Companion() {
		}

		/**
		 * 初始化PUSH SDK
		 */
		public final void init(Context context, ApplicationInfo applicationInfo) {

			HeytapPushManager.init(context, true);

			if (HeytapPushManager.isSupportPush()) {
				// A missing metadata entry falls back to an empty string, so registration still
				// runs with that value.
				String appKey = applicationInfo.metaData.getString("com.oppo.app_key","");
				Intrinsics.checkExpressionValueIsNotNull(appKey, "applicationInfo.metaData\u2026g(\"com.oppo.app_key\", \"\")");

				String appSecret = applicationInfo.metaData.getString("com.oppo.app_secret","");
				Intrinsics.checkExpressionValueIsNotNull(appSecret, "applicationInfo.metaData\u2026com.oppo.app_secret\", \"\")");
				// 申请通知权限
				HeytapPushManager.requestNotificationPermission();
				// 注册接口
				HeytapPushManager.register(context, appKey, appSecret, new OppoPushCallback());
			}
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

}
