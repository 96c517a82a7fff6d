/*
 * Forwards messages from the push SDK's LoggerInterface to Android debug logcat, using the tag
 * from PushInitializer's companion.
 */
package app.push.log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

import kotlin.jvm.internal.Intrinsics;

public final class LogcatLogger implements LoggerInterface {

	@Override
	public void log(String content, Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(content, "content");
		// Both arguments are required here, and a null throwable makes this check throw instead of
		// logging.
		Intrinsics.checkParameterIsNotNull(throwable, "t");

		android.util.Log.d(PushInitializer.Companion.getTag(), content, throwable);
	}

	@Override
	public void log(String content) {
		Intrinsics.checkParameterIsNotNull(content, "content");

		android.util.Log.d(PushInitializer.Companion.getTag(), content);
	}
}
